/*
 * Swing panel that filters a report column by one level picked from a combo box, giving a SQL
 * equality predicate and a readable summary. The combo holds an All entry with value -1 and three
 * entries with values 0 to 2. Any non-negative value produces a condition, and each selection
 * change is passed to the listener set through setChangeListener.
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

public final class EventLevelFilterPanel extends JPanel 
implements ReportFilter 
{
	private ReportDetails column = null;	
	ChangeListener changeListener;
	
	/**
	 * column must be non-null because its owner and name form the border title.
	 */
	public EventLevelFilterPanel(ReportDetails column)
	{
		this.setLayout(new GridBagLayout());
		
		label.setLabelFor(levelCombo);
		label.setText(Messages.getString("reports.customized.data.filter.eventtype"));
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		
		add(label, gridBagConstraints);
		
		levelCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(EventLevelFilterPanel.this));
				}
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		
		add(levelCombo, gridBagConstraints);
		
		spacer.setPreferredSize(new Dimension(250, 2));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		add(spacer, gridBagConstraints);
		
		this.column = column;
		
		setBorder(BorderFactory.createTitledBorder(this.column.getOwner() + " (" + this.column.getName() +") : "));
		
        // The combo starts empty, so the first addItem also selects that item. All is therefore
        // the first choice, and the filter starts empty.
        levelCombo.removeAllItems();

        ComboItem ci = new ComboItem(Messages.getString("common.all"), -1);
        
        levelCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("common.information"), 0);
        
        levelCombo.addItem(ci);

        ci = new ComboItem(Messages.getString("common.warning"), 1);
        
        levelCombo.addItem(ci);
        
        ci = new ComboItem(Messages.getString("common.error"), 2);
        
        levelCombo.addItem(ci);
        
	}
	
	@Override
	public final JPanel getPanel()
	{
		return this;		
	}
	
	/**
	 * The item built from common.warning (value 1) gives " (cat=1) ", while All gives an empty
	 * string.
	 */
	@Override
	public final String getCondition()
	{
		ComboItem ci = (ComboItem)levelCombo.getSelectedItem();
		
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
	 * Display text built from the column name, the value and the item's toString label, such as "
	 * name = 1 ('label') ". All gives just two spaces.
	 */
	@Override
	public final String getJoinCondition()
	{
		ComboItem ci = (ComboItem)levelCombo.getSelectedItem();
		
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
		// Index 0 is All, and -1 means nothing is selected. This matches getCondition because only
		// index 0 holds a negative value.
		if (levelCombo.getSelectedIndex() <= 0)
		{
			return true;
		}		
		return false;
	}	
	
	@Override
	public final void setChangeListener(ChangeListener changeListener)
	{
		this.changeListener = changeListener;
	}	
	
	JLabel label = new JLabel();
	JComboBox levelCombo = new JComboBox();
	
	private JPanel spacer = new JPanel();	
}
