/*
 * Checks the floating teleprompter window through its two services. The prompter's floating button
 * starts CustomWindowService, which adds an icon view, and the test then starts WidgetsWindow from
 * the intent that followed, which shows the scrolling text. The static flags checkFloating and
 * Utils.check outlive each test, so they are reset before every test, and both services are
 * destroyed after it. A second tap on the floating button closes the window only when the activity
 * manager reports WidgetsWindow as running, which widgetsWindowRuns fakes.
 */
package com.valnetor.teleprompter.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Screens;
import com.valnetor.teleprompter.activity.MainActivity;
import com.valnetor.teleprompter.activity.TeleprompterTest;
import com.valnetor.teleprompter.activity.ViewTextScrollingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import wei.mark.standout.Utils;

/**
 * The teleprompter's floating button starts CustomWindowService, which shows WidgetsWindow
 * over other apps. Robolectric starts no service by itself, so each test hands the intents the
 * app sent to the services, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both controllers stay null until showWindow runs, which is why the teardown checks them.
     */
    private ServiceController<CustomWindowService> icon;
    private ServiceController<WidgetsWindow> window;

    @Before
    public void noWindowYet() {
        // Static flags keep their values across tests in the same run, so a window left open by an
        // earlier test would otherwise turn the first tap into a close.
        ViewTextScrollingActivity.checkFloating = false;
        Utils.check = false;
    }

    @After
    public void stopServices() {
        if (window != null) {
            window.destroy();
        }
        if (icon != null) {
            icon.destroy();
        }
    }

    /**
     * Chooses a colour, mirror and speed choice speed, taps the floating button, then starts the
     * services with the intents the app sent.
     */
    private ViewTextScrollingActivity showWindow(int speed) {
        ViewTextScrollingActivity prompter = TeleprompterTest.open();
        TeleprompterTest.choose(prompter, 1, 11);
        TeleprompterTest.choose(prompter, 3, speed);
        // Chooses text colour 11 and the given speed and turns on mirror, so the window must show
        // all three.
        prompter.findViewById(R.id.iv_mirror).performClick();
        prompter.findViewById(R.id.iv_floating).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CustomWindowService.class.getName(), started.getComponent().getClassName());
        icon = Robolectric.buildService(CustomWindowService.class, started).create().startCommand(0, 1);
        // Skips the one service start that comes between the icon service and WidgetsWindow, so
        // that the next one is the show intent.
        shadowOf(app).getNextStartedService();
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(WidgetsWindow.class.getName(), show.getComponent().getClassName());
        window = Robolectric.buildService(WidgetsWindow.class, show).create().startCommand(0, 1);
        return prompter;
    }

    private static List<View> shownViews(Context context) {
        // The shadow window manager lists every view added to the window through that context.
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    /** What Android reports while WidgetsWindow runs. */
    private void widgetsWindowRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, WidgetsWindow.class);
        // The app decides whether to close by asking the activity manager for running services,
        // and the test supplies that list here.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void floatingButtonShowsTheStoredTextScrollingOverOtherAppsAndAgainClosesIt() {
        ViewTextScrollingActivity prompter = showWindow(0);
        WidgetsWindow shown = window.get();

        assertTrue(Utils.check);
        assertTrue(shownViews(icon.get()).stream().anyMatch(view -> view instanceof ImageView));
        assertTrue(shownViews(shown).contains(shown.inflate_view));
        assertEquals(TeleprompterTest.SCRIPT, shown.TextTeleprompter.getText().toString());
        assertEquals(0xFFFFA500, shown.TextTeleprompter.getCurrentTextColor());
        assertEquals(-1f, shown.TextTeleprompter.getScaleX(), 0f);

        Screens.layout(shown.inflate_view);
        // Lays out the window's view first, then runs enough steps for several scroll ticks at
        // this speed.
        TeleprompterTest.runTasks(3 * (shown.time + 2));
        int scrolled = shown.ScrollerTeleprompter.getScrollY();
        assertTrue(scrolled > 0);
        // A tap pauses the scroll, and the offset then holds through further steps.
        shown.TextTeleprompter.performClick();
        TeleprompterTest.runTasks(2 * (shown.time + 2));
        assertEquals(scrolled, shown.ScrollerTeleprompter.getScrollY());

        widgetsWindowRuns();
        // The second tap clears Utils.check, removes the text view and stops CustomWindowService.
        prompter.findViewById(R.id.iv_floating).performClick();

        assertFalse(Utils.check);
        assertFalse(shownViews(shown).contains(shown.inflate_view));
        assertEquals(CustomWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anotherStartCommandReplacesTheIconInsteadOfAddingOne() {
        showWindow(0);

        // A second start command on the icon service must replace its ImageView, leaving exactly
        // one.
        icon.startCommand(0, 2);

        assertEquals(1, shownViews(icon.get()).stream().filter(view -> view instanceof ImageView).count());
    }

    @Test
    public void speedButtonsStepTheStoredSpeedWithinTheirBounds() {
        showWindow(12);
        WidgetsWindow shown = window.get();
        // Speed 12 shows speed 23, so time = 100 * (30 - 23 + 2) = 900.
        assertEquals(100 * (30 - 23 + 2), shown.time);

        // Each button steps the speed by 2: up from 23 to 25 gives time 700, and 25 is the top, so
        // another increase only toasts a message.
        shown.btn_speedinc.performClick();
        assertEquals("speed++ 25", ShadowToast.getTextOfLatestToast());
        assertEquals(100 * (30 - 25 + 2), shown.time);
        shown.btn_speedinc.performClick();
        assertEquals("No max speed available", ShadowToast.getTextOfLatestToast());

        shown.btnspeeddec.performClick();
        assertEquals("speed-- 23", ShadowToast.getTextOfLatestToast());
        assertEquals(100 * (30 - 23 + 2), shown.time);
        // Eleven steps of 2 take 23 down to 1, giving time 100 * (30 - 1 + 2) = 3100, and 1 is the
        // floor.
        for (int i = 0; i < 11; i++) {
            shown.btnspeeddec.performClick();
        }
        assertEquals("speed-- 1", ShadowToast.getTextOfLatestToast());
        assertEquals(100 * (30 - 1 + 2), shown.time);
        shown.btnspeeddec.performClick();
        assertEquals("No min speed available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextScriptFloatsOnTheFirstTap() {
        showWindow(0);
        widgetsWindowRuns();
        ViewTextScrollingActivity next = TeleprompterTest.open();
        // Empties the started-service queue, so the assertion below sees only what the new
        // prompter starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // Drops what the first script started.
        }

        // Although WidgetsWindow is reported running, the new prompter's first tap starts the icon
        // service rather than closing the window.
        next.findViewById(R.id.iv_floating).performClick();

        assertEquals(CustomWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void openingTheHomeScreenClosesTheFloatingWindow() {
        showWindow(0);
        widgetsWindowRuns();

        // Setting up the home screen clears Utils.check and removes the floating text view.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertFalse(Utils.check);
        assertFalse(shownViews(window.get()).contains(window.get().inflate_view));
    }
}
