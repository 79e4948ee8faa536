// Stand-in for the SkyPay billing SDK: nothing is billed. startActivityAndPay answers on the
// handler given to init with message 1000, unpaid (pay_status 101) unless a test has called
// setPaid(true), when it answers paid (pay_status 102).
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SkyPayServer {
    private static SkyPayServer instance = null;
    private static boolean paid = false;
    private Handler handler = null;

    public static SkyPayServer getInstance() {
        if (instance == null) {
            instance = new SkyPayServer();
        }
        return instance;
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public int init(Handler handler) {
        this.handler = handler;
        return 0;
    }

    /** The order's fields as "key=value&..." text, signed with an MD5 of them and the merchant password. */
    public String getSignOrderString(SkyPaySignerInfo info) {
        String fields = "merchantId=" + info.merchantId + "&appId=" + info.appId + "&appName=" + info.appName
                + "&appVersion=" + info.appVersion + "&payType=" + info.payType + "&price=" + info.price
                + "&orderId=" + info.orderId;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((fields + "&key=" + info.merchantPasswd).getBytes(StandardCharsets.UTF_8));
            return fields + "&merchantSign=" + String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public int startActivityAndPay(Activity activity, String orderInfo) {
        String price = "0";
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("price=")) {
                price = pair.substring("price=".length());
            }
        }
        String result = "msg_code=100&pay_status=" + (paid ? 102 : 101) + "&pay_price=" + price
                + "&error_code=" + (paid ? 0 : 1);
        handler.sendMessage(handler.obtainMessage(1000, result));
        return 0;
    }
}
