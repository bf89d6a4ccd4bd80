// Stand-in for the ad service's full-screen ad callback (see README: stubs/).
package com.google.android.gms.ads;

/**
 * An interface here, whereas the real one is an abstract class.
 */
public interface FullScreenContentCallback {
    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdShowedFullScreenContent();
}
