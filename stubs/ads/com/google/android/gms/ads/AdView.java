// Stand-in for the ad service's banner view (see README: stubs/). It is a View that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 0 by 0, whereas a real banner measures to its ad size.
        setMeasuredDimension(0, 0);
    }

    /** Loads an ad: there is none to load, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
