// Stand-in for the User Messaging Platform (the consent part of an ad service): only the members the app calls.
package com.google.android.ump;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

public class ConsentInformation {
    /** The stand-in's one switch, set only by tests: consent then allows no ad requests. */
    public static boolean refuseAdsForTests;

    private boolean gathered;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        MobileAds.post(() -> {
            gathered = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return gathered && !refuseAdsForTests;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
