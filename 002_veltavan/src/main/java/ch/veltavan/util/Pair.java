/*
 * Holds two values fixed in the constructor; without equals or hashCode, two pairs are equal only
 * when they are the same object.
 */
package ch.veltavan.util;

/**
 * Immutable pair of two values.
 */
public class Pair<L, R> {
  private final L fLeft;

  private final R fRight;

  public Pair(L left, R right) {
    fLeft = left;
    fRight = right;
  }

  public L getLeft() {
    return fLeft;
  }

  public R getRight() {
    return fRight;
  }
}
