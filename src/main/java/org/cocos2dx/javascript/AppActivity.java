/*
 * Sets up the Android activity that starts the AppLovin SDK and Firebase Analytics once the
 * engine's onCreate has built its layout. It then builds the banner, both interstitial helpers,
 * the app-open ad observer and the Play billing helper, and starts ForegroundService. The static
 * methods are the game's entry points; they reach those helpers through the static app field, so
 * onCreate must have run first.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private static AppActivity app = null;
    private MaxBanner mMaxBanner;
    private MaxInterstitial mMaxInterstitial;
    private MaxInterstitialBlack mMaxInterstitialBlack;
    private GooglePlay mGooglePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helpers are built, because each static entry point dereferences it; a
        // later activity replaces it.
        app = this;

        AppLovinSdk.initializeSdk(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mMaxBanner = new MaxBanner();
        mMaxBanner.init(this, mFrameLayout, this, firebaseAnalytics);
        mMaxInterstitial = new MaxInterstitial();
        mMaxInterstitial.init(this, firebaseAnalytics);
        mMaxInterstitialBlack = new MaxInterstitialBlack();
        mMaxInterstitialBlack.init(this);
        // Observes the process lifecycle rather than this activity, so it sees whole-app
        // foreground and background changes.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MaxOpen(getApplicationContext(), firebaseAnalytics));

        mGooglePlay = new GooglePlay();
        mGooglePlay.init(this);

        startService(new Intent(this, ForegroundService.class));
    }

    // Called by the game's JavaScript through the engine's reflection bridge.
    public static void loadBanner() {
        // runOnUiThread runs at once when already on the UI thread; otherwise it posts the call
        // and returns before the ad call happens.
        app.runOnUiThread(() -> app.mMaxBanner.onLoad());
    }

    public static void showBanner() {
        app.runOnUiThread(() -> app.mMaxBanner.onShow());
    }

    public static void hideBanner() {
        app.runOnUiThread(() -> app.mMaxBanner.onHide());
    }

    public static void showInterstitial() {
        app.runOnUiThread(() -> app.mMaxInterstitial.onShow());
    }

    public static void showInterstitialBlack() {
        app.runOnUiThread(() -> app.mMaxInterstitialBlack.onShow());
    }

    public static void payBuy(int index) {
        app.runOnUiThread(() -> app.mGooglePlay.payBuy(index));
    }
}
