/*
 * Connects the game to the Migu SDK for billing: a price goes out as a text item id, the SDK
 * answers on the callback that the caller passes, and a finished payment is only logged under this
 * class's tag.
 */
package com.cyraren.migu.util;

import android.app.Activity;
import android.content.Context;

import com.cyraren.billing.ui.DialogAgent;
import com.migu.sdk.api.MiguSdk;

/**
 * Joins the game to the Migu billing SDK and to the billing dialogs.
 */
public class MiguAgent {

    /**
     * Tests search the log for this tag to read billing results.
     */
    private static final String TAG = "MiguAgent";

    /**
     * Sets up the billing dialogs on the game's activity, with the small-font images.
     */
    public static void initInstance(Activity activity) {
        DialogAgent.init(activity, true);
    }

    /**
     * Bills the price; the item id handed back to the callback is the price as text.
     */
    public static void pay(Context context, int price, MiguSdk.IPayCallback callback) {
        // A price of 1000 goes out as the item id "1000".
        MiguSdk.pay(context, String.valueOf(price), callback);
    }

    public static void onBillingFinish(String itemId, int result, String msg) {
        // Only logs, e.g. "[onBillingFinish] 1000 result:2 msg:...", and does nothing else.
        LogUtil.LogDebug(TAG, "[onBillingFinish] " + itemId + " result:" + result + " msg:" + msg);
    }
}
