/*
 * Shows an AppLovin MAX banner placed near the bottom edge of the screen and reports its paid
 * revenue to Firebase Analytics. init creates the view, adds it hidden to the given layout,
 * positions it from the real display size and starts loading. onShow and onHide only toggle
 * visibility, and onLoad requests a fresh ad. Load results are only logged, and the other ad
 * callbacks do nothing.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class MaxBanner extends Activity implements MaxAdViewAdListener, MaxAdRevenueListener {

    private static final String LOG_TAG = "JS:=== MaxBanneer ===";
    private static final String AD_UNIT_ID_REGULAR = "YOUR_BANNER_AD_UNIT_ID";
    private MaxAdView adView;
    public FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Must run before onLoad, onShow or onHide, which all use adView.
     */
    void init(Context context, FrameLayout layout, AppActivity activity, FirebaseAnalytics global_mFirebaseAnalytics)
    {
        mFirebaseAnalytics = global_mFirebaseAnalytics;

        // バナー広告の作成
        adView = new MaxAdView(AD_UNIT_ID_REGULAR, context);
        adView.setListener(this);
        // The banner is full width and a fixed 100 pixels high; the Y offset below depends on that
        // height.
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                100
        ));

        layout.addView(adView);

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics, available from API 17, reports the full display size including system
        // bar areas; older versions fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealMetrics(metrics);
        } else {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metrics);
        }
        // Taking the larger side gives the long edge in either orientation: a 1080×2400 display
        // yields 2400.
        int realHeight = Math.max(metrics.heightPixels, metrics.widthPixels);

        // Places the top of the 100-pixel view 97 pixels above the long edge. For a 2400 display,
        // y = 2303, so the view's bottom lands at 2403.
        adView.setY(realHeight - 97);
        // The banner stays hidden, even after it loads, until onShow is called.
        adView.setVisibility(View.INVISIBLE);

        adView.setRevenueListener(this);

        // バナーをロード
        adView.loadAd();

    }


    public void onLoad(){
        adView.loadAd();
    }

    public void onShow(){
        adView.setVisibility(View.VISIBLE);
    }
    public void onHide(){
        adView.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the stored analytics instance with one obtained from this object. It then logs an
     * ad_impression event with the ad's network, format, unit id and revenue, always tagged as
     * USD.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {

        double revenue = ad.getRevenue();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle( );
        params.putString( "ad_platform", "appLovin" );
        params.putString( "ad_source", ad.getNetworkName() );
        params.putString( "ad_format", ad.getFormat().getLabel() );
        params.putString( "ad_unit_name", ad.getAdUnitId() );
        params.putDouble( "value", revenue );
        params.putString( "currency", "USD" );
        mFirebaseAnalytics.logEvent( "ad_impression", params );
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
            Log.d(LOG_TAG, "加载成功");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.d(LOG_TAG, "加载失败: " + error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

        @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

        @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }


    /**
     * Passes every touch to DetectTouchUtils.activityOnTouch before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

}
