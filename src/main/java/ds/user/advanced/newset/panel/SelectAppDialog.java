/*
 * Lists application rows in a sortable, multi-select table and lets the user rename the selected
 * rows together. Rows go in through AppTableModel, and the table shows them through a TableSorter,
 * so view row indices must be mapped to model indices before any read or write. Modify works out
 * the name the selected rows share, opens AppNameDialog with it and, on OK, writes the trimmed,
 * upper-cased name into each selected row. OK sets result to 1 for getResult; getApps returns the
 * model's rows, with any renames, for the caller. The Modify button is enabled only while at least
 * one row is selected.
 */
package ds.user.advanced.newset.panel;

import app.user.table.AppTableModel;
import ds.util.table.allsorter.TableSorter;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public final class SelectAppDialog extends QueuedDialog {
	ReentryGuard lock = new ReentryGuard();
	/**
	 * Holds the rows; the table never sees it directly, only through sorter.
	 */
	AppTableModel model = new AppTableModel();
    TableSorter sorter = new TableSorter(model);
    /**
     * 1 after OK, otherwise 0; read through getResult.
     */
    int result = 0;
    /**
     * Parent for the name dialog and the reference for centering it; stays null with the no-arg
     * constructor.
     */
    Dialog owner;
    private FlatButton cancelButton;
    private FlatButton okButton;
    private FlatButton modifyButton;
    private JPanel buttonPanel;
    private JScrollPane scrollPane;
    JTable table;

    public SelectAppDialog() {
        initComponents();
        this.pack();
    }
	/** Creates new form SelectAppDialog */
	public SelectAppDialog(Dialog parent, boolean modal, ArrayList apps) {
		super(parent, true);
        owner = parent;

        initComponents();

        // Show the table through the sorter
        table.setModel(sorter);
        sorter.installOnTable(table);
        model.setRows(apps);

        // Set column widths
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(1).setMinWidth(120);

        // Multiple selection allowed
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Make sure button status is updated correctly
        table.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
        	// Each selection change calls initialize again, so Modify tracks the current
        	// selection.
        	public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
            	initialize();
        	}
    	});

        // Set initial state of buttons
        initialize();
	}
	
	/**
	 * Enables only Modify; OK and Cancel stay enabled with no selection.
	 */
	public final void initialize() {
        this.modifyButton.setEnabled(table.getSelectedRowCount() > 0);
	}
	
	public final int getResult() {
		return result;
	}

    /**
     * Returns the model's row list, which includes the names set through Modify.
     */
    public final ArrayList getApps() {
        return model.getRows();
    }

	@Override
	public final String getHelpTopic() {
		return HelpTopics.modifyApplications;
	}

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        scrollPane = new JScrollPane();
        table = new JTable();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        modifyButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(Messages.getString("adv.newset.panel.SelectApp.title"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                SelectAppDialog.this.windowClosing(evt);
            }
        });

        scrollPane.setMinimumSize(new java.awt.Dimension(400, 250));
        // Empty placeholder model, replaced by the sorter in the parameterized constructor.
        table.setModel(new DefaultTableModel(new Object [][] {
            
        }, new String [] {
            
        }));
        // Columns keep their set widths, and the scroll pane scrolls horizontally when they are
        // wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setViewportView(table);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(scrollPane, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setIcon(ds.user.pictures.Icons.okIcon);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setIcon(ds.user.pictures.Icons.cancelIcon);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        buttonPanel.add(cancelButton, gridBagConstraints);

        modifyButton.setIcon(ds.user.pictures.Icons.modifyIcon);
        modifyButton.setMnemonic('m');
        modifyButton.setText(Messages.getString("button.modify"));
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modifyButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        buttonPanel.add(modifyButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void modifyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_modifyButtonActionPerformed
        try {
        	lock.enter();
            
            // Find the name shared by all selected rows, if any
            int count = table.getSelectedRowCount();
            // Returning here still runs the finally block.
            if(count <= 0)
                return;

            int[] selected = table.getSelectedRows();
            String appName = null;
            for(int i = 0; i < count; i++) {
                // Column 0 holds the name; selected[i] is a view index and must go through the
                // sorter first. Example: names "MAIL" then "mail" leave appName "mail", the last
                // one seen; "MAIL" then "WEB", or any empty name, give null.
                String name = (String)model.getValueAt(sorter.convertRowIndexToModel(selected[i]), 0);
                if(name == null || name.length() == 0 || appName != null && appName.compareToIgnoreCase(name) != 0) {
                    appName = null;
                    break;
                }
                appName = name;
            }

            // Get application name
            AppNameDialog dialog = new AppNameDialog(owner, true, appName, model.getRows());
            dialog.setLocation(GuiUtils.getCenteredLocation(owner, dialog));
            // The dialog is queued while it is shown and removed from the queue after show
            // returns; only then are its result and combo read.
            pendingActions.enqueue(dialog);
            dialog.show();
            pendingActions.cancel(dialog);

            if(dialog.result == 1) {
                // Typed or picked text is normalized, so " mail " is stored as "MAIL".
                appName = ((String)dialog.nameCombo.getSelectedItem()).trim().toUpperCase();

                // Update name
                for(int i = 0; i < count; i++) {
                    // The same selected view indices are mapped again, so each selected row gets
                    // the new name whatever the sort order.
                    model.setAppName(sorter.convertRowIndexToModel(selected[i]), appName);
                }
            }
            // Repaints so the new names show at once.
            table.repaint();
        } catch(ReentryException r) {
        } finally {
        	lock.exit();
        }
    }//GEN-LAST:event_modifyButtonActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        try {
        	lock.enter();
            result = 1;
            setVisible(false);
            dispose();
        } catch(ReentryException r) {
        } finally {
        	lock.exit();
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        try {
        	lock.enter();
            result = 0;
            setVisible(false);
            dispose();
        } catch(ReentryException r) {
        } finally {
        	lock.exit();
        }
    }//GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog */
    private void windowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_windowClosing
        // Leaves result unchanged, so closing the window without OK reads as 0.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_windowClosing
}
