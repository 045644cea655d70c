package com.vallalia.hotel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** The reply framing the network layer reads: big-endian lengths and a gzip-packed body. */
public class ByteUtilsTest {

    @Test
    public void readsBigEndianIntsAtAnOffset() {
        // The leading 9 lies outside both ints, so reading at offsets 1 and 5 proves the offset is
        // honoured.
        byte[] bytes = { 9, 0x00, 0x00, 0x01, 0x02, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE };
        // 0x00000102 read big-endian is 1 * 256 + 2 = 258.
        assertEquals(258, ByteUtils.readInt(bytes, 1));
        // 0xFFFFFFFE is a two's-complement int, so it reads as -2 and not as a large positive
        // number.
        assertEquals(-2, ByteUtils.readInt(bytes, 5));
        assertArrayEquals(new byte[] { 0x01, 0x02 }, ByteUtils.subBytes(bytes, 3, 2));
    }

    @Test
    public void unpacksAGzipBody() throws Exception {
        byte[] text = "{\"bstatus\":{\"code\":0}}".getBytes("UTF-8");
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(packed);
        gz.write(text);
        gz.close();
        assertArrayEquals(text, ByteUtils.decompress(packed.toByteArray()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesABodyThatIsNotGzip() {
        // Bytes without a gzip header must fail with IllegalArgumentException.
        ByteUtils.decompress(new byte[] { 1, 2, 3, 4 });
    }

    @Test
    public void scoreTextThatIsNoNumberCountsZero() {
        // Leading spaces are tolerated. Text that is no number, and null, both give 0 instead of
        // throwing.
        assertEquals(4.5f, ByteUtils.toFloat(" 4.5"), 0f);
        assertEquals(0f, ByteUtils.toFloat("n/a"), 0f);
        assertEquals(0f, ByteUtils.toFloat(null), 0f);
    }
}
