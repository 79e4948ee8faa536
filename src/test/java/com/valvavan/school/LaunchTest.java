/*
 * Launches gameMain twice under the gameApp that Robolectric makes from the manifest. The first
 * launch stores an account id in the gameInfo prefs and in gameMain.mUserName, and the second
 * launch must reuse it. The launch count reaches 2, and the analytics stub's log shows the resume
 * and pause calls.
 */
package com.valvavan.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.utils.SystemShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchKeepsTheDeviceIdAndTheNextReusesIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof gameApp);

        // The pause is needed so that onPause reaches the analytics log checked below; the second
        // activity is never paused.
        Robolectric.buildActivity(gameMain.class).setup().pause();
        SharedPreferences gameInfo = app.getSharedPreferences("gameInfo", 0);
        String account = gameInfo.getString("accountId", "");
        assertFalse(account.isEmpty());
        // mUserName is static, so it carries over between activities.
        assertEquals(account, gameMain.mUserName);

        // Prefs persist within the test, so this second activity sees the stored id.
        Robolectric.buildActivity(gameMain.class).setup();
        assertEquals(account, gameMain.mUserName);
        assertEquals(account, gameInfo.getString("accountId", ""));
        assertEquals(2, SystemShared.getValue(app, "visit", 0));

        String analytics = ShadowLog.getLogsForTag("TalkingDataGA").toString();
        assertTrue(analytics.contains("onResume " + gameMain.class.getName()));
        assertTrue(analytics.contains("onPause " + gameMain.class.getName()));
    }
}
