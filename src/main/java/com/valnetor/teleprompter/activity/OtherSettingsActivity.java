/*
 * Settings screen that opens the privacy policy, shows open-source license notices, offers an
 * in-app purchase that removes ads, and closes on back. onCreate wires the rows, builds a
 * BillingClient with this activity as purchase listener and starts its connection; the setup
 * callback and queryPurchases then look at purchases already owned. The purchase dialog queries
 * SKU details and launches the billing flow, whose result comes back to onPurchasesUpdated and
 * handlePurchase, which store REMOVE_ADS in FastSave and hide the ad views. On every resume
 * AdMobConsent decides between hiding the banner container and building a medium-rectangle banner,
 * which onPause and onDestroy destroy.
 */
package com.valnetor.teleprompter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.Constant;
import com.valnetor.teleprompter.Utils.EUGeneralClass;

import de.psdev.licensesdialog.LicensesDialog;

import java.util.ArrayList;
import java.util.List;

public class OtherSettingsActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Public handle to this instance, reassigned on every resume.
     */
    public Activity other_settings_activity = null;
    /**
     * Holds only the most recently built banner; each load replaces it, so the lifecycle methods
     * destroy that one.
     */
    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    RelativeLayout rel_ad_layout_rectangle_banner, rl_app_free, rl_privacy_policy, rl_licenses;
    TextView txt_version_code;
    ImageView iv_back;
    /**
     * Created in onCreate; the purchase dialog, queryPurchases and the setup callback all use it,
     * so they depend on onCreate having run.
     */
    private BillingClient mBillingClient;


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
                // Outside the EEA ads go straight to the store check; inside it DoConsentProcess
                // runs instead of a load until ADS_CONSENT_SET is stored as true.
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
        // A load happens only when GOOGLE_PLAY_STORE_USERS_ONLY is stored as true; its default
        // false hides both the banner and the purchase row.
        boolean is_google_play_users = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (is_google_play_users) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void ConformPurchaseDialog() {
        // Reuses the dialog_rate layout and overwrites its header, message and button texts for
        // the purchase prompt.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);

        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        final Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_cancel = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView txt_dialog_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView txt_dialog_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        // The font is loaded from assets each time the dialog opens.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);

        btn_yes.setTypeface(custom_font);
        btn_cancel.setTypeface(custom_font);
        txt_dialog_header.setTypeface(custom_font);
        txt_dialog_message.setTypeface(custom_font);

        txt_dialog_header.setText("Confirm Your In-App Purchase");
        txt_dialog_message.setText("With purchasing this item all ads from application will be removed.");

        btn_yes.setText("Buy");
        btn_cancel.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Remove Ads From Here

                try {
                    // The query names only the remove-ads product as an in-app item; the loop
                    // below launches billing only for returned details carrying that same SKU.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(Constant.remove_ads_sku);

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // The list is null when the query failed
                                    if (skuDetailsList == null) {
                                        return;
                                    }
                                    // Process the result.
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String sku = skuDetails.getSku();
                                        if (Constant.remove_ads_sku.equals(sku)) {
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                            // The purchase outcome is delivered to
                                            // onPurchasesUpdated, not here; the response code read
                                            // from this call is not used.
                                            mBillingClient.launchBillingFlow(OtherSettingsActivity.this, billingFlowParams).getResponseCode();
                                        }
                                    }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes as soon as the query is started, before the asynchronous
                // details arrive.
                conform_dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    private void HideViews() {
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);

        // The purchase row is hidden together with the banner, so rl_app_free must already have
        // been found in onCreate; calling this earlier would throw a NullPointerException.
        rl_app_free.setVisibility(View.GONE);
    }

    private void LicenseAgreement() {
        // Notices are read from the raw notices resource; onClick catches any exception thrown
        // while building or showing the dialog.
        new LicensesDialog.Builder(this).setNotices(R.raw.notices).build().show();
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
            if (show_non_personalize_ads) {
                rectangle_banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
            }
            // A new banner view is created on every call, and the field points to the newest one.
            adView_rectangle_banner = new AdView(this);
            adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView_rectangle_banner.setAdUnitId(Constant.ad_mob_rectangle_banner_ad_id);
            // The request starts before the banner is attached to the container; it completes
            // asynchronously.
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

    private void PrivacyPolicyScreen() {
        // Started on top of this screen, which stays on the back stack.
        Intent privacy_policy_screen = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(privacy_policy_screen);
    }

    /**
     * A pending purchase fails the state check below, so the flag is set only once the purchase
     * reaches PURCHASED; in that case the views are hidden at once.
     */
    private void handlePurchase(Purchase purchase) {
        String purchase_product_id = purchase.getSku();
        String remove_product_id = Constant.remove_ads_sku;

        //Only a completed purchase of the remove ads product disables ads
        if (remove_product_id.equals(purchase_product_id)
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //Disable Ads
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    private void queryPurchases() {
        // Reads the in-app purchases cached by the billing client; a null result or null list
        // leaves everything unchanged.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null) {
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            if (purchaseList == null) {
                return;
            }
            if (!purchaseList.isEmpty()) {
                // Unlike handlePurchase, a match here only stores REMOVE_ADS and does not hide any
                // view.
                for (Purchase purchase : purchaseList) {
                    String purchase_product_id = purchase.getSku();
                    String remove_product_id = Constant.remove_ads_sku;

                    //Only a completed purchase of the remove ads product disables ads
                    if (remove_product_id.equals(purchase_product_id)
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        //Disable Ads
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    private void showToast(String msg) {
        EUGeneralClass.ShowInfoToast(this, msg);
    }

    public void Setting_Screen() {
        // Finishing returns to whatever started this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        Setting_Screen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow goes through onBackPressed so it and the system back key share
                // one path.
                onBackPressed();
                break;
            case R.id.rl_privacy_policy:
                PrivacyPolicyScreen();
                break;
            case R.id.rl_licenses:
                try {
                    LicenseAgreement();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_app_free:
                ConformPurchaseDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_settings);

        EUGeneralClass.BottomNavigationColor(this);

        rl_privacy_policy = findViewById(R.id.rl_privacy_policy);
        rl_privacy_policy.setOnClickListener(this);

        rl_licenses = findViewById(R.id.rl_licenses);
        rl_licenses.setOnClickListener(this);

        txt_version_code = findViewById(R.id.txt_version_code);
        // The version is shown as a fixed string, not read from the package.
        txt_version_code.setText("1.0");

        rl_app_free = findViewById(R.id.rl_app_free);
        rl_app_free.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // The billing library requires enablePendingPurchases before build; setting this activity
        // as listener routes purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Runs once setup finishes, without checking the setup result code; ownership is
                // decided by searching the SKU string in the text form of the whole list, so no
                // purchase state is checked and nothing is saved, only the views are hidden.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                if (purchaseList == null) {
                    return;
                }
                String data = purchaseList.toString();
                boolean isAdsRemove = data.contains(Constant.remove_ads_sku);
                if (isAdsRemove) {
                    HideViews();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Called right after startConnection, without waiting for the setup callback above.
        queryPurchases();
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
        // The next resume builds a new banner whenever the ad chain reaches a load.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A successful result hands each purchase to handlePurchase; an OK result with a null
        // list, and any response code not handled below, do nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The user cancelled the purchase flow: nothing to do.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The item is already owned: disable ads.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Toast.makeText(OtherSettingsActivity.this, "3", Toast.LENGTH_LONG).show();
            HideViews();
        }
    }

    @Override
    protected void onResume() {
        // super.onResume runs inside the try; any exception is converted to a string and dropped,
        // so a failure in the ad chain does not crash the screen.
        try {
            super.onResume();
            other_settings_activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }
}
