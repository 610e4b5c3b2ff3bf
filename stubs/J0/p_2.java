/*
 * Stand-in for the listener told when the user earns a rewarded ad's reward.
 */
package J0;

public interface p_2 {
    void a(e1.b_2 reward);
}
