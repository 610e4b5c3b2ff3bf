/*
 * Stand-in for the ads service's start-up callback.
 */
package P0;

public interface c_2 {
    void a(b_2 status);
}
