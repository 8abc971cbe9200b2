/*
 * Shows rows in a table whose model is a TableSorter wrapping a FileTableModel2, so the table
 * reads the sorted view. The constructor that takes rows builds and packs the layout, fixes the
 * column widths, loads the rows, then installs the sorter and sorts by column 1. The close button
 * and the window's close box both hide and dispose the dialog.
 */
package user.dialogs.restore.panels;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;

/**
 * A dialog showing a sortable table with a close button.
 */
public final class SelectionDialog extends ds.util.windows.QueuedDialog {
	
	private JPanel mainPanel;
	private JButton closeButton;
	private JScrollPane scrollPane;
	private JTable table;
	private JPanel buttonPanel;
	
	private app.user.table.FileTableModel2 model = new app.user.table.FileTableModel2();
	/**
	 * The table never sees the model directly, only this sorter built on it. Field order matters
	 * here, because the model must already exist when this initializer runs.
	 */
	private ds.util.table.allsorter.TableSorter sorter = new ds.util.table.allsorter.TableSorter(this.model);
	
	@Override
	public final String getHelpTopic() {
		return ds.help.HelpTopics.selection;
	}
	
	/**
	 * Hands the flag straight to the model's setFlagged; the dialog keeps no copy of the selection
	 * state.
	 */
	public final void setAllSelected(boolean selected) {
		this.model.setFlagged(selected);
	}
	
	/**
	 * Dialog constructor.
	 */
	public SelectionDialog() {
		// No rows are loaded here, and the sorter is not installed or sorted, unlike in the other
		// constructor.
		initialize();
		pack();
	}
	
	public SelectionDialog(Dialog parent, boolean selected, ArrayList rows, boolean modal) {
		// The dialog is always modal to its parent. The boolean named modal is not used for this;
		// it is handed to setRows below.
		super(parent, true);
		initialize();
		pack();
		
		// Equal preferred, minimum and maximum widths pin column 0 at 20 pixels. With auto-resize
		// off, the widths set here stay as given.
		this.table.getColumnModel().getColumn(0).setPreferredWidth(20);
		this.table.getColumnModel().getColumn(0).setMaxWidth(20);
		this.table.getColumnModel().getColumn(0).setMinWidth(20);
		
		this.table.getColumnModel().getColumn(1).setPreferredWidth(420);
		
		// Rows go into the model before the sorter is installed and sorted, so the first sort
		// covers the loaded rows.
		this.model.setRows(rows, modal);
		
		this.sorter.installOnTable(this.table);
		this.sorter.sortByColumn(1);
	}
	
	/**
	 * Constructs the dialog content.
	 */
	private void initialize() {
		
		
		
		this.mainPanel = new JPanel();
		this.closeButton = new FlatButton();
		this.scrollPane = new JScrollPane();
		this.table = new JTable();
		this.buttonPanel = new JPanel();
		
		GridBagConstraints gridBagConstraints;
		
		getContentPane().setLayout(new GridBagLayout());
		
		setTitle(Messages.getString("dialogs.restore.panel.Selection.title"));
		addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(WindowEvent event) {
				formWindowClosing(event);
			}
		});
		
		this.mainPanel.setLayout(new GridBagLayout());
		this.mainPanel.setBorder(BorderFactory.createEtchedBorder());
		
		this.closeButton.setIcon(PictureIcons.cancelButtonIcon);
		this.closeButton.setMnemonic('c');
		this.closeButton.setText(Messages.getString("button.close"));
		this.closeButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent event) {
				closeButtonPressed(event);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.closeButton, gridBagConstraints);
		this.scrollPane.setPreferredSize(new Dimension(450, 250));
		// The sorter, not the raw model, backs the table, so the row indices the table reports are
		// positions in the sorted view.
		this.table.setModel(this.sorter);
		// With auto-resize off, the fixed column widths hold, and the 450 by 250 scroll pane
		// scrolls sideways when the columns are wider.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.scrollPane.setViewportView(this.table);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.mainPanel.add(this.scrollPane, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		// The button panel, with nothing added here, takes all the spare width in row 1, pushing
		// the close button in column 1 to the right.
		this.mainPanel.add(this.buttonPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.mainPanel, gridBagConstraints);
	}
	
	private void formWindowClosing(WindowEvent event) {
		setVisible(false);
		dispose();
	}
	
	private void closeButtonPressed(ActionEvent event) {
		setVisible(false);
		dispose();
	}
}
