/*
 * Passes only key presses to TreeBrowser.access$5500 with the stored browser; typed and released
 * keys keep KeyAdapter's empty defaults.
 */
package app.user;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CClosure52 extends KeyAdapter {
    private final TreeBrowser browser;

    CClosure52(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void keyPressed(final KeyEvent keyEvent) {
        TreeBrowser.access$5500(this.browser, keyEvent);
    }
}
