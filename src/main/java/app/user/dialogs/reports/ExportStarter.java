/*
 * Prepares the owner dialog for a new export: it sets the progress bar back to 0, shows the
 * localized progress text and enables the stop button.
 */
package app.user.dialogs.reports;

import ds.errmsg.Messages;

final class ExportStarter implements Runnable {

    private ExportBackupSetsDialog owner;

    ExportStarter(final ExportBackupSetsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.progressBar.setValue(0);
        this.owner.progressLabel.setText(Messages.getString("dialogs.reports.ExportBackupSetsInfo.Progress"));  //$NON-NLS-1$
        this.owner.stopButton.setEnabled(true);
    }
}
