/*
 * Splits mouse button handling between two TreeBrowser methods for the stored browser: presses go
 * to access$5100 and releases to access$5200, while clicks and other mouse events keep
 * MouseAdapter's empty defaults.
 */
package app.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CClosure49 extends MouseAdapter {
    private final TreeBrowser browser;

    CClosure49(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        TreeBrowser.access$5100(this.browser, mouseEvent);
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent) {
        TreeBrowser.access$5200(this.browser, mouseEvent);
    }
}
