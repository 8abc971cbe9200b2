/*
 * Builds a dialog page that edits two numbers per catalog entry: an order number and a level. The
 * entries sit in a FailoverTableModel shown through a TableSorter, and a default-settings area
 * sits below the table. The constructor lays out the components and registers a change listener.
 * It then calls setupTable, which merges the catalog's requestItems into the entries list, builds
 * the "1".."n" choice labels, installs renderers and editors, and pushes each order number into
 * column 2. The apply and reset buttons edit the shared entries in place. isCommitted copies model
 * row i back onto catalog item i by position.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;
import app.userapi.UserRecord2;
import ds.user.advanced.newset.panel.FilterSettings;
import app.user.table.LongCellRenderer;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.util.table.allsorter.TableSorter;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Failover tab of the continuous-replication properties dialog. It lists the catalog's entries,
 * each with an order number (column 2, chosen from the row labels "1".."n") and a level (column 3, free
 * text). It writes them back to the catalog only when isCommitted finds every order number distinct.
 */
public final class FailoverSettingsPanel extends BasePage
{
    /**
     * Holds the rows that isCommitted and the buttons read by model index. The table itself shows
     * the sorter, so view row numbers can differ from these indices once the table is sorted.
     */
    FailoverTableModel entryModel;
    private TableSorter sorter;
    private JDialog dialog;
    private CatalogRecord settings = new CatalogRecord();
    /**
     * Working copy of the catalog's entries, filled by rebuildEntries. The apply and reset buttons
     * change its records directly.
     */
    ArrayList entries;

    private TableColumn sourceColumn, targetColumn;

    static
    {
        new ArrayList();
    }

    /**
     * Order number choices "1".."n", one per catalog item. rebuildEntries replaces the list and
     * fillRowLabels then refills it.
     */
    ArrayList rowLabels;
    public int focusIndex;
    public int pendingIndex;
    /**
     * While true, the change listener on the table model does not mark the page modified.
     * setupTable clears it as its last step.
     */
    protected boolean initializing;
    public int defaultDelay;
    private boolean modified2;
    /**
     * -1 means no row is recorded as being edited. Apply and isCommitted reopen column 3 of this
     * row before they read the model.
     */
    public int editingRow;
    JTable table;
    private JButton applyButton;
    private JButton resetButton;
    private JPanel defaultSettingsPanel;
    private JLabel descriptionLabel;
    NumericSpinner timeDifferenceField;
    private JLabel timeDifferenceLabel;

    private JPanel outerPanel;
    private JScrollPane tableScroll;
    private JSeparator separator;
    private JPanel tablePanel;


    @Override
    public final String getTitle()
    {
        return HelpTopics.propertiesDialogContRepFailoverConfigTab;
    }

    public FailoverSettingsPanel(FilterSettings filter, ApiManager api, CatalogRecord catalog, CatalogRecord settings, long userId, TabbedPageDialog dialog)
    {
        FailoverSettingsPanel panel = this;

        new ReentryGuard();
        // The table gets the sorter as its model at a later line, so the change listener added
        // near the end of the constructor is attached to the sorter, not the raw model.
        this.sorter = new TableSorter(panel.entryModel = new FailoverTableModel(panel), true);
        new CatalogRecord();
        new FilterSettings();
        this.focusIndex = 0;
        // Set before setupTable runs so that filling the table during construction does not count
        // as a user change.
        this.initializing = true;
        this.defaultDelay = 0;
        this.modified2 = false;
        this.editingRow = -1;
        // The field takes the catalog argument, and its requestItems decide the row count in every
        // loop below.
        this.settings = catalog;
        this.dialog = dialog;
        outerPanel = new JPanel();
        tablePanel = new JPanel();
        tableScroll = new JScrollPane();
        table = new FailoverTable(this);
        defaultSettingsPanel = new JPanel();
        descriptionLabel = new JLabel();
        timeDifferenceLabel = new JLabel();
        timeDifferenceField = new NumericSpinner();
        applyButton = new FlatButton();
        resetButton = new FlatButton();
        separator = new JSeparator();
        this.setLayout(new GridBagLayout());
        this.outerPanel.setLayout(new GridBagLayout());
        ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        tablePanel.setBorder(BorderFactory.createTitledBorder(rb.getString("dialogs.newset.contiuousreplication.failover.tabletitle")));
        tablePanel.setToolTipText(rb.getString("dialogs.newset.contiuousreplication.failover.tabletitle"));
        tablePanel.setMinimumSize(new Dimension(400, 200));
        tablePanel.setPreferredSize(new Dimension(422, 350));
        tablePanel.setLayout(new GridBagLayout());
        tableScroll.setPreferredSize(new Dimension(750, 340));
        tableScroll.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public final void propertyChange(PropertyChangeEvent evt)
            {
            }
        
        });
        table.setModel(panel.sorter);
        // With auto-resize off, the preferred widths set in setupTable are kept and the scroll
        // pane scrolls sideways instead of squeezing the columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setRowHeight(27);
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public final void mouseReleased(MouseEvent evt)
            {
            }
        
        });
        table.addKeyListener(new KeyAdapter()
        {
            @Override
            public final void keyReleased(KeyEvent evt)
            {
                if (evt.getKeyCode() == KeyEvent.VK_TAB)
                {
                    if (focusIndex == 1)
                    {
                        ;
                    }
                }
            }
        
        });
        tableScroll.setViewportView(table);
        GridBagConstraints gbc;
        (gbc = new GridBagConstraints()).gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 0.2D;
        gbc.weighty = 0.2D;
        gbc.insets = new Insets(1, 1, 1, 1);
        tablePanel.add(tableScroll, gbc);

        (gbc = new GridBagConstraints()).gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        outerPanel.add(tablePanel, gbc);

        defaultSettingsPanel.setBorder(BorderFactory.createTitledBorder(rb.getString("dialogs.newset.contiuousreplication.failover.defaultsetting")));
        defaultSettingsPanel.setLayout(new GridBagLayout());
        descriptionLabel.setText(rb.getString("dialogs.newset.contiuousreplication.failover.text"));
        descriptionLabel.setMaximumSize(new Dimension(150, 14));
        descriptionLabel.setMinimumSize(new Dimension(150, 14));
        descriptionLabel.setPreferredSize(new Dimension(400, 14));
        (gbc = new GridBagConstraints()).gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        defaultSettingsPanel.add(descriptionLabel, gbc);
        timeDifferenceLabel.setText(Messages.getString("dialogs.newset.contiuousreplication.failover.timedifference"));
        (gbc = new GridBagConstraints()).gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.5D;
        gbc.weighty = 0.5D;
        gbc.insets = new Insets(5, 5, 5, 5);
        defaultSettingsPanel.add(timeDifferenceLabel, gbc);
        timeDifferenceField.setColumns(6);
        timeDifferenceField.setPreferredSize(new Dimension(71, 24));
        timeDifferenceField.setVerifyInputWhenFocusTarget(false);
        timeDifferenceField.setMaxIntegerDigitsValue(4);
        (gbc = new GridBagConstraints()).gridx = 1;
        gbc.gridy = 3;
        gbc.ipadx = 40;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        defaultSettingsPanel.add(timeDifferenceField, gbc);
        applyButton.setIcon(PictureIcons.okIcon);
        applyButton.setText(Messages.getString("button.apply"));
        applyButton.setMargin(new Insets(2, 6, 2, 6));
        applyButton.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent evt)
            {
                FailoverSettingsPanel panel = FailoverSettingsPanel.this;
                // The spinner value becomes the new default delay. The same value is later applied
                // as the level of every entry.
                defaultDelay = (int) panel.timeDifferenceField.field.getValue();
                if (editingRow != -1)
                    table.editCellAt(editingRow, 3);
                for (int i = 0; i < entries.size(); i++)
                {
                    entryModel.getValueAt(i, 3);
                }
                // apply the default delay to every entry
                for (int i = 0; i < entries.size(); i++)
                {
                    UserRecord2 entry = (UserRecord2)entries.get(i);
                    // For example, a spinner value of 15 with three entries sets each level to 15
                    // and puts the text "15" into column 3 of rows 0, 1 and 2.
                    entry.level = defaultDelay;
                    entryModel.setValueAt(Long.toString(entry.level), i, 3);
                }
                // Rows 0 and 1 exist only when there are entries, so the editing position moves to
                // the first cell only in that case.
                if (entries.size() > 0)
                {
                    table.setEditingColumn(0);
                    table.setEditingRow(0);
                }
                // Hands the updated entries back to the model so the table shows the new levels.
                entryModel.setRows(entries);
                table.repaint();
                // Ends any edit still open so the table leaves editing mode after the refresh.
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }
            }

        });
        (gbc = new GridBagConstraints()).gridx = 3;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 60;
        gbc.ipady = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        defaultSettingsPanel.add(applyButton, gbc);
        resetButton.setIcon(PictureIcons.refreshIcon);
        resetButton.setText(Messages.getString("button.reset"));
        resetButton.setMargin(new Insets(2, 6, 2, 6));
        resetButton.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent evt)
            {
                // renumber the entries in their current order
                for (int i = 0; i < entries.size(); i++)
                {
                    UserRecord2 entry = (UserRecord2)entries.get(i);
                    // Balances become 1..n in list order. With three entries they are 1, 2, 3,
                    // which always passes the distinct order number check in isCommitted.
                    entry.orderNumber = i + 1;
                }
                // Only repaints. No model event is fired here, so the change listener does not
                // mark the page modified for a renumbering.
                table.repaint();
            }

        });
        (gbc = new GridBagConstraints()).gridx = 3;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 60;
        gbc.ipady = 2;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets(5, 5, 5, 5);
        defaultSettingsPanel.add(resetButton, gbc);
        (gbc = new GridBagConstraints()).gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 5;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        defaultSettingsPanel.add(separator, gbc);

        (gbc = new GridBagConstraints()).gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 76;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        outerPanel.add(defaultSettingsPanel, gbc);
        (gbc = new GridBagConstraints()).gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.insets = new Insets(10, 10, 10, 10);
        this.add(outerPanel, gbc);
        
        
        FailoverSettingsPanel self = this;
        // Any change seen through the sorter after initialization marks the page modified, which
        // includes the setValueAt calls made by the apply button.
        table.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public final void tableChanged(TableModelEvent evt)
            {
                if (!initializing)
                {
                    setModified(true);
                }
            }
        });
        // defaultDelay is still 0 here, so the spinner starts at 0.
        self.timeDifferenceField.setValue(self.defaultDelay);
        self.dialog.setGlassPane(new GlassPane());
        // Runs after the listener is registered and while initializing is still true, so the
        // initial fill does not mark the page modified.
        self.setupTable();
        self.editingRow = -1;
    }
    
    
    public final void setupTable()
    {
        table.setDefaultRenderer(Long.class, new LongCellRenderer());
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setPreferredSize(new Dimension(32000, 16));
        GuiUtils.addRecenterListener(this);
        // Sets columns 0 to 3, so the table must have at least four columns and COLUMN_WIDTHS at
        // least four entries.
        for (int i = 0; i <= 3; i++)
        {
            table.getColumnModel().getColumn(i).setPreferredWidth(FailoverTableModel.COLUMN_WIDTHS[i]);
        }
        // New lists are made only on the first setup. Later calls keep entries so that
        // rebuildEntries can merge them with the catalog.
        if (initializing)
        {
            FailoverSettingsPanel panel = this;
            panel.entries = new ArrayList();
            panel.rowLabels = new ArrayList();
        }
        GuiUtils.addRecenterListener(this);
        rebuildEntries();
        fillRowLabels(rowLabels);
        DefaultTableCellRenderer cr;
        (cr = new DefaultTableCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        table.getColumnModel().getColumn(0).setCellRenderer(cr);
        table.getColumnModel().getColumn(2).setCellRenderer(cr);
        table.getColumnModel().getColumn(3).setCellRenderer(cr);
        sorter.installOnTable(table);
        // Column 2 holds the order number and column 3 the level. These references let the loop
        // below replace the column 2 editor and renderer.
        this.sourceColumn = table.getColumnModel().getColumn(2);
        this.targetColumn = table.getColumnModel().getColumn(3);
        // The renderer gets the default delay as text when setup runs, which is "0" during
        // construction.
        this.targetColumn.setCellRenderer(new TruncatedTextRenderer(this, Integer.toString(this.defaultDelay)));
        // The level is edited as plain text in a text field, unlike the order number, which is
        // picked from a choice list.
        table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JTextField()));
        entryModel.setRows(entries);
        table.repaint();
        // Pushes each entry's order number into column 2 as text. The sorter and listeners see the
        // value through the cell-updated event. The loop runs over the catalog size, so the model
        // must hold at least that many rows.
        for (int i = 0; i < ((CatalogRecord)settings).requestItems.size(); i++)
        {
            // Reads by model index. This matches catalog order when entries was filled from
            // requestItems in order, as happens during initialization.
            UserRecord2 entry = entryModel.getRow(i);
            String target = Long.toString(entry.orderNumber);
            FailoverSettingsPanel panel = this;
            // The order number choices are the row labels, so an order number can only be picked from
            // "1".."n" for n catalog entries.
            panel.sourceColumn.setCellEditor(new ReplicationCellEditor(toStringArray(panel.rowLabels)));
            panel.sourceColumn.setCellRenderer(panel.createChoiceEditor(toStringArray(panel.rowLabels), target));
            panel.entryModel.setValueAt(target, i, 2);
            panel.entryModel.fireTableCellUpdated(i, 2);
        }
        // From here on, every table model change marks the page modified.
        initializing = false;
    }
    
    
    static String[] toStringArray(ArrayList values)
    {
        // A null list gives an empty array rather than an exception.
        String[] result = new String[(values == null) ? 0 : values.size()];
        for (int i = 0; i < result.length; i++)
        {
            // Each element is cast to String, so a list holding any other type throws
            // ClassCastException.
            result[i] = ((String)values.get(i)).toString();
        }
        return result;
    }
    
    
    final void fillRowLabels(ArrayList rowLabels)
    {
        // Appends "1", "2", ... for each catalog item. With three items the list gains "1", "2"
        // and "3". It never clears the list first.
        for (int i = 0; i < ((CatalogRecord)settings).requestItems.size(); i++)
        {
            rowLabels.add(Integer.toString(i + 1));
        }
    }
    
    
    public final SelectableComboRenderer createChoiceEditor(String[] items, String selValue)
    {
        // The renderer shows the given items with selValue selected. The listener added next has
        // an empty body.
        SelectableComboRenderer choice = new SelectableComboRenderer(items);
        choice.selectItem(selValue);
        choice.addListener(new RowUpdateListener()
        {
            @Override
            public final void rowUpdated(int row, int col, String oldValue)
            {
            }
        });
        return choice;
    }
    
    
    private static boolean containsEntry(UserRecord2 entry, ArrayList entries)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            UserRecord2 e = (UserRecord2)entries.get(i);
            // Entries count as the same when their platform values compare equal. The first match
            // ends the search.
            if (e.platform.compareTo(entry.platform) == 0)
                return true;
        }
        return false;
    }
    
    
    private void rebuildEntries()
    {
        // A fresh list is made here so that the next fillRowLabels call does not add a second run
        // of labels after the old ones.
        rowLabels = new ArrayList();
        for (int i = 0; i < ((CatalogRecord)settings).requestItems.size(); i++)
        {
            UserRecord2 e = (UserRecord2)((CatalogRecord)settings).requestItems.get(i);
            // During initialization every catalog item is added with no platform check, so two
            // items with the same platform both appear. Later calls add only items whose platform
            // is not yet listed.
            if (initializing || !containsEntry(e, entries))
                entries.add(e);
        }
        if (!initializing)
        {
            // drop entries that are no longer part of the settings
            for (int i = 0; i < entries.size(); i++)
            {
                UserRecord2 e = (UserRecord2)entries.get(i);
                // The list is scanned against the catalog's requestItems, so an entry stays only
                // while some catalog item has the same platform.
                if (!containsEntry(e, ((CatalogRecord)settings).requestItems))
                {
                    entries.remove(e);
                    // Steps back because the removal shifts the next element into slot i. Without
                    // this, after removing index 1 of [A, B, C], C would be skipped.
                    i--;
                }
            }
        }
    }


    // Text shown for an entry: its order number (column 2) or level (column 3), else the first label.
    String getCellText(UserRecord2 entry, ArrayList labels, int column)
    {
        String text = "";
        if (labels.size() > 0)
        {
            // The first label is the fallback. For column 2 with order number 0 and labels ["1",
            // "2"], the text is "1". Any column other than 2 or 3 also gets this fallback.
            text = (String)labels.get(0);
        }
        // A zero order number or level counts as unset and falls back to the first label. With no
        // labels the text is "".
        if (column == 2 && entry.orderNumber != 0L)
        {
            text = Long.toString(entry.orderNumber);
        }
        else if (column == 3 && entry.level != 0L)
        {
            text = Long.toString(entry.level);
        }
        return text;
    }
    
    
    @Override
    public final boolean isPageReady()
    {
        // The page never blocks moving on. Validation happens only in isCommitted.
        return true;
    }

    @Override
    public final boolean isCommitted()
    {
        boolean result = false;
        // Reopens editing on column 3 of the recorded row before the rows are compared.
        if (editingRow != -1)
            table.editCellAt(editingRow, 3);
        FailoverSettingsPanel panel = this;
        // The flag is cleared before validation, so it is false afterwards whatever the outcome.
        panel.modified2 = false;
        // every entry must have a distinct order number
        boolean unique = true;
        // The label lets the inner break end both loops at the first clash. The check compares
        // every pair, so its cost grows with the square of the number of entries.
        outer:
        for (int i = 0; i < panel.entries.size(); i++)
        {
            UserRecord2 e1 = panel.entryModel.getRow(i);
            for (int n = 0; n < panel.entries.size(); n++)
            {
                UserRecord2 e2 = panel.entryModel.getRow(n);
                // n != i skips comparing a row with itself. Any other equal pair, including two
                // zero order numbers, fails the check.
                if (n != i && e2.orderNumber == e1.orderNumber)
                {
                    // Only the first clash found is reported. For order numbers 1, 2, 1 the message
                    // names 1 and the search stops.
                    Dialogs.showMessage(panel, Messages.format("dialogs.newset.contiuousreplication.failover.error.duplication", Long.toString(e1.orderNumber)), JOptionPane.ERROR_MESSAGE);
                    unique = false;
                    break outer;
                }
            }

        }

        if (unique)
        {
            // The copy is positional: model row i is written onto catalog item i, so the model's
            // row order must match the catalog order.
            for (int i = 0; i < ((CatalogRecord)settings).requestItems.size(); i++)
            {
                UserRecord2 userRecord = (UserRecord2)((CatalogRecord)settings).requestItems.get(i);
                userRecord.level = entryModel.getRow(i).level;
                userRecord.orderNumber = entryModel.getRow(i).orderNumber;
            }
            result = true;
        }
        // The page is marked unmodified even when the check fails and false is returned.
        setModified(false);
        return result;
    }
}
