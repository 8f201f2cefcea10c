/*
 * Screen where the user edits a script's title and body before it scrolls. onCreate fills the two
 * fields from the launching Intent, the start button hands their current text to
 * ViewTextScrollingActivity, and the back arrow closes the screen. Each onResume runs a chain of
 * FastSave flags and a connectivity check. That chain either hides the banner slot, hands off to
 * EUGeneralClass.DoConsentProcess, or loads an adaptive banner into the slot. The stored "decide"
 * preference chooses between an Ad Manager view and an AdMob view, each with its own stored unit
 * id.
 */
package com.valnetor.teleprompter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.EUGeneralClass;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;

public class FileReadActivity extends AppCompatActivity implements View.OnClickListener {

    EditText teletext, teletext_title;
    String fileText, fileTitle;
    Animation myAnim;
    Button button_start;
    ImageView iv_back;
    Context context;
    public static Activity ac;
    /**
     * Extra keys under which nextActivity hands on the edited body and title. FILEDATA's value
     * also matches the key that the fallback branch of initDefine reads.
     */
    public static String FILEDATA = "filedata", FILETITLE = "filetitle";

    RelativeLayout rel_ad_layout;
    MyPref myPref;
    AdManagerAdRequest admanager_banner_request;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static handle to the most recently created instance; each onCreate overwrites it and
        // onDestroy clears it.
        ac = this;

        setContentView(R.layout.activity_file_read);
        getSupportActionBar().hide();

        initDefine();
        EUGeneralClass.BottomNavigationColor(this);

        myPref = new MyPref(this);

        EUGeneralHelper.is_show_open_ad = true;
    }

    private void initDefine() {
        context = this;

        myAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        iv_back = findViewById(R.id.iv_back);
        teletext = findViewById(R.id.teletext);
        teletext_title = findViewById(R.id.teletext_title);
        button_start = findViewById(R.id.button_start);

        Intent intent = getIntent();
        fileTitle = intent.getStringExtra(ImportActivity.EXTRA_DOCUMENT_TITLE);
        fileText = intent.getStringExtra(ImportActivity.EXTRA_DOCUMENT);

        // Chooses where the fields come from: 2 leaves both empty, 1 uses the ImportActivity
        // extras, and any other value, including a missing extra that defaults to 0, reads the
        // "fileTitle" and "filedata" extras instead.
        int checkCateg = intent.getIntExtra("checkCateg", 0);
        if (checkCateg == 2) {
            teletext.setText("");
            teletext_title.setText("");
        } else if (checkCateg == 1) {
            teletext.setText(fileText);
            teletext_title.setText(fileTitle);
        } else {
            fileTitle = intent.getStringExtra("fileTitle");
            fileText = intent.getStringExtra("filedata");
            teletext.setText(fileText);
            teletext_title.setText(fileTitle);
        }

        button_start.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_start:
                v.startAnimation(myAnim);
                nextActivity();
                break;
            case R.id.iv_back:
                v.startAnimation(myAnim);
                // Going through onBackPressed makes the back arrow and system back share the same
                // flag update and finish.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void nextActivity() {
        // The scroller starts only when both fields hold text. Otherwise the title error comes
        // first, so with both fields empty only the title field is flagged.
        if (!teletext_title.getText().toString().equals("") && !teletext.getText().toString().equals("")) {
            if (teletext_title.getText().toString().equals("") && teletext.getText().toString().equals("")) {
                Toast.makeText(context, "Please input the text", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, ViewTextScrollingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sends the fields' current text, not the original extras, so edits made here
                // reach the scrolling screen.
                intent.putExtra(FILEDATA, teletext.getText().toString());
                intent.putExtra(FILETITLE, teletext_title.getText().toString());
                startActivity(intent);
            }
        } else if (teletext_title.getText().toString().equals("")) {
            teletext_title.setError("Please enter title");
        } else {
            teletext.setError("Please input the text");
        }
    }

    @Override
    public void onBackPressed() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handle lets go of this instance once it is gone.
        if (ac == this) {
            ac = null;
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Ad state is checked again on every resume, so a changed flag or connection shows or
            // hides the banner when the user returns to this screen.
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        // The order matters: removed ads and being offline hide the slot before any consent check.
        // Non-EEA users and EEA users who already set consent go on to AdsProcess, and only EEA
        // users without consent reach the consent process.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else if (!EUGeneralClass.isOnline(this)) {
            HideViews();
        } else if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
            AdsProcess();
        } else if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
            AdsProcess();
        } else {
            EUGeneralClass.DoConsentProcess(this);
        }
    }

    private void AdsProcess() {
        // The banner loads only while this flag is true; when it is false or absent, the slot is
        // hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }

    }

    private void LoadAd() {
        try {
            LoadAdMobBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAdMobBannerAd() {

        Bundle extras = new Bundle();
        // The AdMob "npa" extra asks for non-personalized ads, and the bundle is attached only
        // when SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");
        // A "decide" value of "0", which is also the default when unset, selects the Ad Manager
        // view with the ADX_banner unit. Any other value selects the AdMob view with the
        // ADMOB_banner unit.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                admanager_banner_request = new AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                admanager_banner_request = new AdManagerAdRequest.Builder().build();
            }
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated resumes from stacking one banner view on
            // another.
            rel_ad_layout.removeAllViews();
            AdManagerAdView admanager_AdView = new AdManagerAdView(this);
            admanager_AdView.setAdSize(getAdSize());
            admanager_AdView.setAdUnitId(myPref.getPref("ADX_banner",""));
            admanager_AdView.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(admanager_AdView, adParams);
        } else {
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Cleared for the same reason as in the Ad Manager branch.
            rel_ad_layout.removeAllViews();
            AdView adView_Banner = new AdView(this);
            adView_Banner.setAdSize(getAdSize());
            adView_Banner.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            adView_Banner.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.addView(adView_Banner, adParams);
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Adaptive banners take their width in dp, so pixels are divided by density: 1080 px at
        // density 2.625 gives 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        // GONE rather than INVISIBLE, so the hidden slot takes no layout space.
        rel_ad_layout.setVisibility(View.GONE);
    }
}
