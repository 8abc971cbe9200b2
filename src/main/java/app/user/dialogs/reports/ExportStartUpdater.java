/*
 * Sets the owner dialog's progress bar range to 0..maximum and reads the currently selected export
 * format from its combo box into results[0].
 */
package app.user.dialogs.reports;

import ds.util.ComboItem;

final class ExportStartUpdater implements Runnable {

    private int maximum;
    private ComboItem[] results;
    private ExportBackupSetsDialog owner;

    ExportStartUpdater(final ExportBackupSetsDialog owner, final int maximum, final ComboItem[] results) {
        this.owner = owner;
        this.maximum = maximum;
        this.results = results;
    }

    @Override
    public final void run() {
        this.owner.progressBar.setMinimum(0);
        this.owner.progressBar.setMaximum(this.maximum);
        // run returns nothing, so the choice goes back through the array, which must therefore
        // have at least one slot.
        this.results[0] = (ComboItem) (this.owner.formatCombo.getSelectedItem());
    }
}
