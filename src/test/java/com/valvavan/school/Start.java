/*
 * Launches the app and runs ten seconds of main-looper time so that delayed work, such as the
 * first billing dialog due after 2 s, gets to run, then prints whether a dialog is showing.
 */
package com.valvavan.school;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as a device does: Robolectric creates gameApp from the
 * manifest, then gameMain is launched (onCreate, onStart, onResume) and its main looper runs for
 * ten seconds of device time. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Robolectric.buildActivity(gameMain.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // getLatestDialog is null when no dialog has shown, so it is checked first.
        System.out.println("gameMain is running; billing dialog showing: "
                + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }
}
