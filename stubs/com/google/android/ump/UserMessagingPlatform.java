// Stand-in for the User Messaging Platform (the consent part of an ad service): only the members the app calls.
// No consent form is required here: consent completes without one and then allows ad requests.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        MobileAds.post(() -> listener.onConsentFormDismissed(null));
    }
}
