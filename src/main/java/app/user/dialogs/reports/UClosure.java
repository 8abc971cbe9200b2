package app.user.dialogs.reports;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import ds.errmsg.Messages;

final class UClosure extends FileFilter {

    UClosure(final StatisticSummaryDialog owner) {}

    @Override
    public final String getDescription() {
        return Messages.getString("dialogs.reports.StatisticSummary.XmlFiles");  //$NON-NLS-1$
    }

    @Override
    public final boolean accept(final File f) {
        // Directories pass so the chooser can still navigate into folders.
        return f.isDirectory() || f.getPath().toLowerCase().endsWith(".xml");
    }
}
