/*
 * A TextView whose every constructor ends in init(), so its text uses the ROCK.TTF asset font
 * whether it is built from layout XML or in code.
 */
package com.valnetor.teleprompter.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppTextViewNormal extends TextView {

    public AppTextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AppTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppTextViewNormal(Context context) {
        super(context);
        init();
    }

    public void init() {
        // The asset is read again for each instance, and createFromAsset throws if the font file
        // cannot be found.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ROCK.TTF");
        setTypeface(tf, Typeface.NORMAL);
    }
}
