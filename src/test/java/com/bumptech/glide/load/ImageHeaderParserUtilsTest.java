/*
 * Checks that ImageHeaderParserUtils asks a list of ImageHeaderParser objects in order and returns
 * the first answer that is not UNKNOWN or -1, for both InputStream and ByteBuffer input. Fake
 * parsers return fixed answers and record the first byte they read and whether the stream they got
 * supported mark. From those records the tests show that each parser sees the input from its
 * start, even after an earlier parser read past it, and that the stream handed to parsers is
 * markable even when the caller's stream is not. The ByteBuffer position is checked to be back at
 * 0 after a match and after a parser throws. Null input must give UNKNOWN or -1.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.*;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {
    /** Answers fixed values and records the first byte it reads and whether it could mark. */
    static class Fake implements ImageHeaderParser {
        final ImageType type;
        final int orientation;
        /**
         * One entry per stream read, in call order; the ByteBuffer methods record nothing.
         */
        final List<Integer> firstBytes = new ArrayList<>();
        /**
         * Combined with &= over every read, so it stays true only if every stream this fake got
         * supported mark.
         */
        boolean markable = true;

        Fake(ImageType type, int orientation) {
            this.type = type;
            this.orientation = orientation;
        }

        public ImageType getType(ByteBuffer buffer) {
            return type;
        }

        public int getOrientation(InputStream in, ArrayPool pool) throws IOException {
            read(in);
            return orientation;
        }

        public int getOrientation(ByteBuffer buffer, ArrayPool pool) {
            return orientation;
        }

        public ImageType getType(InputStream in) throws IOException {
            read(in);
            return type;
        }

        /**
         * Reads a second byte after recording the first, so a later parser would see 8 instead of
         * 7 unless the stream is reset between parsers.
         */
        private void read(InputStream in) throws IOException {
            markable &= in.markSupported();
            firstBytes.add(in.read());
            in.read();
        }
    }

    private static InputStream stream() {
        return new ByteArrayInputStream(new byte[]{7, 8, 9});
    }

    @Test
    public void firstKnownAnswerWins() throws IOException {
        // The UNKNOWN/-1 fake is skipped, the JPEG/6 fake answers, and the PNG fake is never
        // asked, so its list stays empty.
        List<Fake> list = Arrays.asList(new Fake(ImageType.UNKNOWN, -1), new Fake(ImageType.JPEG, 6), new Fake(ImageType.PNG, 3));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(list, stream(), null));
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(list, stream(), null));
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(list, ByteBuffer.allocate(4)));
        assertTrue(list.get(2).firstBytes.isEmpty());
        // With only unknown answers, -1 and UNKNOWN are what comes back.
        List<Fake> none = Arrays.asList(new Fake(ImageType.UNKNOWN, -1));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(none, stream(), null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(none, stream(), null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(none, ByteBuffer.allocate(4)));
    }

    @Test
    public void eachParserReadsFromTheStartEvenUnwrappable() throws IOException {
        Fake first = new Fake(ImageType.UNKNOWN, -1);
        Fake second = new Fake(ImageType.UNKNOWN, -1);
        // A stream that refuses mark, so the parsers can only see a markable stream if the utility
        // wraps this one.
        InputStream noMark = new FilterInputStream(stream()) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        // The orientation call gets the unmarkable stream and a real pool; the type call below
        // gets a ByteArrayInputStream, which supports mark, and a null pool.
        ImageHeaderParserUtils.getOrientation(Arrays.asList(first, second), noMark, new LruArrayPool());
        ImageHeaderParserUtils.getType(Arrays.asList(first, second), stream(), null);
        // Each fake was asked once per call and read 7 first both times, although the fake before
        // it had already read two bytes.
        assertEquals(Arrays.asList(7, 7), first.firstBytes);
        assertEquals(Arrays.asList(7, 7), second.firstBytes);
        assertTrue(first.markable && second.markable);
    }

    @Test
    public void eachParserGetsTheBufferFromItsStart() throws IOException {
        // Moves the position two bytes ahead, while the JPEG fake matches only when it reads 7
        // first, so JPEG comes back only if the buffer is rewound between parsers.
        Fake reader = new Fake(ImageType.UNKNOWN, -1) {
            public ImageType getType(ByteBuffer buffer) {
                buffer.getShort();
                return type;
            }
        };
        Fake jpeg = new Fake(ImageType.JPEG, -1) {
            public ImageType getType(ByteBuffer buffer) {
                return buffer.get() == 7 ? type : ImageType.UNKNOWN;
            }
        };
        // Moves the position by one and then throws, to check the position is restored on failure
        // too.
        Fake thrower = new Fake(ImageType.UNKNOWN, -1) {
            public ImageType getType(ByteBuffer buffer) {
                buffer.get();
                throw new IllegalStateException("bad header");
            }
        };
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{7, 8, 9});
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(Arrays.asList(reader, jpeg), buffer));
        assertEquals(0, buffer.position());
        // The exception reaches the caller instead of being taken as an unknown answer.
        assertThrows(IllegalStateException.class, () -> ImageHeaderParserUtils.getType(Arrays.asList(thrower), buffer));
        assertEquals(0, buffer.position());
    }

    @Test
    public void nullInputGivesUnknown() throws IOException {
        // This fake would give GIF and 1, so UNKNOWN and -1 below must come from the null input.
        List<Fake> list = Arrays.asList(new Fake(ImageType.GIF, 1));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(list, null, null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(list, null, null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(list, null));
    }
}
