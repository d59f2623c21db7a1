// Stand-in for the Consent SDK's ConsentForm; Google's Consent SDK is not served here.
// The form is a plain AlertDialog with a button for each option that the builder turned on.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Nothing is fetched here: the result rests only on whether a privacy URL was given, while the
     * SDK's form loads its page over the network.
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (builder.privacyUrl == null) {
                    builder.listener.onConsentFormError("No privacy policy URL");
                } else {
                    builder.listener.onConsentFormLoaded();
                }
            }
        });
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage("This app shows ads. Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED, false));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED, false));
        }
        if (builder.adFree) {
            dialog.setNeutralButton("Ad-free", choice(ConsentStatus.UNKNOWN, true));
        }
        dialog.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                builder.listener.onConsentFormOpened();
            }
        });
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status, final boolean adFree) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!adFree) {
                    ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                }
                builder.listener.onConsentFormClosed(status, adFree);
            }
        };
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalized, nonPersonalized, adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
