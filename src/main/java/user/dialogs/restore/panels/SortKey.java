/*
 * Sort entry whose equality and hash depend only on key. Label and order are ignored, so two
 * entries with the same key are equal.
 */
package user.dialogs.restore.panels;

final class SortKey {
  public String label;
  public long key;
  public int order;

  @Override
  public final boolean equals(Object paramObject) {
    if (!(paramObject instanceof SortKey)) {
		return false;
	}
    if (((SortKey)paramObject).key == key) {
		return true;
	}
    return false;
  }

  @Override
  public final int hashCode() {
    // The 64-bit key is folded into an int by XOR-ing its two halves, then offset by 249; for
    // example, key 1 gives 1 ^ 0 + 249 = 250.
    return 249 + (int)(key ^ key >>> 32);
  }
}
