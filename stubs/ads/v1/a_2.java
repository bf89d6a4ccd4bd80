// Stand-in for the ad service's ad error (see README: stubs/).
package v1;

public class a_2 {
    public final String message;

    public a_2(String message) {
        this.message = message;
    }
}
