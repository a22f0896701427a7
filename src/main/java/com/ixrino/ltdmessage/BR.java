/*
 * Uses the same ids 0 to 7 for the same property names as the livestream module's BR, so the two
 * tables agree.
 */
package com.ixrino.ltdmessage;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int commentsEnabled = 2;

  public static final int customGroup = 3;

  public static final int group = 4;

  public static final int isCoHostStream = 5;

  public static final int isMultiBroadcast = 6;

  public static final int user = 7;
}
