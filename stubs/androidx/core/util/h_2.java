/*
 * Stand-in for a bounded pool: androidx's SimplePool under the name the sources use.
 */
package androidx.core.util;

public class h_2<T> extends Pools.SimplePool<T> {
    public h_2(int maxSize) {
        super(maxSize);
    }
}
