/*
 * Stand-in for the image loader's header parser: reads an image's type and orientation.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import f0.b_2;

public interface ImageHeaderParser {
    ImageType a(ByteBuffer buffer) throws IOException;

    /** The orientation, or -1 when unknown. */
    int b(InputStream in, b_2 arrayPool) throws IOException;

    ImageType c(InputStream in) throws IOException;

    enum ImageType {
        UNKNOWN, GIF, JPEG, PNG, WEBP
    }
}
