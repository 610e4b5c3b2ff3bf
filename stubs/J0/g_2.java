/*
 * Stand-in for an ad request: carries nothing. Built with new g_2.a_2().g().
 */
package J0;

public class g_2 {
    private g_2() {
    }

    /** The request builder. */
    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
