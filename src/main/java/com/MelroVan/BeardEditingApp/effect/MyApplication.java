package com.MelroVan.BeardEditingApp.effect;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds one app-open ad, loaded at start and again after each show.
 */
public class MyApplication extends Application {
    private AppOpenAd appOpenAd;

    public interface AdFinishedListener {
        void onAdFinished();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(this, getString(R.string.admob_app_open_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    /**
     * Shows the loaded ad and calls the listener once it is dismissed or fails to show; without a
     * loaded ad the listener is called at once.
     */
    public void showAdIfAvailable(Activity activity, AdFinishedListener listener) {
        if (appOpenAd == null) {
            listener.onAdFinished();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onAdFinished();
            }
        });
        appOpenAd.show(activity);
        appOpenAd = null;
        loadAd();
    }
}
