// Stand-in for the ad service's ad size (see README: stubs/). It only carries the width.
package v1;

import android.content.Context;

public class f_2 {
    public final int width;

    private f_2(int width) {
        this.width = width;
    }

    /** The adaptive banner size for a width in dp. */
    public static f_2 a(Context context, int width) {
        return new f_2(width);
    }
}
