/*
 * AutoscrollTree whose hover text comes from TreeBrowser.toolTipFor, given the mouse event plus
 * its browser's schedulesTree and schedulesRenderer rather than itself.
 */
package app.user;

import java.awt.event.MouseEvent;

import ds.util.tree.AutoscrollTree;

final class CClosure12 extends AutoscrollTree {
    private final TreeBrowser browser;

    CClosure12(final TreeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final String getToolTipText(final MouseEvent mouseEvent) {
        return TreeBrowser.toolTipFor(this.browser.schedulesTree, this.browser.schedulesRenderer, mouseEvent);
    }
}
