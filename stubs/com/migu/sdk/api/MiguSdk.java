// Stand-in for the Migu billing SDK: nothing is billed. Each pay answers on the main thread with
// result 2 (failed) unless a test has called setPaid(true), when it answers 1 (paid).
package com.migu.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MiguSdk {

    public interface IPayCallback {
        void onResult(int result, String[] itemIds, Object obj);
    }

    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void pay(Context context, final String itemId, final IPayCallback callback) {
        final int result = paid ? 1 : 2;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, new String[] {itemId}, result == 1 ? "paid" : "not paid: billing stand-in");
            }
        });
    }
}
