/*
 * Static helpers that turn a string into a lowercase MD5 hex digest and that create random
 * underscore-separated identifiers.
 */
package com.tallenia.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class SignatureUtils {

  /**
   * Throwing here blocks instantiation even through reflection.
   */
  private SignatureUtils() {
    throw new IllegalStateException("QCUtility class");
  }

  /**
   * Returns 32 hex characters (16 digest bytes, two digits each), or the empty string if MD5 is
   * unavailable. A null input throws at getBytes.
   */
  public static String getEncryptedValue(String valueToBeEncrypted, Context context) {
    String encryptedValue = "";
    try {
      MessageDigest mDigest = MessageDigest.getInstance("MD5");
      mDigest.update(valueToBeEncrypted.getBytes());
      byte[] messageDigest = mDigest.digest();
      StringBuilder hexString = new StringBuilder();
      for (int i = 0; i < messageDigest.length; i++) {
        // Masking turns byte -1 into 255, giving "ff" instead of "ffffffff"; byte 0x0A gives "a",
        // which the loop pads to "0a".
        String hex = Integer.toHexString(0xFF & messageDigest[i]);
        while (hex.length() < 2)
          hex = "0" + hex;
        hexString.append(hex);
      }
      encryptedValue = hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      DebugHelper.printException(e);
    }

    return encryptedValue;
  }

  public static String getEncryptedSignature(String associationName, String associationId,
                                             Context context) {
    // The parts are joined without a separator, so ("ab", "c") and ("a", "bc") produce the same
    // value.
    return getEncryptedValue(associationName + associationId, context);
  }

  /**
   * A random 36-character UUID with its four hyphens replaced by underscores.
   */
  public static String getUniqueID() {
    return UUID.randomUUID().toString().replace("-","_");
  }

}
