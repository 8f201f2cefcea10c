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
 * Job 14: the teleprompter's floating button starts CustomWindowService, which shows WidgetsWindow
 * over other apps. Robolectric starts no service by itself, so each test hands the intents the
 * app sent to the services, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<CustomWindowService> icon;
    private ServiceController<WidgetsWindow> window;

    @Before
    public void noWindowYet() {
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

    /** Taps the floating button, then starts the services with the intents the app sent. */
    private ViewTextScrollingActivity showWindow() {
        ViewTextScrollingActivity prompter = TeleprompterTest.open();
        TeleprompterTest.choose(prompter, 1, 11);
        prompter.findViewById(R.id.iv_mirror).performClick();
        prompter.findViewById(R.id.iv_floating).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CustomWindowService.class.getName(), started.getComponent().getClassName());
        icon = Robolectric.buildService(CustomWindowService.class, started).create().startCommand(0, 1);
        shadowOf(app).getNextStartedService();
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(WidgetsWindow.class.getName(), show.getComponent().getClassName());
        window = Robolectric.buildService(WidgetsWindow.class, show).create().startCommand(0, 1);
        return prompter;
    }

    private static List<View> shownViews(Context context) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    /** What Android reports while WidgetsWindow runs. */
    private void widgetsWindowRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, WidgetsWindow.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void floatingButtonShowsTheStoredTextScrollingOverOtherAppsAndAgainClosesIt() {
        ViewTextScrollingActivity prompter = showWindow();
        WidgetsWindow shown = window.get();

        assertTrue(Utils.check);
        assertTrue(shownViews(icon.get()).stream().anyMatch(view -> view instanceof ImageView));
        assertTrue(shownViews(shown).contains(shown.inflate_view));
        assertEquals(TeleprompterTest.SCRIPT, shown.TextTeleprompter.getText().toString());
        assertEquals(0xFFFFA500, shown.TextTeleprompter.getCurrentTextColor());
        assertEquals(-1f, shown.TextTeleprompter.getScaleX(), 0f);

        Screens.layout(shown.inflate_view);
        TeleprompterTest.runTasks(3 * (shown.time + 2));
        int scrolled = shown.ScrollerTeleprompter.getScrollY();
        assertTrue(scrolled > 0);
        shown.TextTeleprompter.performClick();
        TeleprompterTest.runTasks(2 * (shown.time + 2));
        assertEquals(scrolled, shown.ScrollerTeleprompter.getScrollY());

        widgetsWindowRuns();
        prompter.findViewById(R.id.iv_floating).performClick();

        assertFalse(Utils.check);
        assertFalse(shownViews(shown).contains(shown.inflate_view));
        assertEquals(CustomWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void speedButtonsChangeTheSpeedWithinTheirBounds() {
        showWindow();
        WidgetsWindow shown = window.get();

        shown.btnspeeddec.performClick();
        assertEquals("No min speed available", ShadowToast.getTextOfLatestToast());

        shown.btn_speedinc.performClick();
        assertEquals("speed++ 2", ShadowToast.getTextOfLatestToast());
        assertEquals(100 * (30 - 2 + 2), shown.time);
        for (int i = 0; i < 11; i++) {
            shown.btn_speedinc.performClick();
        }
        assertEquals("speed++ 24", ShadowToast.getTextOfLatestToast());
        assertEquals(100 * (30 - 24 + 2), shown.time);
        shown.btn_speedinc.performClick();
        assertEquals("No max speed available", ShadowToast.getTextOfLatestToast());

        shown.btnspeeddec.performClick();
        assertEquals("speed-- 22", ShadowToast.getTextOfLatestToast());
        assertEquals(100 * (30 - 22 + 2), shown.time);
    }

    @Test
    public void openingTheHomeScreenClosesTheFloatingWindow() {
        showWindow();
        widgetsWindowRuns();

        Robolectric.buildActivity(MainActivity.class).setup();

        assertFalse(Utils.check);
        assertFalse(shownViews(window.get()).contains(window.get().inflate_view));
    }
}
