// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app calls.
// The stand-in's common part of InterstitialAd, RewardedAd and AppOpenAd.
package com.google.android.gms.ads;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown, then runs the reward (if any), then reports it dismissed; or, under the test switch, that it failed to show. */
    protected void showThen(Runnable reward) {
        MobileAds.post(() -> {
            if (MobileAds.failShowForTests) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad failed to show."));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
