/*
 * Stand-in for an ads service error: carries a message.
 */
package J0;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
