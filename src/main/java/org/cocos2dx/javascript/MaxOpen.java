/*
 * Shows an AppLovin MAX app-open ad when a lifecycle this object observes reaches ON_START, and
 * logs the ad's revenue to Firebase Analytics. The constructor creates the ad and starts the first
 * load. showAdIfReady shows a loaded ad or, if none is ready, starts a load instead. After the ad
 * is hidden or fails to display, the next one is loaded. Load failures are only logged and not
 * retried here.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MaxOpen implements LifecycleObserver, MaxAdListener, MaxAdRevenueListener {

    private static final String LOG_TAG = "JS:=== MaxOpen ===";

    private static final String AD_UNIT_ID_REGULAR = "YOUR_APP_OPEN_AD_UNIT_ID";
    private final MaxAppOpenAd appOpenAd;
    /**
     * Kept for the SDK initialization check and for fetching the analytics instance.
     */
    private final Context context;
    public FirebaseAnalytics mFirebaseAnalytics = null;

    public MaxOpen(Context context, FirebaseAnalytics global_mFirebaseAnalytics) {
        mFirebaseAnalytics = global_mFirebaseAnalytics;

        this.context = context;
        appOpenAd = new MaxAppOpenAd( AD_UNIT_ID_REGULAR, this.context);
        appOpenAd.setListener( this );
        appOpenAd.setRevenueListener(this);
        appOpenAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

        double revenue = ad.getRevenue();

        // Looks up the analytics instance from the stored context on each call, replacing the one
        // passed to the constructor.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);

        Bundle params = new Bundle( );
        params.putString( "ad_platform", "appLovin" );
        params.putString( "ad_source", ad.getNetworkName() );
        params.putString( "ad_format", ad.getFormat().getLabel() );
        params.putString( "ad_unit_name", ad.getAdUnitId() );
        params.putDouble( "value", revenue );
        params.putString( "currency", "USD" );
        mFirebaseAnalytics.logEvent( "ad_impression", params );
    }

    public void showAdIfReady() {

        // Nothing happens until the AppLovin SDK reports itself initialized, so an ON_START before
        // that neither shows nor loads an ad.
        if ( appOpenAd != null && AppLovinSdk.getInstance( context ).isInitialized() ) {
            if ( appOpenAd.isReady() )
            {
                appOpenAd.showAd( "YOUR_TEST_PLACEMENT_HERE" );
            }
            else
            {
                // If the app open ad is not ready, then load the ad
                appOpenAd.loadAd();
            }
            return;
        }
    }

    /**
     * Runs on every ON_START of the lifecycle this observer is registered with, so each return to
     * the foreground can show an ad.
     */
    @OnLifecycleEvent( Lifecycle.Event.ON_START )
    public void onStart() {
        showAdIfReady();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d(LOG_TAG, "加载成功");
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        Log.d(LOG_TAG, "加载失败: "+ maxError.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {}

    @Override
    public void onAdClicked(MaxAd maxAd) {}

    @Override
    public void onAdHidden(MaxAd maxAd) {
        appOpenAd.loadAd();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        appOpenAd.loadAd();
    }
}
