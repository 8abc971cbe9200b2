package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.table.JTableHeader;

/**
 * Gives the header check box of one column its pressed look: a press on that column arms and
 * presses the header component, a release or exit lets it go. The header is repainted each time.
 */
final class HeaderMouseListener extends MouseAdapter {
    private final JTableHeader header;
    private final int column;
    private final Component headerComponent;

    HeaderMouseListener(JTableHeader header, int column, Component headerComponent) {
        this.header = header;
        this.column = column;
        this.headerComponent = headerComponent;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        setPressed(this.header.columnAtPoint(event.getPoint()) == this.column);
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        setPressed(false);
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        setPressed(false);
    }

    private void setPressed(boolean pressed) {
        if (this.headerComponent instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) this.headerComponent;
            button.getModel().setArmed(pressed);
            button.getModel().setPressed(pressed);
        }
        this.header.repaint();
    }
}
