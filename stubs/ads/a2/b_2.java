// Stand-in for the ad service's initialisation status (see README: stubs/). It carries nothing.
package a2;

public class b_2 {
}
