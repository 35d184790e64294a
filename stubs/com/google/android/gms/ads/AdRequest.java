// Stand-in for the ad service's AdRequest: it carries nothing, as no ad is loaded here.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Offers only build(), without the library's targeting setters such as addKeyword.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
