/*
 * Keeps a draggable icon on screen through FloatingViewManager and uses each start command or icon
 * click to open or close the WidgetsWindow teleprompter. onStartCommand builds a new manager each
 * time, places the icon using loadOptions and the display size, then lets the manager report back
 * through the FloatingViewListener callbacks. Whether the window is open is decided by asking
 * ActivityManager for running services, together with the static flags on Utils. Icon positions
 * are kept in the default shared preferences, and the "valu" setting is kept in the DICTIONARY
 * preferences file that WidgetsWindow also reads.
 */
package com.valnetor.teleprompter.window;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.activity.ViewTextScrollingActivity;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.Utils;

/**
 * Service that keeps a floating icon on screen through FloatingViewManager and opens or closes the
 * WidgetsWindow teleprompter. Every start command replaces the icon and manager with new ones.
 */
public class CustomWindowService extends Service implements FloatingViewListener {
    private View view;
    /**
     * Copy of the "valu" preference (default 2), read again on each start command.
     */
    int val;

    private FloatingViewManager mFloatingViewManager;

    /**
     * Keys in the default shared preferences. onTouchFinished writes them, and loadOptions reads
     * them when saving the last position is enabled.
     */
    private static final String PREF_KEY_LAST_POSITION_X = "last_position_x";
    private static final String PREF_KEY_LAST_POSITION_Y = "last_position_y";

    /**
     * Name of the preferences file that holds "valu". WidgetsWindow opens the same file name.
     */
    public static String PREFRENCE = "DICTIONARY";
    private WindowManager windowManagerPopup;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        SharedPreferences sheared = getSharedPreferences(PREFRENCE, Context.MODE_PRIVATE);
        val = sheared.getInt("valu", 2);

        // Filled with the default display's size and density. loadOptions and the icon placement
        // below use it.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        LayoutInflater inflater = LayoutInflater.from(this);

        ImageView iconView = (ImageView) inflater.inflate(R.layout.widget_custom_window, null, false);
        // The icon is added to the window hidden, so it only takes clicks once something makes it
        // visible.
        iconView.setVisibility(View.GONE);

        // Each start command toggles the teleprompter, so a second start while it is open closes
        // it.
        CustomWindow();

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences(PREFRENCE, Context.MODE_PRIVATE).edit();
                // commit() writes synchronously, so "valu" is stored before the toggle runs.
                editor.putInt("valu", 2);
                editor.commit();

                CustomWindow();
            }
        });

        // A start command while the service runs replaces the icon, so the old one is removed.
        removeFloatingView();
        mFloatingViewManager = new FloatingViewManager(this, this);
        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);
        FloatingViewManager.Options options = loadOptions(metrics);
        // These two lines replace any position that loadOptions chose. On a 1080 by 1920 display
        // the icon is placed at x 1050 and y 1920 - 160 = 1760.
        options.floatingViewX = metrics.widthPixels - 30;
        options.floatingViewY = metrics.heightPixels - (metrics.heightPixels / 12);

        mFloatingViewManager.addViewToWindow(iconView, options);

        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // not read, so a redelivered null intent is harmless.
        return Service.START_STICKY;
    }

    // Toggles the teleprompter widget window: closes it if running, otherwise opens it.
    private void CustomWindow() {

        // When Utils.check is set, the widget service is stopped before the running check below,
        // and Utils.checkfloti is raised first.
        if (Utils.check) {
            Utils.checkfloti = true;
            Intent i = new Intent(CustomWindowService.this, WidgetsWindow.class);
            stopService(i);
        }

        if (isMyServiceRunning()) {
            Utils.check = false;
            Utils.checkfloti = true;
            StandOutWindow.closeAll(this, WidgetsWindow.class);
            Intent i = new Intent(CustomWindowService.this, WidgetsWindow.class);
            stopService(i);

        } else {
            Utils.checkfloti = false;

            Intent i = new Intent(CustomWindowService.this, WidgetsWindow.class);
            startService(i);
            // Window id 0 is the only id this service ever shows.
            StandOutWindow.show(CustomWindowService.this, WidgetsWindow.class, 0);

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        removeFloatingView();

        // Closes the teleprompter with the icon, so it does not stay on screen after the service
        // is gone.
        if (isMyServiceRunning()) {
            Utils.checkfloti = true;
            StandOutWindow.closeAll(this, WidgetsWindow.class);
            Intent i = new Intent(CustomWindowService.this, WidgetsWindow.class);
            stopService(i);
        }

        Intent i = new Intent(CustomWindowService.this, CustomWindowService.class);
        stopService(i);

        super.onDestroy();

    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A match is made on the fully qualified
        // WidgetsWindow class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (WidgetsWindow.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFinishFloatingView() {
        // Reaches into a static view on the scrolling activity to reset its floating button image,
        // then stopSelf leads to onDestroy, which cleans up the icon and the window.
        ViewTextScrollingActivity.iv_floating.setBackgroundResource(R.drawable.fwin);
        Utils.checkfloti = true;
        stopSelf();
    }

    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {
        // A touch that ends in the icon being finished saves nothing. Any other drag stores x and
        // y asynchronously through apply().
        if (!isFinishing) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(PREF_KEY_LAST_POSITION_X, x);
            editor.putInt(PREF_KEY_LAST_POSITION_Y, y);
            editor.apply();
        }
    }

    private void removeFloatingView() {
        // Clearing the field makes a second call, such as from onDestroy after a restart, do
        // nothing.
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
    }

    /**
     * Maps the stored display mode string to a manager mode. Any other value, including the empty
     * default, leaves the manager's mode unchanged. mFloatingViewManager must be set before this
     * runs.
     */
    private void loadDynamicOptions() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        final String displayMode = sharedPref.getString("settings_display_mode", "");
        if ("Always".equals(displayMode)) {
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW_ALWAYS);
        } else if ("FullScreen".equals(displayMode)) {
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE_FULLSCREEN);
        } else if ("Hide".equals(displayMode)) {
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE_ALWAYS);
        }
    }

    private FloatingViewManager.Options loadOptions(DisplayMetrics metrics) {
        final FloatingViewManager.Options options = new FloatingViewManager.Options();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Unknown or missing shape names keep the shape that Options starts with.
        final String shape = sharedPref.getString("settings_shape", "");
        if ("Circle".equals(shape)) {
            options.shape = FloatingViewManager.SHAPE_CIRCLE;
        } else if ("Rectangle".equals(shape)) {
            options.shape = FloatingViewManager.SHAPE_RECTANGLE;
        }

        // The fallback is the current default written as a string, so parseInt always has a number
        // when the key is absent. A stored non-numeric string throws NumberFormatException.
        final String overMargin = sharedPref.getString("settings_margin", String.valueOf(options.overMargin));
        options.overMargin = Integer.parseInt(overMargin);

        final String moveDirection = sharedPref.getString("settings_move_direction", "");
        if ("Default".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_DEFAULT;
        } else if ("Left".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_LEFT;
        } else if ("Right".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_RIGHT;
        } else if ("Nearest".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_NEAREST;
        } else if ("Fix".equals(moveDirection)) {
            // "Fix" maps to MOVE_DIRECTION_NONE, so the icon stays where it is released.
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_NONE;
        }

        final boolean savePosition = sharedPref.getBoolean("settings_save_last_position", false);
        if (savePosition) {
            final int defaultX = options.floatingViewX;
            final int defaultY = options.floatingViewY;
            // The defaults are the Options start values, so positions that were never saved fall
            // back to them.
            options.floatingViewX = sharedPref.getInt(PREF_KEY_LAST_POSITION_X, defaultX);
            options.floatingViewY = sharedPref.getInt(PREF_KEY_LAST_POSITION_Y, defaultY);
        } else {
            final String initX = sharedPref.getString("settings_init_x", "");
            final String initY = sharedPref.getString("settings_init_y", "");

            // Both values are fractions of the display size and are used only when both are set.
            // For example, with density 2.0, a width of 1080 and initX "0.5", the padding is 64
            // and x is 540 - 64 = 476.
            if (!TextUtils.isEmpty(initX) && !TextUtils.isEmpty(initY)) {
                final int padding = (int) (metrics.density * 8f + 48f);
                options.floatingViewX = (int) (metrics.widthPixels * Float.parseFloat(initX) - padding);
                options.floatingViewY = (int) (metrics.heightPixels * Float.parseFloat(initY) - padding);
            }
        }

        // Keeps the Options default for animation unless the preference has been set.
        options.animateInitialMove = sharedPref.getBoolean("settings_animation", options.animateInitialMove);
        return options;
    }
}
