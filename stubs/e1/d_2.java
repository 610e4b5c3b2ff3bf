/*
 * Stand-in for the rewarded ad's load callback: a(m_2) no ad, b(Object) the loaded c_2.
 */
package e1;

import J0.m_2;

public abstract class d_2 {
    public void a(m_2 error) {
    }

    public void b(Object ad) {
    }
}
