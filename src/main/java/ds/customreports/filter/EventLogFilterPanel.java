/*
 * Swing panel that filters a report column by one event category chosen from a combo box. It gives
 * a SQL equality predicate on the column's category and a readable summary line. The first entry,
 * All, holds -1 and adds no condition; the sixteen entries after it hold fixed non-negative codes.
 * The entries are listed in display order, not code order. Every selection change is passed to the
 * listener registered with setChangeListener.
 */
package ds.customreports.filter;

import ds.customreports.datamanager.ReportDetails;
import ds.errmsg.Messages;
import ds.util.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class EventLogFilterPanel extends JPanel 
implements ReportFilter 
{
	private ReportDetails column = null;	
	ChangeListener changeListener;
	
	/**
	 * column must be non-null because its owner and name form the border title.
	 */
	public EventLogFilterPanel(ReportDetails column)
	{
		this.setLayout(new GridBagLayout());
		
		label.setLabelFor(eventTypeCombo);
		label.setText(Messages.getString("reports.customized.data.filter.eventtype"));
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		
		add(label, gridBagConstraints);
		
		eventTypeCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(EventLogFilterPanel.this));
				}
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		
		add(eventTypeCombo, gridBagConstraints);
		
		spacer.setPreferredSize(new Dimension(250, 2));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		add(spacer, gridBagConstraints);
		
		this.column = column;
		
		setBorder(BorderFactory.createTitledBorder(this.column.getOwner() + " (" + this.column.getName() +") : "));
		
        // Clears the combo before filling it. Each ComboItem pairs a localized label with the code
        // that is written into the SQL. The codes are not in ascending order, so moving an entry
        // changes only where it appears in the list, not the predicate it produces.
        eventTypeCombo.removeAllItems();

        // The first item added to the empty combo becomes the selection, so All is chosen at start
        // and isEmpty starts out true.
        ComboItem ci = new ComboItem(Messages.getString("common.all"), -1);
        
        eventTypeCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Application"), 1);
        
        eventTypeCombo.addItem(ci);

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Database"), 4);
        
        eventTypeCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Exception"), 5);
        
        eventTypeCombo.addItem(ci);

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.IO"), 6);
        
        eventTypeCombo.addItem(ci);        

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.MAPI"), 9);
        
        eventTypeCombo.addItem(ci);        

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Message"), 3);
        
        eventTypeCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.NetWare"), 10);
        
        eventTypeCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.DB2"), 15);
        
        eventTypeCombo.addItem(ci);        

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.ORA"), 11);
        
        eventTypeCombo.addItem(ci);        

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.RMAN"), 12);
        
        eventTypeCombo.addItem(ci);

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Oracle"), 16);
        
        eventTypeCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Security"), 8);
        
        eventTypeCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Socket"), 2);
        
        eventTypeCombo.addItem(ci);

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.System"), 7);
        
        eventTypeCombo.addItem(ci);

        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.XMLParsing"), 14);
        
        eventTypeCombo.addItem(ci);
        		        
        // Unknown holds 0, which is non-negative, so choosing it still adds a condition, unlike
        // All.
        ci = new ComboItem(Messages.getString("reports.customized.data.EventLog.Unknown"), 0);
        
        eventTypeCombo.addItem(ci);
	}
	
	@Override
	public final JPanel getPanel()
	{
		return this;		
	}
	
	/**
	 * Choosing the entry for reports.customized.data.EventLog.Database (code 4) gives " (cat=4) ".
	 * Only All, at -1, gives an empty string. A null selection would fail at ci.getValue, so the
	 * combo needs a selected item.
	 */
	@Override
	public final String getCondition()
	{
		ComboItem ci = (ComboItem)eventTypeCombo.getSelectedItem();
		
		long type = ci.getValue();
		String where = "";
		
		if (type >= 0)
		{
			where = " (" + this.column.getCategory() +
				"=" + type + ") ";
		}
		
		return where;
	}
	
	/**
	 * Display text built from the column name, the code and the entry's label, for example "  name
	 * = 4 ('label') ". All leaves just two spaces.
	 */
	@Override
	public final String getJoinCondition()
	{
		ComboItem ci = (ComboItem)eventTypeCombo.getSelectedItem();
		
		long type = ci.getValue();
		String where = "  ";
				
		if (type >= 0)
		{
			where += this.column.getName() +
				" = " + type + 
				" ('" + ci.toString() + "') ";
		}

		return where;
	}
	
	@Override
	public final boolean isEmpty()
	{
		// Empty when All (index 0) or nothing (index -1) is selected. Every other index, Unknown
		// included, holds a code of 0 or more and so produces a condition.
		if (eventTypeCombo.getSelectedIndex() <= 0)
		{
			return true;
		}		
		return false;
	}
	
	@Override
	public final void setChangeListener(ChangeListener changeListener)
	{
		// Keeps one listener, replacing any earlier one; null stops notifications.
		this.changeListener = changeListener;
	}
	
	JLabel label = new JLabel();
	/**
	 * Package-visible and filled in the constructor. Its selected ComboItem drives getCondition,
	 * getJoinCondition and isEmpty.
	 */
	JComboBox eventTypeCombo = new JComboBox();
	
	private JPanel spacer = new JPanel();	
}
