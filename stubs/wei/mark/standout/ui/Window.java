/* Stand-in for the StandOut library's Window: the frame that holds one floating window's view. */
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {
    public Window(Context context) {
        super(context);
    }
}
