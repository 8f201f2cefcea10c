/*
 * Screen showing the activity_required_permission layout with a back arrow that closes it through
 * the default back handling. On every resume AdMobConsent reads stored FastSave flags and either
 * hides the rectangle banner container or, through AdsProcess and LoadAd, builds a
 * medium-rectangle banner and places it there. The banner lives in adView_rectangle_banner and is
 * destroyed on pause and on destroy; the next resume that reaches a load builds a new one.
 */
package com.valnetor.teleprompter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.Constant;
import com.valnetor.teleprompter.Utils.EUGeneralClass;

public class RequiredPermissionActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back;
    /**
     * Handle to this instance, set on each resume.
     */
    Activity requires_permission_activity = null;
    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    RelativeLayout rel_ad_layout_rectangle_banner;

    private void AdMobConsent() {
        //Stored remove ads status is read, but ads are always hidden
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        boolean remove_ads_status = true;

        //if remove ads status are true then hide ads banner containers
        if (remove_ads_status) {
            HideViews();
        } else {
            //Check Internet Connection Availability
            if (!EUGeneralClass.isOnline(this)) {
                HideViews();
            } else {
                //Check app is using in eea country or not if it's not an eea country than load ad here
                boolean is_app_in_eea_country = FastSave.getInstance().getBoolean("EEA_USER", false);
                // Outside the EEA the store check runs at once; inside it, DoConsentProcess
                // replaces the load until ADS_CONSENT_SET is stored as true.
                if (!is_app_in_eea_country) {
                    AdsProcess();
                } else {
                    boolean is_ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (!is_ads_consent_set) {
                        EUGeneralClass.DoConsentProcess(this);
                    } else {
                        AdsProcess();
                    }
                }
            }
        }
    }

    private void AdsProcess() {
        boolean is_google_play_users = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        // Only a stored true for GOOGLE_PLAY_STORE_USERS_ONLY loads a banner; the default false
        // hides the container.
        if (is_google_play_users) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Looked up on each call rather than cached; GONE reserves no space for the banner.
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
            Load_Rectangle_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Load_Rectangle_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            // The extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true;
            // otherwise a plain request is sent.
            if (show_non_personalize_ads) {
                rectangle_banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
            }
            // Each call builds a new banner and the field keeps only the newest, which is the one
            // onPause and onDestroy destroy.
            adView_rectangle_banner = new AdView(this);
            adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView_rectangle_banner.setAdUnitId(Constant.ad_mob_rectangle_banner_ad_id);
            adView_rectangle_banner.loadAd(rectangle_banner_adRequest);

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            // The banner built on an earlier resume, destroyed on pause, gives way to this one.
            rel_ad_layout_rectangle_banner.removeAllViews();
            rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow uses the default back handling, which finishes this activity.
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_required_permission);

        EUGeneralClass.BottomNavigationColor(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onResume() {
        try {
            // super.onResume runs inside the try; an exception anywhere in the ad chain is
            // converted to a string and dropped, so it does not crash the screen.
            super.onResume();
            requires_permission_activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }
}
