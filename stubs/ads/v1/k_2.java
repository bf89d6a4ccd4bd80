// Stand-in for the ad service's ad load error (see README: stubs/).
package v1;

public class k_2 extends a_2 {
    public k_2(String message) {
        super(message);
    }
}
