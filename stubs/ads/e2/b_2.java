// Stand-in for the ad service's interstitial load callback (see README: stubs/).
package e2;

import v1.k_2;

public interface b_2 {
    /** The load failed. */
    void a(k_2 loadAdError);

    /** The ad was loaded. */
    void b(a_2 interstitialAd);
}
