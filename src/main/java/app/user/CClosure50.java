/*
 * Tree selection listener that keeps the TreeBrowser it was built with and passes each selection
 * change to TreeBrowser.access$5300 with that browser.
 */
package app.user;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class CClosure50 implements TreeSelectionListener {
    private final TreeBrowser browser;

    CClosure50(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void valueChanged(final TreeSelectionEvent treeSelectionEvent) {
        TreeBrowser.access$5300(this.browser, treeSelectionEvent);
    }
}
