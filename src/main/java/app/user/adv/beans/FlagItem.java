/*
 * Holds one BitFlagPanel entry, namely its check box, bit value, mnemonic and default marker, and
 * also carries static table helpers. fitTableHeaders walks a container tree sizing every JTable
 * header, the two addContextMenu overloads attach an export item, a separator and a column item to
 * a table's mouse and key events, and fitColumnWidths grows a width array to fit header text. The
 * helpers use no instance state.
 */
package app.user.adv.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import ds.util.table.contextmenu.ColumnMenuItem;
import ds.util.table.contextmenu.ContextMenuHandler;
import ds.util.table.contextmenu.ExportMenuItem;

public class FlagItem
{
    JCheckBox checkBox;
    /**
     * Bit or bits of this entry; BitFlagPanel ORs it into getFlags and tests it against a flag
     * word.
     */
    public long value;
    char mnemonic;
    /**
     * 'Y' means ticked when BitFlagPanel.load gets zero active flags.
     */
    char defaultFlag;

    FlagItem(BitFlagPanel owner)
    {
    }

    public static void fitTableHeaders(Container theContainer)
    {
        Component[] theComponents = theContainer.getComponents();

        for (int i=0; i < theComponents.length; i++)
        {
            if (theComponents[i] instanceof JTable)
            {
                JTable theTable = (JTable)theComponents[i];

                if (theTable.getTableHeader() != null)
                {
                    Dimension theDim = theTable.getTableHeader().getPreferredSize();

                    // Header height is at least the row height plus 2: row height 16 with a
                    // 14-high header gives 18.
                    if (theDim.height < theTable.getRowHeight() + 2)
                    {
                        theDim.height = theTable.getRowHeight() + 2;
                    }

                    theDim.width = 32000;
                    theTable.getTableHeader().setPreferredSize(theDim);
                    theTable.getTableHeader().setMaximumSize(theDim);
                }
            }
            else
            if (theComponents[i] instanceof Container)
            {
                // Tables are caught by the first branch, so their own children are not searched.
                fitTableHeaders((Container)theComponents[i]);
            }
        }
    }

    /**
     * Menu order is export, separator, column; the handler listens to both mouse and key events.
     */
    public static void addContextMenu(Dialog owner, JTable theTable,
                                      String theTitle)
    {
        ContextMenuHandler handler;

        handler = new ContextMenuHandler(theTable);

        // Column menu definitions.

        ColumnMenuItem columnMenuItem;
        columnMenuItem = new ColumnMenuItem(owner, theTable, theTitle);

        // Only this overload clears the column item's row selection.
        columnMenuItem.alignments = null;

        handler.addMenuItem(new ExportMenuItem(owner, theTable));

        handler.addMenuItem(new JSeparator());
        handler.addMenuItem(columnMenuItem);
        theTable.addMouseListener(handler);
        theTable.addKeyListener(handler);
    }

    /**
     * Same menu, but the export item also gets the query id and file name.
     */
    public static void addContextMenu(Dialog owner, JTable theTable,
                                      String theTitle, String theQueryId,
                                      String theFile)
    {
        ContextMenuHandler handler;

        handler = new ContextMenuHandler(theTable);

        // Column menu definitions.

        ColumnMenuItem columnMenuItem;
        columnMenuItem = new ColumnMenuItem(owner, theTable, theTitle);

        handler.addMenuItem(new ExportMenuItem(owner, theTable,
                theQueryId, theFile));

        handler.addMenuItem(new JSeparator());
        handler.addMenuItem(columnMenuItem);
        theTable.addMouseListener(handler);
        theTable.addKeyListener(handler);
    }

    /**
     * Raises each width to the header label's preferred width plus 2 when it is smaller, changing
     * the caller's array in place. Example: text needing 60 with width 50 becomes 62, with 70 it
     * stays. Skipped when the header renderer is not a JLabel; the array must not be longer than
     * the column count.
     */
    public static void fitColumnWidths(JTable theTable, int[] theWidths)
    {
        if (theTable.getTableHeader().getDefaultRenderer() instanceof JLabel)
        {
            JLabel theLabel = (JLabel)theTable.getTableHeader().getDefaultRenderer();

            TableModel theModel = theTable.getModel();

            for (int i=0; i < theWidths.length; i++)
            {
                theLabel.setText(theModel.getColumnName(i));

                int theWidth;

                theWidth = (int)theLabel.getPreferredSize().getWidth();

                if (theWidth > theWidths[i]-2)
                {
                    theWidths[i] = theWidth + 2;
                }
            }
        }
    }

    private FlagItem()
    {
    }

}
