/*
 * Routes three mouse button events to separate TreeBrowser methods for the stored browser: clicks
 * to access$5700, presses to access$5800 and releases to access$5900. Enter, exit, wheel and
 * motion events keep MouseAdapter's empty defaults.
 */
package app.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CClosure54 extends MouseAdapter {
    private final TreeBrowser browser;

    CClosure54(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void mouseClicked(final MouseEvent mouseEvent) {
        TreeBrowser.access$5700(this.browser, mouseEvent);
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        TreeBrowser.access$5800(this.browser, mouseEvent);
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent) {
        TreeBrowser.access$5900(this.browser, mouseEvent);
    }
}
