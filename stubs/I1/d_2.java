/*
 * Stand-in for the boom menu's piece placements; the replacement menu ignores them.
 */
package I1;

public enum d_2 {
    DOT_1, DOT_2_1, DOT_3_1, DOT_4_1
}
