// Stand-in for the Mobile Ads SDK's PublisherAdRequest; Google's Mobile Ads SDK is not served here.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class PublisherAdRequest {

    private final Map<Class<?>, Bundle> networkExtras;

    private PublisherAdRequest(Builder builder) {
        // Nothing in this stub reads the stored extras back, whereas the SDK's request returns
        // them by adapter class.
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static final class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
