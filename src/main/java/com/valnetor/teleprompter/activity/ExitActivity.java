/*
 * Asks the user whether to leave the app: the yes button ends the whole task with finishAffinity,
 * while the no button and the back key open MainActivity and finish this screen. On every resume
 * AdMobConsent walks stored FastSave flags (remove-ads status, connectivity, EEA and consent
 * status, store users) to either hide the ad_layout container or request a unified native ad. A
 * loaded ad is inflated into native_ad_layout, bound asset by asset in PopulateUnifiedNativeAdView
 * and kept in unified_native_ad, which onPause and onDestroy release.
 */
package com.valnetor.teleprompter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.Constant;
import com.valnetor.teleprompter.Utils.EUGeneralClass;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public handle to this instance, set in onCreate; nothing in this class reads it.
     */
    public Activity exit_activity = null;
    /**
     * Rebuilt on every native ad load, with or without the extras bundle depending on the stored
     * SHOW_NON_PERSONALIZE_ADS flag.
     */
    AdRequest native_ad_request;
    Button btn_yes, btn_no;
    RelativeLayout rel_native_ad;
    /**
     * Last ad bound to the view; set in PopulateUnifiedNativeAdView and released and cleared in
     * onPause, so it is null between a pause and the next successful load.
     */
    UnifiedNativeAd unified_native_ad;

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
                // Outside the EEA the store check runs directly; inside it, DoConsentProcess is
                // invoked instead and no ad is requested in this call until ADS_CONSENT_SET has
                // been stored as true.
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
        // Only a stored true for GOOGLE_PLAY_STORE_USERS_ONLY leads to a load; the default false
        // hides the container.
        boolean is_google_play_users = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (is_google_play_users) {
            LoadAd();
        } else {
            HideViews();
        }
    }


    private void HideViews() {
        // The container is looked up on each call instead of cached in onCreate; GONE removes it
        // from the layout so the exit buttons take its space.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            // The container is made visible before the request completes; a failed load only logs,
            // so it can stay visible with nothing inside.
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, Constant.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Each loaded ad gets a freshly inflated view; clearing the frame first makes a
                // later load replace the earlier ad instead of stacking beside it.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified_small, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads in this slot start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();


        // The extras bundle is always built but attached only when SHOW_NON_PERSONALIZE_ADS is
        // stored as true; otherwise a plain request goes out.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (show_non_personalize_ads) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        // Loading is asynchronous: the result arrives in the loaded listener or in
        // onAdFailedToLoad above.
        adLoader.loadAd(native_ad_request);
    }

    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Kept so onPause and onDestroy can destroy this ad later.
        unified_native_ad = nativeAd;
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is found in the inflated layout and registered with the ad view, which
        // is how the SDK knows which view shows which asset; the casts below require the layout to
        // use TextView, Button, ImageView and RatingBar for them, or a ClassCastException follows.
        View adHeadline = adView.findViewById(R.id.ad_headline);
        View adBody = adView.findViewById(R.id.ad_body);
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);
        View stars = adView.findViewById(R.id.ad_stars);
        View price = adView.findViewById(R.id.ad_price);
        View store = adView.findViewById(R.id.ad_store);
        View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
        View AppIcon = adView.findViewById(R.id.ad_app_icon);


        adView.setIconView(AppIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setStarRatingView(stars);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setAdvertiserView(adAdvertiser);
        adView.setCallToActionView(adCallToAction);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());

        // A missing icon collapses its view with GONE, while the optional text assets below use
        // INVISIBLE and keep their space.
        if (nativeAd.getIcon() == null) {
            AppIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) AppIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            AppIcon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            price.setVisibility(View.INVISIBLE);
        } else {
            price.setVisibility(View.VISIBLE);
            ((TextView) price).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            store.setVisibility(View.INVISIBLE);
        } else {
            store.setVisibility(View.VISIBLE);
            ((TextView) store).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) stars).setRating(nativeAd.getStarRating().floatValue());
            stars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These lines override the checks above: body, stars and advertiser end up visible even
        // when their asset is null, and store and price end up GONE even when present, so an ad
        // carrying a price of 0.99 still shows no price.
        adBody.setVisibility(View.VISIBLE);
        stars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);
        store.setVisibility(View.GONE);
        price.setVisibility(View.GONE);

        // Binding the ad comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public void StartActivity() {
        // Finishing after the start keeps the exit screen off the back stack, so returning from
        // MainActivity does not show it again.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave the app; it behaves like the no button.
        StartActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                StartActivity();
                break;

            case R.id.btn_yes:
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        exit_activity = this;

        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_no = findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);

        EUGeneralClass.BottomNavigationColor(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad still held if the activity is destroyed without a pause having cleared
        // it first.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad destroyed...");
            unified_native_ad.destroy();
            // onResume loads a new ad, and onDestroy has nothing left to destroy.
            unified_native_ad = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad gating runs on each resume rather than in onCreate, so a fresh ad is requested after
        // onPause released the previous one.
        AdMobConsent();
    }
}
