/*
 * Stand-in for Google Mobile Ads' Ad Manager interstitial: with no ad server here every load fails
 * (see AdLoads), so no instance is ever made.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        AdLoads.noFill("Ad Manager interstitial", adUnitId, request, callback::onAdFailedToLoad);
    }
}
