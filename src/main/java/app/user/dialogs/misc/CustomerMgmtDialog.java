/*
 * Builds a modal window with two sortable tables, one of customers and one of records keyed by a
 * name and a customer, each with add, modify, delete and refresh buttons, plus one close button.
 * Each table displays a TableSorter that wraps its row model, so the handlers convert the selected
 * view row to a model index before they fetch a record. Rows come through the api field: a load
 * sends a list request, reports any error, replaces the model rows and selects the first row.
 * After an add, modify or delete request returns, the handler reloads that table and sorts it on
 * column 0. The static handlers take the dialog as an argument and use its package-visible fields,
 * and the editing handlers reopen the editor until the entered key no longer matches another row.
 */
package app.user.dialogs.misc;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.user.table.CustomerTableModel;
import app.user.table.UserMgmtTableModel;
import app.userapi.FiveFieldRecord;
import app.userapi.RecordList;
import app.userapi.TimestampRecord;
import app.userapi.Credentials;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingActionQueue;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public final class CustomerMgmtDialog extends QueuedDialog {
	/**
	 * Every load and every add, modify and delete request goes through this. The constructor
	 * assigns it only after the layout is built, but before the first load, which depends on it.
	 */
	ApiManager api;
	/**
	 * Installed as the glass pane and shown for the length of each load. The modify handlers show
	 * it too, through getGlassPane.
	 */
	private GlassPane busyGlassPane = new GlassPane();
	/**
	 * The add handlers call enter before they open an editor and exit in finally. A
	 * ReentryException thrown inside their try is swallowed, so the handler ends without sending
	 * anything.
	 */
	ReentryGuard waitCursor = new ReentryGuard();
	/**
	 * An editor is enqueued here before it is first shown, and cancel is called on it after every
	 * show.
	 */
	PendingActionQueue windowStack = new PendingActionQueue();
	CustomerTableModel customerModel = new CustomerTableModel();
	/**
	 * The customer table displays this sorter, not the model, so a selected view row must pass
	 * through convertRowIndexToModel before it is used with customerModel.
	 */
	TableSorter customerSorter = new TableSorter(customerModel);
	UserMgmtTableModel groupModel = new UserMgmtTableModel();
	/**
	 * Same arrangement for the group table: groupTable shows groupSorter, and handlers convert
	 * view rows before calling groupModel.getUserAt.
	 */
	TableSorter groupSorter = new TableSorter(groupModel);
	private JButton closeButton;
	private JScrollPane customerScrollPane;
	JButton deleteCustomerButton;
	JButton deleteGroupButton;
	private JButton modifyCustomerButton;
	private JButton modifyGroupButton;
	private JButton addCustomerButton;
	private JButton addGroupButton;
	private JPanel customersPanel;
	private JPanel groupsPanel;
	private JButton refreshCustomerButton;
	private JButton refreshGroupButton;
	private JScrollPane groupsScrollPane;
	JTable customerTable;
	JTable groupTable;

	@Override
	public final String getHelpTopic() {
		return HelpTopics.customerManagement;
	}

	/**
	 * Constructor for Customer
	 * 
	 * @param parent
	 *            the parent of this dialog.
	 */
	public CustomerMgmtDialog(final Frame parent, final boolean modal,
			ApiManager api) {
		// Construction runs in stages: create and lay out every component, assign api, then for
		// each table set column widths, install the sorter, attach the selection listener, load
		// rows and sort.
		super(parent, true);
		customersPanel = new JPanel();
		customerScrollPane = new JScrollPane();
		customerTable = new JTable();
		addCustomerButton = new FlatButton();
		refreshCustomerButton = new FlatButton();
		deleteCustomerButton = new FlatButton();
		modifyCustomerButton = new FlatButton();
		groupsPanel = new JPanel();
		groupsScrollPane = new JScrollPane();
		groupTable = new JTable();
		addGroupButton = new FlatButton();
		refreshGroupButton = new FlatButton();
		deleteGroupButton = new FlatButton();
		modifyGroupButton = new FlatButton();
		closeButton = new JButton();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Messages.getString("dialogs.customermgmt.Title")); //$NON-NLS-1$

		// Keeps the window from shrinking below 506 by 270 pixels.
		setMinimumSize(new Dimension(506, 270));
		getContentPane().setLayout(new GridBagLayout());
		customersPanel.setBorder(BorderFactory.createTitledBorder(Messages
				.getString("dialogs.customermgmt.Customers"))); //$NON-NLS-1$
		customersPanel.setMinimumSize(new Dimension(500, 200));
		customersPanel.setPreferredSize(new Dimension(600, 250));
		customersPanel.setLayout(new GridBagLayout());
		customerScrollPane.setMinimumSize(new Dimension(500, 200));
		customerScrollPane.setPreferredSize(new Dimension(600, 200));
		customerTable.setModel(customerSorter);
		// With auto-resize off, the column widths set later are kept, and a table wider than its
		// viewport scrolls horizontally.
		customerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		customerScrollPane.setViewportView(customerTable);
		// The scroll pane spans all five grid columns above the button row and takes all spare
		// space in the panel.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.insets = new Insets(7, 5, 10, 5);
		customersPanel.add(customerScrollPane, gridBagConstraints1);
		addCustomerButton.setIcon(PictureIcons.addIcon);
		addCustomerButton.setText(Messages.getString("button.add")); //$NON-NLS-1$
		addCustomerButton.addActionListener(new DialogActionRelayFive(CustomerMgmtDialog.this));
		// Buttons sit in row 1 of the panel at grid columns 0 to 3, in the order add, modify,
		// delete, refresh, each with equal horizontal weight.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.insets = new Insets(5, 3, 5, 5);
		customersPanel.add(addCustomerButton, gridBagConstraints2);
		refreshCustomerButton.setIcon(PictureIcons.refreshIcon);
		refreshCustomerButton.setText(Messages.getString("button.refresh")); //$NON-NLS-1$
		refreshCustomerButton
				.addActionListener(new DialogActionRelaySix(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 3;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.insets = new Insets(5, 0, 5, 5);
		customersPanel.add(refreshCustomerButton, gridBagConstraints3);
		deleteCustomerButton.setIcon(PictureIcons.removeIcon);
		deleteCustomerButton.setText(Messages.getString("button.delete")); //$NON-NLS-1$
		deleteCustomerButton.addActionListener(new DialogActionRelaySeven(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.weightx = 1.0D;
		gridBagConstraints4.insets = new Insets(5, 0, 5, 5);
		customersPanel.add(deleteCustomerButton, gridBagConstraints4);
		modifyCustomerButton.setIcon(Icons.modifyIcon);
		modifyCustomerButton.setText(Messages.getString("button.modify")); //$NON-NLS-1$
		modifyCustomerButton.addActionListener(new DialogActionRelayEight(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.insets = new Insets(5, 0, 5, 5);
		customersPanel.add(modifyCustomerButton, gridBagConstraints5);
		// The customers panel is in row 0 with weighty 1.0. The groups panel in row 1 has no
		// weight, so extra window height goes only to the customers panel.
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.gridwidth = 5;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.weightx = 1.0D;
		gridBagConstraints6.weighty = 1.0D;
		gridBagConstraints6.insets = new Insets(10, 3, 10, 3);

		getContentPane().add(customersPanel, gridBagConstraints6);
		// Group titles and the close label come from this separate bundle. ResourceBundle throws
		// MissingResourceException for an absent bundle or key, which would abort construction.
		ResourceBundle messages = ResourceBundle
				.getBundle("ds/errmsg/UserMsg");
		groupsPanel.setBorder(BorderFactory.createTitledBorder(messages
				.getString("javaUserAdvanced.UsersGroups"))); //$NON-NLS-1$
		groupsPanel.setLayout(new GridBagLayout());
		groupsScrollPane.setMinimumSize(new Dimension(500, 200));
		groupsScrollPane.setPreferredSize(new Dimension(600, 200));
		groupTable.setModel(groupSorter);
		groupTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		groupsScrollPane.setViewportView(groupTable);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 0;
		gridBagConstraints12.gridwidth = 5;
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints12.weightx = 1.0D;
		gridBagConstraints12.weighty = 1.0D;
		gridBagConstraints12.insets = new Insets(7, 5, 10, 5);
		groupsPanel.add(groupsScrollPane, gridBagConstraints12);
		addGroupButton.setIcon(PictureIcons.addIcon);
		addGroupButton.setText(Messages.getString("button1.add")); //$NON-NLS-1$
		addGroupButton.addActionListener(new DialogActionRelayNine(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 1;
		gridBagConstraints13.weightx = 1.0D;
		gridBagConstraints13.insets = new Insets(5, 3, 5, 5);
		groupsPanel.add(addGroupButton, gridBagConstraints13);
		refreshGroupButton.setIcon(PictureIcons.refreshIcon);
		refreshGroupButton.setText(Messages.getString("button.refresh.r")); //$NON-NLS-1$
		refreshGroupButton.addActionListener(new DialogActionRelayTen(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 3;
		gridBagConstraints14.gridy = 1;
		gridBagConstraints14.weightx = 1.0D;
		gridBagConstraints14.insets = new Insets(5, 0, 5, 5);
		groupsPanel.add(refreshGroupButton, gridBagConstraints14);
		deleteGroupButton.setIcon(PictureIcons.removeIcon);
		deleteGroupButton.setText(Messages.getString("button.delete.l")); //$NON-NLS-1$
		deleteGroupButton.addActionListener(new DialogActionRelayEleven(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 2;
		gridBagConstraints15.gridy = 1;
		gridBagConstraints15.weightx = 1.0D;
		gridBagConstraints15.insets = new Insets(5, 0, 5, 5);
		groupsPanel.add(deleteGroupButton, gridBagConstraints15);
		modifyGroupButton.setIcon(Icons.modifyIcon);
		modifyGroupButton.setText(Messages.getString("button.modify1")); //$NON-NLS-1$
		modifyGroupButton.addActionListener(new DialogActionRelayTwo(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.weightx = 1.0D;
		gridBagConstraints11.insets = new Insets(5, 0, 5, 5);
		groupsPanel.add(modifyGroupButton, gridBagConstraints11);
		// Fills its cell but has zero weights, so it keeps its preferred height while the
		// customers panel absorbs resizing.
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.gridwidth = 5;
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints10.insets = new Insets(10, 3, 10, 3);
		getContentPane().add(groupsPanel, gridBagConstraints10);
		groupsPanel.getAccessibleContext().setAccessibleName(messages.getString("javaUserAdvanced.UsersGroups")); //$NON-NLS-1$
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setText(messages.getString("button.close")); //$NON-NLS-1$
		closeButton.addActionListener(new DialogActionRelayThree(CustomerMgmtDialog.this));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		// The close button gets its own row 2, spans the five columns and stays at its natural
		// size, centred.
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.gridwidth = 5;
		gridBagConstraints7.insets = new Insets(2, 0, 10, 0);
		getContentPane().add(closeButton, gridBagConstraints7);
		pack();
		pack();
		// Installed before the first load, because loadCustomers toggles busyGlassPane and the
		// modify handlers reach the same pane through getGlassPane.
		setGlassPane(busyGlassPane);
		this.api = api;

		//
		// customer table
		//
		customerTable.getColumnModel().getColumn(0)
				.setMinWidth(20);
		customerTable.getColumnModel().getColumn(0)
				.setPreferredWidth(20);
		customerTable.getColumnModel().getColumn(1)
				.setMinWidth(80);
		customerTable.getColumnModel().getColumn(1)
				.setPreferredWidth(120);
		customerTable.getColumnModel().getColumn(2)
				.setMinWidth(80);
		customerTable.getColumnModel().getColumn(2)
				.setPreferredWidth(120);
		customerTable.getColumnModel().getColumn(3)
				.setMinWidth(100);
		customerTable.getColumnModel().getColumn(3)
				.setPreferredWidth(120);
		customerTable.getColumnModel().getColumn(4)
				.setMinWidth(120);
		customerTable.getColumnModel().getColumn(4)
				.setPreferredWidth(190);
		customerSorter.installOnTable(customerTable);
		customerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener is attached before loadCustomers runs, so the first-row selection that the
		// load makes is already delivered to it.
		customerTable.getSelectionModel()
				.addListSelectionListener(new DialogSelectionRelay(CustomerMgmtDialog.this));
		GuiUtils.equalizeButtonSizes(new JButton[] {
					addCustomerButton,
					modifyCustomerButton, 
					deleteCustomerButton,
					refreshCustomerButton });
		// Load, then sort, then initialize. initialize enables delete and modify from whatever row
		// is selected at that point. With an empty response nothing is selected, so both buttons
		// start disabled.
		loadCustomers();
		customerSorter.sortByColumn(0);
		initialize();

		//
		// group table
		//
		groupTable.getColumnModel().getColumn(0).setMinWidth(20);
		groupTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		groupTable.getColumnModel().getColumn(1).setMinWidth(80);
		groupTable.getColumnModel().getColumn(1).setPreferredWidth(120);
		groupTable.getColumnModel().getColumn(2).setMinWidth(80);
		groupTable.getColumnModel().getColumn(2).setPreferredWidth(120);
		groupTable.getColumnModel().getColumn(3).setMinWidth(220);
		groupTable.getColumnModel().getColumn(3).setPreferredWidth(310);
		groupSorter.installOnTable(groupTable);

		groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		groupTable.getSelectionModel().addListSelectionListener(new DialogSelectionRelayFour(CustomerMgmtDialog.this));
		GuiUtils.equalizeButtonSizes(new JButton[] {
					addGroupButton,
					modifyGroupButton,
					deleteGroupButton,
					refreshGroupButton });
		// Same order as for customers: load, sort on column 0, then set delete and modify
		// enablement from the resulting selection.
		loadGroups();
		groupSorter.sortByColumn(0);
		updateGroupButtons();
		GuiUtils.addRecenterListener(this);
		pack();
	}

	/**
	 * Enables delete and modify only while a row is selected and returns early otherwise. It
	 * scrolls to the cell one row below the selection so the next row is also in view: a selection
	 * at view row 3 scrolls to row 4's rectangle. Any exception goes to ExceptionHandler instead
	 * of reaching the caller.
	 */
	public final void initialize() {

		try {
			int row = customerTable.getSelectedRow();

			if (row < 0) {
				deleteCustomerButton.setEnabled(false);
				modifyCustomerButton.setEnabled(false);
				return;
			}
			customerTable.scrollRectToVisible(customerTable.getCellRect(row + 1,
					customerTable.getSelectedColumn(), true));
			customerSorter.convertRowIndexToModel(row);
			deleteCustomerButton.setEnabled(true);
			modifyCustomerButton.setEnabled(true);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Group-table version of initialize: disables delete and modify when nothing is selected,
	 * otherwise scrolls the row after the selection into view and enables both.
	 */
	public final void updateGroupButtons() {

		try {
			int row = groupTable.getSelectedRow();

			if (row < 0) {
				deleteGroupButton.setEnabled(false);
				modifyGroupButton.setEnabled(false);
				return;
			}
			groupTable.scrollRectToVisible(groupTable.getCellRect(row + 1,
					groupTable.getSelectedColumn(), true));
			groupSorter.convertRowIndexToModel(row);

			deleteGroupButton.setEnabled(true);
			modifyGroupButton.setEnabled(true);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Requests the customer list with a TimestampRecord whose timestamp is 0, under INFO_3. It
	 * passes the request to Dialogs.showError to report any error, then replaces the model rows
	 * with responseItems. It does not sort; callers sort afterwards. An exception before setRows
	 * leaves the previous rows in place.
	 */
	private void loadCustomers() {
		busyGlassPane.setVisible(true);
		try {
			TimestampRecord table = new TimestampRecord();
			table.timestamp = 0;
			api.execute(table, TimestampRecord.INFO_3);
			Dialogs.showError(this, table);
			customerModel.setRows(table.responseItems);
			
			// Selects view row 0 only when rows arrived, since setRowSelectionInterval on an empty
			// table would be out of range.
			if (table.responseItems.size() > 0) {
				customerTable.setRowSelectionInterval(0, 0);
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		} finally {
			// Runs even when the request fails, so the busy pane never stays up after a load.
			busyGlassPane.setVisible(false);
		}
	}

	/**
	 * Group counterpart of loadCustomers: a RecordList with counter 0 sent under TYPE_THREE, its
	 * responseItems replacing the group rows, and the first row selected when any exist.
	 */
	private void loadGroups() {
		busyGlassPane.setVisible(true);
		try {

			RecordList table = new RecordList();
			table.counter = 0;
			
			api.execute(table, RecordList.TYPE_THREE);
			Dialogs.showError(this, table);
			groupModel.setRows(table.responseItems);
			if (table.responseItems.size() > 0) {
				groupTable.setRowSelectionInterval(0, 0);
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		} finally {
			busyGlassPane.setVisible(false);
		}
	}

	/**
	 * Sorts on column 0 after every load, matching the order the constructor sets up.
	 */
	final void reloadCustomers() {
		loadCustomers();
		customerSorter.sortByColumn(0);
	}

	final void reloadGroups() {
		loadGroups();
		groupSorter.sortByColumn(0);
	}

	// adds a customer; the editor is shown again while the name already exists
	static void access$000(CustomerMgmtDialog dialog, ActionEvent event) {
		try {
			// Must come first inside the try, so that exit in finally pairs with this call on
			// every path.
			dialog.waitCursor.enter();
			EditCustomerDialog editor = new EditCustomerDialog(dialog, true, null);
			editor.setLocationRelativeTo(dialog);
			// Enqueued once before the loop, but cancelled after each show, because a duplicate
			// name shows the same editor again.
			dialog.windowStack.enqueue(editor);
			while (true) {
				boolean duplicate = false;
				editor.show();
				dialog.windowStack.cancel(editor);
				// A result of 0 leaves the loop without sending any request.
				if (editor.result == 0) {
					break;
				}
				String name = editor.getName();
				// Compares the typed name with column 1 of every model row, ignoring case, so
				// "Acme" collides with "ACME" and the editor reopens after the message.
				for (int row = 0; row < dialog.customerModel.getRowCount(); row++) {
					if (name.compareToIgnoreCase(dialog.customerModel.getValueAt(row, 1).toString()) == 0) {
						Dialogs.showMessage(dialog, Messages.getString("dialogs.customermgmt.CustomerAlreadyExists")); //$NON-NLS-1$
						duplicate = true;
						break;
					}
				}
				if (!duplicate) {
					// Editor fields map onto the record as name to street, address to region,
					// contact to city and note to country. postCode starts at 0L, the only value
					// the delete handler accepts.
					FiveFieldRecord customer = new FiveFieldRecord();
					customer.street = editor.getName();
					customer.region = editor.getAddress();
					customer.city = editor.getContact();
					customer.country = editor.getNote();
					customer.postCode = 0L;
					try {
						TimestampRecord request = new TimestampRecord();
						request.requestItems.add(customer);
						// Sends the new record under ADD, reports any error, then reloads. A
						// failure here is handled inside, and the following break still ends the
						// loop, so a failed add does not reopen the editor.
						dialog.api.execute(request, TimestampRecord.ADD);
						Dialogs.showError(dialog, request);
						dialog.reloadCustomers();
					} catch (Exception e) {
						ExceptionHandler.handle(e);
					}
					break;
				}
			}
		} catch (ReentryException e) {
			// ignored
		} finally {
			dialog.waitCursor.exit();
		}
	}

	/**
	 * Refresh only reloads and re-sorts. The selection is left to whatever loadCustomers sets.
	 */
	static void access$100(CustomerMgmtDialog dialog, ActionEvent event) {
		dialog.reloadCustomers();
	}

	static void access$200(CustomerMgmtDialog dialog, ActionEvent event) {
		int row = dialog.customerTable.getSelectedRow();
		// Also checks the row against the model's row count, so a stale selection falls through to
		// disabling the button.
		if (row >= 0 && row < dialog.customerModel.getRowCount()) {
			dialog.customerTable.scrollRectToVisible(dialog.customerTable.getCellRect(row + 1,
					dialog.customerTable.getSelectedColumn(), true));
			// The view row is converted because sorting can order the view differently from the
			// model, and getCustomer expects a model index.
			int index = dialog.customerSorter.convertRowIndexToModel(row);
			FiveFieldRecord customer = dialog.customerModel.getCustomer(index);
			// A customer whose postCode is not 0 is refused with a message, and no request is
			// sent.
			if (customer.postCode != 0L) {
				Dialogs.showMessage(dialog, Messages.getString("dialogs.customermgmt.CustomerHasSets")); //$NON-NLS-1$
				return;
			}
			try {
				TimestampRecord request = new TimestampRecord();
				// The delete request carries only the customer's id, placed in the timestamp
				// field, under DELETE.
				request.timestamp = customer.id;
				dialog.api.execute(request, TimestampRecord.DELETE);
				Dialogs.showError(dialog, request);
				dialog.reloadCustomers();
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			return;
		}
		// Reached only without a valid selection. The button is disabled so it cannot be pressed
		// again until a selection change re-enables it.
		dialog.deleteCustomerButton.setEnabled(false);
	}

	// modifies the selected customer; the editor is shown again while the name is used by another customer
	static void access$300(CustomerMgmtDialog dialog, ActionEvent event) {
		int row = dialog.customerTable.getSelectedRow();
		if (row >= 0) {
			// The finally block hides this pane on every exit, including the early return when the
			// editor is cancelled.
			dialog.getGlassPane().setVisible(true);
			int index = dialog.customerSorter.convertRowIndexToModel(row);
			FiveFieldRecord customer = dialog.customerModel.getCustomer(index);
			try {
				EditCustomerDialog editor = new EditCustomerDialog(dialog, true, customer);
				editor.setLocationRelativeTo(dialog);
				boolean duplicate;
				do {
					duplicate = false;
					// Only a result of 0 cancels. Any other result proceeds to the duplicate check
					// and, if that passes, to the update.
					editor.show();
					if (editor.result == 0) {
						return;
					}
					String name = editor.getName();
					for (int i = 0; i < dialog.customerModel.getRowCount(); i++) {
						// Skips the record's own model row, so changing only the letter case of
						// its name, such as "Acme" to "acme", is accepted.
						if (i != index && name.compareToIgnoreCase(dialog.customerModel.getValueAt(i, 1).toString()) == 0) {
							Dialogs.showMessage(dialog, Messages.getString("dialogs.customermgmt.CustomerAlreadyExists")); //$NON-NLS-1$
							duplicate = true;
							break;
						}
					}
				} while (duplicate);
				// Edited values are written into the record fetched from the model, then that
				// record is sent under MODIFY and the table reloaded.
				customer.street = editor.getName();
				customer.region = editor.getAddress();
				customer.city = editor.getContact();
				customer.country = editor.getNote();
				TimestampRecord request = new TimestampRecord();
				request.requestItems.add(customer);
				dialog.api.execute(request, TimestampRecord.MODIFY);
				Dialogs.showError(dialog, request);
				dialog.reloadCustomers();
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			} finally {
				dialog.getGlassPane().setVisible(false);
			}
		}
	}

	// adds a user group mapping; the editor is shown again while the same mapping already exists
	static void access$400(CustomerMgmtDialog dialog, ActionEvent event) {
		try {
			// Guards the group add the same way as the customer add: enter inside the try, exit in
			// finally.
			dialog.waitCursor.enter();
			EditUserDialog editor = new EditUserDialog(dialog, true, null, dialog.api);
			editor.setLocationRelativeTo(dialog);
			dialog.windowStack.enqueue(editor);
			while (true) {
				boolean duplicate = false;
				editor.show();
				dialog.windowStack.cancel(editor);
				if (editor.result == 0) {
					break;
				}
				// A mapping counts as a duplicate only when both the name in column 1 and the
				// customer in column 2 match, ignoring case. The same name paired with a different
				// customer is accepted.
				for (int row = 0; row < dialog.groupModel.getRowCount(); row++) {
					if (editor.getName().compareToIgnoreCase(dialog.groupModel.getValueAt(row, 1).toString()) == 0
							&& editor.getCustomer().compareToIgnoreCase(dialog.groupModel.getValueAt(row, 2).toString()) == 0) {
						Dialogs.showMessage(dialog, Messages.getString("dialogs.usermgmt.MappingAlreadyExists")); //$NON-NLS-1$
						duplicate = true;
						break;
					}
				}
				if (!duplicate) {
					// Editor fields map onto the record as name to username, customer to password
					// and note to token.
					Credentials mapping = new Credentials();
					mapping.username = editor.getName();
					mapping.password = editor.getCustomer();
					mapping.token = editor.getNote();
					try {
						RecordList request = new RecordList();
						request.requestItems.add(mapping);
						// Sent under ADD. As in the customer add, the loop ends after this attempt
						// whether or not the request failed.
						dialog.api.execute(request, RecordList.ADD);
						Dialogs.showError(dialog, request);
						dialog.reloadGroups();
					} catch (Exception e) {
						ExceptionHandler.handle(e);
					}
					break;
				}
			}
		} catch (ReentryException e) {
			// ignored
		} finally {
			dialog.waitCursor.exit();
		}
	}

	static void access$500(CustomerMgmtDialog dialog, ActionEvent event) {
		// Refresh reloads the group rows and sorts them on column 0.
		dialog.reloadGroups();
	}

	static void access$600(CustomerMgmtDialog dialog, ActionEvent event) {
		int row = dialog.groupTable.getSelectedRow();
		// Same bounds check as the customer delete. Unlike customers, mappings have no condition
		// that blocks deletion.
		if (row >= 0 && row < dialog.groupModel.getRowCount()) {
			dialog.groupTable.scrollRectToVisible(dialog.groupTable.getCellRect(row + 1,
					dialog.groupTable.getSelectedColumn(), true));
			int index = dialog.groupSorter.convertRowIndexToModel(row);
			Credentials mapping = dialog.groupModel.getUserAt(index);
			try {
				RecordList request = new RecordList();
				// The whole mapping record is sent under DELETE, not just an identifier.
				request.requestItems.add(mapping);
				dialog.api.execute(request, RecordList.DELETE);
				Dialogs.showError(dialog, request);
				dialog.reloadGroups();
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			return;
		}
		dialog.deleteGroupButton.setEnabled(false);
	}

	// modifies the selected mapping; the editor is shown again while another row has the same mapping
	static void access$700(CustomerMgmtDialog dialog, ActionEvent event) {
		int row = dialog.groupTable.getSelectedRow();
		if (row >= 0) {
			// Shown for the length of the edit and hidden in finally, also when the editor is
			// cancelled.
			dialog.getGlassPane().setVisible(true);
			int index = dialog.groupSorter.convertRowIndexToModel(row);
			Credentials mapping = dialog.groupModel.getUserAt(index);
			try {
				EditUserDialog editor = new EditUserDialog(dialog, true, mapping, dialog.api);
				editor.setLocationRelativeTo(dialog);
				boolean duplicate;
				do {
					duplicate = false;
					editor.show();
					if (editor.result == 0) {
						return;
					}
					for (int i = 0; i < dialog.groupModel.getRowCount(); i++) {
						// Skips the edited row's own model index, so only other rows with the same
						// name and customer pair count as duplicates.
						if (i != index && editor.getName().compareToIgnoreCase(dialog.groupModel.getValueAt(i, 1).toString()) == 0
								&& editor.getCustomer().compareToIgnoreCase(dialog.groupModel.getValueAt(i, 2).toString()) == 0) {
							Dialogs.showMessage(dialog, Messages.getString("dialogs.usermgmt.MappingAlreadyExists")); //$NON-NLS-1$
							duplicate = true;
							break;
						}
					}
				} while (duplicate);
				// Edited values are written back into the mapping from the model, then it is sent
				// under MODIFY and the groups reloaded.
				mapping.username = editor.getName();
				mapping.password = editor.getCustomer();
				mapping.token = editor.getNote();
				RecordList request = new RecordList();
				request.requestItems.add(mapping);
				dialog.api.execute(request, RecordList.MODIFY);
				Dialogs.showError(dialog, request);
				dialog.reloadGroups();
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			} finally {
				dialog.getGlassPane().setVisible(false);
			}
		}
	}

	static void access$800(CustomerMgmtDialog dialog, ActionEvent event) {
		// Hides, then disposes. Closing through the window frame disposes too, because of
		// DISPOSE_ON_CLOSE.
		dialog.setVisible(false);
		dialog.dispose();
	}

}
