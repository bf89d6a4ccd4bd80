// Stand-in for the ad service's entry point (see README: stubs/).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Calls the listener back at once: there is nothing to set up. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The real SDK calls back only after setup finishes.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
