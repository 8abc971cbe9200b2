/*
 * Tree whose hover text comes from TreeBrowser.toolTipFor, given the mouse event and its browser's
 * backupSetsTree and backupSetsRenderer rather than itself.
 */
package app.user;

import java.awt.event.MouseEvent;

import javax.swing.JTree;

final class CClosure extends JTree {
    private final TreeBrowser browser;

    CClosure(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final String getToolTipText(final MouseEvent mouseEvent) {
        return TreeBrowser.toolTipFor(this.browser.backupSetsTree, this.browser.backupSetsRenderer, mouseEvent);
    }
}
