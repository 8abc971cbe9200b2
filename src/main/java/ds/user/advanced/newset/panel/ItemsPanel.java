/*
 * Wizard page that shows the filter's item entries in a sortable table and lets the user edit a
 * numeric column and a set of bit flags for the selected rows. Each selection change runs
 * applyReplication, which loads the flag options for the first selected entry into the options
 * panel and rewrites the comment of every selected entry. Flag edits in that panel flow back into
 * the size values of the selected entries. canEnter refreshes the model and selects all rows, and
 * canGoNext checks priorities and path conflicts before the wizard may move on. The settings, api
 * and sorter are shared by all these steps, so the two-argument constructor must be used.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.adv.beans.BeanEvent;
import app.user.adv.beans.BitFlagPanel;
import app.user.adv.beans.ItemChangeListener;
import ds.user.adv.newset.table.ItemsOptionsModel;
import ds.user.userutil.UserUtil;
import app.userapi.EventBatch;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.util.locale.NumberFormats;
import app.util.table.ComponentCellEditor;
import app.util.table.FractionNumberRenderer;
import ds.util.table.allsorter.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ItemsPanel extends JPanel implements WizardPage
{
    ApiManager api;
    FilterSettings settings;
    TableSorter sorter;
    /**
     * Always created in the constructor, even when it is not installed on the column, so canGoNext
     * and canGoBack can call it without a null check.
     */
    private ComponentCellEditor intRangeEditor;
    private JTable itemsTable;
    private JPanel itemsPanel;
    private JScrollPane itemsScrollPane;
    /**
     * Cached limit read from the server; 0 means it has not been fetched yet, so the fetch is
     * retried on each edit of column 2 until a matching response item sets it.
     */
    int generationLimit;
    BitFlagPanel optionsPanel;

    @Override
    public final String getTitle()
    {
        return HelpTopics.propertiesItemsTabLinux;
    }

    /**
     * Builds only the components; settings, api and sorter stay null, so every method other than
     * getTitle and getPanel needs the other constructor.
     */
    public ItemsPanel()
    {
        new ReentryGuard();
        initComponents();
    }

    public ItemsPanel(FilterSettings settings, ApiManager api)
    {
        new ReentryGuard();
        initComponents();
        this.settings = settings;
        this.api = api;
        // The model is wrapped so that edits to model column 2 are checked against the generation
        // limit first; the value is still passed to super.setValueAt afterwards, so the warning
        // never rejects the edit.
        sorter = new TableSorter(new ItemsOptionsModel(settings)
        {
            @Override
            public final void setValueAt(Object value, int row, int col)
            {
                if (col == 2)
                {
                    int x = ((Number) value).intValue();
                    if (generationLimit == 0)
                    {
                        EventBatch list = new EventBatch();
                        try
                        {
                            // Fetches tail events once; the first response item whose createdAt
                            // equals 0x1A0 supplies the limit, parsed as a decimal integer from
                            // its summary.
                            api.execute(list, EventBatch.KIND_TAIL);
                            if (Dialogs.hasMessage(list)) Dialogs.reportError(settings.progressDialog, list);
                            for (int i = 0; i < list.responseItems.size(); i++)
                            {
                                if (list.getItem(i).createdAt == 0x1A0L)
                                {
                                    generationLimit = Integer.parseInt(list.getItem(i).summary);
                                    break;
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            ExceptionHandler.handle(e);
                        }
                    }
                    // Example: with a limit of 5, entering 3 shows the warning and entering 5 or 7
                    // does not; a limit still at 0 skips the check entirely.
                    if (generationLimit > 0 && generationLimit > x)
                    {
                        String message = Messages.format("dialogs.setspopup.panel.ItemsPanel.GenNumberTooSmall", x + "", generationLimit + "");
                        // For settings of kind 29 an extra note is appended to the same warning.
                        if (settings.kind == 29) message += "\n" + Messages.getString("dialogs.setspopup.panel.ItemsPanel.CBT.NotUsed");
                        Dialogs.showMessage(settings.progressDialog, message, JOptionPane.WARNING_MESSAGE);
                    }
                }
                super.setValueAt(value, row, col);
            }
        });
        // Rows are sorted by column 1, so view row indices differ from model indices, which is why
        // every access to entries converts them first.
        sorter.sortByColumn(1);
        itemsTable.setModel(sorter);
        sorter.installOnTable(itemsTable);
        itemsTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        itemsTable.getColumnModel().getColumn(0).setMinWidth(20);
        itemsTable.getColumnModel().getColumn(0).setMaxWidth(20);
        itemsTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        itemsTable.getColumnModel().getColumn(2).setPreferredWidth(110);
        itemsTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        itemsTable.setRowHeight(22);
        // Step and an upper limit of 9999 are set, and the editor is installed, only when bit
        // 0x1000 of the type flags is clear; otherwise column 2 keeps the table's default editor.
        intRangeEditor = new ComponentCellEditor(9, 0, 1);
        if ((settings.options.typeFlags & 0x1000L) == 0L)
        {
            intRangeEditor.setStep(1.0);
            intRangeEditor.setLimit(9999.0);
            itemsTable.getColumnModel().getColumn(2).setCellEditor(intRangeEditor);
        }
        itemsTable.getColumnModel().getColumn(2).setCellRenderer(new FractionNumberRenderer(0));
        itemsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public final void valueChanged(ListSelectionEvent e)
            {
                applyReplication();
            }
        });
    }

    /**
     * Converts the selected view rows to model indices in place, so from here on row holds model
     * indices.
     */
    public final void applyReplication()
    {
        int[] row = getSelectedRows();
        // With nothing selected, the options panel and all comments are left as they are.
        if (row.length <= 0) return;
        for (int i = 0; i < row.length; i++)
        {
            int realRow = sorter.convertRowIndexToModel(row[i]);
            row[i] = realRow;
        }
        // The first selected entry decides the panel: for id 256 or 1024 the flag content is
        // hidden and no comment is touched.
        if (settings.items.getEntry(row[0]).id == 256 || settings.items.getEntry(row[0]).id == 1024)
        {
            optionsPanel.setContentVisible(false);
            return;
        }
        else
            optionsPanel.setContentVisible(true);
        // The options panel loads its choices for the settings name, two backslash characters and
        // the entry name, starting from the entry's size value as the current flag state.
        String fname = settings.name + "\\\\" + settings.items.getEntry(row[0]).name;
        long currState = settings.items.getEntry(row[0]).size;
        Dimension size = optionsPanel.getSize();
        Dimension ndim = optionsPanel.load(api, fname, currState);
        optionsPanel.setFlags(settings.items.getEntry(row[0]).size);
        // When the loaded options change the panel's height, the items panel gives up or takes
        // back the same amount. Example: the options panel grows from 100 to 140, so the items
        // panel shrinks by 40 and the options panel is set to 140.
        if (size.height != ndim.height)
        {
            Dimension pnlSize = itemsPanel.getSize();
            pnlSize.height -= (ndim.height - size.height);
            size.height = ndim.height;
            itemsPanel.setSize(pnlSize);
            optionsPanel.setSize(size);
            doLayout();
            optionsPanel.doLayout();
        }
        // Each selected entry's comment is rebuilt from the flag text of its own size value;
        // entries with id 256 or 1024 get the text for no flags set.
        for (int i = 0; i < row.length; i++)
        {
            if (settings.items.getEntry(row[i]).id == 256 || settings.items.getEntry(row[i]).id == 1024)
                settings.items.getEntry(row[i]).comment = optionsPanel.getFlagText(0L);
            else
            {
                long size1 = settings.items.getEntry(row[i]).size;
                settings.items.getEntry(row[i]).comment = optionsPanel.getFlagText(size1);
            }
            settings.items.getEntry(row[i]);
        }
    }

    /**
     * Places the table in a titled, fixed 400x220 panel in the top row, and the options panel
     * below it, which takes all the vertical weight.
     */
    private void initComponents
    ()
    {
        this.itemsPanel = new JPanel();
        this.itemsScrollPane = new JScrollPane();
        this.itemsTable = new JTable();
        this.optionsPanel = new BitFlagPanel();
        this.setLayout(new GridBagLayout());
        this.itemsPanel.setLayout(new GridBagLayout());
        this.itemsPanel.setBorder(new TitledBorder(Messages.getString("adv.newset.panel.SelectItemOptions.ItemsPanelTitle")));
        this.itemsPanel.setMaximumSize(new Dimension(400, 220));
        this.itemsPanel.setMinimumSize(new Dimension(400, 220));
        this.itemsPanel.setPreferredSize(new Dimension(400, 220));
        this.itemsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.itemsScrollPane.setViewportView(this.itemsTable);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.itemsPanel.add(this.itemsScrollPane, gridBagConstraints);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add(this.itemsPanel, gridBagConstraints1);
        // A flag edit copies the panel's current flags into the size and comment of every selected
        // entry except ids 256 and 1024, then repaints column 3 of that row.
        this.optionsPanel.addFlagsListener(new ItemChangeListener()
        {
            @Override
            public final void onItemChanged(BeanEvent z)
            {
                int[] sel = getSelectedRows();
                if (sel.length >= 0)
                {
                    long currState = optionsPanel.getFlags();
                    for (int i = 0; i < sel.length; i++)
                    {
                        int realRow = sorter.convertRowIndexToModel(sel[i]);
                        if (settings.items.getEntry(realRow).id == 256 || settings.items.getEntry(realRow).id == 1024) continue;
                        settings.items.getEntry(realRow).size = currState;
                        settings.items.getEntry(realRow).comment = optionsPanel.getFlagText(currState);
                        settings.items.getEntry(realRow);
                        sorter.fireTableCellUpdated(sel[i], 3);
                    }
                }
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints2.weighty = 1.0;
        this.add(optionsPanel, gridBagConstraints2);
    }

    /**
     * Returns the selected view rows in ascending order by scanning from the lowest to the highest
     * selection index; the highest is clamped to the last row, so a selection beyond the end of
     * the table is ignored. Example: with rows 2, 4 and 5 selected the scan runs 2..5 and returns
     * [2, 4, 5]; with no selection it returns an empty array.
     */
    final int[] getSelectedRows()
    {
        int minSel = itemsTable.getSelectionModel().getMinSelectionIndex();
        int maxSel = itemsTable.getSelectionModel().getMaxSelectionIndex();
        if (maxSel >= itemsTable.getRowCount()) maxSel = itemsTable.getRowCount() - 1;
        if (minSel != -1 && maxSel != -1)
        {
            int[] selectedRows = new int[maxSel - minSel + 1];
            int item = 0;
            for (int i = minSel; i <= maxSel; i++)
            {
                if (itemsTable.getSelectionModel().isSelectedIndex(i)) selectedRows[item++] = i;
            }
            int[] ret = new int[item];
            System.arraycopy(selectedRows, 0, ret, 0, item);
            return ret;
        }
        return new int[]
        {
        };
    }

    @Override
    public final boolean canEnter()
    {
        if (settings.isReplication()) itemsPanel.setBorder(new TitledBorder(Messages.getString("adv.newset.panel.SelectItemOptions.ItemsPanelTitle.replication")));
        try
        {
            ((ItemsOptionsModel) sorter.getModel()).refresh();
            sorter.sortByColumn(1);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
            return false;
        }
        // Selecting all rows fires the selection listener; the explicit call afterwards also
        // covers the case where the selection did not change and no event fired.
        itemsTable.selectAll();
        applyReplication();
        MnemonicSupport.applyMnemonics(this);
        return true;
    }

    @Override
    public final boolean canGoNext()
    {
        // Commits any value still being edited so the checks below see it.
        intRangeEditor.stopCellEditing();
        long flg = optionsPanel.getFlags();
        // true when the options panel offers the flag 0x10
        boolean Txn = false;
        if (optionsPanel.items != null)
        {
            for (int k = 0; k < optionsPanel.items.length; k++)
            {
                if (optionsPanel.items[k].value == 16L)
                {
                    Txn = true;
                    break;
                }
            }
        }
        // If the panel offers flag 0x10 but it is not set, the user is asked to confirm, and
        // answering No keeps the wizard on this page.
        if (Txn && (flg & 0x10L) == 0L && Dialogs.confirmWithTitle(this, Messages.getString("adv.newset.panel.SelectItemOptions.confirm"), Messages.getString("adv.newset.panel.SelectItemOptions.confirmtitle")) == JOptionPane.NO_OPTION) return false;
        // Every entry's priority must lie between the editor's ratio and amount, inclusive; the
        // first one outside that range shows the range and blocks the step.
        for (int i = 0; i < sorter.getRowCount(); i++)
        {
            int ranger = settings.items.getEntry(i).priority;
            if (ranger < intRangeEditor.getRatio() || ranger > intRangeEditor.getAmount())
            {
                Dialogs.showMessage(this, Messages.format("Please_enter_interger_range", NumberFormats.getNumberFormat().format(intRangeEditor.getRatio()), NumberFormats.getNumberFormat().format(intRangeEditor.getAmount())));
                return false;
            }
        }
        // Hidden entries get bit 0x80 ORed into their size, so repeated visits leave the same
        // value.
        for (int i = 0; i < itemsTable.getRowCount(); i++)
        {
            if (settings.items.getEntry(i).hidden)
            {
                settings.items.getEntry(i).size |= 0x80L;
            }

        }
        // Compares every pair of entries except those with id 256 or 1024. A pair counts only when
        // comparePaths returns 3, or 1 with the first entry selected, or 2 with the second
        // selected. A counted pair with different priorities, where the wildcardMatch result has
        // bit 4 set, shows an error naming both entries and keeps the wizard here.
        for (int i = 0; i < settings.items.size(); i++)
        {
            for (int j = i + 1; j < settings.items.size(); j++)
            {
                FileEntry file1 = settings.items.getEntry(i);
                FileEntry file2 = settings.items.getEntry(j);
                if (file1.id == 256 || file1.id == 1024 || file2.id == 256 || file2.id == 1024) continue;
                int cp = SelectItemsPanel.comparePaths(file1.name, file2.name);
                if (!(cp == 2 && file2.selected || cp == 1 && file1.selected || cp == 3)) continue;

                if (file1.priority != file2.priority && (UserUtil.wildcardMatch(file1.path, file2.path) & 4) != 0)
                {
                    Dialogs.showMessage(settings.progressDialog, Messages.format("adv.newset.panel.SelectItemOptions.DiffGenErr", "'" + file1.name + "\\" + file1.path + "'", "'" + file2.name + "\\" + file2.path + "'"));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean applyPage()
    {
        // Edits are written into the settings entries while the user works, so nothing is left to
        // apply here.
        return true;
    }

    @Override
    public final boolean canGoBack()
    {
        // Commits a pending edit before the wizard moves back.
        intRangeEditor.stopCellEditing();
        return true;
    }

    @Override
    public final JComponent getPanel()
    {
        return this;
    }

    @Override
    public final String getPageDescription()
    {
        if (settings.isReplication()) return Messages.getString("adv.newset.panel.SelectItemOptions.title.replication");
        return Messages.getString("adv.newset.panel.SelectItemOptions.title");

    }

    @Override
    public final void execute()
    {
    }
}
