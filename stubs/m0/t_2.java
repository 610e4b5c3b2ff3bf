/*
 * Stand-in for the image loader's buffered stream: a BufferedInputStream, so it supports mark
 * and reset. The array pool is not used.
 */
package m0;

import java.io.BufferedInputStream;
import java.io.InputStream;

import f0.b_2;

public class t_2 extends BufferedInputStream {
    public t_2(InputStream in, b_2 arrayPool) {
        super(in);
    }
}
