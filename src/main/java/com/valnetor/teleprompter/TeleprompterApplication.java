package com.valnetor.teleprompter;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;

/**
 * Readies FastSave, which every screen reads, the address of the ad-unit file the splash fetches,
 * and the two flags the screens read: ads load only for users who installed from the Play Store,
 * and the consent dialog shows only for users in the EEA or of unknown location.
 */
public class TeleprompterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        EUGeneralHelper.file_url = getString(R.string.ad_unit_file_url);
        EUGeneralHelper.ad_mob_pub_id = getString(R.string.ad_mob_pub_id);
        FastSave.getInstance().saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY,
                "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName())));

        final ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        consentInformation.requestConsentInfoUpdate(new String[]{EUGeneralHelper.ad_mob_pub_id}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                FastSave.getInstance().saveBoolean(EUGeneralHelper.EEA_USER_KEY, consentInformation.isRequestLocationInEeaOrUnknown());
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // The flag stored on an earlier launch stays.
            }
        });
    }
}
