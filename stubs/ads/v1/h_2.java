// Stand-in for the ad service's banner view (see README: stubs/). It is a View that shows nothing.
package v1;

import android.content.Context;
import android.view.View;

public class h_2 extends View {
    private f_2 adSize;
    private String adUnitId;

    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Loads an ad: there is none to load, so the view stays empty. */
    public void b(e_2 request) {
    }
}
