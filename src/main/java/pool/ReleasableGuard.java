/*
 * Flag that records whether a pooled item has been released. createGuard returns the only
 * implementation, and the private constructor keeps subclasses inside this class. The volatile
 * field lets a flag set on one thread be seen by throwIfReleased on another.
 */
package pool;

public abstract class ReleasableGuard {
   public static ReleasableGuard createGuard() {
      return new ReleasableGuard.ReleasableGuardImpl();
   }

   private ReleasableGuard() {
   }

   abstract void setReleased(boolean released);

   public abstract void throwIfReleased();

   private static class ReleasableGuardImpl extends ReleasableGuard {
      private volatile boolean released;

      ReleasableGuardImpl() {
         super();
      }

      public void setReleased(boolean released) {
         this.released = released;
      }

      public void throwIfReleased() {
         if(this.released) {
            throw new IllegalStateException("Already released");
         }
      }
   }
}
