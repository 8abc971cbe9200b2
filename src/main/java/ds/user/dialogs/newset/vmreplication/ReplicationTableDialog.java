/*
 * Builds a modal picker with one host table: rows come from hosts3 through HostTableModel, while
 * the HostEntry list hosts supplies the names offered by the column's combo editor and renderer.
 * OK and Cancel store closeResult, hide and dispose the dialog, and initialize then reads the name
 * in the selected row. The editor and renderer are attached after setModel, since column 0 only
 * exists once the table has its model.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

/**
 * Modal dialog that shows one host column as a combo box; closeResult is 1 after OK and 0 after
 * Cancel.
 */
public final class ReplicationTableDialog
extends QueuedDialog
implements PendingAction
{

	/**
	 * Elements must be HostEntry; hostNames casts each one to read its name.
	 */
	private List hosts;

	private HostTableModel hostModel;

	private JPanel mainPanel;

	private JScrollPane tableScroll;

	JTable table;

	private JPanel spacerPanel;

	private JButton okButton;

	private JButton cancelButton;

	// Return Variables //
	private String selectedHost;

	public ReplicationTableDialog(Dialog dialog, ApiManager api, List hosts, List hosts3, VmrLocationDialog parent)
	{
		super(dialog, true);
		this.hosts = hosts;
		// Rows are loaded before the table gets this model, so the fired events reach no table
		// yet; setModel then reads the rows directly.
		hostModel = new HostTableModel(parent); 
		hostModel.setRows(hosts3);
		
		

		mainPanel = new JPanel();
		tableScroll = new JScrollPane();
		table = new JTable();
		spacerPanel = new JPanel();
		okButton = new FlatButton();
		cancelButton = new FlatButton();

		getContentPane().setLayout( new GridBagLayout() );

		final ReplicationTableDialog self = this;

		mainPanel.setBorder( BorderFactory.createEtchedBorder() );
		mainPanel.setLayout( new GridBagLayout() );

		tableScroll.setPreferredSize(new Dimension(400, 270));

		table.setModel( hostModel );
		// With auto-resize off, the column keeps the 240-pixel preferred width from
		// HostTableModel.columnWidths instead of stretching to the viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(27);
		table.getTableHeader().setReorderingAllowed(false);
		table.addFocusListener( new FocusAdapter()
		{
			public void focusGained( FocusEvent focusEvent )
			{
				// Selects row 0 when focus arrives with nothing selected, so keyboard use starts
				// on a row; an empty table is left alone.
				if ( table.getSelectionModel().isSelectionEmpty() && table.getRowCount() > 0 )
					table.getSelectionModel().setSelectionInterval(0, 0);
			}

		});

		tableScroll.setViewportView(table);

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add( tableScroll, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		mainPanel.add( spacerPanel, gridBagConstraints );

		okButton.setIcon( PictureIcons.okIcon );
		okButton.setMnemonic( 's' );
		okButton.setText( Messages.getString("button.ok") );

		okButton.addActionListener( new ActionListener()
		{
			public final void actionPerformed( ActionEvent evt )
			{
				// 1 marks OK; Cancel stores 0.
				self.closeResult = 1;
				setVisible(false);
				dispose();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add( okButton, gridBagConstraints );

		cancelButton.setIcon( PictureIcons.cancelIcon );
		cancelButton.setMnemonic( 'c' );
		cancelButton.setText( Messages.getString("button.cancel") );

		cancelButton.addActionListener( new ActionListener()
		{
			public final void actionPerformed(final ActionEvent evt )
			{
				self.closeResult = 0;
				setVisible(false);
				dispose();
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		mainPanel.add( cancelButton, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add( mainPanel, gridBagConstraints );

		table.getTableHeader().setReorderingAllowed(false);

		// TABLE //
		table.getColumnModel().getColumn(0).setPreferredWidth( HostTableModel.columnWidths[0] );

		pack();

		// END TABLE //

		// Combo Box
		TableColumn hostColumn = table.getColumnModel().getColumn(0);

		// Editor and renderer each get their own name array and combo box, in the same order as
		// hosts; an empty hosts list gives empty combos.
		HostCellEditor comboBox = new HostCellEditor(hostNames());
		HostCellRenderer combo = new HostCellRenderer(hostNames());

		hostColumn.setCellEditor(comboBox);
		hostColumn.setCellRenderer(combo);
	}

	private String[] hostNames()
	{
		// Names are filled in list order; an element that is not a HostEntry throws
		// ClassCastException.
		String hostNames[] = new String[hosts.size()];
		for ( int i = 0; i < hosts.size(); i++ )
		{
			hostNames[i] = ((HostEntry) hosts.get(i)).name;
		}
		return hostNames;
	}

	public final String getHelpTopic()
	{
		return HelpTopics.selectVmDirectory;
	}

	/**
	 * Reads the selection at call time; the name comes from the row's SelectItem, so a value
	 * chosen in the combo editor and written back by setValueAt is what is returned. The result is
	 * also kept in selectedHost.
	 */
	public final String initialize()
	{
		// With no row selected getSelectedRow returns -1 and "" is returned.
		int row = table.getSelectedRow();
		selectedHost = row < 0 ? "" : (String) hostModel.getValueAt(row, 0);

		return selectedHost;
	}

}
