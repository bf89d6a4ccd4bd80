// Stand-in for the ad service's full-screen ad callback (see README: stubs/).
package v1;

public interface j_2 {
    /** The ad was dismissed. */
    void b();

    /** The ad failed to show. */
    void c(a_2 adError);

    /** The ad was shown. */
    void e();
}
