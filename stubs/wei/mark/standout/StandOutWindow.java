/*
 * Stand-in for the StandOut library's StandOutWindow: a Service that shows floating windows over
 * other apps. show() starts the service with a window id; the service builds a ui.Window frame,
 * lets the subclass fill it (createAndAttachView) and adds it to the WindowManager with the
 * subclass's getParams. closeAll() removes them and stops the service.
 */
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
    private static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    private static final String EXTRA_ID = "id";
    private static final Map<Class<?>, StandOutWindow> running = new HashMap<>();

    private final Map<Integer, Window> windows = new LinkedHashMap<>();

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public abstract String getAppName();

    public int getThemeStyle() {
        return 0;
    }

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
    }

    /**
     * The library sends a close-all intent to the service; this stub instead closes the windows
     * directly through a static map and does nothing if the service has not been created yet.
     */
    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        StandOutWindow service = running.get(cls);
        if (service != null) {
            service.closeAllWindows();
            service.stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running.put(getClass(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SHOW.equals(intent.getAction())) {
            int id = intent.getIntExtra(EXTRA_ID, 0);
            if (!windows.containsKey(id)) {
                Window window = new Window(new ContextThemeWrapper(this, getThemeStyle()));
                createAndAttachView(id, window);
                StandOutLayoutParams params = getParams(id, window);
                params.setTitle(getAppName());
                windowManager().addView(window, params);
                windows.put(id, window);
                Utils.check = true;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        closeAllWindows();
        running.remove(getClass());
        super.onDestroy();
    }

    private void closeAllWindows() {
        for (Window window : windows.values()) {
            windowManager().removeViewImmediate(window);
        }
        windows.clear();
        Utils.check = false;
    }

    private WindowManager windowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    /**
     * Window size in pixels; a position of CENTER or TOP places the window by gravity instead.
     */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {
        public static final int CENTER = Integer.MIN_VALUE;
        public static final int TOP = Integer.MIN_VALUE + 1;

        public StandOutLayoutParams(int id, int width, int height, int xpos, int ypos) {
            super(width, height,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // For CENTER the library computes x from the screen width; this stub centers by
            // gravity instead, so x stays 0.
            gravity = (xpos == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.TOP;
            x = xpos == CENTER ? 0 : xpos;
            y = ypos == TOP ? 0 : ypos;
        }
    }
}
