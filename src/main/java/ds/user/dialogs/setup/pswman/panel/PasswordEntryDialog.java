/*
 * Modal dialog for creating or editing a password rule: a name, a minimum and maximum length, and
 * a table of complexity rows, each holding a character string and a count. The constructor builds
 * the layout and, when entryId is nonzero, loads the rule header and then its rows with two
 * separate requests. Table edits stay local until OK: unsaved rows carry sequence 0, removed saved
 * rows go into removedIds, and edited saved rows into modifiedIds. validateAndSave stores the
 * header first, which yields the ID for a new rule, and then saveChanges sends deletions,
 * additions and updates in that order.
 */
package ds.user.dialogs.setup.pswman.panel;

import widgets.beans.NumericSpinner;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import app.userapi.ValueAckMessage;
import app.userapi.SingleLongMessage;
import app.userapi.TimedKeyRecord;
import app.userapi.SequencedRecord;
import ds.user.pictures.Icons;
import ds.user.dialogs.setup.pswman.table.ConstraintTableModel;
import ds.api.abstractapi.ApiManager;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.errmsg.ExceptionHandler;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.util.windows.PendingActionQueue;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Opened with modal true and the parent dialog; the rules dialog opened from Add and Edit gets
 * this dialog as its parent.
 */
public final class PasswordEntryDialog extends QueuedDialog {
	
	private ApiManager service;
	/**
	 * Zero means a new rule; validateAndSave replaces it with the ID returned by the first save,
	 * and saveChanges sends it as request.value.
	 */
	private long entryId;
	ConstraintTableModel tableModel = new ConstraintTableModel();
	/**
	 * Holds Long sequence numbers of stored rows the user removed; it is cleared only after the
	 * deletion request succeeds, so a failed OK resends them on the next try.
	 */
	ArrayList removedIds = new ArrayList();
	/**
	 * Holds Long sequence numbers of stored rows edited since opening; as a set, editing the same
	 * row twice records it once.
	 */
	TreeSet modifiedIds = new TreeSet();
	/**
	 * Each rules dialog is enqueued while it is shown and cancelled as soon as show returns.
	 */
	PendingActionQueue childDialogs = new PendingActionQueue();

	private javax.swing.JButton addButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton editButton;
	private javax.swing.JButton okButton;
	private javax.swing.JButton removeButton;
	private javax.swing.JLabel nameLabel;
	private javax.swing.JLabel minLengthLabel;
	private javax.swing.JLabel maxLengthLabel;
	private javax.swing.JPanel lengthPanel;
	private javax.swing.JPanel complexPanel;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JScrollPane tableScrollPane;
	private widgets.beans.NumericSpinner maxLengthField;
	private widgets.beans.NumericSpinner minLengthField;
	JTable table;
	private widgets.beans.ShadedTextField nameField;

	public PasswordEntryDialog(Dialog parent, ApiManager service,
			long entryId) {
		super(parent, true);
		
		this.service = service;
		this.entryId = entryId;
		
		nameLabel = new JLabel();
		nameField = new ShadedTextField();
		lengthPanel = new JPanel();
		minLengthLabel = new JLabel();
		maxLengthLabel = new JLabel();
		minLengthField = new NumericSpinner();
		maxLengthField = new NumericSpinner();
		complexPanel = new JPanel();
		tableScrollPane = new JScrollPane();
		table = new JTable();
		addButton = new FlatButton();
		removeButton = new FlatButton();
		editButton = new FlatButton();
		buttonPanel = new JPanel();
		cancelButton = new FlatButton();
		okButton = new FlatButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new java.awt.GridBagLayout());

		nameLabel.setLabelFor(nameField);
		nameLabel.setText(Messages.getString("pswman.builtin.name")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
		getContentPane().add(nameLabel, gridBagConstraints1);

		GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
		getContentPane().add(nameField, gridBagConstraints2);

		lengthPanel.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("pswman.builtin.pswlen"))); //$NON-NLS-1$
		lengthPanel.setLayout(new java.awt.GridBagLayout());

		minLengthLabel.setLabelFor(minLengthField);
		minLengthLabel.setText(Messages.getString("pswman.builtin.minlen")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
		lengthPanel.add(minLengthLabel, gridBagConstraints3);

		maxLengthLabel.setLabelFor(maxLengthField);
		maxLengthLabel.setText(Messages.getString("pswman.builtin.maxlen")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
		lengthPanel.add(maxLengthLabel, gridBagConstraints4);

		// Both spinners accept 1 to 30; the defaults of 16 and 30 apply to a new rule and are
		// overwritten when an existing rule is loaded.
		minLengthField.setMaximum(30.0);
		minLengthField.setMinimum(1.0);
		minLengthField.setPreferredSize(new java.awt.Dimension(100, 20));
		minLengthField.setValue(16.0);
		GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
		lengthPanel.add(minLengthField, gridBagConstraints5);

		maxLengthField.setMaximum(30.0);
		maxLengthField.setMinimum(1.0);
		maxLengthField.setPreferredSize(new java.awt.Dimension(100, 20));
		maxLengthField.setValue(30.0);
		GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
		lengthPanel.add(maxLengthField, gridBagConstraints6);

		GridBagConstraints gridBagConstraints7;
		gridBagConstraints7 = new java.awt.GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.gridwidth = 2;
		gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
		getContentPane().add(lengthPanel, gridBagConstraints7);

		complexPanel
				.setBorder(BorderFactory
						.createTitledBorder(Messages.getString("pswman.builtin.complex"))); //$NON-NLS-1$
		complexPanel.setLayout(new java.awt.GridBagLayout());

		tableScrollPane.setPreferredSize(new java.awt.Dimension(350, 120));
		table.setModel(tableModel);
		// With auto-resize off, the preferred column widths set after pack are kept as given, and
		// the scroll pane scrolls sideways when columns are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScrollPane.setViewportView(table);

		GridBagConstraints gridBagConstraints8;
		gridBagConstraints8 = new java.awt.GridBagConstraints();
		gridBagConstraints8.gridheight = 3;
		gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.weighty = 1.0;
		gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
		complexPanel.add(tableScrollPane, gridBagConstraints8);

		addButton.setIcon(Icons.ADD);
		addButton
				.setText(Messages.getString("pswman.builtin.addbutton")); //$NON-NLS-1$
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints9;
		gridBagConstraints9 = new java.awt.GridBagConstraints();
		gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
		complexPanel.add(addButton, gridBagConstraints9);

		removeButton.setIcon(Icons.REMOVE);
		removeButton.setText(Messages.getString("button.remove")); //$NON-NLS-1$
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints10;
		gridBagConstraints10 = new java.awt.GridBagConstraints();
		gridBagConstraints10.gridx = 1;
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints10.weighty = 1.0;
		gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
		complexPanel.add(removeButton, gridBagConstraints10);

		editButton.setIcon(Icons.EDIT);
		editButton.setText(Messages.getString("button.edit")); //$NON-NLS-1$
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints11;
		gridBagConstraints11 = new java.awt.GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
		complexPanel.add(editButton, gridBagConstraints11);

		GridBagConstraints gridBagConstraints12;
		gridBagConstraints12 = new java.awt.GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.gridwidth = 2;
		gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints12.weighty = 1.0;
		gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
		getContentPane().add(complexPanel, gridBagConstraints12);

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		cancelButton.setIcon(Icons.CANCEL);
		cancelButton.setText(Messages.getString("button.cancel")); //$NON-NLS-1$
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints13;
		gridBagConstraints13 = new java.awt.GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 0;
		gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints13.weightx = 1.0;
		gridBagConstraints13.insets = new java.awt.Insets(3, 3, 3, 3);
		buttonPanel.add(cancelButton, gridBagConstraints13);

		okButton.setIcon(Icons.OK);
		okButton.setText(Messages.getString("button.ok")); //$NON-NLS-1$
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints14;
		gridBagConstraints14 = new java.awt.GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 0;
		gridBagConstraints14.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints14.weightx = 1.0;
		gridBagConstraints14.insets = new java.awt.Insets(3, 3, 3, 3);
		buttonPanel.add(okButton, gridBagConstraints14);

		GridBagConstraints gridBagConstraints15;
		gridBagConstraints15 = new java.awt.GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 3;
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gridBagConstraints15);

		pack();

		GuiUtils.addRecenterListener(this);

		// Extra initialization

		table.getColumnModel().getColumn(0).setPreferredWidth(60);
		// Together with column 0 at 60, the two columns take 330 pixels, which fits inside the
		// 350-pixel scroll pane.
		table.getColumnModel().getColumn(1).setPreferredWidth(270);

		ListSelectionModel rowSM = table.getSelectionModel();
		// Only one row can be selected, which Remove and Edit rely on when they read
		// getSelectedRow; each selection change re-runs initialize to enable or disable those
		// buttons.
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				initialize();
			}
		});

		// No row is selected yet, so this first call starts with Remove and Edit disabled.
		initialize();

		// If a rule was passed in, fill in its details
		if (this.entryId != 0) {
			try {
				// Loads the header of the existing rule; the return of showError is ignored here,
				// so the loading steps still run after a reported error.
				ValueAckMessage request = new ValueAckMessage();
				request.value = this.entryId;

				service.execute(request,
						ValueAckMessage.FOURTH_DESCRIPTOR);
				Dialogs.showError(this, request);

				// Only the first response item is used; with no items the name stays empty and the
				// spinners keep their defaults.
				if (request.responseItems.size() > 0) {
					TimedKeyRecord reply = (TimedKeyRecord) request.responseItems
							.get(0);
					nameField.setText(reply.label);
					// startTime carries the minimum length and endTime the maximum, matching how
					// validateAndSave writes them back.
					minLengthField.setValue(reply.startTime);
					maxLengthField.setValue(reply.endTime);
				}

				// A second request with the same ID fetches the complexity rows, and its response
				// items become the table's rows.
				SingleLongMessage request2 = new SingleLongMessage();
				request2.value = this.entryId;

				service.execute(request2,
						SingleLongMessage.FOURTH_DESCRIPTOR);
				Dialogs.showError(this, request2);
                tableModel.setRows(request2.responseItems);
			} catch (Exception e) {
                // On any exception the handler is called, and the dialog still gets its edit title
                // and opens with whatever was loaded before the failure.
                ExceptionHandler.handle(e);
            }
			
			setTitle(Messages
					.getString("pswman.builtin.title_edit")); //$NON-NLS-1$
		} else {
	       setTitle(Messages
	                .getString("pswman.builtin.title_add")); //$NON-NLS-1$
        }

	}
	
	@Override
	public final String getHelpTopic() {
		return HelpTopics.newEditPasswordRotationRule;
	}
    
    /**
     * Remove and Edit are enabled only while the table has a selected row.
     */
    final void initialize() {
        boolean enable = table.getSelectedRowCount() > 0;
        removeButton.setEnabled(enable);
        editButton.setEnabled(enable);
    }
	
	/**
	 * Sends up to three batches through one reused request, clearing requestItems before each:
	 * deletions for removedIds, additions for rows with sequence 0, updates for rows listed in
	 * modifiedIds. It returns false at the first batch whose showError returns 1 and skips the
	 * later batches. For example, with one removed row and no new or edited rows, only the first
	 * call is made and the method returns true at the empty-update check. Each batch targets
	 * entryId, so the header must already be saved.
	 */
	private boolean saveChanges() {
	    try {
    		SingleLongMessage request = new SingleLongMessage();
    		request.value = entryId;
    
    		// Delete rows removed
    		if (!removedIds.isEmpty()) {
                request.requestItems.clear();
                for (int i = 0; i < removedIds.size(); i++) {
                    // Each deletion is sent as a SequencedRecord that carries only the stored
                    // row's sequence number.
                    SequencedRecord delRow = new SequencedRecord();
                    delRow.sequence = ((Long) removedIds.get(i)).longValue();
                    request.requestItems.add(delRow);
                }
    
    			service.execute(request, SingleLongMessage.SECOND_DESCRIPTOR);
    			if (Dialogs.showError(this, request) == 1) {
                    return false;
                }
                removedIds.clear();
    		}
    
    		// Add rows added
    		request.requestItems.clear();
    		for (int i = 0; i < tableModel.getRowCount(); i++) {
    			// A sequence of 0 marks a row added in this dialog and not yet stored, as set in
    			// addButtonActionPerformed.
    			if (tableModel.getRow(i).sequence == 0) {
                    request.requestItems.add(tableModel.getRow(i));
                }
    		}
            // The add call is skipped when there are no new rows, and the method goes on to the
            // updates.
            if (!request.requestItems.isEmpty()) {
                service.execute(request, SingleLongMessage.DESCRIPTOR);
    
                if (Dialogs.showError(this, request) == 1) {
                    return false;
                }
            }
    
    		// Update rows modified
            request.requestItems.clear();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                // Table rows are matched by Long value against modifiedIds; a removed row is no
                // longer in the table, so it is never sent as an update even if its ID is still in
                // the set.
                if (modifiedIds.contains(new Long(tableModel.getRow(i).sequence))) {
                    request.requestItems.add(tableModel.getRow(i));
                }
            }
            // With nothing modified the method succeeds here without a further request.
            if (request.requestItems.isEmpty()) return true;
            
    		service.execute(request, SingleLongMessage.THIRD_DESCRIPTOR);
            if (Dialogs.showError(this, request) == 1) {
                return false;
            }
    
    		return true;
	    } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
	}

    /**
     * Checks run in order: generic input validation, a non-blank name, then max not below min; the
     * first failure shows a message, and focus moves to the name or minimum field. Min 20 with max
     * 12 is rejected, while equal values pass. Only after the header is stored are table changes
     * saved.
     */
    final boolean validateAndSave() {
        // Validate inputs
        if (!GuiUtils.validateInputs(this)) {
            return false;
        }
        
        if (nameField.getText().trim().length() == 0) {
            Dialogs.showMessage(this, Messages.getString("pswman.builtin.enter_name")); //$NON-NLS-1$
            nameField.requestFocus();
            return false;
        }
        
        if (maxLengthField.getValue() < minLengthField.getValue()) {
            Dialogs.showMessage(this, Messages
                    .getString("pswman.rotrules.err.minmax")); //$NON-NLS-1$
            minLengthField.requestFocus();
            return false;
        }
        
        // Save parent info
        try {
            ValueAckMessage message = new ValueAckMessage();
                
            TimedKeyRecord req = new TimedKeyRecord();
            req.userId = entryId;
            req.label = nameField.getText();
            // The spinner values are cast from double to long; endTime gets the maximum and
            // startTime the minimum.
            req.endTime = (long)maxLengthField.getValue();
            req.startTime = (long)minLengthField.getValue();
            message.requestItems.add(req);
    
            // A zero entryId sends the header with DESCRIPTOR, and an existing rule with
            // THIRD_DESCRIPTOR.
            if (entryId == 0) {
                service.execute(message, ValueAckMessage.DESCRIPTOR);
            } else {
                service.execute(message, ValueAckMessage.THIRD_DESCRIPTOR);
            }
            if (Dialogs.showError(this, message) == 1) {
                return false;
            }
    
            // Now we know the rule ID for sure
            if (entryId == 0) {
                // The new ID comes from message.extra and must be set before saveChanges, which
                // uses it as request.value. It stays set even if a later step fails, so the next
                // OK sends the header along the existing-rule path.
                entryId = message.extra;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
		
		// Save changes made in the complexity table
		return saveChanges();
	}

	private void addButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
	    // 4L and null take the places where Edit passes a row's flags and payload, so they act as
	    // starting values for a new row.
	    PasswordRulesDialog dialog = new PasswordRulesDialog(this, 4L, null);
        
        // Show panel
        dialog.setLocationRelativeTo(PasswordEntryDialog.this);
        childDialogs.enqueue(dialog);
        // accepted, charsField and getMinLength are read right after show returns.
        dialog.show();
        childDialogs.cancel(dialog);
        
        // Update data on dialog close
        if (!dialog.accepted) {
            return;
        }

        SequencedRecord rec = new SequencedRecord();
        // A sequence of 0 keeps the row out of removedIds and modifiedIds and makes saveChanges
        // send it in the add batch; nothing reaches the server before OK.
        rec.sequence = 0;
        rec.payload = dialog.charsField.getText();
        rec.flags = dialog.getMinLength();
        tableModel.addRow(rec);
	}

	private void removeButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Nothing selected
		if (table.getSelectedRowCount() == 0) {
			return;
		}

		int row = table.getSelectedRow();
		Long id = new Long(tableModel.getRow(row).sequence);

		// Store temporary id for deletion
		if (id.longValue() != 0) {
			removedIds.add(id);
		}

		// Delete from the table
		tableModel.removeRow(row);
	}

	private void editButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Nothing selected
		if (table.getSelectedRowCount() == 0) {
			return;
		}

		// Get details of the current row
		int row = table.getSelectedRow();
		// The record is edited directly below, and the model is then told that its row changed.
		SequencedRecord rec = tableModel.getRow(row);

		// Show dialog in edit mode
        PasswordRulesDialog dialog = new PasswordRulesDialog(this, rec.flags,
                rec.payload);
        
        // Show panel
        dialog.setLocationRelativeTo(PasswordEntryDialog.this);
        childDialogs.enqueue(dialog);
        dialog.show();
        childDialogs.cancel(dialog);
        
        // Update data on dialog close
        if (!dialog.accepted) {
            return;
        }

        rec.payload = dialog.charsField.getText();
        rec.flags = dialog.getMinLength();

		Long id = new Long(rec.sequence);
		// Rows with sequence 0 are not tracked, because the add batch already sends their current
		// values.
		if (id.longValue() != 0 && !modifiedIds.contains(id)) {
			modifiedIds.add(id);
		}

		// The selection is read again here; because selection is single and nothing changed it
		// while the rules dialog was open, this is the same row as before.
		tableModel.notifyRowUpdated(table.getSelectedRow());
	}

	private void cancelButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Closing discards everything still pending in the table; nothing is sent to the server.
		setVisible(false);
		dispose();
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The dialog closes only when the header and all table batches were saved; otherwise it
		// stays open with its pending state, so OK can be tried again.
		if (validateAndSave()) {
			setVisible(false);
			dispose();
		}
	}
}
