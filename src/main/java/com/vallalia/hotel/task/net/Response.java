/*
 * Turns raw server response bytes into strings, byte slices and result objects. The byte at index
 * 8 is a head flag. When it is 0, parseResponse reads a version/packing byte at index 9 and cuts
 * out the body by a length field. For version 1 it then decrypts, optionally decompresses, skips
 * any embedded resource block via setResource and decodes the remaining length-prefixed text as
 * UTF-8. dealWithResponse picks that path or plain UTF-8 by service code, then maps the JSON onto
 * the service's result class; setResource puts decoded bitmaps into AppCache as a side effect.
 */
package com.vallalia.hotel.task.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.task.IServiceMap;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.ByteUtils;

import java.io.UnsupportedEncodingException;

import qunar.lego.utils.Twoeggs;

/**
 * 服务器response转化工具类
 * 
 */
public final class Response {
    private Response() {
    };

    /**
     * True when index can be read from b; a negative index or one at or past the end gives false.
     */
    private static boolean valid(byte[] b, int index) {
        return index < b.length && index >= 0;
    }

    /**
     * Checks that [offset, offset+length) lies inside b. Comparing length with b.length - offset
     * instead of offset+length with b.length avoids int overflow, e.g. offset 10 with length
     * Integer.MAX_VALUE gives false instead of wrapping negative.
     */
    private static boolean fits(byte[] b, int offset, int length) {
        return offset >= 0 && length >= 0 && offset <= b.length
                && length <= b.length - offset;
    }

    /**
     * 解析服务器response
     * 
     * @param key
     *            密钥
     * @return String
     * @throws UnsupportedEncodingException
     *             utf-8
     */
    public static String parseResponse(byte[] allBytes, String key)
            throws UnsupportedEncodingException {
        String data = null;
        // Any head value other than 0, including -1 for arrays of 9 bytes or fewer, skips parsing
        // and the method returns null.
        int reHead = getResponseHead(allBytes);
        if (reHead == 0) {
            if (!valid(allBytes, 9)) {
                return null;
            }
            final int verAndPack = allBytes[9];
            // Example: byte 0x13 gives version 1 and pack 3, so the body is decrypted and then
            // decompressed; 0x10 gives version 1 with no decompression step.
            final int v = (verAndPack & 0xf0) >> 4;// 高4位：版本
            final int pack = verAndPack & 0xf;// 0：未压缩；非0：压缩

            int resultLength = 0;
            int offset = 14;
            // Uncompressed bodies take their length from the int at index 10 and start at 14;
            // compressed ones read the length at 14 and start at 18.
            if (pack == 0) {
                resultLength = ByteUtils.readInt(allBytes, 10);
            } else {
                resultLength = ByteUtils.readInt(allBytes, offset);
                offset += 4;
            }
            // A negative or oversized length from the header returns null here instead of letting
            // subBytes read out of range.
            if (!fits(allBytes, offset, resultLength)) {
                return null;
            }
            byte[] contentByte = null;

            contentByte = ByteUtils.subBytes(allBytes, offset,
                    resultLength);

            // Only version 1 is decoded; any other version leaves data null.
            if (v == 1) {
                // 解密
                byte[] temp1 = Twoeggs.dn1(contentByte, key);
                // 解压
                if (pack != 0) {
                    temp1 = ByteUtils.decompress(temp1);
                }
                // 获取
                int resCount = 0;
                int byteOffset = 1;
                // A leading byte of 1 means an embedded resource block follows; setResource
                // consumes it and returns the offset just past it, where the content length sits.
                if ((temp1[0] & 0xFF) == 1) {
                    byteOffset = setResource(temp1, byteOffset);
                }

                resCount = ByteUtils.readInt(temp1, byteOffset);

                byteOffset += 4;
                if (!fits(temp1, byteOffset, resCount)) {
                    return null;
                }
                byte[] content = ByteUtils.subBytes(temp1, byteOffset,
                        resCount);
                data = new String(content, "utf-8");
            }
        }

        return data;
    }

    /**
     * 处理服务器response 如果出错了，数据 返回null
     * 
     * @param param
     * 
     * @return 解析后的数据
     */
    public static BaseResult dealWithResponse(byte[] allBytes,
            NetworkParam param) {
        BaseResult result = null;
        if (allBytes != null) {

            try {
                String response = null;
                IServiceMap key = param.key;
                // The service code picks the decoding: 0 and 2 use the framed format with param.ke
                // as key, 1 is plain UTF-8 text, and anything else leaves response null.
                switch (key.getCode()) {
                case 0:
                case 2:
                    response = parseResponse(allBytes, param.ke);
                    break;
                case 1:
                    response = new String(allBytes, 0, allBytes.length, "utf-8");
                    break;
                default:
                    response = null;

                    break;
                }
                result = JSON.parseObject(response, key.getClazz());
            } catch (Exception e) {
                e.getMessage();
                ElapsedClock.constantZero7();
                result = null;
            }
        }

        return result;
    }

    public static byte[] getResponseStringWithDeType(byte[] response,
            int localByteOffset) {
        byte[] byteData = null;
        try {

            // An index beyond the array throws here and the outer catch turns it into a null
            // return.
            int resByte = response[localByteOffset] & 0xFF;
            int byteOffset = localByteOffset + 1;// switch
            if (resByte == 1) {
                // 带资源，取出资源并存入cache
                byteOffset = setResource(response, byteOffset);
            }

            try {
                int contentLength = ByteUtils.readInt(response, byteOffset);
                byteOffset += 4;
                // The slice includes 4 bytes past the content, so a 10-byte content yields 14
                // bytes; the guard requires those trailing bytes to exist.
                if (contentLength >= 0
                        && fits(response, byteOffset, contentLength + 4)) {
                    byteData = ByteUtils.subBytes(response, byteOffset,
                            contentLength + 4);
                }
            } catch (Exception e1) {

                ElapsedClock.constantZero8();
            }
        } catch (Exception e) {

            ElapsedClock.constantZero8();
        }
        return byteData;
    }

    /**
     * 获取资源
     * 
     * @param response
     * @param localByteOffset
     * @return
     */
    public static int setResource(byte[] response, int localByteOffset) {
        // Reads an int count and, if nonzero, an int entry total; each entry is a one-byte name
        // length, the UTF-8 name, a type byte, an int length and that many bytes. The returned
        // offset points just past the last entry, and a count of 0 returns localByteOffset + 4.
        int arrayLength;
        int allLength = 0;
        int byteOffset = localByteOffset;// switch
        int nameLength;
        String url = null;
        arrayLength = ByteUtils.readInt(response, byteOffset);

        byteOffset += 4;
        if (arrayLength != 0) {
            allLength = ByteUtils.readInt(response, byteOffset);
            byteOffset += 4;
            for (int i = 0; i < allLength; i++) {
                Bitmap bmp = null;
                try {
                    nameLength = response[byteOffset] & 0xFF;
                    byteOffset++;

                    url = new String(response, byteOffset, nameLength, "utf-8");
                    byteOffset += nameLength;

                    int type = response[byteOffset] & 0xFF;
                    byteOffset++;

                    int length = ByteUtils.readInt(response, byteOffset);
                    byteOffset += 4;
                    // An overrunning data length throws out of the method, since only
                    // UnsupportedEncodingException is caught inside the loop.
                    if (!fits(response, byteOffset, length)) {
                        throw new IndexOutOfBoundsException();
                    }
                    // Only types 0 and 1 are decoded as images; other types are still skipped by
                    // length, so the offset stays aligned either way.
                    if (type <= 1 && length > 0) {
                        bmp = BitmapFactory.decodeByteArray(response,
                                byteOffset, length);
                    }
                    byteOffset += length;
                    // A bitmap is cached under its name only when decoding succeeded and the name
                    // is non-empty.
                    if (bmp != null && url.length() > 0) {
                        AppCache.putBitmap(url, bmp);
                    }
                } catch (UnsupportedEncodingException e1) {
                    break;
                }
            }
        }
        return byteOffset;
    }

    /**
     * 取出server返回数据的主体和校验和
     * 
     * @param response
     * @param localByteOffset
     * @return 主体和校验和两部分数据
     */
    public static byte[] getResponseBody(byte[] response, int localByteOffset) {
        byte[] data = null;
        if (response != null && response.length > localByteOffset) {
            int byteOffset = localByteOffset;
            int resourceFlag = response[byteOffset];
            byteOffset++;
            int allLength;
            // Unlike setResource, a nonzero flag here skips only 4 bytes instead of walking the
            // resource entries.
            if (resourceFlag == 0) {
                // 不带资源
            } else {
                // 带资源，跳过资源长度
                byteOffset += 4;
            }
            allLength = ByteUtils.readInt(response, byteOffset);
            byteOffset += 4;
            // Requires the body plus a 4-byte trailer; e.g. allLength 20 at offset 5 needs at
            // least 29 bytes in response.
            if (allLength < 0 || !fits(response, byteOffset, allLength + 4)) {
                return null;
            }

            byte[] content = new byte[allLength];
            System.arraycopy(response, byteOffset, content, 0, allLength);

            // 加入校验和
            data = new byte[content.length + 4];
            System.arraycopy(content, 0, data, 0, content.length);
            // The trailer is the 4 bytes right after the body, appended so the result is allLength
            // + 4 bytes long.
            System.arraycopy(response, allLength + byteOffset, data,
                    content.length, 4);
        }
        return data;
    }

    /**
     * 获取服务器response头部信息
     * 
     * @param response
     *            服务器返回信息
     * @return 第9个字节，长度不足时为-1
     */
    public static int getResponseHead(byte[] allBytes) {
        // The byte is sign-extended, so stored values above 127 come back negative.
        return (8 < allBytes.length) ? allBytes[8] : -1;
    }
}
