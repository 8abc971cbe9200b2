/*
 * Passes each resize event to TreeBrowser.access$4200 with the stored browser; moves, shows and
 * hides keep ComponentAdapter's empty defaults.
 */
package app.user;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class CClosure40 extends ComponentAdapter {
    private final TreeBrowser browser;

    CClosure40(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void componentResized(final ComponentEvent componentEvent) {
        TreeBrowser.access$4200(this.browser, componentEvent);
    }
}
