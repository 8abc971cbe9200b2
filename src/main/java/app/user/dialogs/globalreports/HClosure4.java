package app.user.dialogs.globalreports;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import ds.errmsg.Messages;

final class HClosure4 extends FileFilter {

    HClosure4(final BackupSetsExportDialog owner) {}

    @Override
    public final String getDescription() {
        return Messages.getString("dialogs.reports.ExportBackupSetsInfo.XLS");  //$NON-NLS-1$
    }

    @Override
    public final boolean accept(final File f) {
        // Directories pass so the chooser can still navigate into folders.
        return f.isDirectory() || f.getPath().toLowerCase().endsWith(".xls");
    }
}
