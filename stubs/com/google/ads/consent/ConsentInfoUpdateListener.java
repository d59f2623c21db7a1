// Stand-in for the Consent SDK's ConsentInfoUpdateListener; Google's Consent SDK is not served here.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
