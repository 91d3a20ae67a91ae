// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app calls.
// Every load fills, like a test ad unit; callbacks come on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set only by tests: every ad load then fails with no fill. */
    public static boolean noFillForTests;
    /** Set only by tests: every loaded full-screen ad then fails to show. */
    public static boolean failShowForTests;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /** Delivers a callback on the main looper, as the SDK does. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Hands the ad to the load callback, or a no-fill error while the test switch is on. */
    public static <T> void fill(T ad, AdLoadCallback<T> callback) {
        post(() -> {
            if (noFillForTests) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
