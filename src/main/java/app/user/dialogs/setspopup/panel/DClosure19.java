package app.user.dialogs.setspopup.panel;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Caret listener that forwards every caret update, with the panel it was built for, to
 * SelectDirFilesPanel.access$600.
 */
final class DClosure19 implements CaretListener {
    private SelectDirFilesPanel panel;

    DClosure19(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void caretUpdate(CaretEvent e) {
        SelectDirFilesPanel.access$600(panel, e);
    }
}
