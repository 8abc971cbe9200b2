package ds.user.adv.setspopup.panels;

/**
 * Page that takes a value chosen in a helper panel, such as the path picked in DumpPathPanel.
 */
public interface ValueEditor {
    /** Receives the chosen value. */
    void setValue(String value);

    /** Whether the helper may offer its choice now. */
    boolean isModified2();
}
