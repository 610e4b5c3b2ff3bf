/*
 * Checks the pools from ObjectPools. A bounded pool builds a new item through its factory when it
 * is empty, and hands released items back. Each item's ReleasableGuard is flagged on release and
 * cleared again on acquire. A list pool hands lists back empty.
 */
package pool;

import static org.junit.Assert.*;

import androidx.core.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {
    /**
     * Counts Item constructions across tests; it is static so that the Item::new factory can bump
     * it, and the test that reads it resets it first.
     */
    static int created;

    static class Item implements ObjectPools.Poolable {
        final ReleasableGuard guard = ReleasableGuard.createGuard();

        Item() {
            created++;
        }

        public ReleasableGuard getReleaseGuard() {
            return guard;
        }
    }

    @Test
    public void boundedPoolBuildsOnEmptyAndHandsBackReleased() {
        created = 0;
        Pools.Pool<Item> pool = ObjectPools.createBoundedPool(2, Item::new);
        Item first = pool.acquire();
        assertEquals(1, created);
        assertTrue(pool.release(first));
        // The released item comes back, and the next acquire finds the pool empty and builds a
        // second item, bringing the count to 2.
        assertSame(first, pool.acquire());
        assertNotSame(first, pool.acquire());
        assertEquals(2, created);
    }

    @Test
    public void guardIsFlaggedOnReleaseAndClearedOnAcquire() {
        Pools.Pool<Item> pool = ObjectPools.createBoundedPool(1, Item::new);
        Item item = pool.acquire();
        item.guard.throwIfReleased();
        pool.release(item);
        // Touching a released item throws IllegalStateException until the pool hands it out again.
        assertThrows(IllegalStateException.class, item.guard::throwIfReleased);
        assertSame(item, pool.acquire());
        item.guard.throwIfReleased();
    }

    @Test
    public void listPoolHandsBackEmptyLists() {
        Pools.Pool<List<String>> pool = ObjectPools.createListPool(2);
        List<String> list = pool.acquire();
        assertTrue(list.isEmpty());
        list.add("a");
        pool.release(list);
        List<String> again = pool.acquire();
        // The same list comes back with the "a" added before release removed.
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
