/*
 * Lets the user either pick a plain-text document or start writing text, and then hands off to
 * FileReadActivity. Each button stores the requested action in action_name. Below API 33 the tap
 * goes through a storage permission prompt, and it may show an interstitial. Every path ends in
 * BackScreen, which reads action_name to finish, open an empty FileReadActivity, or launch the
 * document picker. A picked document is read in onActivityResult and passed on as title and text
 * extras. On every resume, FastSave flags decide whether to hide the banner area or load a medium
 * rectangle banner and an interstitial, with the "decide" preference choosing Ad Manager or AdMob
 * objects.
 */
package com.valnetor.teleprompter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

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
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.EUGeneralClass;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;
import com.valnetor.teleprompter.Utils.MyPref;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Registered as the click listener for all three views in initDefine, so one onClick switch
 * handles back, import and write.
 */
public class ImportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in initDefine and used for toasts and intents, so it is null until
     * onCreate has called initDefine.
     */
    Context context;
    ImageView iv_back;
    Animation myAnim;
    RelativeLayout btn_txtfile, btn_writeText;
    /**
     * The view last tapped in onClick, kept so the permission listener can tell which button
     * started the request.
     */
    View CheckView;
    /**
     * Action tokens that BackScreen compares with equalsIgnoreCase. action_name starts at BACK, so
     * an ad dismissed or skipped after a plain back press finishes the activity.
     */
    String BACK = "back",WRITE_TEXT = "write_text",IMPORT_FILE = "import_file";
    String action_name = BACK;

    /**
     * Intent extra keys under which startTeleprompter stores the read document text and its title.
     */
    public static String EXTRA_DOCUMENT = "textcontent";
    public static String EXTRA_DOCUMENT_TITLE = "title";

    /**
     * Read for the "decide" switch and the ad unit IDs. It is created in onCreate, before onResume
     * first runs AdMobConsent.
     */
    MyPref myPref;

    RelativeLayout rel_ad_layout_rectangle_banner;

    //ADMOB BANNER ADS
    AdView adView_rectangle_banner;
    /**
     * Request objects are rebuilt on every load, so these fields only hold the most recent
     * request.
     */
    AdRequest rectangle_banner_adRequest;

    //ADX BANNER ADS
    AdManagerAdView adx_adView_rectangle_banner;
    AdManagerAdRequest adx_rectangle_banner_adRequest;

    //ADMOB INTERSTITIAL ADS
    InterstitialAd admob_interstitial;
    /**
     * Filled by the load callback when an ad arrives and cleared on failure or once shown.
     * ShowAdMobInterstitialAd falls back to BackScreen while it is null.
     */
    AdRequest admob_interstitial_adRequest;

    //ADX INTERSTITIAL ADS
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initDefine, because its findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_import);
        getSupportActionBar().hide();
        initDefine();
        EUGeneralClass.BottomNavigationColor(ImportActivity.this);
        myPref = new MyPref(ImportActivity.this);
        // Shared static flag set true on entry. DisplayInterstitialAd sets it false right after
        // showing an interstitial, and BackScreen sets it true again on finish.
        EUGeneralHelper.is_show_open_ad = true;
    }
    private void initDefine() {
        context = ImportActivity.this;
        // One animation instance is loaded once and started on whichever view is tapped.
        myAnim = AnimationUtils.loadAnimation(ImportActivity.this, R.anim.viewpush);
        iv_back = findViewById(R.id.iv_back);
        btn_txtfile = findViewById(R.id.btn_txtfile);
        btn_writeText = findViewById(R.id.btn_writeText);
        btn_writeText.setOnClickListener(this);
        btn_txtfile.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_txtfile:
                view.startAnimation(myAnim);
                // The action is recorded before any branch, so BackScreen knows to open the picker
                // however it is reached: directly, after the ad check, or after the permission
                // grant.
                action_name = IMPORT_FILE;
                CheckView = view;
                // From API 33 on the legacy storage permissions can no longer be granted, so the
                // prompt is skipped there. Older levels go through permissionCheck first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // With the flag true the tap goes through the interstitial gate. Otherwise it
                    // goes straight to BackScreen.
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        BackScreen();
                    }
                } else {
                    // The permission request is asynchronous. The flow continues only in
                    // permissionlistener.onPermissionGranted, and nothing happens further on
                    // denial.
                    permissionCheck();
                }
                break;
            case R.id.btn_writeText:
                view.startAnimation(myAnim);
                // Same flow as the import button, but BackScreen will open FileReadActivity for
                // writing instead of the picker.
                action_name = WRITE_TEXT;
                CheckView = view;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        BackScreen();
                    }
                } else {
                    permissionCheck();
                }
                break;
            case R.id.iv_back:
                view.startAnimation(myAnim);
                // Routed through the overridden onBackPressed, which resets action_name to BACK
                // before the ad gate.
                onBackPressed();
                break;
        }
    }

    /**
     * Whichever button started the request, the same flag-based gate runs on grant. The
     * destination comes from action_name, which onClick set, not from CheckView.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if (CheckView.getId() == R.id.btn_writeText) {
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // Lists the denied permission names in the toast. action_name keeps its value, but
            // nothing calls BackScreen, so the action is dropped.
            Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    public void permissionCheck() {
        // Asks for both legacy storage permissions in one request. The denied message is the text
        // TedPermission shows when the user rejects them.
        TedPermission.with(ImportActivity.this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private void openFile() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits results to documents that can be
        // opened as a stream through the content resolver.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A wildcard type is required for EXTRA_MIME_TYPES to take effect, and that extra then
        // narrows the choice.
        intent.setType("*/*");
        // Only plain text is offered, as the reader below reads the picked file as text lines.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/plain"});
        // Request code 1 is the only one onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // start file read activity
        if (requestCode == 1) {
            // resultCode is not read. A cancelled picker normally returns null data, which leads
            // to the toast branch.
            if (data != null)  {
                Uri uri = data.getData();

                // The title is the document's display name, and the text is read through a
                // stream on the Uri, which every document provider opens.
                final String displayName = getDisplayNameFromUri(context, uri);

                StringBuilder stringBuilder = new StringBuilder();
                //read text from file
                // The file is read line by line as plain text with the default charset, and the
                // reader is closed however the reading ends.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(uri)))) {
                    // The File is used only for getName, which keeps the last path segment of the
                    // display name. For example, "notes.txt" stays "notes.txt" and "a/b.txt"
                    // becomes "b.txt".
                    File fFile = new File(displayName);
                    String line;
                    while ((line = br.readLine()) != null) {
                        // readLine strips each line ending and a '\n' is appended after every
                        // line. For example, "a\r\nb" becomes "a\nb\n", and an empty file yields
                        // an empty string.
                        stringBuilder.append(line);
                        stringBuilder.append('\n');
                    }
                    // The activity is started inside the try block, so it starts only after the
                    // whole file has been read without an IOException.
                    startTeleprompter(fFile.getName(), stringBuilder.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    // openInputStream reports a missing document with FileNotFoundException, an
                    // IOException subtype, so that case also reaches this toast.
                    Toast.makeText(context, "File can not be read", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,"Please .txt file select",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //to get the document's display name from uri
    public String getDisplayNameFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Only the DISPLAY_NAME column, which every openable document has, is requested, and
            // the first row's value is returned.
            String[] proj = { OpenableColumns.DISPLAY_NAME };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // Throws IllegalArgumentException if the provider's cursor lacks the column. That
            // exception is not caught here or by the caller.
            int column_index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
            // The result of moveToFirst is not checked, so the value comes from row zero of the
            // query result.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                // The finally block closes the cursor on both the return and the exception path.
                cursor.close();
            }
        }
    }

    //start teleprompter activity
    private void startTeleprompter(String title, String document) {
        // checkCateg 1 marks an imported document that carries title and text extras. BackScreen
        // sends 2 with no document extras for writing new text.
        Intent intent = new Intent(this, FileReadActivity.class);
        intent.putExtra(EXTRA_DOCUMENT_TITLE, title);
        intent.putExtra(EXTRA_DOCUMENT, document);
        intent.putExtra("checkCateg", 1);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        try {
        super.onResume();
            // Runs on every resume, so returning from the picker or FileReadActivity rebuilds the
            // banner after onPause destroyed it. Any exception is swallowed.
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decision chain. With REMOVE_ADS set, or when offline, the banner area is hidden. A non-EEA
     * user goes to AdsProcess. An EEA user goes to AdsProcess only once ADS_CONSENT_SET is true,
     * and otherwise starts EUGeneralClass.DoConsentProcess, leaving the banner area as it is. For
     * example, EEA_USER true and ADS_CONSENT_SET false gives the consent process.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (!EUGeneralClass.isOnline(ImportActivity.this)) {
                HideViews();
            } else {
                if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    AdsProcess();
                } else {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(ImportActivity.this);
                    }
                }
            }
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true, the same flag that routes taps
        // through ShowAdMobInterstitialAd. Otherwise the banner area is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            // Each loader has its own try/catch, so this outer catch only guards the calls
            // themselves.
            Load_Rectangle_Banner_Ad();
            LoadAdMobInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//LOAD ADMOB INTERSTITIAL ADS
    private void LoadAdMobInterstitialAd() {
        try {
            // The extras bundle is always built but is attached to the request only when
            // SHOW_NON_PERSONALIZE_ADS is true.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean set_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

            // "decide" equal to "0", the default when unset, selects the Ad Manager classes and
            // the ADX_interstitial unit ID. Any other value selects the AdMob classes and
            // ADMOB_interstitial.
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (set_non_personalize_ads) {
                    admanager_interstitial_adRequest =
                            new AdManagerAdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                } else {
                    admanager_interstitial_adRequest =
                            new AdManagerAdRequest.Builder()
                                    .build();
                }
                // Loading is asynchronous and the field is set only in the callback, so a tap
                // before the load completes finds null and goes straight to BackScreen.
                AdManagerInterstitialAd.load(
                        this,
                        myPref.getPref("ADX_interstitial", ""),
                        admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
                                admanager_interstitial = adManagerInterstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Clearing on failure makes ShowAdMobInterstitialAd skip the ad
                                // instead of showing an old one.
                                admanager_interstitial = null;
                            }
                        });
            } else {
                if (set_non_personalize_ads) {
                    admob_interstitial_adRequest =
                            new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                } else {
                    admob_interstitial_adRequest =
                            new AdRequest.Builder()
                                    .build();
                }
                InterstitialAd.load(
                        this,
                        myPref.getPref("ADMOB_interstitial", ""),
                        admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//SHOW ADMOB INTERSTITIAL ADS
    private void ShowAdMobInterstitialAd() {
        // Uses the same "decide" switch as the loader. The ad is shown only if one is loaded and
        // the app process is at least STARTED. In every other case the user's action runs at once
        // through BackScreen.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                   BackScreen();
                }
            }else {
               BackScreen();
            }
        } else {
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                   BackScreen();
                }
            }else {
               BackScreen();
            }
        }
    }
    /**
     * BackScreen runs before show, so the picker or FileReadActivity is launched, or the activity
     * finishes, and the ad then appears over it. When the ad shows, its callback clears the field,
     * so each loaded ad is shown at most once. Another load happens only on the next onResume.
     */
    private void DisplayInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared on show so a second tap does not reuse a spent ad.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            // Launches the target before the ad, as described for this method.
            BackScreen();
            admanager_interstitial.show(ImportActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Same clearing as the Ad Manager branch, for the AdMob field.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });

            }
            BackScreen();
            admob_interstitial.show(ImportActivity.this);
            EUGeneralHelper.is_show_open_ad = false;
        }
    }
//BACK SCREEN WITH ADMOB INTERSTITIAL ADS
    @Override
    public void onBackPressed() {
        // Resetting to BACK makes BackScreen finish the activity, even if an import or write tap
        // set action_name earlier.
        action_name = BACK;
        // An interstitial is attempted only with GOOGLE_PLAY_STORE_USERS_ONLY true and REMOVE_ADS
        // false. Every other combination finishes directly.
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
    private void HideViews() {
        // The container is looked up on each call. GONE also removes the space it takes in the
        // layout.
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
    }
    private void Load_Rectangle_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    adx_rectangle_banner_adRequest =
                            new AdManagerAdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                } else {
                    adx_rectangle_banner_adRequest =
                            new AdManagerAdRequest.Builder()
                                    .build();
                }
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                // The container is made visible again because an earlier HideViews call may have
                // set it to GONE.
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                // Clearing old children keeps repeated resumes from stacking several banners in
                // the container.
                rel_ad_layout_rectangle_banner.removeAllViews();
                adx_adView_rectangle_banner = new AdManagerAdView(this);
                // MEDIUM_RECTANGLE is the fixed 300 by 250 dp banner size.
                adx_adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adx_adView_rectangle_banner.setAdUnitId(myPref.getPref("ADX_rectangle_banner", ""));
                adx_adView_rectangle_banner.loadAd(adx_rectangle_banner_adRequest);

                // The banner spans the container's width and takes its own height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adx_adView_rectangle_banner, params);
            } else {
                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                    rectangle_banner_adRequest =
                            new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                } else {
                    rectangle_banner_adRequest =
                            new AdRequest.Builder()
                                    .build();
                }
                // Same steps as the Ad Manager branch, using the AdMob view and the
                // ADMOB_rectangle_banner unit ID.
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
                rel_ad_layout_rectangle_banner.removeAllViews();
                adView_rectangle_banner = new AdView(this);
                adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView_rectangle_banner.setAdUnitId(myPref.getPref("ADMOB_rectangle_banner", ""));
                adView_rectangle_banner.loadAd(rectangle_banner_adRequest);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
                rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each banner view field is null until its branch has run once, hence the checks.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Banner views are destroyed on every pause. onResume then builds new ones through
        // AdMobConsent, so a banner view lives only from one resume to the next pause.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
        if (adx_adView_rectangle_banner != null) {
            adx_adView_rectangle_banner.destroy();
        }
    }
    public void BackScreen() {
        // The action decides the outcome. BACK sets the open-ad flag and finishes. WRITE_TEXT
        // opens FileReadActivity with checkCateg 2 and keeps this activity on the back stack.
        // IMPORT_FILE launches the picker. Any other value does nothing.
        if (action_name.equalsIgnoreCase(BACK)){
            EUGeneralHelper.is_show_open_ad = true;
            finish();
        } else if (action_name.equalsIgnoreCase(WRITE_TEXT)){
            Intent intent = new Intent(context, FileReadActivity.class);
            intent.putExtra("checkCateg", 2);
            startActivity(intent);
        } else if (action_name.equalsIgnoreCase(IMPORT_FILE)){
            openFile();
        }

    }
}
