/*
 * Action listener that keeps the TreeBrowser it was built with and passes each action event to
 * TreeBrowser.access$2400 with that browser.
 */
package app.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure20 implements ActionListener {
    private final TreeBrowser browser;

    CClosure20(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        TreeBrowser.access$2400(this.browser, actionEvent);
    }
}
