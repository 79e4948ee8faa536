/*
 * Launches gameMain under Robolectric and moves the paused main-looper clock forward to check the
 * billing dialog round. After a resume, dialogs show one at a time at fixed delays, a paid dialog
 * is passed over in later rounds, and a round ends after the third dialog. Payment results come
 * from the MiguSdk stub, whose static paid flag stays set once the test sets it. Paid dialogs are
 * kept as true booleans under their index, in the prefs named after the package. The helpers
 * assert the exact delay of each dialog and that a click dismisses it.
 */
package com.cyraren.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.migu.sdk.api.MiguSdk;
import com.valvavan.school.gameMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogAgentTest {

    /**
     * Built in the test and read by view() to resolve ids; it is null until then.
     */
    private ActivityController<gameMain> game;

    /**
     * Delayed posts on the main looper run only when this moves its clock forward.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts every dialog shown since the test began, dismissed ones included.
     */
    private static int shown() {
        return ShadowDialog.getShownDialogs().size();
    }

    /** Idles through the given delay and checks that the next dialog shows then, not 0.1 s before. */
    private static Dialog nextDialogAfter(long millis) {
        int before = shown();
        // For 2000, the clock moves 1900 ms with no new dialog, then 100 ms more must add exactly
        // one.
        idle(millis - 100);
        assertEquals(before, shown());
        idle(100);
        assertEquals(before + 1, shown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Looks the id up by name in the app's package, so the test depends on the layout's id names.
     */
    private View view(Dialog dialog, String name) {
        return dialog.findViewById(game.get().getResources().getIdentifier(name, "id", game.get().getPackageName()));
    }

    private static void assertImage(Drawable drawable) {
        // The cast fails when the view holds no bitmap drawable, and a null bitmap means the image
        // did not load.
        assertNotNull(((BitmapDrawable) drawable).getBitmap());
    }

    private void click(Dialog dialog, String button) {
        view(dialog, button).performClick();
        // Idling for zero ms runs the tasks already posted, such as the stub's pay answer and the
        // toast.
        idle(0);
        assertFalse(dialog.isShowing());
    }

    private static void assertNoMoreDialogs() {
        int before = shown();
        // Ten seconds outlasts the longest gap, 5 s, so any further dialog would show in that
        // time.
        idle(10000);
        assertEquals(before, shown());
    }

    @Test
    public void resumeRunsTheRoundAndSkipsPaidDialogs() {
        game = Robolectric.buildActivity(gameMain.class).setup();
        // Paid dialogs are stored here as booleans keyed by their index as text.
        SharedPreferences paid = game.get().getSharedPreferences(game.get().getPackageName(), 0);

        // The first dialog of a round shows 2 s after launch.
        Dialog dialog = nextDialogAfter(2000);
        assertImage(view(dialog, "background").getBackground());
        assertImage(((ImageView) view(dialog, "btn_cancel")).getDrawable());
        assertImage(((ImageView) view(dialog, "btn_ok")).getDrawable());
        // a resume while the dialog shows starts no new round
        game.pause().resume();
        // Two seconds is when a new round's first dialog would appear.
        idle(2000);
        assertEquals(1, shown());

        click(dialog, "btn_ok");
        // The stub answers 2 because paid starts false, so the purchase fails and dialog 0 is not
        // marked as paid.
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        // The price 1000 is logged as the item id.
        assertTrue(ShadowLog.getLogsForTag("MiguAgent").toString().contains("] 1000 result:2"));
        assertFalse(paid.contains("0"));

        // Dialog 1 follows 2 s after dialog 0 closes, and dialog 2 follows 5 s after dialog 1
        // closes.
        click(nextDialogAfter(2000), "btn_cancel");
        dialog = nextDialogAfter(5000);
        // The flag is static and stays true for the rest of the test; later dialogs are cancelled,
        // so no further payment happens.
        MiguSdk.setPaid(true);
        click(dialog, "btn_ok");
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // Dialog 2 is now marked as paid under the key "2".
        assertTrue(paid.getBoolean("2", false));
        assertNoMoreDialogs();

        // a count below one still shows one dialog
        DialogAgent.showCustomActionBilling(game.get(), 0);
        click(nextDialogAfter(2000), "btn_cancel");
        assertNoMoreDialogs();

        // a new round passes over the paid dialog 2
        game.pause().resume();
        // Only dialogs 0 and 1 show, with the same 2 s and 5 s gaps.
        click(nextDialogAfter(2000), "btn_cancel");
        click(nextDialogAfter(5000), "btn_cancel");
        assertNoMoreDialogs();

        // a round longer than the three dialogs ends after the last one
        DialogAgent.showCustomActionBilling(game.get(), 4);
        click(nextDialogAfter(2000), "btn_cancel");
        click(nextDialogAfter(5000), "btn_cancel");
        // Dialog 2 is still paid, so two dialogs are all that the round of four shows.
        assertNoMoreDialogs();
    }
}
