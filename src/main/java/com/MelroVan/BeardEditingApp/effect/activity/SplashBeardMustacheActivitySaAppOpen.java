/*
 * Splash screen that gathers ad consent, starts the mobile ads SDK, waits, shows an app-open ad
 * when one is available and then opens the welcome screen with ads. onCreate requests consent.
 * Once ads may be requested, initializeAds starts the SDK, and its completion callback schedules
 * OpenNextScreenTask 5.5 seconds later. If consent rules out ads, the welcome screen opens at once
 * and the splash finishes.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.MelroVan.BeardEditingApp.effect.AdManager;
import com.MelroVan.BeardEditingApp.effect.MyApplication;
import com.MelroVan.BeardEditingApp.effect.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashBeardMustacheActivitySaAppOpen extends AppCompatActivity {

    private AdManager adManager;

    // Ensures the ads SDK is initialized only once.
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    /**
     * Shows the app-open ad through MyApplication and opens the welcome screen when that ad
     * finishes. If the application is some other class, it opens the welcome screen directly.
     */
    public class OpenNextScreenTask implements Runnable {
        OpenNextScreenTask() {
        }

        @Override
        public void run() {
            // The consent step may already have opened the welcome screen.
            if (isFinishing()) {
                return;
            }
            Application application = SplashBeardMustacheActivitySaAppOpen.this.getApplication();
            if (!(application instanceof MyApplication)) {
                SplashBeardMustacheActivitySaAppOpen.this.openWellcomeScreen();
            } else {
                ((MyApplication) application).showAdIfAvailable(SplashBeardMustacheActivitySaAppOpen.this, new MyApplication.AdFinishedListener() {
                    @Override
                    public void onAdFinished() {
                        SplashBeardMustacheActivitySaAppOpen.this.openWellcomeScreen();
                    }
                });
            }
        }
    }

    private void initializeAds() {
        // initializeAds can be reached from both onCreate and the consent callback. getAndSet lets
        // only the first call through, so the SDK starts once and the next screen is scheduled
        // once.
        if (this.adsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                scheduleNextScreen();
            }
        });
    }

    private void scheduleNextScreen() {
        // The Handler is bound to the looper of the calling thread. The 5500 ms delay is the fixed
        // wait before the ad and the next screen.
        new Handler().postDelayed(new OpenNextScreenTask(), 5500L);
    }

    private void openWellcomeScreen() {

        startActivity(new Intent(SplashBeardMustacheActivitySaAppOpen.this, WellcomeWithReklamActivity.class));
        // Finishing here keeps back navigation from returning to the splash and makes isFinishing
        // true for any pending OpenNextScreenTask.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_beard_mustache_sa_app_open);
        AdManager adManager = AdManager.getInstance(getApplicationContext());
        this.adManager = adManager;
        // Runs after consent is gathered or fails. A form error is only logged, and the flow then
        // continues according to canRequestAds.
        adManager.gatherConsent(this, formError -> {
            if (formError != null) {
                Log.w("MyActivity", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            }
            if (this.adManager.canRequestAds()) {
                initializeAds();
            } else {
                openWellcomeScreen();
            }
            if (this.adManager.isPrivacyOptionsRequired()) {
                // Rebuilds the options menu so it can reflect that privacy options are required.
                invalidateOptionsMenu();
            }
        });
        // Consent stored from an earlier session allows the SDK to start without waiting for the
        // callback; the guard in initializeAds absorbs the later second call.
        if (this.adManager.canRequestAds()) {
            initializeAds();
        }
    }
}
