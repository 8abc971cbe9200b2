/*
 * Action listener that keeps the TreeBrowser it was built with and passes each action event to
 * TreeBrowser.access$1800 with that browser.
 */
package app.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure14 implements ActionListener {
    private final TreeBrowser browser;

    CClosure14(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        TreeBrowser.access$1800(this.browser, actionEvent);
    }
}
