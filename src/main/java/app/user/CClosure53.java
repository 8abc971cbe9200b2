/*
 * Passes each child-added container event to TreeBrowser.access$5600 with the stored browser;
 * removals keep ContainerAdapter's empty default.
 */
package app.user;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

final class CClosure53 extends ContainerAdapter {
    private final TreeBrowser browser;

    CClosure53(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void componentAdded(final ContainerEvent containerEvent) {
        TreeBrowser.access$5600(this.browser, containerEvent);
    }
}
