// Stand-in for the ad service's initialisation status (see README: stubs/). It carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
