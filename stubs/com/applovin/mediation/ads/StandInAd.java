// Stand-in for the AppLovin MAX ad service: what its app-open and interstitial ads and its banner share.
// Every request is filled on the main looper, as the network would; a load fails with a MaxError when the
// device has no network; a loaded ad is ready until shown; showing one reports displayed, revenue paid,
// hidden; a loaded banner shows at once and so reports its paid impression.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

class StandInAd implements MaxAd {
    private static final double REVENUE_PER_IMPRESSION = 0.002;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Context context;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdLoadFailed(adUnitId, () -> "No network connection");
                return;
            }
            ready = true;
            listener.onAdLoaded(this);
            if (format == MaxAdFormat.BANNER) {
                payImpression();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    void show() {
        ready = false;
        mainHandler.post(() -> {
            listener.onAdDisplayed(this);
            payImpression();
            listener.onAdHidden(this);
        });
    }

    private void payImpression() {
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(this);
        }
    }

    @Override
    public double getRevenue() {
        return REVENUE_PER_IMPRESSION;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
