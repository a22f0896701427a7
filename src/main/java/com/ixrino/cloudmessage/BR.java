package com.ixrino.cloudmessage;

/**
 * A generated class to help map between Data Binding Library
 * constants and fields in a layout.
 */
public class BR {
  /**
   * _all (0) stands for every bindable property at once; each other id names one.
   */
  public static final int _all = 0;
  public static final int adapter = 1;
  public static final int commentsEnabled = 2;
  public static final int customGroup = 3;
  public static final int group = 4;
  public static final int isCoHostStream = 5;
  public static final int isMultiBroadcast = 6;
  public static final int user = 7;
}
