/*
 * Stand-in for the ads service's start-up status: carries nothing.
 */
package P0;

public class b_2 {
}
