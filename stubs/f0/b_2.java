/*
 * Stand-in for the image loader's array pool; it is only handed through, so it has no members.
 */
package f0;

public interface b_2 {
}
