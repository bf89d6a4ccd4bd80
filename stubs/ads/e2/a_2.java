// Stand-in for the ad service's interstitial ad (see README: stubs/).
// No ad is ever served, so every load fails and the callers open their screens directly.
package e2;

import android.app.Activity;
import android.content.Context;

import v1.e_2;
import v1.j_2;
import v1.k_2;

public abstract class a_2 {
    /** Loads an interstitial: there is none, so the callback hears of the failure. */
    public static void a(Context context, String adUnitId, e_2 request, b_2 callback) {
        callback.a(new k_2("No ad to show."));
    }

    /** Sets the full-screen callback. */
    public abstract void b(j_2 callback);

    /** Shows the ad. */
    public abstract void d(Activity activity);
}
