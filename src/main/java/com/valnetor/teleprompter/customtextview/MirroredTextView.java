/*
 * Draws its text flipped horizontally whenever the static mirror flag is set; the flag is shared
 * by every instance and takes effect on the next draw.
 */
package com.valnetor.teleprompter.customtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MirroredTextView extends TextView {
    public static boolean mirror = false;

    public MirroredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (mirror) {
            // Flip the text horizontally
            canvas.translate(this.getWidth(), 0);
            // The translate runs first, so after scaling a point at x is drawn at width minus x;
            // x=0 lands on the right edge and the text stays in view.
            canvas.scale(-1f, 1f);
        }
        super.onDraw(canvas);
    }

    public void setTextData() {

    }

}
