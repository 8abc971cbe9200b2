/*
 * A wizard page that lists a user's items in a table, lets the user pick which ones to back up,
 * and sets per-item flag bits through a BitFlagPanel. Building the page sends a count request and
 * an item detail request, fills a cache of flag text, and wires table selection to updateDetails.
 * Flag changes are written both to the matching FilterSettings entry and to the table's record.
 * Every cell edit re-checks whether Next is enabled, and getItems hands the selected records back
 * to the wizard.
 */
package ds.user.adv.backup.panel;

import app.user.adv.beans.BeanEvent;
import app.user.adv.beans.BitFlagPanel;
import app.user.adv.beans.ItemChangeListener;
import ds.user.advanced.newset.panel.FilterSettings;
import app.userapi.ItemDetailRequest;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserRecord3;
import app.util.table.ComponentCellEditor;
import app.util.table.FractionNumberRenderer;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public final class SelectItemsPanel extends JPanel implements WizardPage {
	private JPanel tablePanel;
	private JScrollPane scrollPane;
	ds.user.adv.backup.table.SelectItemsModel tbl;
	JTable table;
	BitFlagPanel flagPanel;
	/**
	 * Maps title plus size, joined as text, to the flag text shown for it; for example, title
	 * Inbox with size 5 is stored under Inbox5.
	 */
	Hashtable flagTextCache = new Hashtable();

	private WizardDialog dialog;
	FilterSettings newSet;
	private ApiManager api;
	private long userId;

	@Override
	public String getTitle() {
		return HelpTopics.selectItemsForDemandBackup;
	}

	public SelectItemsPanel() {
		new ReentryGuard();
		initLayout();
	}

	public SelectItemsPanel(FilterSettings newSet, ApiManager api, long userId, WizardDialog dialog) {
		new ReentryGuard();
		initLayout();

		this.api = api;
		this.userId = userId;
		this.newSet = newSet;
		this.dialog = dialog;

		// The model subclass re-checks the Next button after every cell write, so ticking or
		// clearing a row updates the dialog at once.
		this.tbl = new ds.user.adv.backup.table.SelectItemsModel(this, this.api, this.userId) {
			@Override
			public void setValueAt(Object value, int row, int column) {
				super.setValueAt(value, row, column);

				SelectItemsPanel.this.updateButtonState();
			}
		};
		table.setModel(tbl);
		TableColumnModel ColumnModel = table.getColumnModel();

		// Columns 0 and 1 are held at 20 pixels minimum and preferred width, and column 2 is the
		// widest.
		ColumnModel.getColumn(0).setPreferredWidth(20);
		ColumnModel.getColumn(0).setMinWidth(20);
		ColumnModel.getColumn(0).setPreferredWidth(20);
		ColumnModel.getColumn(1).setPreferredWidth(20);
		ColumnModel.getColumn(1).setMinWidth(20);
		ColumnModel.getColumn(1).setPreferredWidth(20);
		ColumnModel.getColumn(2).setPreferredWidth(250);
		ColumnModel.getColumn(3).setPreferredWidth(75);
		ColumnModel.getColumn(4).setPreferredWidth(80);

		// Column 3 gets its own editor and a centered number renderer; flag changes repaint this
		// column.
		this.table.getColumnModel().getColumn(3).setCellEditor(new ComponentCellEditor(2, 0,1));
		this.table.getColumnModel().getColumn(3).setCellRenderer(new FractionNumberRenderer(JLabel.CENTER));

		// Items load before the selection listener is added, so the first updateDetails call comes
		// from loadDetails rather than from a selection event.
		loadItems();
		if (table.getSelectedRow() < 0)
			flagPanel.setVisible(false);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateDetails();
			}
		});
	}

	/**
	 * Acts only when exactly one row is selected. Kinds 256 and 1024 hide the flag panel. Any
	 * other kind loads the panel for the set name, two backslashes and the entry name (for example
	 * Set\\Mail), then shows the record's current flags.
	 */
	public void updateDetails() {
		int idx[] = table.getSelectedRows();
		if (!(idx.length > 0 && idx.length <= 1))
			return;
		// The row index is used for both newSet.items and the table model, so the two must stay in
		// the same order.
		String title = newSet.name + "\\\\" + newSet.items.getEntry(idx[0]).name;
		long kind = newSet.items.getEntry(idx[0]).size;

		if (tbl.getOption(idx[0]).kind == 256 || tbl.getOption(idx[0]).kind == 1024) {

			flagPanel.setVisible(false);
			return;
		}

		if (table.getSelectedRow() < 0) {
			flagPanel.setVisible(false);
			return;
		} else
			flagPanel.setVisible(true);

		Dimension pOld = flagPanel.getSize();
		Dimension pNew = flagPanel.load(api, title, kind);

		flagPanel.setFlags(tbl.getOption(idx[0]).size);
		// If the flag panel's height changed, the table panel gives up the same amount; for
		// example, growth from 100 to 140 takes 40 pixels off the table panel.
		if (pOld.height != pNew.height) {
			Dimension tOld = tablePanel.getSize();
			Dimension tNew = tOld;
			tNew.height -= pNew.height - pOld.height;
			pOld.height = pNew.height;
			tablePanel.setSize(tNew);
			flagPanel.setSize(pOld);
			this.doLayout();
			flagPanel.doLayout();
		}
	}

	/**
	 * @return java.util.ArrayList
	 */
	public ArrayList getItems() {
		return tbl.getSelectedItems();
	}

	/**
	 * Looks up the text cached under title plus tag; returns an empty string, never null, when
	 * nothing is cached.
	 */
	public String getDisplayName(String title, long tag) {
		String v = (String) flagTextCache.get(title + tag);
		if (v != null)
			return v;
		return "";
	}

	/**
	 * Clears the cache, then loads the flag panel once per record with kind 0 to get the flag text
	 * for that record's size.
	 */
	private void loadDetails(ArrayList v) {
		String title;
		flagTextCache.clear();
		for (int n = 0; n < v.size(); n++) {
			UserRecord3 x = (UserRecord3) v.get(n);
			title = newSet.name + "\\\\" + x.title;
			flagPanel.load(api, title, 0);

			flagTextCache.put(x.title + x.size, flagPanel.getFlagText(x.size));
		}

		if (v.size() >= 0) {
			updateDetails();
		}
	}

	private void initLayout() {
		setLayout(new GridBagLayout());
		tablePanel = new JPanel();
		scrollPane = new JScrollPane();
		table = new JTable();
		flagPanel = new BitFlagPanel();
		tablePanel.setLayout(new GridBagLayout());
		tablePanel.setBorder(new TitledBorder(Messages.getString("adv.backup.SelectItems.itemsTitle"))); //$NON-NLS-1$
		tablePanel.setMaximumSize(new Dimension(400, 220));
		tablePanel.setMinimumSize(new Dimension(400, 220));
		tablePanel.setPreferredSize(new Dimension(400, 220));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane.setViewportView(table);
		GridBagConstraints panel1Constraints = new GridBagConstraints();
		panel1Constraints.fill = GridBagConstraints.BOTH;
		panel1Constraints.weightx = 1.0D;
		panel1Constraints.weighty = 1.0D;
		panel1Constraints.insets = new Insets(5, 5, 5, 5);
		tablePanel.add(scrollPane, panel1Constraints);

		GridBagConstraints scrollPane1Constraints = new GridBagConstraints();
		scrollPane1Constraints.fill = GridBagConstraints.HORIZONTAL;
		scrollPane1Constraints.anchor = GridBagConstraints.NORTH;
		scrollPane1Constraints.weightx = 1.0D;
		scrollPane1Constraints.weighty = 1.0D;
		scrollPane1Constraints.insets = new Insets(5, 5, 5, 5);
		add(tablePanel, scrollPane1Constraints);

		// Applies the panel's flags to every selected row except entries with id 256 or 1024. It
		// sets the FilterSettings entry's size and comment and the table record's size.
		flagPanel.addFlagsListener(new ItemChangeListener() {
			@Override
			public void onItemChanged(BeanEvent e) {

				int[] items = table.getSelectedRows();
				int ItemLength = items.length;
				if (!(ItemLength >= 0))
					return;
				long flags = flagPanel.getFlags();
				for (int n = 0; n < items.length; n++) {
					if (!(newSet.items.getEntry(items[n]).id == 256 || newSet.items.getEntry(items[n]).id == 1024)) {
						newSet.items.getEntry(items[n]).size = flags;
						newSet.items.getEntry(items[n]).comment = flagPanel.getFlagText(flags);

						UserRecord3 record = tbl.getOption(items[n]);
						// The cache entry is written under the record's size before that size is
						// replaced; column 3 of the row is then repainted.
						flagTextCache.put(record.title + record.size, flagPanel.getFlagText(record.size));
						record.size = flagPanel.getFlags();

						tbl.fireTableCellUpdated(items[n], 3);
					}
				}
			}
		});

		GridBagConstraints scrollPmlConstraints = new GridBagConstraints();
		scrollPmlConstraints.gridx = 0;
		scrollPmlConstraints.gridy = 1;
		scrollPmlConstraints.fill = GridBagConstraints.BOTH;
		scrollPmlConstraints.anchor = GridBagConstraints.NORTH;
		scrollPmlConstraints.weighty = 1.0D;
		add(flagPanel, scrollPmlConstraints);

	}

	/**
	 * Refreshes the model each time the page is entered; if that throws, the error is handled and
	 * the page cannot be entered.
	 */
	@Override
	public boolean canEnter() {
		try {
			tbl.refresh();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		MnemonicSupport.applyMnemonics(this);
		return true;
	}

	/**
	 * Sends the count request for newSet.kind, then fetches item details, updates the Next button
	 * and fills the flag text cache. Each request's exceptions are handled separately, so the
	 * second request still runs after the first fails.
	 */
	private void loadItems() {
		try {
			MailboxPickerDialog q = new MailboxPickerDialog();
			q.backupType = newSet.kind;
			api.execute(q, MailboxPickerDialog.KIND_COUNT);

			if (Dialogs.showError(null, q) == 1) {
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		try {
			ItemDetailRequest items = new ItemDetailRequest();
			items.userId = this.userId;
			api.execute(items, ItemDetailRequest.COMMAND_DETAIL);

			Dialogs.showError(this, items);
			updateButtonState();
			loadDetails(items.responseItems);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	@Override
	public boolean canGoNext() {
		return true;
	}

	@Override
	public void execute() {
		
	}

	@Override
	public boolean applyPage() {
		return true;
	}

	@Override
	public boolean canGoBack() {
		return true;
	}

	@Override
	public JComponent getPanel() {
		return this;
	}

	@Override
	public String getPageDescription() {
		return Messages.getString("adv.backup.SelectItems.Description");
	}

	/**
	 * Next is enabled only if some selected row has a kind other than 256 and 1024. An empty
	 * table, or a selection made up only of those kinds, disables it.
	 */
	public void updateButtonState() {
		if (table.getRowCount() == 0)
			dialog.setNextEnabledDelayed(false);
		else {
			for (int n = 0; n < tbl.getRowCount(); n++) {
				if (tbl.isSelected(n) && tbl.getOption(n).kind != 256) {
					if (tbl.isSelected(n) && tbl.getOption(n).kind != 1024) {
						dialog.setNextEnabledDelayed(true);
						return;
					}
				}
			}
			dialog.setNextEnabledDelayed(false);
		}
	}
}
