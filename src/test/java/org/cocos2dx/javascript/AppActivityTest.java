/*
 * Robolectric tests that start AppActivity against stubbed ad, billing, analytics and engine
 * classes and check results through the log. Those stubs answer on the main looper and write their
 * events with android.util.Log. Each test therefore runs the looper forward with idleSeconds, then
 * counts matching ShadowLog lines with count. setNetwork switches the emulated connection to force
 * ad load failures, and banner pulls the banner view out of the activity's content.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppComponentFactory;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * LOAD_FAILED ends with the MaxError message StandInAd gives when there is no network, so it
     * only matches offline failures.
     */
    private static final String LOADED = "加载成功";
    private static final String LOAD_FAILED = "加载失败: No network connection";

    /**
     * Matches the tag exactly and the text as a substring, so an empty text counts every line
     * under that tag.
     */
    private static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    /**
     * Moves the paused main looper's clock forward and runs every task due by then; zero runs only
     * what is already due, including tasks those tasks post.
     */
    private static void idleSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Returns the previous network so a test can restore it, as the backoff test does; null leaves
     * no active network, which makes every StandInAd load fail.
     */
    private static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }

    /**
     * Walks content, then the engine's FrameLayout at child 0, then its first child, so this
     * relies on the banner being the first view added there.
     */
    private static View banner(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void startCreatesAndJoinsEveryPart() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);

        assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
        View banner = banner(activity);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(100, banner.getLayoutParams().height);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The banner sits 97 pixels above the bottom of the screen's longer side: on an 800-pixel
        // side, Y is 703.
        assertEquals(Math.max(metrics.heightPixels, metrics.widthPixels) - 97, banner.getY(), 0);
        // Each ad helper logs exactly one successful load during startup; the banner's tag is
        // spelled MaxBanneer.
        for (String tag : new String[] {"MaxBanneer", "MaxInterstitial", "MaxInterstitialBlack", "MaxOpen"}) {
            assertEquals(tag, 1, count("JS:=== " + tag + " ===", LOADED));
        }
        assertEquals(1, count("JS:=== GooglePlay ===", "支付初始化完成"));
        assertEquals(ForegroundService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startedServiceGoesForegroundOnChannel() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        Intent started = shadowOf(activity).getNextStartedService();

        // Builds the service from the very intent the activity started, so the same extras reach
        // onCreate.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("channel", notification.getChannelId());
        assertNotNull(notification.getSmallIcon());
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertEquals("keep", manager.getNotificationChannel("channel").getName());
        assertTrue(manager.getNotificationChannel("channel").getImportance() >= NotificationManager.IMPORTANCE_LOW);

        // the inner service that API 18 to 25 start is declared and can be made by the system
        String inner = ForegroundService.class.getName() + "$InnerService";
        assertNotNull(service.getPackageManager().getServiceInfo(new ComponentName(service, inner), 0));
        assertNotNull(new AppComponentFactory().instantiateService(service.getClassLoader(), inner, null));
    }

    @Test
    public void bannerLoadsShowsHidesAndLogsAFailedLoad() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        View banner = banner(activity);

        AppActivity.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppActivity.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        AppActivity.loadBanner();
        idleSeconds(0);
        // Two: the load made at startup plus this one.
        assertEquals(2, count("JS:=== MaxBanneer ===", LOADED));
        setNetwork(null);
        AppActivity.loadBanner();
        idleSeconds(0);
        assertEquals(1, count("JS:=== MaxBanneer ===", LOAD_FAILED));
    }

    @Test
    public void interstitialShownWhenLoadedWithRevenueThenLoadedAgain() {
        Robolectric.setupActivity(AppActivity.class);

        AppActivity.showInterstitial();
        idleSeconds(0);

        // The interstitial was ready, so showing it paid one impression and reported it to
        // analytics.
        assertEquals(1, count("FirebaseAnalytics", "ad_format=INTER"));
        // One load at startup and one made again after the ad was hidden.
        assertEquals(2, count("JS:=== MaxInterstitial ===", LOADED));
    }

    @Test
    public void interstitialFailedLoadIsRetriedWithBackoffResetByALoad() {
        NetworkInfo online = setNetwork(null);
        Robolectric.setupActivity(AppActivity.class);
        String tag = "JS:=== MaxInterstitial ===";
        assertEquals(1, count(tag, LOAD_FAILED));

        AppActivity.showInterstitial();
        // Nothing loaded, so the show logs no impression and adds no load attempt; one second in,
        // there is still only the startup failure.
        idleSeconds(1);
        assertEquals(0, count("FirebaseAnalytics", "ad_format=INTER"));
        assertEquals(1, count(tag, LOAD_FAILED));
        idleSeconds(1);
        // The first retry lands two seconds after the startup failure.
        assertEquals(2, count(tag, LOAD_FAILED));
        idleSeconds(3);
        // The next wait is longer: nothing at five seconds, then the third failure at six, four
        // seconds after the second.
        assertEquals(2, count(tag, LOAD_FAILED));
        idleSeconds(1);
        assertEquals(3, count(tag, LOAD_FAILED));

        setNetwork(online);
        // Eight seconds after the failure at six, the retry runs online and succeeds.
        idleSeconds(8);
        assertEquals(1, count(tag, LOADED));
        setNetwork(null);
        AppActivity.showInterstitial();
        idleSeconds(0);
        // Showing the loaded ad reloads it once hidden, and that load fails offline straight away.
        assertEquals(4, count(tag, LOAD_FAILED));
        idleSeconds(2);
        // After the success the wait is back to two seconds, not the longer gap reached before.
        assertEquals(5, count(tag, LOAD_FAILED));
    }

    @Test
    public void informalInterstitialShownWithoutRevenueThenLoadedAgain() {
        Robolectric.setupActivity(AppActivity.class);

        AppActivity.showInterstitialBlack();
        idleSeconds(0);

        // Reloaded after being hidden like the paid interstitial, but it has no revenue report, so
        // no INTER event is logged.
        assertEquals(2, count("JS:=== MaxInterstitialBlack ===", LOADED));
        assertEquals(0, count("FirebaseAnalytics", "ad_format=INTER"));
    }

    @Test
    public void appOpenAdShownWhenTheAppComesToTheForeground() {
        // Runs androidx startup so ProcessLifecycleOwner is initialised; otherwise the app-open
        // observer never receives process events.
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idleSeconds(0);
        controller.pause().stop();
        // ProcessLifecycleOwner delays its stop event briefly, so idling a second lets the app
        // count as backgrounded.
        idleSeconds(1);
        // Baselines, because startup may already have loaded or shown the app-open ad.
        long shown = count("FirebaseAnalytics", "ad_format=APPOPEN");
        long loaded = count("JS:=== MaxOpen ===", LOADED);

        controller.start();
        idleSeconds(0);

        assertTrue(count("FirebaseAnalytics", "ad_format=APPOPEN") > shown);
        assertTrue(count("JS:=== MaxOpen ===", LOADED) > loaded);
        controller.stop();
        idleSeconds(1);
    }

    @Test
    public void paidImpressionSendsOneAdImpressionEvent() {
        Robolectric.setupActivity(AppActivity.class);

        // At startup only the banner pays an impression, since StandInAd pays as soon as a banner
        // loads.
        assertEquals(1, count("FirebaseAnalytics", "ad_impression"));
        for (String param : new String[] {"ad_platform=appLovin", "ad_source=AppLovin", "ad_format=BANNER",
                "ad_unit_name=YOUR_BANNER_AD_UNIT_ID", "value=0.002", "currency=USD"}) {
            assertEquals(param, 1, count("FirebaseAnalytics", param));
        }
    }

    @Test
    public void paidPurchaseIsConsumedAndToldToTheGame() {
        Robolectric.setupActivity(AppActivity.class);
        // Static flag, cleared by the next launchBillingFlow, so it must be set before payBuy.
        BillingClient.payNextBillingFlowForTesting();

        AppActivity.payBuy(1);
        idleSeconds(0);

        // The game is told through evalString with this script.
        assertEquals(1, count("Cocos2dxJavascriptJavaBridge", "cc['GameJni'].toJs('GooglePlay')"));
    }

    @Test
    public void unpaidPurchaseIsCancelledAndNotToldToTheGame() {
        Robolectric.setupActivity(AppActivity.class);

        // Without the hook, the billing stub answers USER_CANCELED.
        AppActivity.payBuy(1);
        idleSeconds(0);

        assertEquals(1, count("JS:=== GooglePlay ===", "支付取消"));
        // Empty text matches every bridge line, so zero means evalString was never called.
        assertEquals(0, count("Cocos2dxJavascriptJavaBridge", ""));
    }
}
