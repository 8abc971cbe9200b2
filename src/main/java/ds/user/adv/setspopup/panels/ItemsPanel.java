/*
 * Builds a settings page that lists a set's items in a sortable table and lets the user edit each
 * item's count and flag bits. The constructor first runs loadItems, which decides whether the flag
 * editor is usable. It then fetches the items with an ItemDetailRequest and passes them to
 * setItems, which fills labelCache, and to the table model, which the sorter wraps. Selecting a
 * row loads that item's flags into backupEditor, and flag edits flow back into the item, the cache
 * and column 3. isCommitted validates counts and overlapping filters before asking the model to
 * save.
 */
package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.adv.beans.BeanEvent;
import app.user.adv.beans.BitFlagPanel;
import app.user.adv.beans.ItemChangeListener;
import ds.user.advanced.newset.panel.SelectItemsPanel;
import ds.user.adv.setspopup.table.BSItemsModel;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.EventBatch;
import app.userapi.ItemDetailRequest;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import app.userapi.UserRecord3;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage;
import ds.util.locale.NumberFormats;
import app.util.table.ComponentCellEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ItemsPanel extends BasePage {
    ApiManager api;
    UserProfile2 setInfo;
    BSItemsModel itemTableModel;
    /**
     * Set through setWarningShown. The next selection change or loss of table focus shows the
     * lower-generation warning once and clears this flag.
     */
    boolean warningShown;
    SortedItemsModel sortedModel;
    /**
     * Maps an item's title joined with its size value to the flag text shown for it; e.g. title
     * docs with size 5 uses the key docs5. setItems rebuilds it, flag edits update it, and lookup
     * reads it.
     */
    HashMap labelCache;
    /**
     * False when loadItems got a reported message, which keeps backupEditor empty for every row.
     */
    private boolean editable;
    boolean readOnly;
    SetOptionsPanel listener;
    /**
     * Zero means the value has not been fetched yet; see the column-2 edit handler.
     */
    int genNumber;
    private FlatButton editButton;
    private JLabel hintLabel;
    BitFlagPanel backupEditor;
    private JLabel titleLabel;
    private JPanel backupPanel;
    private JScrollPane tableScroll;
    JTable table;

    public ItemsPanel(ApiManager api, UserProfile2 setInfo) {
        this.warningShown = false;
        this.labelCache = new HashMap();
        this.readOnly = false;
        this.api = api;
        this.setInfo = setInfo;
        this.listener = null;
        // Wraps the model's setValueAt to warn about low values in column 2. super stores the
        // value in every case, so the warning never blocks an edit.
        this.itemTableModel = new BSItemsModel() {
            @Override
            public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
                if (columnIndex == 2) {
                    int newValue = ((Number) aValue).intValue();
                    // the generation threshold is read once from server entry 416
                    if (ItemsPanel.this.genNumber == 0) {
                        EventBatch batch = new EventBatch();
                        try {
                            ItemsPanel.this.api.execute(batch,
                                    EventBatch.KIND_TAIL);
                            if (Dialogs.hasMessage(batch)) {
                                Dialogs.reportError(ItemsPanel.this, batch);
                            }

                            for (int i = 0; i < batch.responseItems.size(); i++) {
                                if (batch.getItem(i).createdAt == 416L) {
                                    ItemsPanel.this.genNumber = Integer
                                            .parseInt(batch.getItem(i).summary);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            ExceptionHandler.handle(e);
                        }
                    }
                    
                    // Example: with genNumber 5, entering 3 shows the warning, while entering 5 or
                    // 7 does not. A genNumber of 0 never warns.
                    if ( ItemsPanel.this.genNumber > 0 && ItemsPanel.this.genNumber > newValue )
                    {
                        String msg = Messages.format("dialogs.setspopup.panel.ItemsPanel.GenNumberTooSmall", newValue+"", ItemsPanel.this.genNumber+"");
                        // Sets with status 29 get one more line appended to the same message.
                        if(ItemsPanel.this.setInfo.status == 29)
                        {
                            msg+= "\n" + Messages.getString("dialogs.setspopup.panel.ItemsPanel.CBT.NotUsed");
                        }
                        
                        Dialogs.showMessage(ItemsPanel.this, msg, 2);
                    }
                }
                super.setValueAt(aValue, rowIndex, columnIndex);
            }
        };
        // The sorter wraps itemTableModel, so view rows must be translated through it before the
        // model is indexed, as the handlers below do.
        this.sortedModel = new SortedItemsModel(this, this.itemTableModel);
        this.titleLabel = new JLabel();
        this.backupPanel = new JPanel();
        this.tableScroll = new JScrollPane();
        this.table = new JTable();
        this.backupEditor = new BitFlagPanel();
        this.editButton = new FlatButton();
        this.hintLabel = new JLabel();
        this.setLayout(new GridBagLayout());
        this.titleLabel.setText(Messages.format(
                "adv.setspopup.panel.BSProp_Items.title", "<Unknown>"));
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.fill = GridBagConstraints.BOTH;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5, 5, 5, 5);
        this.add(this.titleLabel, cons);
        this.backupPanel.setBorder(BorderFactory
                .createTitledBorder(Messages
                        .getString("adv.setspopup.panel.BSProp_Items.BackupItemsTitle")));
        this.backupPanel.setLayout(new GridBagLayout());
        this.tableScroll.setPreferredSize(new Dimension(300, 150));
        // The raw model is attached first and is replaced by the sorted wrapper once the items are
        // loaded.
        this.table.setModel(this.itemTableModel);
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.addFocusListener(new FocusAdapter() {
            @Override
            public final void focusLost(FocusEvent e) {
                // Same one-shot warning as in updateBackupEditor, so it appears at most once per
                // setWarningShown(true).
                if (warningShown) {
                    warningShown = false;
                    Dialogs.showMessage(ItemsPanel.this, Messages
                            .getString("dialog.bsprop.lowergen.warningmsg"),
                            2);
                }

            }
        });
        this.tableScroll.setViewportView(this.table);
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 1;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0D;
        cons.weighty = 1.0D;
        cons.insets = new Insets(5, 5, 2, 5);
        this.backupPanel.add(this.tableScroll, cons);
        this.backupEditor.addFlagsListener(new ItemChangeListener() {
            @Override
            public final void onItemChanged(BeanEvent itemEvent) {
                // row is a view index and is translated to a model row before the item is read. A
                // negative model row (no selection) empties the editor instead.
                int row = ItemsPanel.this.table.getSelectedRow();
                int modelRow = ItemsPanel.this.sortedModel.convertRowIndexToModel(row);
                if (modelRow < 0) {
                    ItemsPanel.this.backupEditor.clearItems();
                    ItemsPanel.this.backupEditor.doLayout();
                } else {
                    UserRecord3 item = ItemsPanel.this.itemTableModel
                            .getItem(modelRow);
                    // Marks the page modified only when the new flags differ from the stored size.
                    if (item.size != ItemsPanel.this.backupEditor.getFlags()) {
                        ItemsPanel.this.setModified(true);
                    }
                    item.size = ItemsPanel.this.backupEditor.getFlags();
                    // Caches the label under the new title-plus-size key and repaints column 3 at
                    // the view row so the new text shows.
                    ItemsPanel.this.labelCache.put(item.title + item.size,
                            ItemsPanel.this.backupEditor
                                    .getFlagText(item.size));
                    ItemsPanel.this.sortedModel.fireTableCellUpdated(row, 3);
                }

            }
        });
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 2;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0D;
        cons.insets = new Insets(0, 5, 0, 5);
        this.backupPanel.add(this.backupEditor, cons);
        this.editButton.setIcon(Icons.EDIT_ICON);
        this.editButton.setText(Messages.getString("button.edit"));
        this.editButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                // The glass pane covers the owning dialog while the settings dialog is up. The
                // finally block hides it again even if creating or running the dialog throws.
                JDialog d = (JDialog) SwingUtilities.getAncestorOfClass(
                        JDialog.class, ItemsPanel.this);
                try {
                    d.getGlassPane().setVisible(true);
                    SettingsDialog dialog = new SettingsDialog(d,
                            ItemsPanel.this.api, ItemsPanel.this.setInfo,
                            ItemsPanel.this.itemTableModel.getItems());
                    // If init returns false, no dialog is shown and the list stays as it is.
                    if (dialog.init()) {
                        dialog.setTitle(Messages.getString("adv.setspopup.panel.BSProp_Items.DlgTitle")
                          +":'"+ItemsPanel.this.setInfo.owner+"'");
                        
                        dialog.setLocation(GuiUtils
                                .getCenteredLocation(d, dialog));
                        dialog.setVisible(true);
                        // initialize returns true when the user cancelled, so only a confirmed
                        // dialog replaces the list.
                        boolean canceled = dialog.initialize();
                        if (!canceled) {
                            List tempItems = dialog.collectItems();
                            // The label cache is rebuilt before the model gets the new list. The
                            // page is then marked modified, the listener is told, and the rows are
                            // re-sorted by column 1.
                            ItemsPanel.this.setItems(tempItems);
                            ItemsPanel.this.itemTableModel.setItems(tempItems,
                                    ItemsPanel.this.readOnly);
                            ItemsPanel.this.setModified(true);
                            ItemsPanel.this.listener.updateListState();
                            ItemsPanel.this.sortedModel.sortByColumn(1);
                        }
                    }
                } finally {
                    d.getGlassPane().setVisible(false);
                }

            }
        });
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 3;
        cons.anchor = GridBagConstraints.EAST;
        cons.weightx = 1.0D;
        cons.insets = new Insets(2, 5, 5, 5);
        this.backupPanel.add(this.editButton, cons);
        this.hintLabel
                .setLabelFor(this.table);
        this.hintLabel.setText(Messages
                .getString("adv.setspopup.panel.BSProp_Items.BackupItemsTitle")
                + '^');
        // A zero-sized label takes no room but stays tied to the table through setLabelFor.
        this.hintLabel.setMaximumSize(new Dimension(0, 0));
        this.hintLabel.setMinimumSize(new Dimension(0, 0));
        this.hintLabel.setPreferredSize(new Dimension(0, 0));
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.FIRST_LINE_START;
        this.backupPanel.add(this.hintLabel, cons);
        cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 1;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0D;
        cons.weighty = 1.0D;
        cons.insets = new Insets(5, 5, 5, 5);
        this.add(this.backupPanel, cons);
        // Replaces the placeholder title set above with the set's owner.
        this.titleLabel.setText(Messages.format(
                "adv.setspopup.panel.BSProp_Items.title",
                this.setInfo.owner));
        this.setModified(false);
        this.warningShown = false;
        // loadItems must run before setItems, because setItems calls updateBackupEditor, which
        // reads editable.
        this.editable = this.loadItems();
        this.itemTableModel.init(this, this.api, this.setInfo.createdTicks,
                this.setInfo.status);
        // Bit 4096 of typeFlags makes the list read-only; it also skips the spinner editor for
        // column 2.
        this.readOnly = (this.setInfo.typeFlags & 4096L) > 0L;

        // Errors reported in the response are shown, but the returned items are still used. IO and
        // API exceptions skip loading items into the model.
        try {
            ItemDetailRequest request = new ItemDetailRequest();
            request.createdTicks = this.setInfo.createdTicks;
            this.api.execute(request,
                    ItemDetailRequest.KIND_ITEMS);
            if (Dialogs.hasMessage(request)) {
                Dialogs.reportError(this, request);
            }
            this.setItems(request.responseItems);
            // The model receives readOnly here, so readOnly has to be computed above before this
            // call.
            this.itemTableModel.setItems(request.responseItems, this.readOnly);
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        } catch (ApiException e) {
            ExceptionHandler.handle(e);
        }

        // Rows are ordered by column 1 before the sorter becomes the table's model.
        this.sortedModel.sortByColumn(1);
        this.table.setModel(this.sortedModel);
        // Column 0 is pinned at 20 pixels by equal preferred, minimum and maximum widths.
        this.table.getColumnModel().getColumn(0).setPreferredWidth(20);
        this.table.getColumnModel().getColumn(0).setMinWidth(20);
        this.table.getColumnModel().getColumn(0).setMaxWidth(20);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(300);
        this.table.getColumnModel().getColumn(2).setPreferredWidth(70);
        this.table.getColumnModel().getColumn(3).setPreferredWidth(70);
        this.table.setRowHeight(22);
        if (!this.readOnly) {
            // Column 2 gets a stepping editor with step 1 and limit 9999. isCommitted later reads
            // its bounds from this same editor.
            ComponentCellEditor editor = new ComponentCellEditor(9, 0, 1);
            editor.setStep(1.0D);
            editor.setLimit(9999.0D);
            this.table.getColumnModel().getColumn(2).setCellEditor(editor);
        }

        // Single selection keeps backupEditor tied to exactly one item.
        this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public final void valueChanged(ListSelectionEvent e) {
                        ItemsPanel.this
                                .updateBackupEditor();
                    }
                });
        this.table
                .addFocusListener(new FocusAdapter() {
                    @Override
                    public final void focusGained(FocusEvent e) {
                        // Gaining focus with nothing selected selects the first row. That fires
                        // the selection listener, which loads the row's flags.
                        if (ItemsPanel.this.table
                                .getSelectedRow() < 0) {
                            ItemsPanel.this.table.changeSelection(0, 0,
                                    false, false);
                        }
                    }
                });
    }

	/**
	 * Arms the one-shot warning shown by the table's focus listener or by updateBackupEditor.
	 */
	public final void setWarningShown(boolean warningShown) {
		this.warningShown = warningShown;
	}

    @Override
	public final String getTitle() {
        return HelpTopics.propertiesItemsTabLinux;
    }

    /**
     * Commits any open cell edit, then runs two checks over the rows in model order and returns
     * false at the first failure after showing a message. Only when both checks pass does it call
     * the model's save, clearing the modified mark if that succeeds.
     */
    @Override
    public final boolean isCommitted() {
        this.stopEditing();
        int min = 1;
        int max = 1;
        // The bounds come from the column-2 editor only when the read-only bit is clear, the same
        // condition under which that editor was installed. Otherwise both stay 1, and the readOnly
        // test below skips the check anyway.
        if ((this.setInfo.typeFlags & 4096L) == 0L) {
            ComponentCellEditor editor = (ComponentCellEditor) this.table
                    .getCellEditor(0, 2);
            min = (int) editor.getRatio();
            max = (int) editor.getAmount();
        }

        int i;
        int j;
        for (i = 0; i < this.itemTableModel.getRowCount(); ++i) {
            j = this.itemTableModel.getItem(i).count;
            // Rows of kind 256 or 1024 are exempt; e.g. with bounds 1 and 9999, a count of 0 is
            // rejected.
            if ((j < min || j > max)
                    && this.itemTableModel.getItem(i).kind != 256
                    && this.itemTableModel.getItem(i).kind != 1024
                    && !this.readOnly) {
                Dialogs.showMessage(
                        this,
                        Messages.format(
                                "Please_enter_interger_range",
                                NumberFormats.getNumberFormat()
                                        .format(min),
                                NumberFormats.getNumberFormat()
                                        .format(max)));
                return false;
            }
        }

        // Each unordered pair is compared once, with i below j, and rows of kind 256 or 1024 take
        // no part.
        for (i = 0; i < this.itemTableModel.getRowCount(); ++i) {
            for (j = i + 1; j < this.itemTableModel.getRowCount(); ++j) {
                UserRecord3 item1 = this.itemTableModel.getItem(i);
                UserRecord3 item2 = this.itemTableModel.getItem(j);
                if (item1.kind != 256 && item1.kind != 1024
                        && item2.kind != 1024 && item2.kind != 256) {
                    int cond = SelectItemsPanel.comparePaths(item1.title,
                            item2.title);
                    // A pair is rejected when comparePaths returns 3, or 2 with item2 enabled, or
                    // 1 with item1 enabled. The counts must also differ, and the authors'
                    // wildcardMatch result must have bit 4 set.
                    if ((cond == 2 && item2.enabled || cond == 1
                            && item1.enabled || cond == 3)
                            && item1.count != item2.count
                            && (UserUtil.wildcardMatch(item1.author,
                                    item2.author) & 4) != 0) {
                        Dialogs.showMessage(
                                this,
                                Messages.format(
                                        "adv.setspopup.panel.BSProp_Items.OverlapFilters",
                                        item1.title
                                                + '\\'
                                                + item1.author,
                                        item2.title
                                                + (item2.author.length() == 0 ? ""
                                                        : "\\" + item2.author)));
                        return false;
                    }
                }
            }
        }

        // The modified mark stays set when save fails.
        if (this.itemTableModel.save()) {
            this.setModified(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finishes an in-progress cell edit so its value reaches the model before it is read. When
     * nothing is being edited the column is negative and nothing happens.
     */
    private void stopEditing() {
        int col = this.table.getEditingColumn();
        int row = this.sortedModel.convertRowIndexToModel(this.table.getEditingRow());
        if (col >= 0 && row >= 0) {
            this.table.getCellEditor(row, col).stopCellEditing();
        }

    }

    /**
     * Shows the armed warning once, then loads the selected item's flags into backupEditor. It
     * empties the editor instead when loadItems failed or no valid row is selected.
     */
    final void updateBackupEditor() {
        if(warningShown) {
        	warningShown = false;
        	Dialogs.showMessage(this, Messages.getString("dialog.bsprop.lowergen.warningmsg"), 2);
        }
        if (!this.editable) {
            this.backupEditor.clearItems();
            this.backupEditor.doLayout();
        } else {
            int row = this.table.getSelectedRow();
            int modelRow = this.sortedModel.convertRowIndexToModel(row);
            // Covers a view row that maps outside the model as well as no selection at all.
            if (modelRow < 0 || this.itemTableModel.getRowCount() <= modelRow) {
                this.backupEditor.clearItems();
                this.backupEditor.doLayout();
            } else {
                this.stopEditing();
                Dimension originalSize = this.backupEditor.getSize();
                // The editor path is the set title, then two backslash characters, then the item
                // title.
                String path = this.setInfo.title
                        + "\\\\"
                        + this.itemTableModel.getItem(modelRow).title;
                // Items of kind 256 or 1024 hide the editor instead of loading flags.
                if (this.itemTableModel.getItem(modelRow).kind != 256
                        && this.itemTableModel.getItem(modelRow).kind != 1024) {
                    this.backupEditor.setVisible(true);
                    Dimension newSize = this.backupEditor.load(this.api, path,
                            this.itemTableModel.getItem(modelRow).size);
                    this.backupEditor.setFlags(this.itemTableModel
                            .getItem(modelRow).size);
                    // When the editor's height changes, the table gives up the same amount; e.g.
                    // an editor going from 40 to 60 pixels shrinks a 150-pixel table to 130.
                    // preferredTableSize is the same Dimension object, so the reduced height is
                    // the one applied.
                    if (originalSize.height != newSize.height) {
                        Dimension tableSize = this.tableScroll.getSize();
                        Dimension preferredTableSize = tableSize;
                        tableSize.height -= newSize.height - originalSize.height;
                        originalSize.height = newSize.height;
                        this.tableScroll.setSize(preferredTableSize);
                        this.backupEditor.setSize(originalSize);
                        this.tableScroll.doLayout();
                        this.backupPanel.doLayout();
                        this.backupEditor.doLayout();
                        this.doLayout();
                        this.backupPanel.invalidate();
                        this.tableScroll.invalidate();
                    }
                } else {
                    this.backupEditor.setVisible(false);
                }

            }
        }
    }

    /**
     * Runs three requests in order and returns false as soon as one reports a message, which
     * disables the flag editor. IO and API exceptions are handled but still return true.
     */
    private boolean loadItems() {
        try {
            MailboxPickerDialog request = new MailboxPickerDialog();
            request.backupType = this.setInfo.status;
            this.api.execute(request, MailboxPickerDialog.KIND_COUNT);
            if (Dialogs.hasMessage(request)) {
                Dialogs.reportError(this, request);
                return false;
            }

            TradeRecord request2 = new TradeRecord();
            request2.createdAt = -1L;
            this.api.execute(request2, TradeRecord.KIND_1);
            // These checks read request2 and request3, so messages reported by the later calls
            // are seen here.
            if (Dialogs.hasMessage(request2)) {
                Dialogs.reportError(this, request2);
                return false;
            }

            TradeRecord request3 = new TradeRecord();
            // The set's createdTicks is narrowed to int for this field.
            request3.updatedAt = (int) this.setInfo.createdTicks;
            this.api.execute(request3, TradeRecord.KIND_5);
            if (Dialogs.hasMessage(request3)) {
                Dialogs.reportError(this, request3);
                return false;
            }

            List entries = request3.responseItems;
            // Entries are ordered by generation, lowest first. Equal generations compare as 0, so
            // the stable sort keeps their existing order.
            Collections.sort(entries, new Comparator() {
                @Override
                public final int compare(Object arg0, Object arg1) {
                    UserDetails x = (UserDetails) arg0;
                    UserDetails y = (UserDetails) arg1;
                    if (x.generation == y.generation) {
                        return 0;
                    }
                    if (x.generation > y.generation) {
                        return 1;
                    }
                    return -1;
                }
            });
            for (int i = 0; i < entries.size(); i++) {
                UserDetails detail = (UserDetails) entries.get(i);
                TradeRecord temp = new TradeRecord();
                temp.createdAt = detail.generation;
                temp.requestItems.clear();
                temp.requestItems.add(detail);
            }

            return true;
        } catch (IOException e) {
            ExceptionHandler.handle(e);
            return true;
        } catch (ApiException e) {
            ExceptionHandler.handle(e);
            return true;
        }
    }

    /**
     * Returns the cached flag text for the title and size, or an empty string when nothing is
     * cached under that key.
     */
    public final String lookup(String title, long size) {
        String label = (String) this.labelCache.get(title + size);
        return label != null ? label : "";
    }

    /**
     * Rebuilds labelCache from scratch. Each item's path is loaded into backupEditor before asking
     * it for the text of that item's size, and the editor is then refreshed for the current
     * selection.
     */
    private void setItems(List items) {
        this.labelCache.clear();

        for (int i = 0; i < items.size(); ++i) {
            UserRecord3 item = (UserRecord3) items.get(i);
            String path = this.setInfo.title
                    + "\\\\"
                    + item.title;
            this.backupEditor.load(this.api, path, 0L);
            this.labelCache.put(item.title + item.size,
                    this.backupEditor.getFlagText(item.size));
        }

        this.updateBackupEditor();
    }

    /**
     * Must be set before the edit button is used, since that handler calls updateListState on the
     * listener without a null check.
     */
    public final void setListener(SetOptionsPanel listener) {
        this.listener = listener;
    }
}
