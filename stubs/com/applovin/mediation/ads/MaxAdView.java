// Stand-in for the AppLovin MAX ad service (see StandInAd.java).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final StandInAd ad;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = new StandInAd(adUnitId, MaxAdFormat.BANNER, context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        ad.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        ad.setRevenueListener(revenueListener);
    }

    /**
     * Loads once and draws nothing; real MAX banners render the ad and refresh on their own.
     */
    public void loadAd() {
        ad.loadAd();
    }
}
