// Stand-in for the SkyPay payment SDK's Application base: a plain Application.
package com.skymobi.pay.app;

import android.app.Application;

public class PayApplication extends Application {
}
