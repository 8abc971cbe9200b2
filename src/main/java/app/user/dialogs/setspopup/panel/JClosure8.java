/*
 * Runnable that only requests focus for the panel's dirTree, leaving its selection as it is.
 */
package app.user.dialogs.setspopup.panel;

final class JClosure8 implements Runnable {
    private SleeperSelectPanel panel;

    JClosure8(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void run() {
        panel.dirTree.requestFocus();
    }
}
