/*
 * Application subclass that starts TalkingData analytics with two fixed arguments before the
 * parent PayApplication setup runs.
 */
package com.valvavan.school;

import com.skymobi.pay.app.PayApplication;
import com.tendcloud.tenddata.TalkingDataGA;

public class gameApp extends PayApplication {

    @Override
    public void onCreate() {
        TalkingDataGA.init(this,"YOUR_TALKINGDATA_APP_ID","daiji_030");
        super.onCreate();
    }
}
