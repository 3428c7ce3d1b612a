package com.allanix.main;

public final class R$styleable {
  /**
   * Index into a, which has a single entry, so 0 is the only valid value.
   */
  public static final int b = 0;
  
  public static final int[] a = new int[] { 2130969402 };
}
