// Stand-in for the AppLovin SDK: one instance, initialised on the main looper once initializeSdk is called.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> INSTANCE.initialized = true);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
