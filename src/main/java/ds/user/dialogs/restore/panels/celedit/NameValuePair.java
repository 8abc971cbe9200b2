package ds.user.dialogs.restore.panels.celedit;

/**
 * <b>NameValuePair</b>
 * <br><br>
 * Container class for mapping an entry name to a value.
 *
 */

final class NameValuePair {
    /**
     * Name of a combo box entry.
     */
    public String name;
    /**
     * Value of the entry.
     */
    public long value;

    /**
     * Constructs an instance of this object for the specified setting.
     *
     * @param name  Combo box entry name.
     * @param value Entry value.
     */
    public NameValuePair(String name, long value) {
        // The name must equal the displayed entry text so findValue can find it by the text the
        // editor returns.
        this.name = name;
        this.value = value;
    }
}
