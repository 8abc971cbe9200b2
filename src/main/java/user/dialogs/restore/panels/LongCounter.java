package user.dialogs.restore.panels;

/**
 * Mutable long holder passed to buildEntry so it can raise the count.
 */
final class LongCounter {
  /**
   * Counter initialized from constructor.
   */
  public long count;

  /**
   * Initialize counter to this value.
   * @param value Initial counter value
   */
  LongCounter(long value) {
    count = value;
  }
}
