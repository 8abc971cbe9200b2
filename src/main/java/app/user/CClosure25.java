/*
 * Action listener that keeps the TreeBrowser it was built with and passes each action event to
 * TreeBrowser.access$2800 with that browser.
 */
package app.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure25 implements ActionListener {
    private final TreeBrowser browser;

    CClosure25(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        TreeBrowser.access$2800(this.browser, actionEvent);
    }
}
