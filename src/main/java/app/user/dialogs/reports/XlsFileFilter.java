/*
 * Swing file filter that lists folders and files whose path ends in .xls, in any letter case,
 * under a localized description.
 */
package app.user.dialogs.reports;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import ds.errmsg.Messages;

final class XlsFileFilter extends FileFilter {

    XlsFileFilter(final ExportBackupSetsDialog owner) {}

    @Override
    public final String getDescription() {
        return Messages.getString("dialogs.reports.ExportBackupSetsInfo.XLS");  //$NON-NLS-1$
    }

    @Override
    public final boolean accept(final File f) {
        // Directories always pass so the user can still browse into folders; lowercasing first
        // lets "DATA.XLS" match.
        return f.isDirectory() || f.getPath().toLowerCase().endsWith(".xls");
    }
}
