// Stand-in for the ad service's AdSize: the ad service is not rebuilt here; a size only tells a banner
// how much room to take (320x50 dp for BANNER).
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Only BANNER exists here; the library also has other sizes and a public constructor.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp, heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
