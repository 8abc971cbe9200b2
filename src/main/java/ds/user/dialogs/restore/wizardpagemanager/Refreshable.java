/*
 * A single callback that a page uses to ask its manager to rebuild the wizard's step list.
 */
package ds.user.dialogs.restore.wizardpagemanager;

public interface Refreshable {

    void refreshPages();

}
