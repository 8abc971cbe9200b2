package ds.user.dialogs.restore.panels.celedit;

import ds.user.userutil.UserUtil;

/**
 * <b>ComboItem</b>
 * <br><br>
 * Container class for displaying an entry text in combo boxes.
 *
 */

final class ComboItem {
    /**
     * Entry text.
     */
    public String text;

    /**
     * Constructs an item object for the specified entry text.
     *
     * @param text Entry text.
     */
    ComboItem(String text) {
        this.text = text;
    }

    /**
     * Returns a string representation of this object.
     */
    public final String toString() {
        // The stored text keeps its escapes for lookup by findValue; only the displayed string is
        // decoded.
        return UserUtil.decodeHexEscapes(text);
    }
}
