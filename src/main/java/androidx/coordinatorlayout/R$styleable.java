package androidx.coordinatorlayout;

public final class R$styleable {
  /**
   * The entries of this array are indexed by b and c below.
   */
  public static final int[] a = new int[] { 2130969057, 2130969385 };
  
  /**
   * b and c are positions in a, so they stay within 0..1.
   */
  public static final int b = 0;
  
  public static final int c = 1;
  
  /**
   * Array indexed by e through k below, which cover all seven of its positions, 0 to 6.
   */
  public static final int[] d;
  
  public static final int e = 0;
  
  public static final int f = 1;
  
  public static final int g = 2;
  
  public static final int h = 3;
  
  public static final int i = 4;
  
  public static final int j = 5;
  
  public static final int k = 6;
  
  static {
    d = new int[] { 16842931, 2130969070, 2130969071, 2130969072, 2130969117, 2130969126, 2130969127 };
  }
}
