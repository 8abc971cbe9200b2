package ds.user.xmlexport;

/**
 * Background thread that moves focus to the dialog's glass pane, runs
 * ExportXmlConfigDlg.access$700, and hides the glass pane only after that call returns normally.
 */
final class AClosure9
extends Thread {
    private ExportXmlConfigDlg dialog;

    AClosure9(ExportXmlConfigDlg exportXmlConfigDlg) {
        this.dialog = exportXmlConfigDlg;
    }

    @Override
    public final void run() {
        this.dialog.getGlassPane().requestFocusInWindow();
        ExportXmlConfigDlg.access$700(this.dialog);
        this.dialog.getGlassPane().setVisible(false);
    }
}
