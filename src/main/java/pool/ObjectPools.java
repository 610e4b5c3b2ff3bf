/*
 * Builds androidx Pools.Pool instances that wrap a SimplePool of a given size in LoggingPool.
 * acquire falls back to a Factory, so callers get an object even when no idle one is stored.
 * Objects implementing Poolable have their ReleasableGuard flag set on release and cleared on
 * acquire. Code holding such an object can then call throwIfReleased to detect use after release.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPools {
   private static final ObjectPools.Resetter<Object> noOpResetter = new ObjectPools.Resetter<Object>() {
      public void reset(Object object) {
      }
   };

   private static Pools.Pool createPool(Pools.Pool pool, ObjectPools.Factory factory) {
      return wrapPool(pool, factory, getNoOpResetter());
   }

   private static Pools.Pool wrapPool(Pools.Pool pool, ObjectPools.Factory factory, ObjectPools.Resetter resetter) {
      return new ObjectPools.LoggingPool(pool, factory, resetter);
   }

   private static ObjectPools.Resetter getNoOpResetter() {
      return noOpResetter;
   }

   /**
    * Released objects are not reset here, since this pool uses the shared no-op resetter. maxSize
    * caps how many idle objects are kept, not how many can exist.
    */
   public static Pools.Pool createBoundedPool(int maxSize, ObjectPools.Factory factory) {
      return createPool(new Pools.SimplePool(maxSize), factory);
   }

   public static Pools.Pool createDefaultPool() {
      return createListPool(20);
   }

   /**
    * Pool of ArrayLists that are cleared on release, so every acquired list is empty. For example,
    * createDefaultPool gives one that keeps up to 20 idle lists.
    */
   public static Pools.Pool createListPool(int maxSize) {
      return wrapPool(new Pools.SimplePool(maxSize), new ObjectPools.Factory<List>() {
         public List create() {
            return new ArrayList();
         }
      }, new ObjectPools.Resetter<List>() {
         public void reset(List list) {
            list.clear();
         }
      });
   }

   public interface Factory<T> {
      T create();
   }

   public interface Poolable {
      ReleasableGuard getReleaseGuard();
   }

   // Creates instances on demand when the wrapped pool is empty and resets them on release.
   private static final class LoggingPool<T> implements Pools.Pool<T> {
      private final ObjectPools.Factory<T> factory;
      private final ObjectPools.Resetter<T> resetter;
      private final Pools.Pool<T> pool;

      LoggingPool(Pools.Pool<T> pool, ObjectPools.Factory<T> factory, ObjectPools.Resetter<T> resetter) {
         this.pool = pool;
         this.factory = factory;
         this.resetter = resetter;
      }

      public boolean release(T instance) {
         if(instance instanceof ObjectPools.Poolable) {
            ((ObjectPools.Poolable)instance).getReleaseGuard().setReleased(true);
         }

         // The reset runs before the inner release. If the inner pool is full, it returns false
         // and the cleared object is dropped, with its guard already marked released.
         this.resetter.reset(instance);
         return this.pool.release(instance);
      }

      public T acquire() {
         Object instance = this.pool.acquire();
         if(instance == null) {
            instance = this.factory.create();
            // Creation is logged only when that tag is enabled at the verbose level.
            if(Log.isLoggable("FactoryPools", Log.VERBOSE)) {
               Log.v("FactoryPools", "Created new " + instance.getClass());
            }
         }

         if(instance instanceof ObjectPools.Poolable) {
            ((ObjectPools.Poolable)instance).getReleaseGuard().setReleased(false);
         }

         return (T)instance;
      }
   }

   public interface Resetter<T> {
      void reset(T object);
   }
}
