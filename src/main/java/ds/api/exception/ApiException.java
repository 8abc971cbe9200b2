package ds.api.exception;

/**
 * An exception thrown when an error occurs during an API call.
 */
public final class ApiException extends Exception {
  private String detail = null;

  /**
   * Returns a textual representation of the exception. This includes the
   * exception detail, if any.
   *
   * @return
   *          the exception text.
   */
  public final String toString() {
    if (detail == null) {
      return super.getMessage();
    }
    else {
      // Detail follows the message in parentheses with no space, so "Failed" with detail "x" gives
      // "Failed(x)".
      StringBuffer buf = new StringBuffer();
      buf.append(super.getMessage());
      buf.append("(");
      buf.append(detail);
      buf.append(")");
      return buf.toString();
    }
  }

}
