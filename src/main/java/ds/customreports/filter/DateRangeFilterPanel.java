/*
 * Builds a Swing panel that lets the user bound one report column by an optional lower and an
 * optional upper date-time. It turns those bounds into two strings: getCondition gives a SQL
 * predicate, and getJoinCondition gives a readable summary. Each bound has its own grid row
 * holding a checkbox, a date field and a time field, and the checkbox turns its two fields on or
 * off. Every widget event is passed to the one listener set through setChangeListener. Both string
 * builders read the widgets only when called, through getFromDate and getToDate, so the panel
 * keeps no copy of the chosen values.
 */
package ds.customreports.filter;

import widgets.beans.DateField;
import widgets.beans.DateField2;

import ds.customreports.datamanager.ReportDetails;
import ds.errmsg.Messages;
import ds.util.locale.DateFormatFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class  DateRangeFilterPanel  extends JPanel 
implements ReportFilter 
{		
	/**
	 * Column description given at construction. getCategory goes into the SQL predicate, while
	 * getName and getOwner appear in the border title and the summary text.
	 */
	private ReportDetails column = null;	
	/**
	 * The one downstream listener. It stays null until setChangeListener is called, and every
	 * handler checks for null, so widget events before then are dropped.
	 */
	ChangeListener changeListener;
	/**
	 * When true, bounds are written as whole seconds since the epoch instead of as a datetime
	 * conversion expression.
	 */
	private boolean epochSeconds;
	
	/**
	 * column must be non-null because its owner and name are read for the border title. The
	 * widgets are field initializers, so they already exist when this body wires them up and
	 * places them.
	 */
	public DateRangeFilterPanel(ReportDetails column, boolean epochSeconds)
	{
		setLayout(new GridBagLayout());
		
		fromCheckBox.setText(Messages.getString("reports.customized.data.filter.from"));
		fromCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		fromCheckBox.setMargin(new Insets(0, 0, 0, 0));		
		fromCheckBox.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				// Notifies the listener first, then enables or disables this row's date and time
				// fields to match the box.
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
				
				fromDate.setEnabled(fromCheckBox.isSelected());
				fromTime.setEnabled(fromCheckBox.isSelected());
			}
		});
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(fromCheckBox, gridBagConstraints);

		toCheckBox.setText(Messages.getString("reports.customized.data.filter.to"));
		toCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toCheckBox.setMargin(new Insets(0, 0, 0, 0));	
		toCheckBox.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
				
				toDate.setEnabled(toCheckBox.isSelected());
				toTime.setEnabled(toCheckBox.isSelected());
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(toCheckBox, gridBagConstraints);
	
		fromDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(fromDate, gridBagConstraints);

		toDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
			}
		});		
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(toDate, gridBagConstraints);
	
		// The separator spans all three columns with a preferred width of 300, and the grid takes
		// that width into account when it sizes the panel.
		separator.setPreferredSize(new Dimension(300, 2));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(separator, gridBagConstraints);
		
		
		fromTime.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
			}
		});
		
		// The time field also reports through addChangeListener2, so events of both kinds from it
		// reach the listener.
		fromTime.addChangeListener2(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
			}			
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
		add(fromTime, gridBagConstraints);
		
		// The upper time starts at the last second of the day.
		toTime.setText("23:59:59");
		toTime.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
			}
		});
		
		toTime.addChangeListener2(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				if (changeListener != null)
				{
					changeListener.stateChanged(new ChangeEvent(DateRangeFilterPanel.this));
				}
			}			
		});
				
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
		add(toTime, gridBagConstraints);
		
		this.column = column;
		
		setBorder(BorderFactory.createTitledBorder(column.getOwner() + " (" + column.getName() +") : "));
		
		this.epochSeconds = epochSeconds;
		// A column named event_time, in any letter case, starts with both bounds active; any other
		// column starts with neither.
		if (column.getName().equalsIgnoreCase("event_time"))
		{
			fromCheckBox.setSelected(true);
			toCheckBox.setSelected(true);
		}

		// Brings field enablement in line with the starting checkbox state. setSelected fires no
		// action event, so the checkbox handlers would not do this on their own.
		fromDate.setEnabled(fromCheckBox.isSelected());
		fromTime.setEnabled(fromCheckBox.isSelected());
		toDate.setEnabled(toCheckBox.isSelected());
		toTime.setEnabled(toCheckBox.isSelected());
	}
	
	@Override
	public final JPanel getPanel()
	{
		return this;
	}
	
	/**
	 * Takes the calendar date from fromDate and replaces its hour, minute and second with those of
	 * fromTime, with milliseconds set to zero. For example, a time of 14:30:05 gives that day at
	 * 14:30:05.000. If the time field holds no date, the date field's own time of day is kept,
	 * milliseconds included. Both calendars use the default time zone.
	 */
	private Date getFromDate()
	{
        GregorianCalendar gc = new GregorianCalendar();        
        gc.setTime(fromDate.date);
        
        if (fromTime.timeField.getDate() != null)
        {
	        GregorianCalendar t = new GregorianCalendar();
	        t.setTime(fromTime.timeField.getDate());
	        
	        gc.set(GregorianCalendar.HOUR_OF_DAY, t.get(GregorianCalendar.HOUR_OF_DAY));
	        gc.set(GregorianCalendar.MINUTE, t.get(GregorianCalendar.MINUTE));
	        gc.set(GregorianCalendar.SECOND, t.get(GregorianCalendar.SECOND));
	        gc.set(GregorianCalendar.MILLISECOND, 0);        
        }
        
        return gc.getTime();
	}
	
	/**
	 * Same merge as getFromDate, but for the upper bound, using toDate and toTime.
	 */
	private Date getToDate()
	{
        GregorianCalendar gc = new GregorianCalendar();        
        gc.setTime(toDate.date);
        
        if (toTime.timeField.getDate() != null)
        {        
	        GregorianCalendar t = new GregorianCalendar();
	        t.setTime(toTime.timeField.getDate());
	        
	        gc.set(GregorianCalendar.HOUR_OF_DAY, t.get(GregorianCalendar.HOUR_OF_DAY));
	        gc.set(GregorianCalendar.MINUTE, t.get(GregorianCalendar.MINUTE));
	        gc.set(GregorianCalendar.SECOND, t.get(GregorianCalendar.SECOND));
	        gc.set(GregorianCalendar.MILLISECOND, 0);        
        }
        
        return gc.getTime();
	}	
	
	/**
	 * Epoch mode divides milliseconds by 1000 with integer division, so 1234567890999 ms becomes
	 * "1234567890". Otherwise the date is printed as yyyy-MM-dd HH:mm:ss in the default time zone
	 * and wrapped in a convert(datetime, ..., 120) expression for the database to parse.
	 */
	private String formatDate(Date date)
	{
		if (this.epochSeconds)
		{
	        return Long.toString(date.getTime()/1000);
		}
		else
		{
	    	java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	
	    	return "convert(datetime,'" + format.format(date) + "',120)";
		}
	}
	
	/**
	 * Builds the predicate on the column's category. With both boxes checked it gives " ((cat >=
	 * A) AND (cat <= B)) ". With one box it gives a single comparison in two sets of parentheses,
	 * and with neither it gives an empty string.
	 */
	@Override
	public final String getCondition()
	{
		String condition = "";
        
		if (fromCheckBox.isSelected())
    	{
    		String date = formatDate(getFromDate());
	
    		condition += "(" +
    			this.column.getCategory() + " >= " + date + ")";
    	}

    	if (toCheckBox.isSelected())
    	{
    		String date = formatDate(getToDate());
    		
    		// AND is added only when a lower bound has already been written.
    		if (condition.length() > 0)
    		{
    			condition += " AND ";
    		}
    		
    		condition += "(" +
    			this.column.getCategory() + " <= " + date + ")";
    	}
    	
    	if (condition.length() > 0)
    	{
    		condition = " (" + condition + ") ";    		
    	}

    	return condition;
	}

	/**
	 * Gives display text rather than SQL: the column name, then each bound quoted and formatted in
	 * the locale's medium date and time style. Two bounds are separated by CRLF and a two-space
	 * indent. With no box checked the result is two spaces, not an empty string.
	 */
	@Override
	public final String getJoinCondition()
	{
    	String where = "  ";
    	
    	java.text.DateFormat format =
    		DateFormatFactory.getDateTimeFormatByStyle(java.text.DateFormat.MEDIUM,
    				java.text.DateFormat.MEDIUM);
    	
    	if (fromCheckBox.isSelected())
    	{
    		Date date = getFromDate();

    		where += this.column.getName() + " >= '" +
    			format.format(date) + "' ";
    	}
    	
    	if (toCheckBox.isSelected())
    	{
    		Date date = getToDate();
    		
    		if (fromCheckBox.isSelected())
    		{
    			where += "\r\n  ";
    		}
    		
    		where += this.column.getName() + " <= '" +
    			format.format(date) + "' ";
    	}
    	
    	return where;
	}
	
	@Override
	public final boolean isEmpty()
	{
		// Empty exactly when neither bound is checked, which is the same case in which
		// getCondition returns an empty string.
		if (!fromCheckBox.isSelected() && !toCheckBox.isSelected())
		{
			return true;
		}
		return false;
	}	

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	@Override
	public final void setChangeListener(ChangeListener changeListener)
	{
		this.changeListener = changeListener;
	}	
	
	/**
	 * Package-visible widgets, created before the constructor body runs. Each checkbox controls
	 * the date and time fields on its row.
	 */
	JCheckBox fromCheckBox = new JCheckBox();
	JCheckBox toCheckBox = new JCheckBox();

	DateField2 fromDate = new DateField2();
	DateField2 toDate = new DateField2();		

	private JPanel separator = new JPanel();
	
	/**
	 * Only the time of day from each time field's timeField date is used, in getFromDate and
	 * getToDate.
	 */
	DateField fromTime = new DateField();
	DateField toTime = new DateField();	
}
