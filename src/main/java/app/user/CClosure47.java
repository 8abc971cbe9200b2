/*
 * Passes only drag motion to TreeBrowser.access$4900 with the stored browser; plain mouse moves
 * keep MouseMotionAdapter's empty default.
 */
package app.user;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CClosure47 extends MouseMotionAdapter {
    private final TreeBrowser browser;

    CClosure47(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void mouseDragged(final MouseEvent mouseEvent) {
        TreeBrowser.access$4900(this.browser, mouseEvent);
    }
}
