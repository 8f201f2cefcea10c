/* Stand-in for Google Mobile Ads' banner views: a plain, empty view, since no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        AdLoads.noFill("banner " + adSize.getWidth() + "x" + adSize.getHeight(), adUnitId, request, null);
    }

    public void destroy() {
        removeAllViews();
    }
}
