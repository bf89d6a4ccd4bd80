// Stand-in for the ad service's ad service's entry point (see README: stubs/).
package v1;

import android.content.Context;

public class m_2 {
    /** Initialises the service and calls the listener back at once. */
    public static void a(Context context, a2.c_2 listener) {
        listener.a(new a2.b_2());
    }
}
