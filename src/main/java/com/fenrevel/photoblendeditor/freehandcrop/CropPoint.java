/*
 * Holds one traced touch position in view pixels, printed by toString as "x, y".
 */
package com.fenrevel.photoblendeditor.freehandcrop;

public class CropPoint {
    float x;
    float y;

    public String toString() {
        return this.x + ", " + this.y;
    }
}
