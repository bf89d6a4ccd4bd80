// Stand-in for the ad service's initialisation listener (see README: stubs/).
package a2;

public interface c_2 {
    void a(b_2 initializationStatus);
}
