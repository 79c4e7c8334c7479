/*
 * Computes a SHA-1 digest of a string and returns it as lowercase hex, two digits per byte, so 40
 * characters for the 20-byte digest.
 */
package br.com.jaldenia.ditosdk.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DitoSDKUtils {

  static private String convertToHex(byte[] data) {
    StringBuilder buf = new StringBuilder();
    for (byte aData : data) {
      // Masking after the shift keeps only the high nibble even though the byte was sign-extended;
      // byte 0xAF gives 0xA, then the low nibble 0xF, so "af".
      int halfbyte = (aData >>> 4) & 0x0F;
      int two_halfs = 0;
      // The loop body runs exactly twice: the check 0 < 1 passes, then 1 < 1 fails.
      do {
        buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
        halfbyte = aData & 0x0F;
      } while (two_halfs++ < 1);
    }
    return buf.toString();
  }

  static public String SHA1(String text)
        throws NoSuchAlgorithmException, UnsupportedEncodingException  {
    MessageDigest md;
    md = MessageDigest.getInstance("SHA-1");
    byte[] sha1hash;
    // Text that ISO-8859-1 can represent is hashed as those bytes, and anything else as UTF-8, so
    // "é" hashes as the single byte 0xE9.
    byte[] bb = Charset.forName("iso-8859-1").newEncoder().canEncode(text)
        ? text.getBytes("iso-8859-1") : text.getBytes("UTF-8");
    md.update(bb, 0, bb.length);
    sha1hash = md.digest();
    return convertToHex(sha1hash);
  }

}
