/*
 * Shows a modal Swing dialog that lists network shares fetched through the ApiManager, filters
 * them by server and by one bit of each entry's sequence value, and lets the user add selected
 * shares to an exclusion list or open an email dialog. The constructors store the api and an
 * optional preselected record, then initialize builds the layout, fills the share-type combo,
 * loads the server combo and then the share table, in that order, because loadShares reads both
 * combos. Refresh reruns loadShares, and table selection changes keep the exclude button enabled
 * only while rows are selected. Exclusion loads the saved list, appends missing UNC paths and
 * saves it back.
 */
package ds.user.unprotectednetworkresource;

import widgets.beans.FlatButton;
import app.userapi.AccountRecord4;
import app.userapi.ListHolderRecord;
import app.userapi.ListRecord;
import app.userapi.LongPairMessage;
import app.userapi.OrderRecord3;
import app.userapi.InvoiceRecord;
import app.userapi.SessionInfo;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;
import app.user.adv.beans.FlagItem;
import ds.user.pictures.Icons;
import ds.user.unprotectednetworkresource.table.ShareTableModel;
import ds.util.table.allsorter.TableSorter;

public final class UnprotectedNetworkResourceDialog2 extends QueuedDialog {

	ApiManager api;

	ShareTableModel shareTableModel = new ShareTableModel();
	/**
	 * The table shows the sorter's view of shareTableModel, so view row indexes must be converted
	 * before reading items from the model.
	 */
	TableSorter sorter = new TableSorter(shareTableModel);

	/**
	 * Read only while initialize runs, to pick the "all" share type and the server whose invoiceId
	 * matches.
	 */
	private InvoiceRecord preselectedShare;

	private JButton closeButton;
	private JButton emailButton;
	private JButton excludeButton;
	private JLabel scanLabel;
	private JButton refreshButton;
	private JPanel filterPanel;
	private JComboBox serverCombo;
	private JLabel serverLabel;
	private JComboBox shareTypeCombo;
	private JLabel shareTypeLabel;
	private JScrollPane tableScroll;
	JTable table;

	public UnprotectedNetworkResourceDialog2(Frame owner, ApiManager api) {
		super(owner, true);
		this.api = api;
		initialize();
	}

	public UnprotectedNetworkResourceDialog2(Dialog owner, ApiManager api, InvoiceRecord share) {
		super(owner, true);
		this.api = api;

		// Set before initialize so loadServers and the share-type choice can see it; clearing it
		// afterwards means no later call uses it.
		this.preselectedShare = share;
		initialize();
		preselectedShare = null;
	}

	@Override public final String getHelpTopic() {
		return HelpTopics.netResShareSummary;
	}

	private void initialize() {
		UnprotectedNetworkResourceDialog2 dialog = this;

		scanLabel = new JLabel();
		tableScroll = new JScrollPane();
		table = new JTable();
		emailButton = new FlatButton();
		excludeButton = new FlatButton();
		closeButton = new FlatButton();
		filterPanel = new JPanel();
		serverLabel = new JLabel();
		serverCombo = new JComboBox();
		shareTypeLabel = new JLabel();
		shareTypeCombo = new JComboBox();
		refreshButton = new FlatButton();

		dialog.setTitle(Messages.getString("unprotectedNetworkResourceShareSummary"));
		dialog.setModal(true);
		dialog.addWindowListener(new WindowAdapter() {
			@Override public final void windowClosing(final WindowEvent evt) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});

		dialog.getContentPane().setLayout(new GridBagLayout());

		// code for scanLabel ( row 0 )

		{
			GridBagConstraints g = new GridBagConstraints();

			g.gridx = 0;
			g.gridy = 0;
			g.anchor = GridBagConstraints.WEST;
			g.insets = new Insets(5, 5, 5, 5);
			dialog.getContentPane().add(scanLabel, g);
		}

		// code for table ( rows 1 - 5 )

		tableScroll.setPreferredSize(new java.awt.Dimension(600, 350));
		table.setModel(sorter);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);

		{
			GridBagConstraints g = new GridBagConstraints();
			g.gridx = 0;
			g.gridy = 1;
			g.gridheight = 5;
			g.fill = GridBagConstraints.BOTH;
			g.weightx = 1;
			g.weighty = 1;
			g.insets = new Insets(5, 5, 5, 5);
			dialog.getContentPane().add(tableScroll, g);
		}

		// code for emailButton ( column 1, row 1 )

		emailButton.setIcon(Icons.emailIcon);
		emailButton.setText(Messages.getString("email"));
		emailButton.addActionListener(new ActionListener() {
			@Override public final void actionPerformed(final ActionEvent evt) {
				SendEmailDialog sedlg = new SendEmailDialog(dialog, dialog.api);

				sedlg.setLocationRelativeTo(dialog);
				// The email dialog is registered as a pending action for as long as it is shown
				// and removed once setVisible returns.
				addPendingAction(sedlg);
				sedlg.setVisible(true);
				removePendingAction(sedlg);
			}
		});

		{
			GridBagConstraints g = new GridBagConstraints();
			g.gridx = 1;
			g.gridy = 1;
			g.fill = GridBagConstraints.HORIZONTAL;
			g.insets = new Insets(5, 5, 5, 5);
			dialog.getContentPane().add(emailButton, g);
		}

		// code for excludeButton ( column 1, row 2 )

		excludeButton.setIcon(Icons.excludeIcon);
		excludeButton.setText(Messages.getString("exclude"));

		excludeButton.addActionListener(new ActionListener() {
			@Override public final void actionPerformed(final ActionEvent evt) {
				excludeSelectedShares(evt);
			}
		});

		{
			GridBagConstraints g = new GridBagConstraints();
			g.gridx = 1;
			g.gridy = 2;
			g.fill = GridBagConstraints.HORIZONTAL;
			g.insets = new Insets(5, 5, 5, 5);
			dialog.getContentPane().add(excludeButton, g);
		}

		// code for closeButton ( column 1, rows 3 )

		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setText(Messages.getString("close"));
		closeButton.addActionListener(new ActionListener() {
			@Override public final void actionPerformed(final ActionEvent evt) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});

		{
			GridBagConstraints g = new GridBagConstraints();
			g.gridx = 1;
			g.gridy = 3;
			g.fill = GridBagConstraints.HORIZONTAL;
			g.insets = new Insets(5, 5, 10, 5);
			dialog.getContentPane().add(closeButton, g);
		}

		// code for the filterPanel ( row 6 )

		filterPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("select.by")));
		filterPanel.setLayout(new GridBagLayout());

		// code for serverLabel

		{
			serverLabel.setLabelFor(serverCombo);
			serverLabel.setText(Messages.getString("serverName") + ":");

			GridBagConstraints g = new GridBagConstraints();
			g.insets = new Insets(5, 5, 5, 5);
			filterPanel.add(serverLabel, g);
		}

		// code for serverCombo ( stretch )

		{
			GridBagConstraints g = new GridBagConstraints();
			g.fill = GridBagConstraints.HORIZONTAL;
			g.weightx = 1.0;
			g.insets = new Insets(5, 5, 5, 5);
			filterPanel.add(serverCombo, g);
		}

		// code for shareTypeLabel

		{
			shareTypeLabel.setLabelFor(shareTypeCombo);
			shareTypeLabel.setText(Messages.getString("shareType") + ":");

			GridBagConstraints g = new GridBagConstraints();
			g.insets = new Insets(5, 5, 5, 5);
			filterPanel.add(shareTypeLabel, g);
		}

		// code for shareTypeCombo

		{
			GridBagConstraints g = new GridBagConstraints();
			g.fill = GridBagConstraints.HORIZONTAL;
			g.weightx = 1.0;
			g.insets = new Insets(5, 5, 5, 5);
			filterPanel.add(shareTypeCombo, g);
		}

		{
			GridBagConstraints g = new GridBagConstraints();
			g.gridx = 0;
			g.gridy = 6;
			g.fill = GridBagConstraints.BOTH;
			g.insets = new Insets(5, 5, 5, 5);
			dialog.getContentPane().add(filterPanel, g);
		}

		// code for refreshButton ( column 1, rows 6 )

		refreshButton.setIcon(Icons.refreshIcon);
		refreshButton.setText(Messages.getString("refresh"));
		refreshButton.addActionListener(new ActionListener() {
			@Override public final void actionPerformed(final ActionEvent evt) {
				loadShares();
			}
		});

		{
			GridBagConstraints g = new GridBagConstraints();
			g.gridx = 1;
			g.gridy = 6;
			g.fill = GridBagConstraints.HORIZONTAL;
			g.insets = new Insets(10, 5, 5, 5);
			dialog.getContentPane().add(refreshButton, g);
		}

		// Packing first gives the table its column model from the sorter, which the width loop
		// below reads.
		pack();

		// preferred column widths

		{
			// One width per column for the first six columns; the model must have at least six
			// columns or getColumn throws.
			int[] sizes = { 130, 85, 85, 140, 85, 50 };
			for (int s = 0; s < sizes.length; ++s) {
				table.getColumnModel().getColumn(s).setPreferredWidth(sizes[s]);
			}
		}

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override public final void valueChanged(final ListSelectionEvent evt) {
				// Events still adjusting are skipped, so the button state is updated once per
				// finished selection change.
				if (!evt.getValueIsAdjusting()) {
					updateExcludeButton();
				}
			}
		});

		shareTypeCombo.addItem(Messages.getString("common.all"));
		shareTypeCombo.addItem(Messages.getString("newSharesOnly"));
		shareTypeCombo.addItem(Messages.getString("protectedSharesOnly"));

		// With a preselected record, index 0 shows all shares; otherwise index 1 is the default
		// filter. This must be set before loadShares reads the index.
		if (preselectedShare != null) {
			shareTypeCombo.setSelectedIndex(0);
		} else {
			shareTypeCombo.setSelectedIndex(1);
		}

		FlagItem.addContextMenu(this, table, "share_list");
		sorter.installOnTable(table);

		loadServers();
		loadShares();

		GuiUtils.addRecenterListener(this);
	}

	/**
	 * Called on selection changes and after each reload, because replacing the items can clear the
	 * selection.
	 */
	final void updateExcludeButton() {
		boolean enableButton = (table.getSelectedRowCount() > 0);
		excludeButton.setEnabled(enableButton);
	}

	@SuppressWarnings("unchecked") private void loadServers() {
		ListRecord response = new ListRecord();

		try {
			// On an IO or API failure, or a response carrying a message, the method returns early
			// and leaves the combo as it was, which is empty during initialize.
			api.execute(response, ListRecord.TYPE_THREE);
		} catch (IOException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (ApiException e) {
			ExceptionHandler.handle(e);
			return;
		}

		if (Dialogs.hasMessage(response)) {
			Dialogs.reportError(this, response);
			return;
		}

		serverCombo.removeAllItems();
		// The first entry carries the value 0, which loadShares sends as the server filter when it
		// is selected.
		ComboItem allItem = new ComboItem(Messages.getString("common.all"), 0L);
		serverCombo.addItem(allItem);

		for (int i = 0, size = response.responseItems.size(); i < size; ++i) {
			InvoiceRecord server = response.getEntry(i);

			ComboItem item = new ComboItem(server.number, server.invoiceId);
			serverCombo.addItem(item);

			// Selection follows the last server whose invoiceId equals the preselected record's;
			// with no match the "all" entry stays selected.
			if ((preselectedShare != null) && (preselectedShare.invoiceId == server.invoiceId)) {
				serverCombo.setSelectedItem(item);
			}
		}
	}

	@SuppressWarnings("unchecked") final void loadShares() {
		LongPairMessage request;
		int shareType;

		try {
			request = new LongPairMessage();

			// With nothing selected, firstValue keeps its default from the new message.
			if (serverCombo.getSelectedIndex() >= 0) {
				request.firstValue = ((ComboItem) serverCombo.getSelectedItem()).getValue();
			}

			api.execute(request, LongPairMessage.DESCRIPTOR);

			if (Dialogs.hasMessage(request)) {
				Dialogs.reportError(this, request);
				return;
			}

			shareType = shareTypeCombo.getSelectedIndex();
			// Index 0 keeps every entry. Index 1 keeps entries whose sequence has the 2 bit set,
			// and index 2 keeps those with it clear.
			if (shareType != 0) {
				for (int i = 0; i < request.responseItems.size(); ++i) {
					boolean isProtected = ((request.getEntry(i).sequence & 2L) != 0);

					if ((isProtected && (shareType == 1)) || ((!isProtected) && (shareType == 2))) {
						continue;
					}

					// Removing at i shifts the next entry into slot i, so i is decremented to
					// revisit it. Example: with index 1 and items [A set, B clear, C clear], A is
					// kept, B is removed, C moves to slot 1 and is removed too, leaving [A].
					request.responseItems.remove(i);
					--i;
				}
			}
			// The table is replaced before the scan date is fetched, so a failure in the next
			// request still leaves the new rows shown.
			shareTableModel.setItems(request.responseItems);
			updateExcludeButton();

			AccountRecord4 accountConfig = new AccountRecord4();
			api.execute(accountConfig, AccountRecord4.TYPE_STAMP);
			if (Dialogs.hasMessage(accountConfig)) {
				Dialogs.reportError(this, accountConfig);

				return;
			}

			String message = Messages.getString("lastScan") + ": ";
			// A start time of zero or less leaves the label with only the "lastScan: " prefix and
			// no date.
			if (accountConfig.startDate.getTime() > 0) {
				DateFormat dateFormat = DateFormatFactory.getDateTimeFormat();

				message = message + dateFormat.format(accountConfig.startDate);
				scanLabel.setText(message);
			} else {
				scanLabel.setText(message);
			}
		} catch (IOException e) {
			ExceptionHandler.handle(e);
		} catch (ApiException e) {
			ExceptionHandler.handle(e);
		}
	}

	@SuppressWarnings("unchecked") private void excludeSelectedShares(final ActionEvent evt) {
		try {
			// The glass pane is shown for the whole operation and hidden in the finally block,
			// even when a request throws.
			getGlassPane().setVisible(true);

			try {
				int[] selectedRows = table.getSelectedRows();

				// The exclusion list is loaded only when rows are selected and the confirmation
				// returns Yes.
				if ((selectedRows.length != 0)
						&& (Dialogs.confirm(this, Messages.getString("addSelectedItemsToExclusionList")) == JOptionPane.YES_OPTION)) {
					ListHolderRecord exclusions = new ListHolderRecord();
					api.execute(exclusions, ListHolderRecord.TYPE_LOAD);

					if (Dialogs.hasMessage(exclusions)) {
						Dialogs.reportError(this, exclusions);
					} else {
						// The loaded entries are copied into the request list, so the save below
						// sends the existing exclusions plus any new ones instead of only the
						// additions.
						exclusions.requestItems.addAll(exclusions.responseItems);

						for (int i = 0; i < selectedRows.length; ++i) {
							// The selection holds sorted view rows, so each row is mapped to its
							// model index before the share is read.
							selectedRows[i] = sorter.convertRowIndexToModel(selectedRows[i]);
							SessionInfo share = shareTableModel.getItem(selectedRows[i]);
							// UNC path of the share
							String path = "\\\\" + share.serverName + "\\" + share.shareName;

							boolean found = false;
							for (int j = 0; j < exclusions.requestItems.size(); ++j) {
								OrderRecord3 entry = exclusions.getAlternate(j);
								// An existing entry counts as a match only when its flags have the
								// 1 bit set, its type is 4 and its path is equal, so matching
								// paths with other flags or types do not prevent adding.
								if (((entry.flags & 1L) != 0) && entry.path.equals(path) && (entry.type == 4L)) {
									found = true;
									break;
								}
							}

							if (!found) {
								// New entries use the same type 4 and flag 1 that the match test
								// looks for.
								OrderRecord3 entry = new OrderRecord3();
								entry.type = 4L;
								entry.flags = 1L;
								entry.path = path;
								exclusions.requestItems.add(entry);
							}
						}

						// The save runs once, after all selected rows are processed, even if every
						// path was already present.
						api.execute(exclusions, ListHolderRecord.TYPE_SAVE);
						if (Dialogs.hasMessage(exclusions)) {
							Dialogs.reportError(this, exclusions);
						}
					}
				}
			} catch (IOException e) {
				ExceptionHandler.handle(e);
			} catch (ApiException e) {
				ExceptionHandler.handle(e);
			}
		} finally {
			getGlassPane().setVisible(false);
		}
	}
}
