// Stand-in for the ad service's ad load error (see README: stubs/).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
