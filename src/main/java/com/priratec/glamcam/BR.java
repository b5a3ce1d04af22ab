/*
 * Integer ids for data-binding variables; DataBinderMapperImpl.InnerBrLookup maps them back to
 * names.
 */
package com.priratec.glamcam;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int myUserData = 2;

  public static final int userData = 3;
}
