// Stand-in for the ad service's ad request and its builder (see README: stubs/). They carry nothing.
package v1;

public class e_2 {

    public static class a_2 {
        /** Builds the request. */
        public e_2 c() {
            return new e_2();
        }
    }
}
