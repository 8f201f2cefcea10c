/*
 * Checks the launcher splash. It reads the ad-unit file from EUGeneralHelper.file_url on another
 * thread and stores the ids in MyPref, then opens MainActivity after its delays. When offline, it
 * shows a no-internet dialog instead. Each test points file_url at a local HttpServer or a closed
 * port, launches the splash, and waits for both the fetch thread and the delayed start. The server
 * is stopped after each test.
 */
package com.valnetor.teleprompter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Screens;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The launcher splash, the ad-unit file it reads from EUGeneralHelper.file_url, and the
 * no-internet dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Only the first line is read. Six Ad Manager ids joined by "::", then "@", six AdMob ids,
     * then "@" and the DECIDE value. DECIDE comes out as "1", so nothing after the first newline
     * reaches it.
     */
    private static final String AD_FILE = "adx_b::adx_i::adx_n::adx_r::adx_o::adx_rb@"
            + "am_b::am_i::am_n::am_r::am_o::am_rb@1\nsecond line is ignored\n";

    private HttpServer server;
    private final MyPref myPref = new MyPref(RuntimeEnvironment.getApplication());

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String serve(String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back at 794 to build the address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads.txt", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, so the response has a fixed length and the
            // reader sees the whole body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads.txt";
    }

    /** Launches the splash and lets its fetch thread and its 5 s + 3 s delays run. */
    private SplashActivity_NativeAd_New launch(String storedKeyToAwait) throws Exception {
        SplashActivity_NativeAd_New splash = Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();
        // The fetch runs off the main thread, so this polls up to 100 times at 20 ms, about two
        // seconds, until the awaited key is stored. It idles the main looper each round. A key
        // that is never stored makes the loop run all 100 rounds, which gives a failing fetch time
        // to end.
        for (int i = 0; i < 100 && myPref.getPref(storedKeyToAwait, "").isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Eight seconds of looper time covers the 5 s and 3 s delays before MainActivity starts.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void onlineLaunchStoresTheAdUnitFileAndOpensHome() throws Exception {
        // This confirms the application copied the resource address into file_url before the test
        // replaces it.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ad_unit_file_url), EUGeneralHelper.file_url);
        EUGeneralHelper.file_url = serve(AD_FILE);

        SplashActivity_NativeAd_New splash = launch(MyPref.DECIDE);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("adx_b", myPref.getPref(MyPref.ADX_BANNER, ""));
        assertEquals("adx_rb", myPref.getPref(MyPref.ADX_RECTANGLE_BANNER, ""));
        assertEquals("am_i", myPref.getPref(MyPref.ADMOB_INTERSTITIAL, ""));
        assertEquals("am_o", myPref.getPref(MyPref.ADMOB_APPOPEN, ""));
        assertEquals("1", myPref.getPref(MyPref.DECIDE, ""));
    }

    @Test
    public void unreachableAdUnitFileKeepsWhatWasStored() throws Exception {
        myPref.setPref(MyPref.ADX_BANNER, "stored");
        myPref.setPref(MyPref.DECIDE, "0");
        int closedPort;
        // Binding to port 0 and closing the socket again leaves a port that nothing listens on, so
        // the connection is refused instead of waiting.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        EUGeneralHelper.file_url = "http://127.0.0.1:" + closedPort + "/ads.txt";

        SplashActivity_NativeAd_New splash = launch("never stored");

        assertEquals("stored", myPref.getPref(MyPref.ADX_BANNER, ""));
        // A failed fetch overwrites neither the ids nor DECIDE, and the splash still moves on to
        // MainActivity.
        assertEquals("0", myPref.getPref(MyPref.DECIDE, ""));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoInternetDialogWhoseButtonsBothCloseTheAppForGood() {
        Screens.offline();
        // Both the yes and no buttons get a fresh splash, and each must finish it for good.
        for (int button : new int[]{R.id.dialog_conform_btn_yes, R.id.dialog_conform_btn_no}) {
            SplashActivity_NativeAd_New splash = Robolectric.buildActivity(SplashActivity_NativeAd_New.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.findViewById(button).performClick();
            // Ten seconds outlasts the splash delays, so a delayed start of MainActivity would
            // have been recorded by now.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

            assertTrue(splash.isFinishing());
            assertTrue(!dialog.isShowing());
            assertNull("the closed app must not reopen", shadowOf(splash).getNextStartedActivity());
        }
    }
}
