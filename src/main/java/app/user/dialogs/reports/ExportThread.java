/*
 * Thread that, once started, calls the owner dialog's exportRecords on this separate thread.
 */
package app.user.dialogs.reports;

final class ExportThread extends Thread {

    private ExportBackupSetsDialog owner;

    ExportThread(final ExportBackupSetsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.exportRecords();
    }
}
