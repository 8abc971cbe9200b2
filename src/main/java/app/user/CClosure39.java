/*
 * Change listener that keeps the TreeBrowser it was built with and passes each change event to
 * TreeBrowser.access$4100 with that browser.
 */
package app.user;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CClosure39 implements ChangeListener {
    private final TreeBrowser browser;

    CClosure39(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void stateChanged(final ChangeEvent changeEvent) {
        TreeBrowser.access$4100(this.browser, changeEvent);
    }
}
