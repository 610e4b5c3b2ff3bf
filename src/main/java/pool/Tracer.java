/*
 * Static tracing hooks with empty bodies; every call returns at once and records nothing.
 */
package pool;

public abstract class Tracer {
   public static void beginSection(String name) {
   }

   public static void logEvent(String name, Object arg) {
   }

   public static void logEventWithArgs(String name, Object first, Object second, Object third) {
   }

   public static void endSection() {
   }
}
