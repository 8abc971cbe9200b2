/*
 * Hides any separator in a Swing menu that would show at either end or next to another visible
 * separator, judging by which items are visible.
 */
package ds.tool;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JSeparator;

public class MenuSeparatorHelper {
    public String englishText;
    public String chineseText;

    public MenuSeparatorHelper(TranslationStringFinder finder) {
        super();
    }

    public MenuSeparatorHelper() {
        super();
    }


    public static void hideRedundantSeparators(JMenu menu) {
        boolean hide = true;
        // First shows every separator, so hiding done by an earlier call does not carry over.
        for (int i = menu.getMenuComponentCount() - 1; i >= 0; i--) {
            Component m = menu.getMenuComponent(i);
            if (m instanceof JSeparator) m.setVisible(true);
        }

        // Hide separators after the last visible item and repeated separators
        for (int i = menu.getMenuComponentCount() - 1; i >= 0; i--) {
            // Backward pass: trailing separators are hidden, and in a run of separators only the
            // last stays. For example, Sep A Sep Sep B Sep keeps only the separator just before B.
            Component m = menu.getMenuComponent(i);
            if (m instanceof JSeparator) {
                if (hide) {
                    m.setVisible(false);
                } else
                    hide = true;
            } else if (m.isVisible())
                hide = false;
        }
        // Hide separators before the first visible item and repeated separators
        hide = true;
        // Forward pass: hides leading separators and any separator that follows a visible one with
        // no visible item between them, so the example ends as A, separator, B.
        for (int i = 0; i < menu.getMenuComponentCount(); i++) {
            Component m = menu.getMenuComponent(i);
            if (m instanceof JSeparator) {
                if (hide)
                    m.setVisible(false);
                else if (m.isVisible()) hide = true;
            } else if (m.isVisible())
                hide = false;
        }
    }

}
