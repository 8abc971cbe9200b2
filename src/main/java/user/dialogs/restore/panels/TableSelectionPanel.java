/*
 * A wizard page that lists rows of a backup's tables and lets the user mark or unmark them for
 * restore, where a row counts as marked when its total is positive. On its first entry, canEnter
 * looks up one session through the restore parameters of the source panel. It then fetches that
 * session's detail rows into the model and marks them all. The buttons convert view rows through
 * the sorter to model indexes before changing the model. updateButtonStates then recomputes which
 * buttons are enabled, and the wizard's Next is enabled only while some row is marked.
 * fillSelectedKeys later writes the marked row names into a profile.
 */
package user.dialogs.restore.panels;

import app.userapi.DetailRecord;
import app.userapi.ListRequest;
import app.userapi.SessionRecord5;
import app.userapi.TextCounterRecord;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.user.pictures.Icons;
import app.user.table.AS400ObjectTableModel;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public final class TableSelectionPanel extends BasePage2 {
	private ApiManager api;
	private WizardDialog dialog;
	private RestoreSelectionPanel source = null;
	/**
	 * The select and deselect handlers enter this guard and skip their work when ReentryException
	 * is thrown; exit runs in their finally blocks either way.
	 */
	ReentryGuard busyIndicator = new ReentryGuard();
	AS400ObjectTableModel model = new AS400ObjectTableModel();
	/**
	 * Wraps model for sorting, so a view row index must pass through convertRowIndexToModel before
	 * it is used on model.
	 */
	TableSorter sortedModel = new TableSorter(model);
	private DetailRecord restoreRequest = null;
	/**
	 * Chooses the filter for both requests in canEnter: 3 filters by parent id, 9 by table name,
	 * and any other value uses the default filter.
	 */
	private int mode = 0;
	private String tableName;
	private UserProfile2 backupInfo;
	/**
	 * Makes canEnter load the table only on its first call; later calls return at once.
	 */
	private boolean firstApply = true;
	/**
	 * Replaces backupInfo.createdTicks as the owner in both requests, but only in mode 3.
	 */
	private final long parentId;
	private String title = Messages
			.getString("dialogs.newset.panel.SelectSalesforceTable.title");
	private FlatButton selectButton;
	private FlatButton deselectAllButton;
	private FlatButton selectAllButton;
	private FlatButton deselectButton;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JScrollPane tableScroll;
	javax.swing.JTable table;

	public TableSelectionPanel(ApiManager api, WizardDialog dialog,
			UserProfile2 backupInfo, int mode, String tableName, long parentId) {
		this.api = api;
		this.dialog = dialog;
		this.backupInfo = backupInfo;
		this.mode = mode;
		this.tableName = tableName;
		this.parentId = parentId;

		initComponents();
		// Must follow initComponents, since the table is created there.
		sortedModel.installOnTable(table);

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer(true));

		TableColumnModel tcm = table.getColumnModel();

		// These widths hold as set because auto-resize is off; the model needs at least three
		// columns for these lookups.
		tcm.getColumn(0).setPreferredWidth(20);
		tcm.getColumn(1).setPreferredWidth(300);
		tcm.getColumn(2).setPreferredWidth(70);

		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent event) {
						updateButtonStates();
					}
				});

		// With the model still empty, no row is selected and the table has no rows, so Select,
		// Deselect and Next all start disabled.
		updateButtonStates();

	}

	private void initComponents() {
		tableScroll = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();
		buttonPanel = new javax.swing.JPanel();
		selectButton = new FlatButton();
		deselectButton = new FlatButton();
		selectAllButton = new FlatButton();
		deselectAllButton = new FlatButton();

		setLayout(new java.awt.GridBagLayout());

		tableScroll.setPreferredSize(new Dimension(400, 260));

		table.setModel(sortedModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScroll.setViewportView(table);

		java.awt.GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(tableScroll, gridBagConstraints);

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		selectButton.setIcon(Icons.selectIcon);
		selectButton.setMnemonic('s');
		selectButton.setText(Messages.getString("button.select"));
		selectButton.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					busyIndicator.enter();

					int rowCount = table.getSelectedRowCount();

					// With nothing selected it returns at once, and the finally block still exits
					// the guard.
					if (rowCount <= 0) {
						return;
					}

					int[] rows = table.getSelectedRows();

					for (int i = 0; i < rowCount; i++) {
						// Each selected view row is mapped to its model row, so if sorting shows
						// model row 4 in view row 0, item 4 is marked.
						model.selectItem(sortedModel
								.convertRowIndexToModel(rows[i]));
					}

					table.repaint();
					// Marking changes no selection, so the selection listener does not fire; this
					// call is what refreshes the buttons and Next.
					updateButtonStates();

				} catch (ReentryException re) {
					;
				} finally {
					busyIndicator.exit();
				}
			}
		});

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(selectButton, gridBagConstraints1);

		deselectButton.setIcon(Icons.deselectIcon);
		deselectButton.setMnemonic('d');
		deselectButton.setText(Messages.getString("button.deselect"));
		deselectButton.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					busyIndicator.enter();

					int rowCount = table.getSelectedRowCount();

					if (rowCount <= 0) {
						return;
					}

					int[] rows = table.getSelectedRows();

					for (int i = 0; i < rowCount; i++) {
						// Mirrors the select handler, unmarking each selected row after mapping it
						// to its model index.
						model.deselectItem(sortedModel
								.convertRowIndexToModel(rows[i]));
					}

					table.repaint();
					updateButtonStates();

				} catch (ReentryException re) {
					;
				} finally {
					busyIndicator.exit();
				}
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(deselectButton, gridBagConstraints1);

		selectAllButton.setIcon(PictureIcons.selectAllIcon);
		selectAllButton.setText(Messages.getString("button.selectall"));
		selectAllButton.addActionListener(new java.awt.event.ActionListener() {
			public final void actionPerformed(java.awt.event.ActionEvent evt) {
				// Select All reuses refreshTable, which marks every model row.
				refreshTable();
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(selectAllButton, gridBagConstraints1);

		deselectAllButton.setIcon(PictureIcons.unselectAllIcon);
		deselectAllButton.setText(Messages.getString("button.deselectall"));
		deselectAllButton
				.addActionListener(new java.awt.event.ActionListener() {
					public final void actionPerformed(
							java.awt.event.ActionEvent evt) {
						// Deselect All walks model indexes directly, since it covers every row and
						// sort order does not matter; it does not use the guard.
						for (int i = 0; i < model.getRowCount(); i++) {
							model.deselectItem(i);
						}
						table.repaint();
						updateButtonStates();
					}
				});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
		buttonPanel.add(deselectAllButton, gridBagConstraints1);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		// The button row sits under the table with no fill, so it stays at its preferred width.
		add(buttonPanel, gridBagConstraints);

	}

	/**
	 * This fetches the session and its table rows the first time the page is
	 * reached, and always returns true.
	 */
	@Override
	public final boolean canEnter() {

		// Later entries return without reloading, so going back and forward in the wizard keeps
		// the user's marks.
		if (!firstApply) {
			return true;
		}

		firstApply = false;

		// The glass pane stays shown through the blocking server calls and is hidden before the
		// method returns.
		dialog.getGlassPane().setVisible(true);

		// These stay 0 when no source panel is set, or when the lookup throws before they are
		// read.
		long sessionId = 0;
		long version = 0;

		// The loop runs once; it exists so the break on an empty result can skip loading the model
		// and go straight to hiding the glass pane.
		do {
			try {

				if (source != null) {
					ListRequest request = new ListRequest();

					request.ownerId = backupInfo.createdTicks;
					request.limit = 1;
					request.sourceRoot = source.getRestoreTree().restoreParams.sourceName;
					request.pattern = "*";
					request.clientId = source.getRestoreTree().restoreParams.startIndex;
					request.serverName = source.getRestoreTree().restoreParams.source.serverName;
					request.version = source.getRestoreTree().restoreParams.endIndex;
					request.sessionId = source.getRestoreTree().restoreParams.source.sessionId;
					request.status = backupInfo.status;
					request.endTime = source.getRestoreTree().restoreParams.source.endTime;
					request.flags = source.getRestoreTree().restoreParams.flags;

					// Only a maxCount of 2 adds this option bit; 0 and other values leave options
					// unchanged.
					if (source.getRestoreTree().restoreParams.maxCount != 0) {
						if (source.getRestoreTree().restoreParams.maxCount == 2) {
							request.options |= 0x4000000L;
						}
					}

					// Mode 3 lists by parent id, mode 9 by table name, and other modes use the
					// default filter.
					switch (mode) {
					case 3:
						request.ownerId = parentId;
						api.execute(request,
								ListRequest.FILTER_PARENT);
						break;

					case 9:
						request.tableName = tableName;
						api.execute(request,
								ListRequest.FILTER_NAME);
						break;

					default:
						// In mode 0 a backup with a positive start offset gets the extra bit
						// unless either flag bit in typeFlags is set.
						if (mode == 0
								&& backupInfo.startOffset > 0
								&& ((backupInfo.typeFlags & 0x401000L) == 0)) {
							request.options |= 0x10L;
						}
						api.execute(request,
								ListRequest.FILTER_DEFAULT);
						break;
					}

					Dialogs.showError(dialog, request);

					// With no session found, the model keeps its earlier rows and the table is not
					// refreshed.
					if (request.responseItems.size() == 0) {

						/*
						 * did not find a session to map to.
						 */
						break;
					}

					// Only the first item is read; limit 1 asks for at most one.
					sessionId = ((SessionRecord5) request.responseItems.get(0)).recordId;
					version = ((SessionRecord5) request.responseItems.get(0)).recordVersion;
				}

			} catch (Exception err) {
				ExceptionHandler.handle(err);
			}

			// On the single pass canEnter makes, restoreRequest is still null, so the detail fetch
			// runs then.
			if ((restoreRequest == null)
					|| (restoreRequest.second != sessionId)
					|| (restoreRequest.third != version)) {
				try {
					restoreRequest = new DetailRecord();

					// The owner, session and version identify which rows to fetch; mode 3 then
					// swaps in parentId, and mode 9 adds the table name as the label.
					restoreRequest.first = backupInfo.createdTicks;
					restoreRequest.second = sessionId;
					restoreRequest.third = version;

					switch (mode) {
					case 3:
						restoreRequest.first = parentId;
						api.execute(restoreRequest,
								DetailRecord.INFO_THREE);
						break;

					case 9:
						restoreRequest.label = tableName;
						api.execute(restoreRequest,
								DetailRecord.INFO_TWO);
						break;

					default:
						api.execute(restoreRequest,
								DetailRecord.INFO_ONE);
						break;
					}

					// Errors from this call are reported with the panel as owner, while those from
					// the list call use the dialog.
					Dialogs.showError(this, restoreRequest);

				} catch (Exception err) {
					ExceptionHandler.handle(err);
				}

			}

			// If the fetch threw, the fresh DetailRecord's responseItems are loaded as they stand.
			model.setRows(restoreRequest.responseItems);

			// So the page opens with every loaded row marked.
			refreshTable();

		} while (false);

		dialog.getGlassPane().setVisible(false);

		return true;
	}

	/**
	 * Select is enabled when any selected row has a total of 0, and Deselect when any has a
	 * nonzero total; selecting rows with totals 0 and 3 enables both, and the scan stops once both
	 * are found.
	 */
	public final void updateButtonStates() {
		int rowCount = table.getSelectedRowCount();

		boolean selectValue = false;
		boolean deselectValue = false;

		if (rowCount > 0) {
			TextCounterRecord info;

			int[] rows = table.getSelectedRows();

			for (int i = 0; i < rowCount; i++) {
				info = model
						.getItem(sortedModel.convertRowIndexToModel(rows[i]));

				if (info != null) {
					if (info.total == 0) {
						selectValue = true;
					} else {
						deselectValue = true;
					}
				}

				if (selectValue && deselectValue) {
					break;
				}
			}
		}

		selectButton.setEnabled(selectValue);
		deselectButton.setEnabled(deselectValue);

		boolean b = false;

		// Only asks whether any row is marked, so reading model indexes without mapping them
		// through the sorter gives the same answer.
		for (int i = 0; i < table.getRowCount(); i++) {
			if (model.getItem(i).total > 0) {
				b = true;
				break;
			}
		}

		// Next is enabled only while at least one row has a positive total.
		dialog.setNextEnabled(b);
	}

	@Override
	public final String getTitle() {
		// Returns the help topic constant; the localized title comes from getPageDescription.
		return HelpTopics.tableSelection;
	}

	/**
	 * Joins the names of rows with a positive total in model order, not view order. For example, A
	 * with total 2, B with 0 and C with 1 give "A,C", and no marked rows give an empty string,
	 * which is stored in the profile's language field.
	 */
	public final void fillSelectedKeys(UserProfile model2) {
		String value = "";

		for (int i = 0; i < table.getRowCount(); i++) {
			if (model.getItem(i).total > 0) {

				if (value.length() > 0) {
					value += ",";
				}

				value += model.getItem(i).name;
			}
		}

		model2.language = value;
	}

	/**
	 * Must be called before the first canEnter, or the session lookup is skipped and the detail
	 * fetch uses session 0 and version 0.
	 */
	public final void setSource(RestoreSelectionPanel restoreSelectionPanel) {
		this.source = restoreSelectionPanel;
	}

	/**
	 * Marks every model row, repaints, and recomputes the buttons and Next; Select All and the
	 * initial load both use it.
	 */
	final void refreshTable() {
		for (int i = 0; i < model.getRowCount(); i++) {
			model.selectItem(i);
		}

		table.repaint();
		updateButtonStates();
	}

	@Override
	public final String getPageDescription() {
		// Returns the localized title that was looked up when the panel was created.
		return title;
	}
}
