/*
 * Stand-in for a failed ad load; the stand-ins hand it out as "no ad".
 */
package J0;

public class m_2 extends b_2 {
    public m_2(String message) {
        super(message);
    }
}
