/*
 * Shows a script in a scrolling teleprompter view and lets the user style it, save it to the local
 * database or switch to a floating overlay. The text arrives through the launching Intent. Style
 * choices are kept as array indices in the MY_PREFS_NAME preferences: the two RecyclerView
 * adapters read them on bind and write them on click, and the save and update paths copy them into
 * the database. Scrolling runs on customHandler, where the scroll Runnable reposts itself and
 * moves the ScrollView one pixel every time+1 runs, and tap() pauses or resumes it. Leaving the
 * screen goes through BackScreen, sometimes after an interstitial ad that onResume preloads.
 */
package com.valnetor.teleprompter.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valnetor.teleprompter.ModelbtnList;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.EUGeneralClass;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;
import com.valnetor.teleprompter.customtextview.MirroredTextView;
import com.valnetor.teleprompter.databaseHandler.DBhelper;
import com.valnetor.teleprompter.window.CustomWindowService;
import com.valnetor.teleprompter.window.WidgetsWindow;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.Utils;

/**
 * Also serves as the click listener for the back, done, floating and mirror icons wired at the end
 * of initDefine.
 */
public class ViewTextScrollingActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    ImageView iv_mirror;
    MirroredTextView textTeleprompter;
    Context context;
    /**
     * Labels of the six option buttons. Each label's index is its category number, used as
     * posibtn, as the poscheck value and as RvCompAdapter.val: 0 size, 1 text colour, 2
     * background, 3 speed, 4 spacing, 5 font.
     */
    String[] arrbtnNamelist = {"Text Size", "Text Color", "BG Color", "Scroll Speed", "Line    Spacing", "Text Font"};
    RecyclerView rv_Compo, rv_btnType;
    RvbtnListAdapter adapter;
    ArrayList<ModelbtnList> arrData;

    ScrollView ScrollerTeleprompter;
    RelativeLayout rl_btntype, rl_compo, rl_act;
    /**
     * Static, so it can be reached without an instance of this activity; initDefine overwrites it
     * on each creation.
     */
    public static ImageView iv_floating;
    ImageView iv_done;
    /**
     * True after the floating icon has started CustomWindowService; initDefine sets it back to
     * false because it stops that service.
     */
    public static boolean checkFloating;
    /**
     * Set to 1 when the Intent opens a saved script: the stored style is applied, the back icon is
     * hidden and the control bars hide while scrolling.
     */
    int checkSaveFile;
    int id;
    DBhelper dBhelper;
    int txtSize, txtcolor, bgclr, sclspeed, linespe, textFont, mirrorCheck;
    String fileTitle;

    MyPref myPref;
    RelativeLayout rel_ad_layout;

    //ADMOB Interstitial Ad
    InterstitialAd admob_interstitial;
    AdRequest admob_interstitial_adRequest;

    //ADMANAGER Interstitial Ad
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;

    //ADMOB BANNER
    AdRequest banner_adRequest;

    //ADMANAGER BANNER
    AdManagerAdRequest admanager_banner_request;

    Boolean checkmir = false;
    /**
     * Parallel to colorArray, with 12 names, and used only for the item count of the two colour
     * categories.
     */
    String[] colorArraylist = {"Red", "Green", "Blue", "White", "Black", "Yellow", "Pink", "Olive", "Lime", "Aqua", "Purple", "Orange"};
    String[] textSizeArray = {"10", "12", "15", "17", "20", "22", "25", "28", "30", "32", "35"};
    /**
     * Speed labels only; the value actually used comes from arrSpeed at the same index, so label
     * 50 at index 12 maps to 23.
     */
    String[] scrollspeedArray = {"2", "4", "6", "8", "10", "15", "20", "25", "30", "35", "40", "45", "50"};
    String[] LineSpacingArray = {"0.1", "1.0", "1.5", "2.0", "2.5", "3.0"};
    String[] arrayfontText = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
    String[] fontarray = {"f1.TTF", "f2.TTF", "f3.ttf", "f4.TTF", "f5.TTF", "f6.TTF", "f7.TTF", "f8.TTF", "f9.ttf", "f10.TTF"};
    /**
     * A larger value gives faster scrolling, because scrollSpeed is 30 minus this value plus
     * min_scrollspeed, and fewer runs then pass between pixel steps.
     */
    int[] arrSpeed = {2, 4, 6, 7, 8, 9, 10, 12, 14, 16, 18, 21, 23};
    /**
     * Index 3 (white) and index 11 (textclr) are also used by gbcolorchange as the selected and
     * unselected chip backgrounds.
     */
    int[] colorArray = {R.color.red, R.color.green, R.color.blue, R.color.white, R.color.black, R.color.yellow, R.color.pink, R.color.olive, R.color.lime, R.color.aqua, R.color.purple, R.color.textclr};
    /**
     * Multiplied by 10 to give the extra pixels between lines, so index 0 adds 10 px and index 5
     * adds 60 px.
     */
    int[] lineSpacing = {1, 2, 3, 4, 5, 6};
    Animation myAnim;
    /**
     * Category of the most recently tapped option button; the RvCompAdapter click handler branches
     * on it.
     */
    int posibtn;

    private int scrollSpeed;
    /**
     * Counts down from time; the ScrollView moves one pixel when it reaches zero.
     */
    public int timer;
    /**
     * Number of scroll Runnable runs between one-pixel steps, always scrollSpeed * 100.
     */
    public int time;
    /**
     * Seconds left before the count Runnable starts scrolling.
     */
    public int countdown;
    public Handler customHandler;
    /**
     * Gate for tap(): taps do nothing until this is true.
     */
    public boolean delayDone;
    /**
     * Keeps the scroll Runnable reposting; setting it false stops the loop the next time it runs.
     */
    public boolean scrollText;
    public boolean killToast;
    public boolean showCountdown;
    /**
     * Chooses what BackScreen does: BACK finishes this screen and SAVE opens the saved-files list.
     * onBackPressed and the done icon set it.
     */
    String action_name = "back";
    String BACK = "back";
    String SAVE = "save";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_text_scrolling);
        // getSupportActionBar() returns null when the theme provides no action bar, so this line
        // depends on a theme that has one.
        getSupportActionBar().hide();
        initDefine();

        EUGeneralClass.BottomNavigationColor(this);

        myPref = new MyPref(this);
        EUGeneralHelper.is_show_open_ad = true;
    }

    /**
     * Binds the views, opens the database, fills the option buttons, applies either the saved or
     * the default style, writes the style indices to preferences for the adapters, then starts
     * scrolling. It runs once, from onCreate.
     */
    private void initDefine() {
        context = this;
        myAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        arrData = new ArrayList<>();
        rl_act = findViewById(R.id.rl_act);
        rl_btntype = findViewById(R.id.rl_btntype);
        iv_back = findViewById(R.id.iv_back);
        iv_mirror = findViewById(R.id.iv_mirror);
        rl_compo = findViewById(R.id.rl_compo);
        iv_floating = findViewById(R.id.iv_floating);
        iv_done = findViewById(R.id.iv_done);
        rv_Compo = findViewById(R.id.rv_Compo);
        rv_btnType = findViewById(R.id.rv_btnType);
        ScrollerTeleprompter = findViewById(R.id.ScrollerTeleprompter);
        textTeleprompter = findViewById(R.id.TextTeleprompter);

        dBhelper = new DBhelper(context);
        // A createDatabase failure is only printed, and openDatabase still runs; onDestroy closes
        // the handle.
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();


        // One ModelbtnList per label, in label order, so each adapter position equals its category
        // number.
        for (int i = 0; i < arrbtnNamelist.length; i++) {
            ModelbtnList modelbtnList = new ModelbtnList(arrbtnNamelist[i]);
            arrData.add(modelbtnList);
        }
        adapterAssign();
        String text = getIntent().getStringExtra(FileReadActivity.FILEDATA);
        fileTitle = getIntent().getStringExtra(FileReadActivity.FILETITLE);
        // savefileID names the row the done icon updates; it is 0 when the extra is absent.
        id = getIntent().getIntExtra("savefileID", 0);
        checkSaveFile = getIntent().getIntExtra("checkSaveFile", 0);
        textTeleprompter.setText(text);

        // Saved-script branch. The Intent carries indices, not values, so each one is looked up in
        // the arrays below, and an index outside an array's length throws.
        if (checkSaveFile == 1) {
            txtSize = getIntent().getIntExtra("textSize", 0);
            txtcolor = getIntent().getIntExtra("textColor", 0);
            bgclr = getIntent().getIntExtra("bgColor", 0);
            sclspeed = getIntent().getIntExtra("scrollSpeed", 0);
            linespe = getIntent().getIntExtra("lineSpacing", 0);
            textFont = getIntent().getIntExtra("textFont", 0);
            mirrorCheck = getIntent().getIntExtra("mirror", 0);

            // Copies the indices into preferences so both adapters highlight the current choices;
            // poscheck 100 means no option button is selected.
            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
            editor.putInt("poscheck2", txtcolor);
            editor.putInt("poscheck4", txtSize);
            editor.putInt("poscheck3", bgclr);
            editor.putInt("poscheck5", sclspeed);
            editor.putInt("poscheck7", linespe);
            editor.putInt("poscheck", 100);
            editor.putInt("poscheck8", textFont);
            editor.putString("filedata", textTeleprompter.getText().toString());

            if (mirrorCheck == 1) {
                // A scale X of -1 draws the text mirrored left to right, and the mirror icon
                // switches to its active drawable.
                textTeleprompter.setScaleX(-1.0f);
                textTeleprompter.setScaleY(1.0f);
                textTeleprompter.setTranslationX(1);
                iv_mirror.setBackgroundResource(R.drawable.mirror_s);
                editor.putBoolean("checkMirror", true);
                checkmir = true;
            } else {
                textTeleprompter.setScaleX(1.0f);
                textTeleprompter.setScaleY(1.0f);
                textTeleprompter.setTranslationX(1);
                iv_mirror.setBackgroundResource(R.drawable.mirror);
                editor.putBoolean("checkMirror", false);
                checkmir = false;
            }
            editor.apply();

            // Only the back icon is hidden for saved scripts; the system back still reaches
            // onBackPressed.
            iv_back.setVisibility(View.GONE);

            scrollText = false;
            delayDone = true;
            killToast = true;

            int clr = colorArray[txtcolor];
            textTeleprompter.setTextColor(getResources().getColor(clr));

            int clr2 = colorArray[bgclr];
            ScrollerTeleprompter.setBackgroundColor(getResources().getColor(clr2));

            String txtsize = textSizeArray[txtSize];
            float ft = Float.parseFloat(txtsize);
            textTeleprompter.setTextSize(ft);

            // Example: speed index 0 reads arrSpeed 2, so scrollSpeed is 28 plus min_scrollspeed
            // and time is 100 times that; index 12 reads 23, giving 7 plus min_scrollspeed and far
            // fewer runs per pixel.
            scrollSpeed = (30 - arrSpeed[sclspeed]) + getResources().getInteger(R.integer.min_scrollspeed);
            time = scrollSpeed * 100;

            int linespacingv = lineSpacing[linespe];
            // Example: spacing index 2 reads 3 from lineSpacing and adds 30 px per line at
            // multiplier 1.0.
            textTeleprompter.setLineSpacing(linespacingv * 10, 1.0f);

            String fontfamily = "fonts/" + fontarray[textFont];

            // Loads the font from assets/fonts; createFromAsset throws when the asset file is
            // missing.
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontfamily);
            textTeleprompter.setTypeface(typeface, Typeface.BOLD);


        } else {

            // New-script defaults, stored as indices: text colour 3 (white) and background 4
            // (black) match the colours set below, font 2 is f3.ttf as loaded below, size 5 is 22,
            // speed 0 and spacing 1.
            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
            editor.putInt("poscheck2", 3);
            editor.putInt("poscheck4", 5);
            editor.putInt("poscheck3", 4);
            editor.putInt("poscheck5", 0);
            editor.putInt("poscheck7", 1);
            editor.putInt("poscheck", 100);
            editor.putInt("poscheck8", 2);
            editor.putString("filedata", textTeleprompter.getText().toString() );
            editor.putBoolean("checkMirror", false);
            editor.apply();
            // The same value speed index 0 produces: 30 minus arrSpeed[0], which is 2, gives 28.
            scrollSpeed = getResources().getInteger(R.integer.min_scrollspeed) + 28;
            time = scrollSpeed * 100;
            checkmir = false;

            scrollText = false;
            delayDone = false;
            killToast = true;

            textTeleprompter.setTextColor(getResources().getColor(R.color.white));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/f3.ttf");
            textTeleprompter.setTypeface(typeface, Typeface.BOLD);
            ScrollerTeleprompter.setBackgroundColor(getResources().getColor(R.color.black));
        }

        customHandler = new Handler();
        // Rereads the indices from preferences, so both branches leave these fields holding what
        // the adapters will see.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        txtSize = prefs.getInt("poscheck4", 5);
        txtcolor = prefs.getInt("poscheck2", 4);
        bgclr = prefs.getInt("poscheck3", 4);
        sclspeed= prefs.getInt("poscheck5", 0);
        linespe= prefs.getInt("poscheck7", 1);

        // The ScrollView's single child receives the taps, so tapping the text pauses or resumes
        // the scroll.
        ScrollerTeleprompter.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tap();
            }
        });

        // Both branches above set scrollText to false, so this branch runs and scrolling starts
        // 500 ms after creation.
        if (!scrollText) {
            delayDone = true;
            scrollText = true;
            timer = time;

            // Saved scripts start in reading mode with the action and button bars hidden; tap()
            // shows them again when scrolling pauses.
            if (checkSaveFile == 1) {
                rl_act.setVisibility(View.GONE);
                rl_btntype.setVisibility(View.GONE);
            }

            customHandler.postDelayed(scroll, 500);

        } else if (scrollText) {
            delayDone = false;
            scrollText = false;
            // Countdown path: count runs once per second and starts scroll when countdown reaches
            // zero.
            countdown = 3; // In seconds
            showCountdown = true;
            if (checkSaveFile == 1) {
                rl_act.setVisibility(View.VISIBLE);
                rl_btntype.setVisibility(View.VISIBLE);
            }


            customHandler.post(count);
        }

        // Opening this screen closes any floating widget windows and stops the overlay service, so
        // only one teleprompter view is active. The next floating tap then starts it again.
        if (is_MyServiceRunning()) {
            StandOutWindow.closeAll(context, WidgetsWindow.class);
            stopService(new Intent(context, WidgetsWindow.class));
        }
        // CustomWindowService is stopped whether or not the widget service was found running.
        stopService(new Intent(context, CustomWindowService.class));
        checkFloating = false;

        iv_floating.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_mirror.setOnClickListener(this);
    }

    /**
     * Shows the six option buttons in a horizontal list; the adapter receives this activity's
     * arrData list.
     */
    private void adapterAssign() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_btnType.setLayoutManager(layoutManager);
        adapter = new RvbtnListAdapter(context, arrData);
        rv_btnType.setAdapter(adapter);


    }

    /**
     * Replaces the option row with a new RvCompAdapter for category i; every button tap builds a
     * new adapter instead of updating the old one.
     */
    private void adapterAssignCompo(int i) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_Compo.setLayoutManager(layoutManager);
        RvCompAdapter compAdapter = new RvCompAdapter(context, i);
        rv_Compo.setAdapter(compAdapter);
    }

    /**
     * Adapter for the option buttons. Selection state lives in the poscheck preference, not in the
     * adapter, so every bind reads it again.
     */
    public class RvbtnListAdapter extends RecyclerView.Adapter<RvbtnListAdapter.MyBtnClass> {

        /**
         * Six entries each, matching arrData; a list longer than six would index past them.
         */
        int[] unSelebtnArr = {R.drawable.btn1, R.drawable.btn2, R.drawable.btn3, R.drawable.btn4, R.drawable.btn5, R.drawable.btn6};
        int[] SelebtnArr = {R.drawable.btnsel1, R.drawable.btnsel2, R.drawable.btnsel3, R.drawable.btnsel4, R.drawable.btnsel5, R.drawable.btnsel6};

        Context context;
        ArrayList<ModelbtnList> arrData;

        public RvbtnListAdapter(Context context, ArrayList<ModelbtnList> arrData) {

            this.context = context;
            this.arrData = arrData;

        }

        @NonNull
        @Override
        public RvbtnListAdapter.MyBtnClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_btnlist, parent, false);
            return new MyBtnClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RvbtnListAdapter.MyBtnClass holder, int position) {
            // The tag carries the position to the click handler, which reads it from the view at
            // click time.
            holder.tv_btnName.setText(arrData.get(position).getBtnName());
            holder.rv_click.setTag(position);
            holder.iv_btn.setBackgroundResource(unSelebtnArr[position]);

            SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
            // 100 is the marker for no selection; in that case the unselected drawable set above
            // is kept and the label colour is left as inflated.
            int posClk = prefs.getInt("poscheck", 100);
            if (position == posClk) {
                holder.iv_btn.setBackgroundResource(SelebtnArr[posClk]);
                holder.tv_btnName.setTextColor(getResources().getColor(R.color.textclr));
            } else if (posClk != 100) {
                holder.iv_btn.setBackgroundResource(unSelebtnArr[position]);
                holder.tv_btnName.setTextColor(getResources().getColor(R.color.white));
            }

            // While the option panel is closed, no button is drawn as selected, whatever poscheck
            // holds; tap() relies on this when it closes the panel and rebinds.
            if (rl_compo.getVisibility() != View.VISIBLE) {
                holder.iv_btn.setBackgroundResource(unSelebtnArr[position]);
                holder.tv_btnName.setTextColor(getResources().getColor(R.color.white));
            }


            holder.rv_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(myAnim);
                    posibtn = (int) v.getTag();
                    SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                    int posClk = prefs.getInt("poscheck", 100);

                    // Tapping the selected button toggles the panel. Tapping another button opens
                    // the panel for that category and rebinds every button so the highlight moves.
                    if (posibtn == posClk) {

                        // When closing, the option row is still rebuilt and this button is drawn
                        // unselected, while poscheck keeps this button's number.
                        if (rl_compo.getVisibility() == View.VISIBLE) {
                            rl_compo.setVisibility(View.GONE);
                            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                            editor.putInt("poscheck", posibtn);
                            editor.apply();
                            adapterAssignCompo(posibtn);
                            holder.iv_btn.setBackgroundResource(unSelebtnArr[position]);
                            holder.tv_btnName.setTextColor(getResources().getColor(R.color.white));

                        } else {
                            rl_compo.setVisibility(View.VISIBLE);
                            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                            editor.putInt("poscheck", posibtn);
                            editor.apply();
                            adapterAssignCompo(posibtn);
                            // posClk equals posibtn here, so this button gets its own selected
                            // drawable.
                            holder.iv_btn.setBackgroundResource(SelebtnArr[posClk]);
                            holder.tv_btnName.setTextColor(getResources().getColor(R.color.textclr));
                        }
                    } else {
                        rl_compo.setVisibility(View.VISIBLE);

                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putInt("poscheck", posibtn);
                        editor.apply();
                        adapterAssignCompo(posibtn);
                        // A full rebind makes the previously selected button lose its highlight
                        // through onBindViewHolder.
                        notifyDataSetChanged();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return arrData.size();
        }

        public class MyBtnClass extends RecyclerView.ViewHolder {

            public TextView tv_btnName;
            ImageView iv_btn;
            RelativeLayout rv_click, rv_click2;

            public MyBtnClass(@NonNull View itemView) {
                super(itemView);
                tv_btnName = itemView.findViewById(R.id.tv_btnName);
                iv_btn = itemView.findViewById(R.id.iv_btn);
                rv_click = itemView.findViewById(R.id.rv_click);
                rv_click2 = itemView.findViewById(R.id.rv_click2);
            }
        }

    }

    /**
     * Lists the choices for one category, val, and applies a tapped choice to the teleprompter at
     * once. The current choice for each category is its poscheck preference.
     */
    public class RvCompAdapter extends RecyclerView.Adapter<RvCompAdapter.MyCompClass> {

        Context context;
        boolean mirrorckeckVal = false;
        Animation RightSwipe;
        /**
         * posicheck and valposi are fields that every bind rewrites; posicheck holds the stored
         * index for this category.
         */
        int val, posicheck, valposi;

        public RvCompAdapter(Context context, int val) {

            this.context = context;
            this.val = val;
            RightSwipe = AnimationUtils.loadAnimation(context, R.anim.right_swipe);

        }

        @NonNull
        @Override
        public RvCompAdapter.MyCompClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_complist, parent, false);
            return new MyCompClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RvCompAdapter.MyCompClass holder, final int position) {


            // Text-like categories show a label on a chip whose background gbcolorchange sets. The
            // colour categories fill the chip with the colour itself and hide the label.
            if (val == 0) {
                gbcolorchange(holder.rv_compID2, 11);
                holder.tv_compName.setText(textSizeArray[position]);
            } else if (val == 1) {

                // Assumes the item background is a GradientDrawable. Any other drawable type
                // throws here. mutate() keeps each chip's colour its own.
                GradientDrawable bgShape = (GradientDrawable) holder.rv_compID2.getBackground().mutate();
                bgShape.setColor(getResources().getColor(colorArray[position]));
                bgShape.setCornerRadius(100);
                holder.tv_compName.setVisibility(View.GONE);

            } else if (val == 2) {

                GradientDrawable bgShape = (GradientDrawable) holder.rv_compID2.getBackground().mutate();
                bgShape.setColor(getResources().getColor(colorArray[position]));
                bgShape.setCornerRadius(100);
                holder.tv_compName.setVisibility(View.GONE);

            } else if (val == 3) {
                holder.tv_compName.setText(scrollspeedArray[position]);
            } else if (val == 4) {
                holder.tv_compName.setText(LineSpacingArray[position]);
            } else if (val == 5) {
                holder.tv_compName.setText(arrayfontText[position]);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontarray[position]);
                holder.tv_compName.setTypeface(typeface, Typeface.BOLD);

            }

            holder.rv_compId.setTag(position);

            SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

            if (val == 1) {

                // Binding the text colour list also reapplies the stored text colour to the
                // teleprompter.
                posicheck = prefs.getInt("poscheck2", 3);
                valposi = prefs.getInt("valpos", 100);
                int ColorSet = colorArray[posicheck];
                textTeleprompter.setTextColor(getResources().getColor(ColorSet));


            } else if (val == 2) {

                posicheck = prefs.getInt("poscheck3", 4);
                valposi = prefs.getInt("valpos3", 100);

            } else if (val == 0) {
                // These defaults apply only when a key is missing, and initDefine writes every
                // poscheck key on each start.
                posicheck = prefs.getInt("poscheck4", 4);
                valposi = prefs.getInt("valpos4", 100);

            } else if (val == 3) {
                posicheck = prefs.getInt("poscheck5", 0);
                valposi = prefs.getInt("valpos5", 100);

            } else if (val == 4) {
                posicheck = prefs.getInt("poscheck7", 1);
                valposi = prefs.getInt("valpos7", 100);

            } else if (val == 5) {
                posicheck = prefs.getInt("poscheck8", 1);
                valposi = prefs.getInt("valpos8", 100);

            }

            mirrorckeckVal = prefs.getBoolean("checkMirror", false);

            // Selected chips get colorArray[3] (white) with textclr text and the others
            // colorArray[11] (textclr) with white text; colour chips get no selection marker.
            if (posicheck == position)
            {
                if (val != 1 && val != 2) {
                    gbcolorchange(holder.rv_compID2, 3);
                    holder.tv_compName.setTextColor(getResources().getColor(R.color.textclr));
                }
            } else {
                if (val != 1 && val != 2) {
                    gbcolorchange(holder.rv_compID2, 11);
                    holder.tv_compName.setTextColor(getResources().getColor(R.color.white));
                }

            }

            holder.rv_compId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(myAnim);
                    // posibtn, not val, picks the branch. adapterAssignCompo built this adapter
                    // from the posibtn the button tap had just set, so the two agree.
                    int textposition = (int) view.getTag();

                    // Each branch applies the choice, stores its index under the category key and
                    // val under the matching valpos key, then rebinds so the highlight moves.
                    if (posibtn == 1) {

                        int ColorSet = colorArray[textposition];
                        textTeleprompter.setTextColor(getResources().getColor(ColorSet));

                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putInt("poscheck2", textposition);
                        editor.putInt("valpos", val);
                        editor.apply();
                        notifyDataSetChanged();

                    } else if (posibtn == 2) {

                        int ColorSet = colorArray[textposition];
                        ScrollerTeleprompter.setBackgroundColor(getResources().getColor(ColorSet));

                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putInt("poscheck3", textposition);
                        editor.putInt("valpos3", val);
                        editor.apply();
                        notifyDataSetChanged();

                    } else if (posibtn == 0) {
                        String txtsize = textSizeArray[textposition];
                        float ft = Float.parseFloat(txtsize);
                        textTeleprompter.setTextSize(ft);

                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putInt("poscheck4", textposition);
                        editor.putInt("valpos4", val);
                        editor.apply();
                        notifyDataSetChanged();
                    } else if (posibtn == 3) {

                        // Example: index 5 reads arrSpeed 9, giving scrollSpeed 21 plus
                        // min_scrollspeed. A running scroll uses the new time only after timer
                        // next reaches zero.
                        int v = arrSpeed[textposition];
                        scrollSpeed = (30 - v) + getResources().getInteger(R.integer.min_scrollspeed);
                        time = scrollSpeed * 100;

                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putInt("poscheck5", textposition);
                        editor.putInt("valpos5", val);
                        editor.apply();
                        notifyDataSetChanged();


                    } else if (posibtn == 4) {
                        // position and textposition hold the same value here, because this bind
                        // set the tag from position.
                        int linespacingv = lineSpacing[position];
                        textTeleprompter.setLineSpacing(linespacingv * 10, 1.0f);

                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putInt("poscheck7", textposition);
                        editor.putInt("valpos7", val);
                        editor.apply();
                        notifyDataSetChanged();
                    } else if (posibtn == 5) {
                        String fontfamily = "fonts/" + fontarray[position];

                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontfamily);
                        textTeleprompter.setTypeface(typeface, Typeface.BOLD);

                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putInt("poscheck8", textposition);
                        editor.putInt("valpos8", val);
                        editor.apply();
                        notifyDataSetChanged();
                    }
                }
            });

        }

        /**
         * Recolours the view's background, which must be a GradientDrawable, with colorArray[i];
         * mutate() keeps the change from spreading to other views that share the drawable.
         */
        public void gbcolorchange(View view, int i) {
            GradientDrawable bgShape = (GradientDrawable) view.getBackground().mutate();
            bgShape.setColor(getResources().getColor(colorArray[i]));
            bgShape.setCornerRadius(100);
        }

        /**
         * One item per entry of the category's array; an unknown val falls back to the text size
         * list.
         */
        @Override
        public int getItemCount() {

            if (val == 0) {
                return textSizeArray.length;
            } else if (val == 1) {
                return colorArraylist.length;
            } else if (val == 2) {
                return colorArraylist.length;
            } else if (val == 3) {
                return scrollspeedArray.length;
            } else if (val == 4) {
                return LineSpacingArray.length;
            } else if (val == 5) {
                return arrayfontText.length;
            }
            return textSizeArray.length;
        }

        public class MyCompClass extends RecyclerView.ViewHolder {

            TextView tv_compName;
            RelativeLayout rv_compId, rv_compID2;

            public MyCompClass(@NonNull View itemView) {
                super(itemView);
                rv_compId = itemView.findViewById(R.id.rv_compId);
                rv_compID2 = itemView.findViewById(R.id.rv_compID2);
                tv_compName = itemView.findViewById(R.id.tv_compName);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values compiles only while resource ids are constants, as they are in
        // an application module.
        switch (v.getId()) {
            case R.id.iv_back:

                v.startAnimation(myAnim);
                onBackPressed();

                break;
            case R.id.iv_done:

                v.startAnimation(myAnim);

                // SAVE makes BackScreen open the saved-files list after any ad.
                action_name = SAVE;
                // Stops the scroll loop the next time it runs.
                scrollText = false;
                if (checkSaveFile == 1) {

                    // A saved script is updated in place when its title still exists in the
                    // database; when it doesn't, nothing is written and no message is shown.
                    if (dBhelper.isExits(fileTitle)) {
                        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

                        txtSize = prefs.getInt("poscheck4", 5);
                        txtcolor = prefs.getInt("poscheck2", 4);
                        bgclr = prefs.getInt("poscheck3", 4);
                        sclspeed = prefs.getInt("poscheck5", 0);

                        boolean check = prefs.getBoolean("checkMirror", false);

                        if (check) {
                            mirrorCheck = 1;
                        } else {
                            mirrorCheck = 0;
                        }

                        linespe = prefs.getInt("poscheck7", 1);
                        // The font default here is 1, but initDefine always writes poscheck8
                        // first.
                        int font = prefs.getInt("poscheck8", 1);

                        // The row id is passed as a string, and DateAndTime stamps the update.
                        dBhelper.updateData(String.valueOf(id), textTeleprompter.getText().toString(), DateAndTime(), fileTitle, txtSize, txtcolor, bgclr, sclspeed, linespe, font, mirrorCheck);
                        Toast.makeText(context, "Successfully file update", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    fileSavedailogue();
                }

                break;


            case R.id.iv_floating:

                v.startAnimation(myAnim);

                SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                // checkfloat is only read in this class, never written.
                boolean data = prefs.getBoolean("checkfloat", false);

                scrollText = false;


                // The first tap starts the overlay service. A later tap restarts it when
                // checkfloat is true, and otherwise closes the widget windows and stops both
                // services; either way checkFloating goes back to false.
                if (!checkFloating) {
                    checkFloating = true;
                    Utils.checkfloti = false;
                    startService(new Intent(context, CustomWindowService.class));

                } else {
                    if (data) {
                        Utils.checkfloti = false;
                        startService(new Intent(context, CustomWindowService.class));
                    } else {
                        if (is_MyServiceRunning()) {
                            StandOutWindow.closeAll(context, WidgetsWindow.class);
                            stopService(new Intent(context, WidgetsWindow.class));
                        }
                        stopService(new Intent(context, CustomWindowService.class));
                    }
                    checkFloating = false;
                }

                break;

            case R.id.iv_mirror:
                v.startAnimation(myAnim);

                // checkmir tracks the checkMirror preference, which the save and update paths read
                // back as mirrorCheck 1 or 0.
                if (!checkmir) {

                    iv_mirror.setBackgroundResource(R.drawable.mirror_s);
                    textTeleprompter.setScaleX(-1.0f);
                    textTeleprompter.setScaleY(1.0f);
                    textTeleprompter.setTranslationX(1);
                    checkmir = true;

                    SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                    editor.putBoolean("checkMirror", checkmir);
                    editor.apply();


                } else {

                    iv_mirror.setBackgroundResource(R.drawable.mirror);
                    textTeleprompter.setScaleX(1.0f);
                    textTeleprompter.setScaleY(1.0f);
                    textTeleprompter.setTranslationX(1);
                    checkmir = false;

                    SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                    editor.putBoolean("checkMirror", checkmir);
                    editor.apply();

                }
                break;

        }
    }

    /**
     * Scans running services for WidgetsWindow by class name. Newer Android releases limit
     * getRunningServices to the caller's own services; WidgetsWindow is in this app's package, so
     * it is still listed.
     */
    private boolean is_MyServiceRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (WidgetsWindow.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * With countdown 3 this runs at 0, 1, 2 and 3 seconds, counting down to 0; the next run sets
     * delayDone and scrollText and starts scroll. The two branches differ only in setting
     * killToast.
     */
    private Runnable count = new Runnable() {
        @Override
        public void run() {
            if (showCountdown) {
                if (countdown > 0) {
                    customHandler.postDelayed(this, 1000);

                    countdown--;
                } else {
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

    /**
     * Reposts itself with no delay while scrollText is true, so it runs as often as the main
     * looper allows and moves one pixel after every time+1 runs. With time 3000 that is one pixel
     * per 3001 runs, so the real speed depends on the device and its load.
     */
    public Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if (scrollText) {
                if (timer > 0) {
                    timer--;
                } else {
                    // Looks the view up by id on every step; it is the same view as
                    // ScrollerTeleprompter.
                    findViewById(R.id.ScrollerTeleprompter).scrollTo(0, findViewById(R.id.ScrollerTeleprompter).getScrollY() + 1);
                    timer = time;
                }
                customHandler.post(scroll);
            }
        }
    };

    /**
     * Pauses or resumes scrolling once delayDone is set; when pausing, the posted scroll sees
     * scrollText false and returns without reposting. For saved scripts the bars hide while
     * scrolling and come back when paused, with the option panel closed and the buttons
     * unhighlighted.
     */
    public void tap() {
        if (delayDone) {
            scrollText = !scrollText;
            if (checkSaveFile == 1) {
                if (scrollText) {
                    rl_act.setVisibility(View.GONE);
                    rl_btntype.setVisibility(View.GONE);
                    rl_compo.setVisibility(View.GONE);
                } else {
                    rl_act.setVisibility(View.VISIBLE);
                    rl_btntype.setVisibility(View.VISIBLE);
                    rl_compo.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();
                }
            }
            customHandler.post(scroll);
        }
    }

    public String DateAndTime() {
        Date currentDate = new Date();

        // hh is the 12-hour hour, so the a marker (AM or PM) separates morning from evening; the
        // pattern uses the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        return dateFormat.format(currentDate);
    }

    @Override
    public void onBackPressed() {

        // An interstitial comes first only for store builds without REMOVE_ADS. Every other case,
        // including no loaded ad or a backgrounded app, ends in BackScreen, which finishes because
        // action_name is BACK.
        action_name = BACK;
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    public void fileSavedailogue() {

        // Asks for a new file name and inserts the script with the current style. The dialog is
        // not cancelable, so only its two buttons close it.
        final AlertDialog builder1 = new AlertDialog.Builder(ViewTextScrollingActivity.this).create();
        builder1.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.save_dailogue, findViewById(R.id.dele_dai_id));
        v.setMinimumWidth(100);
        try {
            builder1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.toString();
        }

        builder1.setView(v);
        builder1.show();

        // The dialog's content views exist only after show(), so they are looked up after it.
        final Button Btn_no = builder1.findViewById(R.id.cancel_btn);
        Button Btn_yes = builder1.findViewById(R.id.ok_btn);
        final EditText et_fileName = builder1.findViewById(R.id.et_fileName);

        Btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or duplicate name keeps the dialog open and shows an error on the
                // field.
                if (et_fileName.getText().toString().equals("")) {
                    et_fileName.setError("Please enter file name");
                    return;
                } else if (dBhelper.isExits(et_fileName.getText().toString())) {
                    et_fileName.setError("File name already exists");
                    return;
                }

                SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                txtSize = prefs.getInt("poscheck4", 5);
                txtcolor = prefs.getInt("poscheck2", 4);
                bgclr = prefs.getInt("poscheck3", 4);
                sclspeed = prefs.getInt("poscheck5", 0);

                boolean check = prefs.getBoolean("checkMirror", false);

                if (check) {
                    mirrorCheck = 1;
                } else {
                    mirrorCheck = 0;
                }

                linespe = prefs.getInt("poscheck7", 1);

                int font = prefs.getInt("poscheck8", 1);

                dBhelper.insertData(textTeleprompter.getText().toString(), DateAndTime(),
                        et_fileName.getText().toString(), txtSize, txtcolor, bgclr, sclspeed, linespe, font, mirrorCheck);
                Toast.makeText(context, "file successfully save", Toast.LENGTH_SHORT).show();

                builder1.cancel();

                // This path checks only the store flag; ShowAdMobInterstitialAd still falls back
                // to BackScreen when no ad is loaded. action_name is SAVE, so both routes reach
                // SaveScreen.
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }

            }
        });
        Btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.cancel();
            }
        });


    }

    /**
     * Opens the saved-files list, finishes this screen, then finishes any activities held in the
     * static ac fields of FileReadActivity and SaveActivity.
     */
    public void SaveScreen() {

        Intent i = new Intent(this, SaveActivity.class);
        i.putExtra("is_from_start", false);
        startActivity(i);
        finish();
        if (FileReadActivity.ac != null) {
            FileReadActivity.ac.finish();
        }
        if (SaveActivity.ac != null) {
            SaveActivity.ac.finish();
        }
    }

    // AdMob Banner ADS
    @Override
    protected void onResume() {
        // Rechecks ad eligibility on every resume, so the banner is rebuilt each time the screen
        // returns; any exception, including one from super.onResume, is swallowed.
        try {
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Removed ads or no connection hide the banner. Non-EEA users, and EEA users whose consent is
     * recorded, continue to AdsProcess; otherwise the consent flow starts and nothing loads this
     * time.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (!EUGeneralClass.isOnline(this)) {
                HideViews();
            } else {
                if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    AdsProcess();
                } else {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this);
                    }
                }
            }
        }
    }

    private void AdsProcess() {
        // Only store builds load ads; all other builds just hide the banner area.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {

            // Loads the banner and preloads the interstitial that onBackPressed or the save dialog
            // may show.
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAdMobBannerAd() {
        //AD MOB Banner Ad Request
        Bundle extras = new Bundle();
        // npa set to 1 is the AdMob network extra that requests non-personalized ads; it is
        // attached only when SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        // A decide value of 0, the default, selects Ad Manager with the ADX_banner unit; any other
        // value selects AdMob with ADMOB_banner.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admanager_banner_request = new AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                admanager_banner_request = new AdManagerAdRequest.Builder().build();
            }

            //AD MOB Banner Ad Setup
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing first keeps banners from stacking, since this runs on every resume.
            rel_ad_layout.removeAllViews();
            AdManagerAdView admanager_AdView = new AdManagerAdView(this);
            admanager_AdView.setAdSize(getAdSize());
            admanager_AdView.setAdUnitId(myPref.getPref("ADX_banner", ""));
            admanager_AdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(admanager_AdView, params);
        } else {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            //AD MOB Banner Ad Setup
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView admobAdView = new AdView(this);
            admobAdView.setAdSize(getAdSize());
            admobAdView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            admobAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(admobAdView, params);
        }
    }

    private AdSize getAdSize() {
        // Anchored adaptive banners take a width in dp, which is screen pixels divided by density.
        // Example: 1080 px at density 2.75 gives 392 dp after truncation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        // Drops all pending count and scroll posts and clears scrollText. delayDone keeps its
        // value, so after returning a tap resumes scrolling.
        super.onPause();
        if (customHandler != null) {
            customHandler.removeCallbacksAndMessages(null);
        }

        scrollText = false;
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in initDefine.
        super.onDestroy();
        dBhelper.closeDataBase();
    }

    //AdMob Interstitial Ads
    private void LoadAdMobInterstitialAd() {
        // Preloads one interstitial asynchronously from the network that decide selects. The field
        // stays null until onAdLoaded and is reset to null on failure, which
        // ShowAdMobInterstitialAd treats as no ad; exceptions are printed and ignored.
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (non_personalize_ads) {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                }

                AdManagerInterstitialAd.load(this,
                        myPref.getPref("ADX_interstitial", ""),
                        admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {
                                // The admanager_interstitial reference stays null until
                                // an ad is loaded.
                                admanager_interstitial = adManagerInterstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            } else {
                //ADMOB Interstitial
                if (non_personalize_ads) {
                    admob_interstitial_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else {
                    admob_interstitial_adRequest = new AdRequest.Builder().build();
                }

                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The admob_interstitial reference stays null until
                                // an ad is loaded.
                                admob_interstitial = interstitialAd;

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowAdMobInterstitialAd() {
        // Shows the loaded interstitial only while the app process is at least STARTED, that is
        // visible; otherwise, or when no ad is loaded, it goes straight to BackScreen.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }

    }

    private void DisplayInterstitialAd() {
        // Registers callbacks that log and that clear the reference once the ad shows, so the same
        // ad is not shown twice. BackScreen runs before show, so this screen is already finishing
        // or replaced when the ad starts.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }

                });
            }
            BackScreen();
            admanager_interstitial.show(ViewTextScrollingActivity.this);
            // Cleared after an interstitial; onCreate and BackScreen set it back to true.
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }

                });
            }
            BackScreen();
            admob_interstitial.show(ViewTextScrollingActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }

    }

    public void BackScreen() {
        // Final step of every exit path: BACK sets is_show_open_ad and finishes, SAVE goes to
        // SaveScreen, and any other action_name does nothing.
        if (action_name.equalsIgnoreCase(BACK)) {
            EUGeneralHelper.is_show_open_ad = true;
            finish();
        } else if (action_name.equalsIgnoreCase(SAVE)) {
            SaveScreen();
        }
    }
}
