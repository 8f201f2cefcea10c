/*
 * Part of the Google Mobile Ads stand-in. There is no ad server here: every load is logged under
 * the tag "Ads" with its unit id and fails with no fill, reported later on the main thread as a
 * real load would be.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdLoads {
    public static final String TAG = "Ads";
    public static final int ERROR_CODE_NO_FILL = 3;

    public interface Failure {
        void report(LoadAdError error);
    }

    private AdLoads() {
    }

    /**
     * Logs the request and posts its failure to failure, which may be null where nobody listens.
     */
    public static void noFill(String format, String adUnitId, AdRequest request, Failure failure) {
        String personalization = request.isNonPersonalized() ? "non-personalized" : "personalized";
        Log.i(TAG, format + " " + adUnitId + " (" + personalization + "): no fill");
        if (failure != null) {
            LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL, "No ad server is reachable for " + adUnitId);
            new Handler(Looper.getMainLooper()).post(() -> failure.report(error));
        }
    }
}
