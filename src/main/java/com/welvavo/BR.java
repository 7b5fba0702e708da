/*
 * Declares the single binding variable id, _all, fixed at zero.
 */
package com.welvavo;

public class BR {
  public static final int _all = 0;
}
