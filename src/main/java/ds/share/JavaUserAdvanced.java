package ds.share;

/**
 * The class ds.main.ShareGUI launches: the share GUI runs the user main window.
 */
public final class JavaUserAdvanced {
    public static void main(String[] args) {
        ds.user.JavaUserAdvanced.main(args);
    }
}
