/*
 * File chooser filter that shows directories and files whose path ends in .xml, described by the
 * localized message under its fixed key.
 */
package ds.user.xmlexport;

import ds.errmsg.Messages;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class AClosure8
extends FileFilter {
    AClosure8(ExportXmlConfigDlg exportXmlConfigDlg) {
    }

    @Override
    public final String getDescription() {
        return Messages.getString("xmlexport.ExportXMLConfigDlg.XML");
    }

    @Override
    public final boolean accept(File file) {
        // Directories pass so the user can still browse into them; lowercasing the path lets
        // Report.XML match as well as report.xml.
        if (file.isDirectory() || file.getPath().toLowerCase().endsWith(".xml")) {
            return true;
        }
        return false;
    }
}
