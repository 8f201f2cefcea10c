package com.valnetor.teleprompter;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;

/**
 * Readies FastSave, which every screen reads, and the address of the ad-unit file the splash
 * fetches.
 */
public class TeleprompterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        EUGeneralHelper.file_url = getString(R.string.ad_unit_file_url);
    }
}
