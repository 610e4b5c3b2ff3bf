/*
 * Stand-in for the full-screen ad callback. Callers override only what they need:
 * a() clicked, b() dismissed, c(b_2) failed to show, d() impression, e() shown.
 */
package J0;

public abstract class l_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(b_2 error) {
    }

    public void d() {
    }

    public void e() {
    }
}
