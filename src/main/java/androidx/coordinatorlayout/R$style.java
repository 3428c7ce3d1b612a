package androidx.coordinatorlayout;

/**
 * Generated resource constant; the value has to match the packaged resources, so it is never
 * edited by hand.
 */
public final class R$style {
  public static final int a = 2131952347;
}
