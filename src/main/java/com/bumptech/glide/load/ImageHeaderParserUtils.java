/*
 * Asks each ImageHeaderParser in a list, in list order, for an image's orientation or type, and
 * returns the first answer that is not the unknown value (-1 or ImageType.UNKNOWN). The stream
 * versions mark the stream once and reset it after every parser, so each parser reads from the
 * same start. The ByteBuffer version does the same by saving and restoring the position. A null
 * source or an empty list gives the unknown value.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class ImageHeaderParserUtils {
    public static int getOrientation(List list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Rewinding between parsers needs mark/reset, so a stream without it is wrapped in a
        // buffered stream that takes its buffer from arrayPool; from here on the parsers read the
        // wrapper, not the caller's stream.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // If a parser reads past this mark limit, the reset after it may fail with an IOException.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                int result = imageHeaderParser.getOrientation(inputStream, arrayPool);
                if (result != -1) {
                    return result;
                }
            } finally {
                // The finally block also runs on a return and on a throw, so the stream is rewound
                // even when a result is returned. A parser's exception still propagates after the
                // reset.
                inputStream.reset();
            }
        }
        return -1;
    }

    /**
     * Follows the same mark, try and reset loop as getOrientation, but stops at the first type
     * other than UNKNOWN; these parsers get no ArrayPool.
     */
    public static ImageHeaderParser.ImageType getType(List list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                ImageHeaderParser.ImageType imageType = imageHeaderParser.getType(inputStream);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Each parser gets the buffer at the same start; its position is put back after each parser,
     * also when a parser throws.
     */
    public static ImageHeaderParser.ImageType getType(List list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Parsers may advance the buffer while reading, so this start is kept for the finally
        // block to restore.
        int start = byteBuffer.position();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            try {
                ImageHeaderParser.ImageType imageType = ((ImageHeaderParser) list.get(i)).getType(byteBuffer);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                byteBuffer.position(start);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
