package androidx.lifecycle.runtime;

public final class R$id {
  /**
   * Generated resource id constant; the value has to match the packaged resources.
   */
  public static final int a = 2131362395;
}
