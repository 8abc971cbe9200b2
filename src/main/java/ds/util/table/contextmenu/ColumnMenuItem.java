/*
 * Adds a context-menu entry that opens a SaveTableDialog for a table. The item listens to its own
 * clicks. On a click it picks a parent window and hands over the table, the file name and the
 * public alignments array. It then centers the dialog over that parent and shows it.
 */
package ds.util.table.contextmenu;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public final class ColumnMenuItem extends JMenuItem implements ActionListener
{

    /**
     * s is the file name passed on to the dialog. owner may be null, in which case the parent is
     * looked up at click time.
     */
    public ColumnMenuItem(Container owner, JTable jtable, String s)
    {
        super(Messages.getString("popupmenu.saveas"));
        secondaryTable = null;
        savePending = false;
        defaultName = null;
        table = jtable;
        this.owner = owner;
        fileName = s;
        addActionListener(this);
        MnemonicSupport.applyButtonMnemonic(this);
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        try 
        {
            Container container = owner;
            // With no owner, the table's window ancestor is used, so the table must sit in a
            // window when the item is clicked.
            if(container == null)
                container = SwingUtilities.getWindowAncestor(table);
            SaveTableDialog savetabledialog;
            // A parent that is not a Frame goes to the Dialog cast. A failed cast, like any other
            // exception here, goes to ExceptionHandler instead of leaving the listener.
            if(container instanceof Frame)
                savetabledialog = new SaveTableDialog((Frame)container, true, table, fileName, null, false);
            else
                savetabledialog = new SaveTableDialog((Dialog)container, true, table, fileName, null, false);
            // The caller sets alignments before the click; it reaches the dialog unchanged.
            savetabledialog.columnAlignments = alignments;
            savetabledialog.setLocation(GuiUtils.getCenteredLocation(container, savetabledialog));
            savetabledialog.setInitialFocus(null); 
            savetabledialog.show();
        } 
        catch(Exception exception)
        {
            ExceptionHandler.handle(exception);
        }
    }

    public int alignments[];
    private JTable table;
    private Container owner;
    private String fileName;
    private JTable secondaryTable;
    private boolean savePending;
    private String defaultName;
}
