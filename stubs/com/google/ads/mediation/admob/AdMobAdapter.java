/* Stand-in for the AdMob mediation adapter: only its class names whose extras a request carries. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
