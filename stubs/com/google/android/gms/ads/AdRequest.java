// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not available
// here: an empty ad request; nothing is ever fetched with it.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
