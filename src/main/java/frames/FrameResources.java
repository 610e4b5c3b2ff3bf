/*
 * Constant table of four int ids, read through the static frameIds field.
 */
package frames;

public abstract class FrameResources {
   public static final int[] frameIds = new int[]{2130837550, 2130837551, 2130837719, 2130837734};
}
