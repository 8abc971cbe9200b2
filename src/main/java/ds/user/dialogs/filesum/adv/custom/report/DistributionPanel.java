/*
 * Swing form that edits a DistributionReport through a file type limit spinner, a top count
 * spinner and a sort combo whose items carry the values 1 and 2. The report constructor builds the
 * widgets, copies the report's values into them and only then sets initialized, so the listeners
 * wired in initComponents, which all call applySettings, do nothing during setup. After that, each
 * spinner action or combo item change writes the whole form back into the report. The no-arg
 * constructor builds the same widgets without a report.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import widgets.beans.NumericSpinner;

import ds.errmsg.Messages;
import ds.util.ComboItem;
import ds.util.GuiUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class DistributionPanel extends JPanel
{
    private DistributionReport 
    report;

    private boolean 
    initialized;

    private JComboBox<ComboItem>
    sortCombo;
    
    private JLabel
    reportSizeLabel, topCountLabel, sortByLabel, 
	fileTypeItemsLabel, topCountItemsLabel, bottomSpacer, 
	rightSpacer;

    private NumericSpinner
    fileTypeLimitField, topCountField;

    public 
    DistributionPanel() 
    {
		// Without a report the flag never turns true, so applySettings never reaches the null
		// report.
		this.initialized = false;

	    this.initComponents();
    }

    public 
    DistributionPanel
	( 	final DistributionReport report 
	)  
    {
        this.initialized = false;
        this.report = report;
        this.initComponents();
        // The spinners exist only after initComponents, so the values are copied after that call.
        this.fileTypeLimitField.setValue( this.report.getFileTypeLimit() );
        this.topCountField.setValue( this.report.getTopCount() );
        // Adding the first item selects it and fires an item event; applySettings ignores it
        // because initialized is still false, so the report's kind is not overwritten before it is
        // read below.
        this.sortCombo.addItem( new ComboItem( Messages.getString( "dialogs.filesum.adv.custom.OccupiedSpace" ), 1L ) );
        this.sortCombo.addItem( new ComboItem( Messages.getString( "dialogs.filesum.adv.custom.FileCount" ), 2L ) );
        
        // Item order maps index to value: kind 1 selects index 0 (value 1), and any other kind
        // selects index 1, so a kind of 0 would be written back as 2 by the next applySettings.
        if ( this.report.getPieValueKind() == 1 ) 
            this.sortCombo.setSelectedIndex( 0 );
        else 
            this.sortCombo.setSelectedIndex( 1 );
         
        GuiUtils.updateFieldWidth( this.fileTypeLimitField );
        GuiUtils.updateFieldWidth( this.topCountField );

        // Set last so that listener calls made during setup leave the report untouched.
        this.initialized = true;
    }

    /**
     * Copies the form into the report; every widget listener calls it, so the initialized check
     * lets it run safely before construction finishes.
     */
    final void applySettings() {
        if ( !this.initialized )
            return;
        // only apply a limit when its field holds text
        if ( this.fileTypeLimitField.field.getText().length() > 0 )
            this.report.setFileTypeLimit( (int)( this.fileTypeLimitField.field.getValue() ) );

        // Same rule for the top count: an empty field keeps the report's previous value, and the
        // double from getValue is truncated to int, so 12.9 becomes 12.
        if(this.topCountField.field.getText().length()>0)
        	this.report.setTopCount((int)(this.topCountField.field.getValue()));
        
        // The sort kind is always written as the selected ComboItem's long value, 1 or 2, narrowed
        // to int.
        this.report.setPieValueKind((int)(((ComboItem)this.sortCombo.getSelectedItem()).getValue()));
    }

    /**
     * Builds a three-column grid: row 0 holds the file type limit, row 1 the sort combo and row 2
     * the top count, each with its label in column 0, and row 3 holds a spacer; every listener
     * added here calls applySettings.
     */
    private void initComponents() {
        this.topCountLabel = new JLabel();
        this.topCountField = new NumericSpinner();
        this.sortByLabel = new JLabel();
        this.sortCombo = new JComboBox<>();
        this.fileTypeLimitField = new NumericSpinner();
        this.reportSizeLabel = new JLabel();
        this.fileTypeItemsLabel = new JLabel();
        this.topCountItemsLabel = new JLabel();
        this.bottomSpacer = new JLabel();
        this.rightSpacer = new JLabel();

        GridBagConstraints gridBagConstraints1;

        this.setLayout( new GridBagLayout() );

        this.topCountLabel.setDisplayedMnemonic( 't' );
        this.topCountLabel.setLabelFor( this.topCountField );
        this.topCountLabel.setText( Messages.getString( "dialogs.filesum.adv.custom.CfgAllDuplicates.SubReportSize" ) );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add( this.topCountLabel, gridBagConstraints1 );
        // Only a minimum is set for the top count, while the file type limit below gets both
        // bounds, 3 to 100.
        this.topCountField.setMinimum( 10.0 );
        this.topCountField.setMaxIntegerDigitsValue( 3 );
        this.topCountField.addActionListener(
            new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    applySettings();
                }}
        );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add(this.topCountField, gridBagConstraints1);
        this.sortByLabel.setDisplayedMnemonic('S');
        this.sortByLabel.setLabelFor(this.sortCombo);
        this.sortByLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAllDuplicates.SortBy"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add(this.sortByLabel, gridBagConstraints1);
        // JComboBox fires one event for the deselected item and one for the selected item, so a
        // change runs applySettings twice; both runs read the current selection, so the result is
        // the same.
        this.sortCombo.addItemListener(
            new ItemListener() {
                public void itemStateChanged(final ItemEvent evt) {
                    applySettings();
                }}
        );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // Spans columns 1 and 2 because this row has no items label.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add(this.sortCombo, gridBagConstraints1);
        this.fileTypeLimitField.setMaximum( 100.0 );
        this.fileTypeLimitField.setMinimum( 3.0 );
        this.fileTypeLimitField.setMaxIntegerDigitsValue( 3 );
        this.fileTypeLimitField.addActionListener(
            new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    applySettings();
                }}
        );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add(this.fileTypeLimitField, gridBagConstraints1);
        this.reportSizeLabel.setDisplayedMnemonic('R');
        this.reportSizeLabel.setLabelFor(this.fileTypeLimitField);
        this.reportSizeLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAllDuplicates.ReportSize"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.add(this.reportSizeLabel, gridBagConstraints1);
        // The items labels sit in column 2 with no insets, directly right of their spinners.
        this.fileTypeItemsLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAllDuplicates.items"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        this.add(this.fileTypeItemsLabel, gridBagConstraints1);
        this.topCountItemsLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAllDuplicates.items"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        this.add(topCountItemsLabel, gridBagConstraints1);
        // With weighty 1, this empty label takes the spare height and keeps the rows at the top.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.weighty = 1.0;
        this.add(this.bottomSpacer, gridBagConstraints1);
        // Default constraints with weightx 1 give this empty label the spare width, keeping the
        // columns on the left.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weightx = 1.0;
        this.add( this.rightSpacer, gridBagConstraints1 );
    }
}
