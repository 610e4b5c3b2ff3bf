/*
 * Stand-in for a rewarded ad's reward: its type and a() its amount.
 */
package e1;

public class b_2 {
    private final String type;
    private final int amount;

    public b_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int a() {
        return amount;
    }
}
