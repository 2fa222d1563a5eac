package com.tormeren.qinqinmh2;

/**
 * Ids of the layout variables; the numbers are the ones the binding classes and ComicViewAdapter
 * use.
 */
public class BR {
  public static final int _all = 0;

  public static final int comic = 2;

  public static final int context = 1;

  public static final int setting = 4;

  public static final int user = 3;
}
