/*
 * Drives gameMain's purchase path as the engine would: iapRequest hands the work to a worker
 * thread that posts to payHandler, and the SkyPay stub's answer goes through payhandle. A local
 * HTTP server receives the game's reports through the host named in a system property and records
 * each request's query. The "event" and "fb" prefs show what was requested and what was granted.
 * The static paid flag must be reset after each test.
 */
package com.valvavan.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.skymobi.pay.sdk.SkyPayServer;
import com.sun.net.httpserver.HttpServer;
import com.utils.SystemShared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import pay.activity.payactivity;
import pay.activity.payhandle;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The server handles requests on its own thread, so the list must take concurrent adds.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer reportServer;
    private Context app;

    @Before
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        reportServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reportServer.createContext("/10086.cn", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        reportServer.start();
        // Points the game's reports at this server's port.
        System.setProperty("report.host", "127.0.0.1:" + reportServer.getAddress().getPort());
        Robolectric.buildActivity(gameMain.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        reportServer.stop(0);
        // paid is static, so leaving it true would carry into the next test.
        SkyPayServer.setPaid(false);
    }

    /** Calls iapRequest as the engine does, then runs payHandler once the worker thread has posted. */
    private static void iapRequest(int idx) throws InterruptedException {
        gameMain.iapRequest(idx);
        // Polls up to 500 times at 10 ms each, 5 s in all, for message 0; if none arrives, the
        // test goes on and its assertions fail.
        for (int i = 0; i < 500 && !gameMain.payHandler.hasMessages(0); i++) {
            Thread.sleep(10);
        }
        // Runs the posted message and whatever it posts in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestSignsAnOrderAndOnlyAPaidResultGrantsTheItem() throws Exception {
        // Item 13 maps to pay point "1" at 10.0 yuan, which is 1000 fen.
        iapRequest(13);
        assertEquals("1", payactivity.getPayId());
        // The order id is the user name, the pay point and a run of digits.
        assertTrue(payactivity.getOrderId().matches(Pattern.quote(gameMain.mUserName) + "-1-\\d+"));
        assertEquals("1,10.0,-1", SystemShared.getValue(app, "event", ""));
        assertEquals("", SystemShared.getValue(app, "fb", ""));
        // An unpaid answer records no grant and sends no report.
        assertTrue(reports.isEmpty());

        SkyPayServer.setPaid(true);
        iapRequest(13);
        assertEquals("13,1000,1", SystemShared.getValue(app, "fb", ""));
        // A paid answer sends one report, and its query is exactly the order id.
        assertEquals(List.of(payactivity.getOrderId()), reports);

        // Item 6 maps to pay point 8 at 2.0 yuan, which is 200 fen.
        iapRequest(6);
        assertEquals("8,2.0,-1", SystemShared.getValue(app, "event", ""));
        assertEquals("6,200,1", SystemShared.getValue(app, "fb", ""));
    }

    @Test
    public void aFailedQueryOrAMissingMerchantGrantsNothing() {
        // A message 1000 carrying msg_code 101 is handled directly and grants nothing.
        new payhandle().handleMessage(Message.obtain(null, 1000, "msg_code=101&error_code=5"));
        assertEquals("", SystemShared.getValue(app, "fb", ""));

        // A null fourth argument stops the payment before any event is recorded.
        payactivity.pay(gameMain.mAct, "sms", "key", null, "app", "13", "1", "300024", "daiji_030", "1", "0", "game");
        assertEquals("", SystemShared.getValue(app, "event", ""));
    }
}
