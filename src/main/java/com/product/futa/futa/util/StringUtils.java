/*
 * String checks for blank values and a loose, case-insensitive substring search. indexOfIgnoreCase
 * tries a plain lowercase search first and gives up when both strings fit ISO-8859-1. Only
 * otherwise does it slide a window over the text and compare each window with a collator.
 */
package com.product.futa.futa.util;

import android.os.Build;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.Locale;

public class StringUtils {

  protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  /**
   * Shared by every call. CharsetEncoder.canEncode throws IllegalStateException while an encoding
   * operation is in progress, and indexOfIgnoreCase then falls through to the slow search.
   */
  private static CharsetEncoder asciiEncoder;

  static {
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
      asciiEncoder = StandardCharsets.ISO_8859_1.newEncoder();
    else
      asciiEncoder = Charset.forName("ISO-8859-1").newEncoder();
  }

  public static boolean isBlank(String s) {
    // Only the exact literals "null" and "none" count, so " none" and "NULL" are not blank.
    return (s == null || "".equals(s.trim()) || "null".equals(s) || "none".equals(s));
  }

  public static boolean equalsLoosely(String s1, String s2) {
    Collator collator = Collator.getInstance(Locale.US);
    // At PRIMARY strength the US collator ignores case and accent differences, so "a" and "A", or
    // "e" and "é", compare equal.
    collator.setStrength(Collator.PRIMARY);
    boolean isEqual = (collator.compare(s1, s2) == 0);

    if (!isEqual) {
      collator.setStrength(Collator.SECONDARY);
      isEqual = (collator.compare(s1, s2) == 0);

      if (!isEqual) {
        collator.setStrength(Collator.TERTIARY);
        isEqual = (collator.compare(s1, s2) == 0);

        if (!isEqual) {
          collator.setStrength(Collator.IDENTICAL);
          isEqual = (collator.compare(s1, s2) == 0);
        }
      }
    }

    return isEqual;
  }

  public static boolean containsIgnoreCase(String s1, String s2) {
    // An empty s2 also gives false, unlike String.contains.
    if (s1 == null || s1.isEmpty() ||
        s2 == null || s2.isEmpty()) {
      return false;
    }

    if (s1.length() < s2.length()) {
      return false;
    }

    return (StringUtils.indexOfIgnoreCase(s1, s2) >= 0);
  }

  // Case-insensitive search; text outside ISO-8859-1 falls back to a collator comparison
  public static int indexOfIgnoreCase(String s1, String s2) {
    if (s1 == null || s1.isEmpty() ||
        s2 == null || s2.isEmpty()) {
      return -1;
    }

    if (s1.length() < s2.length()) {
      return -1;
    }

    String s1LowerCase = s1.toLowerCase();
    String s2LowerCase = s2.toLowerCase();

    Log.d("contain"," s1LowerCase "+s1LowerCase+" | s2LowerCase "+s2LowerCase);
    if (s1LowerCase.contains(s2LowerCase)) {
      return s1LowerCase.indexOf(s2LowerCase);
    }

    try {
      // Example: "Sài Gòn" and "sai" fail the plain search, and since "à" and "ò" fit ISO-8859-1,
      // the result is -1 with no loose match.
      if (asciiEncoder.canEncode(s1LowerCase) && asciiEncoder.canEncode(s2LowerCase)) {
        Log.d("StringUtils", "Pure ASCII character, but not found text s1LowerCase " + s1LowerCase + " s2LowerCase " + s2LowerCase);
        return -1;
      }
    }catch (IllegalStateException e){
      Log.d("StringUtils", "IllegalStateException: " + e.toString());
    }

    // Do the slow search.
    int s2Len = s2.length();

    // Example: for "Bến Tre" and "ben", "ế" lies outside ISO-8859-1, so each three-character
    // window from index 0 is compared with equalsLoosely, and the index of the first match is
    // returned.
    for (int i = 0; i <= s1LowerCase.length() - s2LowerCase.length(); i++) {
      String tempString = s1LowerCase.substring(i, i + s2Len);

      if (equalsLoosely(tempString, s2LowerCase)) {
        return i;
      }
    }

    return -1;
  }
}
