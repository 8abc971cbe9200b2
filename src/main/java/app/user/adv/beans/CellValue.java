package app.user.adv.beans;

import app.userapi.PairRecord;

public class CellValue {
  public PairRecord option;
  public Object value;

  public CellValue(RestoreTableModel model, int row, int
                            column, PairRecord o) {
    // Copies the option's fields, so later changes to the shared definition do not reach this
    // cell.
    option = new PairRecord();
    option.min = o.min;
    option.key = o.key;
    option.max = o.max;
    option.value = o.value;
    // When the low byte of max is 1 the value is a boolean, false only for "NO". For any other
    // type, value stays null until it is set.
    if ( ( (int) option.max & 0xFF) == 1) {
      if (option.value.equals("NO")) {
        value = false;
      }
      else {
        value = true;
      }
    }
  }

  public CellValue(RestoreTableModel model, int row, int
                            column, PairRecord o, Object v) {
    this(model, row, column, o);
    value = v;
  }

  private CellValue() {
  }

/**
   * return true if the two arrays are identical
   */
  public static boolean bytesEqual(byte[] a1, byte[] a2) {
    // quick identity reject
    if (a1 == a2) {
      return true;
    }
    // null check
    if (a1 == null || a2 == null) {
      return false;
    }
    // length check
    if (a1.length != a2.length) {
      return false;
    }
    // value check
    for (int i = 0; i != a1.length; i++) {
      if (a1[i] != a2[i]) {
        return false;
      }
    }
    // survived the harsh gauntlet of inequality - they must be equal
    return true;
  }

  /**
   * Computes a hash of the byte array.
   */
  public static int hashBytes(byte[] b) {
    if (b == null) {
      return 0;
    }

    int promoteByte = 257;
    int resultHash = b.length + 1;

    for (int i = b.length; --i >= 0; ) {
      resultHash *= promoteByte;
      resultHash = resultHash ^ b[i];
    }

    return resultHash;
  }

  /**
   * Return a copy or null if the input is null.
   */
  public static int[] copyInts(int[] v) {
    if (v == null) {
      return null;
    }
    int[] r = new int[v.length];
    System.arraycopy(v, 0, r, 0, v.length);
    return r;
  }
}
