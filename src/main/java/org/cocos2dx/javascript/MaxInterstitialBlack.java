package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.concurrent.TimeUnit;

public class MaxInterstitialBlack extends Activity implements MaxAdListener {
    private static final String LOG_TAG = "JS:=== MaxInterstitialBlack ===";

    private static final String AD_UNIT_ID_INFORMAL = "YOUR_INFORMAL_INTERSTITIAL_AD_UNIT_ID";
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;

    void init(Activity activity) {

        // インタースティシャル広告 - 初期化
        interstitialAd = new MaxInterstitialAd(AD_UNIT_ID_INFORMAL ,activity);
        interstitialAd.setListener(this);
        // 広告のロードを開始
        interstitialAd.loadAd();
    }

    void onShow() {
        if(interstitialAd.isReady()) interstitialAd.showAd();
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
            // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

            // Reset retry attempt
            Log.d(LOG_TAG, "加载成功");
            retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            // Interstitial ad failed to load
            Log.d(LOG_TAG, "加载失败: "+ error.getMessage());
            // Retry with exponentially higher delays up to a maximum delay of 64 seconds
            retryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

            new Handler().postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    interstitialAd.loadAd();
                }
            }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {}

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    @Override
    public void onAdHidden(final MaxAd maxAd) {
            // Interstitial ad is hidden. Pre-load the next ad.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
            // Interstitial ad failed to display. Load the next ad.
        interstitialAd.loadAd();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
