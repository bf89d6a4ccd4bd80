// Stand-in for the ad service's ad size (see README: stubs/). It only carries the width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Unlike the real call, this one computes no height.
        return new AdSize(width);
    }
}
