/*
 * Splits mouse button handling between two TreeBrowser methods for the stored browser: presses go
 * to access$4600 and releases to access$4700, while clicks and other mouse events keep
 * MouseAdapter's empty defaults.
 */
package app.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CClosure44 extends MouseAdapter {
    private final TreeBrowser browser;

    CClosure44(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        TreeBrowser.access$4600(this.browser, mouseEvent);
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent) {
        TreeBrowser.access$4700(this.browser, mouseEvent);
    }
}
