// Stand-in for the Consent SDK's ConsentInformation; Google's Consent SDK is not served here.
// With no consent server, the status is the one that the consent form stored in the app's
// SharedPreferences (UNKNOWN until a choice is stored), and the location is unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /**
     * Every instance reads and writes the same preferences, so the app has one consent state.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean valid = publisherIds.length > 0;
                for (String id : publisherIds) {
                    valid &= id.matches("pub-\\d+");
                }
                if (valid) {
                    listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("status", "UNKNOWN")));
                } else {
                    listener.onFailedToUpdateConsentInfo("Invalid publisher id");
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString("status", consentStatus.name()).apply();
    }
}
