package ds.user.dialogs.filesum.adv.custom.report;

import widgets.beans.NumericSpinner;

import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options of the largest files report: how many entries the report lists.
 */
@SuppressWarnings("serial")
public final class TopLargestLimitPanel extends JPanel
{
    private LargestFilesReport 
    report;

    private boolean 
    initialized;

    private JLabel 
    reportSizeLabel, itemsLabel, bottomSpacer, rightSpacer;

    private NumericSpinner 
    topCountField;

    public 
    TopLargestLimitPanel
	( 	final LargestFilesReport report 
	) 
    {
        // This flag stays false during setup, so events fired while the field is filled are
        // ignored.
        this.initialized = false;
        this.report = report;
        this.initComponents();
        this.topCountField.setValue( this.report.getTopCount() );
        GuiUtils.updateFieldWidth( this.topCountField );
        MnemonicSupport.applyMnemonics( this );
        this.initialized = true;
    }

    /**
     * Writes the field value into the report. An empty field leaves the report's earlier value.
     */
    final void applySettings() {
        if ( !this.initialized )
            return;
        if ( this.topCountField.field.getText().length() > 0 )
            this.report.setTopCount( (int)( this.topCountField.field.getValue() ) );
    }

    private void initComponents() {
        this.reportSizeLabel = new JLabel();
        this.topCountField = new NumericSpinner();
        this.itemsLabel = new JLabel();
        this.bottomSpacer = new JLabel();
        this.rightSpacer = new JLabel();

        GridBagConstraints gridBagConstraints1;

        this.setLayout( new GridBagLayout() );

        this.reportSizeLabel.setDisplayedMnemonic( 'R' );
        this.reportSizeLabel.setLabelFor( this.topCountField );
        this.reportSizeLabel.setText( Messages.getString( "dialogs.filesum.adv.custom.CfgTopLargest.ReportSize" ) );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 5, 5, 5 );
        this.add( this.reportSizeLabel, gridBagConstraints1 );
        // The count has a minimum of 10 and three integer digits, so it can go up to 999.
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
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 5, 5, 5 );
        this.add( this.topCountField, gridBagConstraints1 );
        this.itemsLabel.setText( Messages.getString( "dialogs.filesum.adv.custom.CfgTopLargest.items" ) );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets( 5, 0, 5, 5 );
        this.add( this.itemsLabel, gridBagConstraints1 );
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weighty = 1.0;
        this.add( this.bottomSpacer, gridBagConstraints1 );
        // This label takes up the spare width, so the controls stay on the left.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weightx = 1.0;
        this.add( this.rightSpacer, gridBagConstraints1 );
    }
}
