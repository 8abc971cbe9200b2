package ds.user.dialogs.filesum.adv.custom.report;

import widgets.beans.DateField2;
import widgets.beans.NumericSpinner;

import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options of the growth report: the first day of the range and the period, in days, that each
 * column of the report covers.
 */
@SuppressWarnings("serial")
public final class GrowthReportPanel extends JPanel
{
    private GrowthReport 
    report;

    // Read by the report thread while it writes, so it is only changed by apply().
    private int 
    periodDays = 1;

    private JLabel 
    fromLabel, intervalLabel, daysLabel, bottomSpacer, rightSpacer;

    private DateField2 
    fromDate;

    private NumericSpinner 
    intervalField;

    public 
    GrowthReportPanel
	( 	final GrowthReport report 
	) 
    {
        this.report = report;
        this.initComponents();
        this.fromDate.setDate( this.report.startDate );
        this.intervalField.setValue( this.periodDays );
        GuiUtils.updateFieldWidth( this.intervalField );
        MnemonicSupport.applyMnemonics( this );
    }

    /**
     * The number of days that one column of the report covers.
     */
    public final int getPeriodDays() {
        return this.periodDays;
    }

    /**
     * Checks the start date field; an invalid date is reported and the field gets the focus.
     */
    public final boolean validateStartDate() {
        return this.fromDate.validateInput( this, Messages.getString( "common.warning.invalid.date" ) );
    }

    /**
     * Copies the field values into the report before it is written. The start is moved to
     * 00:00:01 of the chosen day, as the report's own default start is. An empty period field
     * leaves the earlier period.
     */
    public final void apply() {
        if ( this.fromDate.getDate() != null ) {
            GregorianCalendar c = new GregorianCalendar();
            c.setTime( this.fromDate.getDate() );
            c.set( GregorianCalendar.HOUR_OF_DAY, 0 );
            c.set( GregorianCalendar.MINUTE, 0 );
            c.set( GregorianCalendar.SECOND, 1 );
            this.report.startDate = c.getTime();
        }
        if ( this.intervalField.field.getText().length() > 0 )
            this.periodDays = (int)( this.intervalField.field.getValue() );
    }

    private void initComponents() {
        this.fromLabel = new JLabel();
        this.fromDate = new DateField2();
        this.intervalLabel = new JLabel();
        this.intervalField = new NumericSpinner();
        this.daysLabel = new JLabel();
        this.bottomSpacer = new JLabel();
        this.rightSpacer = new JLabel();

        GridBagConstraints gridBagConstraints1;

        this.setLayout( new GridBagLayout() );

        this.fromLabel.setDisplayedMnemonic( 'r' );
        this.fromLabel.setLabelFor( this.fromDate );
        this.fromLabel.setText( Messages.getString( "dialogs.filesum.adv.GrowthReport.From" ) );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 5, 5, 5 );
        this.add( this.fromLabel, gridBagConstraints1 );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 5, 5, 5 );
        this.add( this.fromDate, gridBagConstraints1 );

        this.intervalLabel.setDisplayedMnemonic( 'i' );
        this.intervalLabel.setLabelFor( this.intervalField );
        this.intervalLabel.setText( Messages.getString( "dialogs.filesum.adv.GrowthReport.Interval" ) );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 5, 5, 5 );
        this.add( this.intervalLabel, gridBagConstraints1 );
        // The period is 1 to 999 days, as in the interactive growth report.
        this.intervalField.setMinimum( 1.0 );
        this.intervalField.setMaxIntegerDigitsValue( 3 );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 5, 5, 5 );
        this.add( this.intervalField, gridBagConstraints1 );
        this.daysLabel.setText( Messages.getString( "dialogs.filesum.adv.GrowthReport.days" ) );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 0, 5, 5 );
        this.add( this.daysLabel, gridBagConstraints1 );

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.weighty = 1.0;
        this.add( this.bottomSpacer, gridBagConstraints1 );
        // This label takes up the spare width, so the controls stay on the left.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weightx = 1.0;
        this.add( this.rightSpacer, gridBagConstraints1 );
    }
}
