/*
 * Tree selection listener that keeps the TreeBrowser it was built with and passes each selection
 * change to TreeBrowser.access$4400 with that browser.
 */
package app.user;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class CClosure42 implements TreeSelectionListener {
    private final TreeBrowser browser;

    CClosure42(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void valueChanged(final TreeSelectionEvent treeSelectionEvent) {
        TreeBrowser.access$4400(this.browser, treeSelectionEvent);
    }
}
