/*
 * Stand-in for the FloatingView library's FloatingViewManager: it adds each floating view to the
 * WindowManager as an overlay at the options' position and removes them again. It draws no trash
 * target and does not follow drags.
 */
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class FloatingViewManager {
    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    public static final int DISPLAY_MODE_HIDE_ALWAYS = 2;
    public static final int DISPLAY_MODE_HIDE_FULLSCREEN = 3;

    public static final float SHAPE_CIRCLE = 1.0f;
    public static final float SHAPE_RECTANGLE = 1.4142f;

    public static final int MOVE_DIRECTION_DEFAULT = 0;
    public static final int MOVE_DIRECTION_LEFT = 1;
    public static final int MOVE_DIRECTION_RIGHT = 2;
    public static final int MOVE_DIRECTION_NONE = 3;
    public static final int MOVE_DIRECTION_NEAREST = 4;

    private final WindowManager windowManager;
    private final List<View> floatingViews = new ArrayList<>();
    private int displayMode = DISPLAY_MODE_SHOW_ALWAYS;

    /**
     * The listener is ignored in this stub, unlike the library, which calls it when a view is
     * dropped on the trash.
     */
    public FloatingViewManager(Context context, FloatingViewListener listener) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Empty in this stub; the library sets the fixed trash icon image here.
     */
    public void setFixedTrashIconImage(int resId) {
    }

    public void setActionTrashIconImage(int resId) {
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        for (View view : floatingViews) {
            // Only HIDE_ALWAYS hides views in this stub; HIDE_FULLSCREEN leaves them visible,
            // whereas the library hides them while another app is fullscreen.
            view.setVisibility(displayMode == DISPLAY_MODE_HIDE_ALWAYS ? View.GONE : View.VISIBLE);
        }
    }

    public void addViewToWindow(View view, Options options) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = options.floatingViewX;
        params.y = options.floatingViewY;
        if (displayMode == DISPLAY_MODE_HIDE_ALWAYS) {
            view.setVisibility(View.GONE);
        }
        windowManager.addView(view, params);
        floatingViews.add(view);
    }

    public void removeAllViewToWindow() {
        for (View view : floatingViews) {
            windowManager.removeViewImmediate(view);
        }
        floatingViews.clear();
    }

    public static class Options {
        public float shape = SHAPE_CIRCLE;
        public int overMargin = 0;
        public int floatingViewX = 0;
        public int floatingViewY = 0;
        public int moveDirection = MOVE_DIRECTION_DEFAULT;
        public boolean animateInitialMove = true;
    }
}
