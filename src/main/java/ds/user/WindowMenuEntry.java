package ds.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * An entry of the Window menu for one process window; choosing it brings that window to the
 * front. The number shown before the title is its place in the menu, from 1.
 */
final class WindowMenuEntry extends JMenuItem implements ActionListener {
    final JInternalFrame frame;

    /**
     * The entry takes itself out of the owner's Window menu when its frame closes. The byte
     * argument is not used.
     */
    WindowMenuEntry(final JavaUserAdvanced owner, JInternalFrame frame, byte unused) {
        this.frame = frame;
        setText(frame.getTitle());
        addActionListener(this);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                owner.windowEntries.remove(WindowMenuEntry.this);
                owner.windowMenu.remove(WindowMenuEntry.this);
            }
        });
    }

    void addTo(List entries) {
        entries.add(this);
    }

    /** Entries 1 to 9 get their digit as mnemonic. */
    void setNumber(int number) {
        setText(number + " " + frame.getTitle());
        if (number < 10) setMnemonic('0' + number);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            frame.setIcon(false);
            frame.setSelected(true);
        } catch (PropertyVetoException ignored) {
        }
        frame.toFront();
    }
}
