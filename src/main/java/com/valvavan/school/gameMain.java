/*
 * Cocos2d-x game activity that loads the native library, starts the payment and analytics
 * libraries, and keeps a lasting analytics account id. Each resume starts a three-dialog billing
 * round through DialogAgent unless a dialog is already showing. iapRequest takes a purchase index,
 * moves it into a Message on a new thread, and payHandler turns that message into a pay call with
 * fixed merchant arguments.
 */
package com.valvavan.school;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyraren.billing.ui.DialogAgent;
import com.cyraren.migu.util.MiguAgent;
import com.migu.sdk.api.MiguSdk;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.utils.Common;

import org.cocos2dx.lib.Cocos2dxActivity;

import pay.activity.payactivity;

public class gameMain extends Cocos2dxActivity {

    static {
        // Loaded in the static initializer, so the native methods can be resolved before the
        // activity runs any code.
        System.loadLibrary("hellocpp");
    }

    /**
     * Needed by iapRequest and payHandler; until onCreate sets it, purchase requests are dropped.
     */
    public static Activity    mAct  = null;
    static       String      TAG   = "com.valvavan.school";
    public static String     mUserName = "";
    public  static Context  context=null;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiguSdk.initializeApp(this);
        MiguAgent.initInstance(this);
        context=this;

        Common.visit(context);
        mAct = this;
        SharedPreferences settings = getSharedPreferences("gameInfo", Activity.MODE_PRIVATE);
        mUserName = settings.getString("accountId", "");

        // On first launch the device id becomes the account id; it is registered as anonymous and
        // saved, so later launches reuse the same id.
        if ( mUserName.isEmpty() ) {
            mUserName = TalkingDataGA.getDeviceId(this);

            TDGAAccount account = TDGAAccount.setAccount(mUserName);
            account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

            settings.edit().putString("accountId", mUserName).commit();
        }
        else{
            TDGAAccount.setAccount(mUserName);
        }
    }

    protected void onResume() {
        super.onResume();
        TalkingDataGA.onResume(this);

        if(!DialogAgent.isDialogShowing()) {
            // A count of 3 asks for one dialog per price entry, and DialogAgent caps it at that
            // length anyway.
            DialogAgent.showCustomActionBilling(this, 3);
        }
    }

    protected void onPause() {
        super.onPause();
        TalkingDataGA.onPause(this);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that first
     * initializes this class.
     */
    public static Handler payHandler=new Handler(){
        public  void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String index = msg.getData().getString("index");
                    // The index string from iapRequest is passed on together with fixed
                    // identifiers; only what 0 is handled.
                    payactivity.pay(mAct, "sms", "YOUR_MERCHANT_KEY","YOUR_MERCHANT_ID", "YOUR_APP_ID", index, "1", "300024", "daiji_030", "1", "0", "3D穿越火线僵尸版");
                    break;
            }
        }
    };

    static void iapRequest(final int idx) {
        // Without a live activity the request is ignored and nothing is sent.
        if (mAct != null) {
            try {
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        Bundle b = new Bundle();
                        b.putString("index", Integer.toString(idx));
                        msg.setData(b);
                        payHandler.sendMessage(msg);
                    }
                });
                t.start();  //在子线程中通过payHandler发送支付请求
            }
            catch (Exception e) { }
        }
    }
}
