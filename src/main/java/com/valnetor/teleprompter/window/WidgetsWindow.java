/*
 * Builds the floating teleprompter window: createAndAttachView inflates its layout, reads the
 * style and speed settings from the MY_PREFS_NAME preferences, and uses them as indices into the
 * lookup arrays below. Scrolling is driven by two Runnables on one Handler: count can run a toast
 * countdown first, and scroll re-posts itself and moves the text one pixel each time its timer
 * runs out. scrollText, delayDone and timer are shared by both Runnables, by tap and by the speed
 * buttons. tap pauses or resumes the scroll, the two buttons change its speed, and onDestroy
 * removes every pending post.
 */
package com.valnetor.teleprompter.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.customtextview.MirroredTextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class WidgetsWindow extends MultiWindow {

    public static final int DATA_CHANGED_TEXT = 0;
    MirroredTextView TextTeleprompter;
    Button btn_speedinc, btnspeeddec;
    ScrollView ScrollerTeleprompter;
    View inflate_view;
    /**
     * Gates the scroll loop: when it is false, the next run of scroll does not re-post itself, so
     * the loop stops.
     */
    public boolean scrollText;
    int bgclr,txtcolor,txtSize,sclspeed;
    private int scrollSpeed;
    /**
     * Handler posts left before the next one-pixel step. It is reloaded from time after each step.
     */
    public int timer;
    /**
     * Reload value for timer, equal to 100 times scrollSpeed, so a larger scrollSpeed means slower
     * scrolling.
     */
    public int time;
    public int countdown;
    public boolean showCountdown;
    public Toast toast;
    public boolean killToast;
    /**
     * tap only toggles scrolling while this is true. The countdown keeps it false until the
     * countdown finishes.
     */
    public boolean delayDone;
    public Handler customHandler;
    boolean mirrorText;
    Context mContext;

    Animation myAnim;
    public static String PREFRENCE = "DICTIONARY";
    int val;
    String input_lang_code = "";
    String output_lang_code = "";
    String app_name = "";
    String pakage_name = "";
    int mircheck;
    int scl = 4;
    int linespe,fontPos;

    String fileTitle, fileData;
    Runnable count, scroll;

    /**
     * Indexed by poscheck8, which defaults to 1, so the default font is f2.TTF from the assets
     * fonts folder.
     */
    String[] fontarray = {"f1.TTF", "f2.TTF", "f3.ttf", "f4.TTF", "f5.TTF", "f6.TTF", "f7.TTF", "f8.TTF", "f9.ttf", "f10.TTF"};

    /**
     * Indexed by poscheck2 for the text, which defaults to index 3 (white), and poscheck3 for the
     * background, which defaults to index 4 (black).
     */
    int colorArray[] = {R.color.red,
            R.color.green, R.color.blue, R.color.white,
            R.color.black, R.color.yellow, R.color.pink,
            R.color.olive, R.color.lime, R.color.aqua, R.color.purple, R.color.textclr};

    /**
     * Indexed by poscheck5 only at window creation. sclspeed then holds the speed read here, and
     * the speed buttons step that speed by 2.
     */
    int arrSpeed[] = {2, 4, 6, 7, 8, 9, 10, 12, 14, 16, 18, 21, 23};

    /**
     * Indexed by poscheck7. Each entry times 10 becomes the extra line spacing.
     */
    int lineSpacing[] = {1, 2, 3, 4, 5, 6};


    /**
     * Indexed by poscheck4, which defaults to 5, giving a size of 22.
     */
    String textSizeArray[] = {"10", "12", "15", "17", "20", "22", "25", "28", "30", "32", "35"};

    @Override
    public void createAndAttachView(final int id, FrameLayout frame) {
        app_name = getResources().getString(R.string.app_name);
        pakage_name = getApplicationContext().getPackageName().trim();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        inflate_view = inflater.inflate(R.layout.translator_widget, frame, true);
        mContext = this;
        // Must run after the inflate above, because it looks up the views inside inflate_view.
        initDefine();

        myAnim = AnimationUtils.loadAnimation(mContext, R.anim.viewpush);
        SharedPreferences sheared = getSharedPreferences(PREFRENCE, Context.MODE_PRIVATE);
        val = sheared.getInt("valu", 2);

        // Counts down before scrolling starts, optionally showing a toast each second.
        count = new Runnable() {
            public void run() {

                if (showCountdown) {
                    if (killToast) {
                        // killToast is false on the first pass, so there is no toast to cancel
                        // until one has been shown.
                        toast.cancel();
                    }
                    // Starting from 3, this shows "3...", "2..." and "1..." one second apart, and
                    // on the fourth pass it starts scrolling.
                    if (countdown > 0) {
                        toast = Toast.makeText(getBaseContext(), String.valueOf(countdown) + "...", Toast.LENGTH_SHORT);
                        toast.show();
                        customHandler.postDelayed(this, 1000);
                        countdown--;

                    } else {
                        if (killToast) {
                            toast.cancel();
                        }
                        delayDone = true;
                        scrollText = true;
                        customHandler.post(scroll);

                    }
                    killToast = true;


                } else {
                    if (countdown > 0) {
                        customHandler.postDelayed(this, 1000);
                        countdown--;

                    } else {
                        delayDone = true;
                        scrollText = true;
                        customHandler.post(scroll);

                    }


                }


            }
        };


        // Scrolls one pixel each time the timer runs out, then re-posts itself.
        scroll = new Runnable() {
            public void run() {

                if (scrollText) {

                    if (timer > 0) {
                        timer--;
                    } else {

                        // Moves the scroller down one pixel from its current offset. Resetting
                        // timer to time + 1 means time + 1 further posts pass before the next
                        // step.
                        inflate_view.findViewById(R.id.ScrollerTeleprompter).scrollTo(0, inflate_view.findViewById(R.id.ScrollerTeleprompter).getScrollY() + 1);
                        timer = time + 1;

                    }
                    // Re-posted with no delay, so the step rate depends on how often the Handler
                    // gets to run rather than on a fixed interval.
                    customHandler.post(scroll);
                }

            }
        };


        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        txtSize = prefs.getInt("poscheck4",5);
        txtcolor = prefs.getInt("poscheck2",3);
        bgclr = prefs.getInt("poscheck3",4);
        sclspeed = prefs.getInt("poscheck5",0);
        mirrorText = prefs.getBoolean("checkMirror",false);
        linespe = prefs.getInt("poscheck7",1);
        fontPos = prefs.getInt("poscheck8",1);
        fileData = prefs.getString("filedata", "No text found");



        String fontname = fontarray[fontPos];
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontname);

        TextTeleprompter.setTypeface(face);

        TextTeleprompter.setText(fileData);

        customHandler = new Handler();
        int atleast = getResources().getInteger(R.integer.min_scrollspeed);
        // From here on, sclspeed holds the speed value itself rather than its index. The default
        // index 0 gives 2.
        int speed = arrSpeed[sclspeed];
        sclspeed = speed;
        int spaceing = lineSpacing[linespe];
        float size = Float.parseFloat(textSizeArray[txtSize]);
        TextTeleprompter.setTextSize(size);
        // With the default poscheck7 of 1, the value is 2, which adds 20 of extra spacing at a
        // multiplier of 1.
        TextTeleprompter.setLineSpacing(spaceing*10, 1);

        // m stands for the min_scrollspeed resource. At the default speed 2, scrollSpeed is 28 + m
        // and time is 2800 + 100m.
        scrollSpeed = 30 - speed +atleast ;
        time = 100 * scrollSpeed;


        scrollText = false;
        killToast = false;
        delayDone = true;

        TextTeleprompter.setTextColor(getResources().getColor(colorArray[txtcolor]));
        ScrollerTeleprompter.setBackgroundColor(getResources().getColor(colorArray[bgclr]));

        if (mirrorText) {
            // A negative horizontal scale flips the text left to right for mirrored reading. The
            // else branch restores normal orientation.
            TextTeleprompter.setScaleX(-1);
            TextTeleprompter.setScaleY(1);
            TextTeleprompter.setTranslationX(1);


        }else{
            TextTeleprompter.setScaleX( 1);
            TextTeleprompter.setScaleY(1);
            TextTeleprompter.setTranslationX(1);
        }


        // The click is set on the scroller's first child, the view that holds the text, so tapping
        // the text toggles scrolling.
        ScrollerTeleprompter.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tap();
            }
        });


        // scrollText was reset to false above, so scrolling starts half a second after the window
        // is created, with a full timer.
        if (!scrollText) {
            delayDone = true;
            scrollText = true;
            timer = time;
            customHandler.postDelayed(scroll, 500);
        } else if (scrollText) {
            delayDone = false;
            scrollText = false;
            countdown = 3;
            showCountdown = true;
            customHandler.post(count);
        }


        btn_speedinc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(myAnim);

                int atleast = getResources().getInteger(R.integer.min_scrollspeed);
                // Presses stop once sclspeed is 24 or more. From the default speed 2, the
                // first press gives sclspeed 4 and scrollSpeed 26 + m.
                if (sclspeed < 24) {
                    // scrollSpeed is computed from the new speed before sclspeed is updated, so
                    // both stay consistent with each other.
                    scrollSpeed = 30 - (sclspeed + 2) +atleast;
                    time = 100 * scrollSpeed;
                    sclspeed = sclspeed + 2;
                    Toast.makeText(WidgetsWindow.this, "speed++ " + sclspeed, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(WidgetsWindow.this, "No max speed available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnspeeddec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(myAnim);

                int atleast = getResources().getInteger(R.integer.min_scrollspeed);
                // Presses stop once sclspeed is 2 or less; each press adds 2 to scrollSpeed.
                if (sclspeed > 2) {
                    // From 4, one press gives sclspeed 2 and scrollSpeed 28 + m.
                    scrollSpeed = 30 - (sclspeed - 2)+atleast ;

                    time=100*scrollSpeed;
                    sclspeed = sclspeed -2;
                    Toast.makeText(WidgetsWindow.this, "speed-- "+sclspeed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WidgetsWindow.this, "No min speed available", Toast.LENGTH_SHORT).show();

                }


            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any countdown toast that is still showing, because the window is closing.
        if (toast != null) {
            toast.cancel();
        }

        if (customHandler != null) {
            // A null token removes every pending count and scroll post, which ends both loops.
            customHandler.removeCallbacksAndMessages(null);
        }
        scrollText = false;

    }


    private void initDefine() {
        ScrollerTeleprompter = inflate_view.findViewById(R.id.ScrollerTeleprompter);
        TextTeleprompter = inflate_view.findViewById(R.id.TextTeleprompter);
        btnspeeddec = inflate_view.findViewById(R.id.btnspeeddec);
        btn_speedinc = inflate_view.findViewById(R.id.btn_speedinc);
    }

    public void tap() {
        // Ignored during the countdown. When pausing, the posted scroll runs once, sees scrollText
        // false and stops. When resuming, it starts the loop again.
        if (delayDone) {
            scrollText = !scrollText;
            customHandler.post(scroll);
        }
    }


    @Override
    public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
        // Layout params for the window.
        return new StandOutWindow.StandOutLayoutParams(id, 800, 1250,
                StandOutWindow.StandOutLayoutParams.CENTER,
                StandOutWindow.StandOutLayoutParams.TOP);

    }

    @Override
    public String getAppName() {
        // Set in createAndAttachView, so it is an empty string until a window has been created.
        return app_name;
    }

    @Override
    public int getThemeStyle() {
        return android.R.style.Theme_DeviceDefault_Light_NoActionBar;
    }


}
