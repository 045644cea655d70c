/*
 * Converts between byte arrays and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet
 * with '=' padding. A static initializer fills one lookup table per direction before either method
 * runs. encode indexes encodeTable with 6-bit values. decode maps characters back through
 * decodeTable, checking them with isBase64Char and isPadding. Both methods are stateless and share
 * only these two tables, which are never written after initialization.
 */
package com.vallalia.hotel.utils.codec;

/**
 * Base64 utilities.
 *
 */
public final class StringCodec {

  /*********************编码解码服务 的 帮助库 ************************************/
  private final static byte[] decodeTable = new byte[128];
  /**
   * decodeTable (above) covers ASCII 0–127 and holds -1 for any character outside the alphabet;
   * encodeTable maps each 6-bit value 0–63 to its character.
   */
  private final static char[] encodeTable = new char[64];

  static {
    // Every slot starts at -1, so any ASCII character not assigned below fails isBase64Char.
    for (int i = 0; i < decodeTable.length; i++)
      decodeTable[i] = -1;
    // 'A'..'Z' map to 0–25, 'a'..'z' to 26–51 and '0'..'9' to 52–61; the loop direction does not
    // affect the result.
    for (int i = 'Z'; i >= 'A'; i--)
      decodeTable[i] = (byte) (i - 'A');
    for (int i = 'z'; i >= 'a'; i--)
      decodeTable[i] = (byte) (i - 'a' + 26);
    for (int i = '9'; i >= '0'; i--)
      decodeTable[i] = (byte) (i - '0' + 52);

    decodeTable['+'] = 62;
    decodeTable['/'] = 63;

    // Built as the inverse of decodeTable, so encodeTable[decodeTable[c]] == c for every alphabet
    // character c.
    for (int i = 0; i <= 25; i++)
      encodeTable[i] = (char) ('A' + i);

    for (int i = 26, j = 0; i <= 51; i++, j++)
      encodeTable[i] = (char) ('a' + j);

    for (int i = 52, j = 0; i <= 61; i++, j++)
      encodeTable[i] = (char) ('0' + j);
    encodeTable[62] = '+';
    encodeTable[63] = '/';
  }

  private static boolean isPadding(char octect) {
    return octect == '=';
  }

  private static boolean isBase64Char(char c) {
    // The c < 128 test must come first, because decodeTable has only 128 slots and a higher char
    // would index past its end.
    return (c < 128) && (decodeTable[c] != -1);
  }

  public static String encode(byte[] raw) {
    if (raw == null)
      return null;
    int octetCount = raw.length * 8;
    if (octetCount == 0)
      return "";
    // Works in bits: every 24 bits (3 bytes) become 4 characters, and a remainder of 8 or 16 bits
    // adds one padded group. Example: 2 bytes give 16 bits, so base64Count is 0, remainder is 16
    // and the output has 4 chars.
    int remainder = octetCount % 24;
    int base64Count = octetCount / 24;
    // 有剩余字节时多留一组输出字符
    char[] base64 = new char[(remainder != 0 ? base64Count + 1 : base64Count) * 4];
    int rawByteIndex = 0;
    int base64CharIndex = 0;
    int index;
    for (index = 0; index < base64Count; index++) {
      final byte b0 = raw[rawByteIndex++];
      final byte b1 = raw[rawByteIndex++];
      final byte b2 = raw[rawByteIndex++];
      // c1 keeps the low 2 bits of b0; they become the top bits of the second 6-bit index.
      final byte c1 = (byte) (b0 & 0x003);
      final byte ch1;
      // Java's >> sign-extends a negative byte, and the XOR clears the copied sign bits so ch1
      // stays in 0–63. Example: b0 = -1 gives -1 >> 2 = -1; XOR 0xc0 and the byte cast yield 0x3F
      // = 63.
      if ((b0 & 0xffffff80) == 0)
        ch1 = (byte) (b0 >> 2);
      else
        ch1 = (byte) ((b0 >> 2) ^ 0xc0);
      final byte ch2;
      // The same sign correction applies to the top 4 bits of b1 (0xf0) and, below, to the top 2
      // bits of b2 (0xfc).
      if ((b1 & 0xffffff80) == 0)
        ch2 = (byte) (b1 >> 4);
      else
        ch2 = (byte) ((b1 >> 4) ^ 0xf0);
      final byte ch3;
      if ((b2 & 0xffffff80) == 0)
        ch3 = (byte) (b2 >> 6);
      else
        ch3 = (byte) ((b2 >> 6) ^ 0xfc);
      base64[base64CharIndex++] = encodeTable[ch1];
      // ch2 (0–15) ORed with c1 in bits 4–5 forms the second index. The third index joins the low
      // 4 bits of b1 with the top 2 bits of b2, and the fourth is the low 6 bits of b2.
      base64[base64CharIndex++] = encodeTable[ch2 | (c1 << 4)];
      final byte c2 = (byte) (b1 & 0x0000f);
      base64[base64CharIndex++] = encodeTable[ch3 | (c2 << 2)];
      final byte c3 = (byte) (b2 & 0x0003f);
      base64[base64CharIndex++] = encodeTable[c3];
    }

    // A single leftover byte gives two characters plus '=='; its low 2 bits, shifted up, make the
    // whole second index.
    if (remainder == 8) {
      final byte b0 = raw[rawByteIndex];
      final byte c1 = (byte) (b0 & 0x003);
      final byte ch1;
      if ((b0 & 0xffffff80) == 0)
        ch1 = (byte) (b0 >> 2);
      else
        ch1 = (byte) ((b0 >> 2) ^ 0xc0);
      base64[base64CharIndex++] = encodeTable[ch1];
      base64[base64CharIndex++] = encodeTable[(c1 << 4)];
      base64[base64CharIndex++] = '=';
      base64[base64CharIndex] = '=';
    } else if (remainder == 16) {
      // Two leftover bytes give three characters plus '='. Example: bytes 77, 97 give indices 19,
      // (97 >> 4) | (1 << 4) = 22 and (97 & 0xf) << 2 = 4, which is "TWE=".
      final byte b0 = raw[rawByteIndex++];
      final byte b1 = raw[rawByteIndex];
      final byte c2 = (byte) (b1 & 0x0000f);
      final byte c1 = (byte) (b0 & 0x003);
      final byte ch1;
      if ((b0 & 0xffffff80) == 0)
        ch1 = (byte) (b0 >> 2);
      else
        ch1 = (byte) ((b0 >> 2) ^ 0xc0);
      final byte ch2;
      if ((b1 & 0xffffff80) == 0)
        ch2 = (byte) (b1 >> 4);
      else
        ch2 = (byte) ((b1 >> 4) ^ 0xf0);
      base64[base64CharIndex++] = encodeTable[ch1];
      base64[base64CharIndex++] = encodeTable[ch2 | (c1 << 4)];
      base64[base64CharIndex++] = encodeTable[(c2 << 2)];
      base64[base64CharIndex] = '=';
    }
    return new String(base64);
  }

  public static byte[] decode(String base64) {
    char[] s = base64.toCharArray();
    if (s == null)
      return new byte[0];
    int sLen = 0;
    // Drops spaces, CR, LF and tabs by compacting the other chars to the front of s in place; sLen
    // counts the kept chars, and s beyond sLen is ignored.
    for (int i = 0, cs = s.length; i < cs; i++) {
      char c = s[i];
      boolean blank = (c == ' ' || c == '\r' || c == '\n' || c == '\t');
      if (!blank)
        s[sLen++] = s[i];
    }
    // A non-blank length that is not a multiple of 4 returns null; blank or empty input returns an
    // empty array.
    if ((sLen % 4) != 0)
      return null;
    int quadruples = sLen / 4;
    if (quadruples == 0)
      return new byte[0];
    // Sized for full groups; when the last group is padded, a shorter copy is returned instead.
    byte[] raw = new byte[quadruples * 3];
    int rawByteIndex = 0;
    int s_Index = 0;
    int quadruplesIndex;
    // Every group but the last must be four alphabet characters, so an '=' here fails isBase64Char
    // and returns null.
    for (quadruplesIndex = 0; quadruplesIndex < quadruples - 1; quadruplesIndex++) {
      final char c1 = s[s_Index++];
      if (!isBase64Char(c1))
        return null;
      final char c2 = s[s_Index++];
      if (!isBase64Char(c2))
        return null;
      final char c3 = s[s_Index++];
      if (!isBase64Char(c3))
        return null;
      final char c4 = s[s_Index++];
      if (!isBase64Char(c4))
        return null;
      final byte b1 = decodeTable[c1];
      final byte b2 = decodeTable[c2];
      final byte b3 = decodeTable[c3];
      final byte b4 = decodeTable[c4];
      // Rebuilds 3 bytes from four 6-bit values as 6+2, 4+4 and 2+6 bits; the table values are
      // 0–63, so the shifts need no sign correction.
      raw[rawByteIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
      raw[rawByteIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
      raw[rawByteIndex++] = (byte) ((b3 << 6) | b4);
    }
    // The last group is handled alone because only it may carry padding; after the loop,
    // quadruplesIndex is quadruples - 1 and rawByteIndex is 3 times that.
    final char c1 = s[s_Index++];
    if (!isBase64Char(c1))
      return null;
    final char c2 = s[s_Index++];
    if (!isBase64Char(c2))
      return null;
    final byte b1 = decodeTable[c1];
    final byte b2 = decodeTable[c2];
    final char c3 = s[s_Index++];
    final char c4 = s[s_Index];
    if (!isBase64Char(c3) || !isBase64Char(c4)) {
      // 'xx==' holds one byte, and the low 4 bits of the second value must be zero or the result
      // is null. Example: "TQ==" gives 16 for Q (low bits 0) and byte (19 << 2) | (16 >> 4) = 77.
      if (isPadding(c3) && isPadding(c4)) {
        if ((b2 & 0xf) != 0)
          return null;
        final byte[] tmp = new byte[quadruplesIndex * 3 + 1];
        System.arraycopy(raw, 0, tmp, 0, quadruplesIndex * 3);
        tmp[rawByteIndex] = (byte) ((b1 << 2) | (b2 >> 4));
        return tmp;
      } else if (!isPadding(c3) && isPadding(c4)) {
        final byte b3 = decodeTable[c3];
        if ((b3 & 0x3) != 0)
          return null;
        final byte[] tmp = new byte[quadruplesIndex * 3 + 2];
        System.arraycopy(raw, 0, tmp, 0, quadruplesIndex * 3);
        tmp[rawByteIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
        tmp[rawByteIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
        return tmp;
      } else {
        // Any other mix, such as '=' followed by a letter, or a character outside the alphabet,
        // returns null.
        return null;
      }
    } else {
      // An unpadded last group fills the final 3 bytes of raw, which is returned at full size.
      final byte b3 = decodeTable[c3];
      final byte b4 = decodeTable[c4];
      raw[rawByteIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
      raw[rawByteIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
      raw[rawByteIndex] = (byte) ((b3 << 6) | b4);
    }

    return raw;
  }

}
