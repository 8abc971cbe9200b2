/*
 * Passes only mouse releases to TreeBrowser.access$4300 with the stored browser; other mouse
 * events keep MouseAdapter's empty defaults.
 */
package app.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CClosure41 extends MouseAdapter {
    private final TreeBrowser browser;

    CClosure41(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent) {
        TreeBrowser.access$4300(this.browser, mouseEvent);
    }
}
