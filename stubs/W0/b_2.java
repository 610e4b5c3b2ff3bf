/*
 * Stand-in for the interstitial's load callback: a(m_2) no ad, b(Object) the loaded a_2.
 */
package W0;

import J0.m_2;

public abstract class b_2 {
    public void a(m_2 error) {
    }

    public void b(Object ad) {
    }
}
