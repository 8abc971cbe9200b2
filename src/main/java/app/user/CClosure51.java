/*
 * Passes only drag motion to TreeBrowser.access$5400 with the stored browser; plain mouse moves
 * keep MouseMotionAdapter's empty default.
 */
package app.user;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CClosure51 extends MouseMotionAdapter {
    private final TreeBrowser browser;

    CClosure51(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void mouseDragged(final MouseEvent mouseEvent) {
        TreeBrowser.access$5400(this.browser, mouseEvent);
    }
}
