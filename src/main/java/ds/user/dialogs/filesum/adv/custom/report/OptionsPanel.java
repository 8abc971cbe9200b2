/*
 * Swing form that edits a DuplicatesCsvReport's row limit and buffer size, each through a checkbox
 * that switches its spinner on or off. In the report, 0 stands for an unchecked option: the report
 * constructor checks a box only when its value is above 0, and applySettings writes 0 for an
 * unchecked box. Every checkbox click and spinner action calls applySettings, which writes both
 * settings and updates which spinners and unit labels are enabled. The initialized flag keeps it
 * inactive until the report constructor has loaded the values.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import widgets.beans.NumericSpinner;

import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class OptionsPanel extends JPanel
{
	private DuplicatesCsvReport 
    report;

    private boolean 
    initialized;
    
    private JCheckBox 
    sizeCheck, rowLimitCheck;
    
    private JLabel 
    kbLabel, bottomSpacer, rightSpacer, itemsLabel;
    
    private NumericSpinner 
    sizeField, rowLimitField;

    public
    OptionsPanel()
    {
    	// This constructor sets no report and never sets initialized, so applySettings does
    	// nothing; within this class it is the only constructor that applies mnemonics.
    	this.initialized = false;
    	
    	this.initComponents();
    	
        MnemonicSupport.applyMnemonics( this );
    }
    
    public 
    OptionsPanel
	( 
		final DuplicatesCsvReport report 
	) 
    {
        super();
        initialized = false;
        this.report = report;
        initComponents();
        //rowLimit spinbox
        this.rowLimitField.setValue( this.report.getRowLimit() );
        this.rowLimitCheck.setSelected( this.report.getRowLimit() > 0 );
        this.rowLimitField.setEnabled( rowLimitCheck.isSelected() );
        this.itemsLabel.setEnabled( rowLimitCheck.isSelected() );
        GuiUtils.updateFieldWidth( rowLimitField );
        //sizeLimit spinBox + label
        this.sizeField.setValue( this.report.getBufferSize() / 1024 );
        this.sizeCheck.setSelected( report.getBufferSize() > 0 );
        this.sizeField.setEnabled( this.sizeCheck.isSelected() );
        this.kbLabel.setEnabled( this.sizeCheck.isSelected() );
        GuiUtils.updateFieldWidth(this.sizeField);
        // Set last so that applySettings, which the listeners can reach, cannot write half-loaded
        // values.
        this.initialized = true;
    }

    /**
     * Writes both settings whichever widget fired, then matches each spinner's and unit label's
     * enabled state to its checkbox, which is how toggling a box greys out its field.
     */
    final void applySettings() {
        if(!initialized) return;
        
        // The spinner value is multiplied by 1024 before the cast to int, so 1.5 KB becomes 1536
        // bytes.
        if(sizeCheck.isSelected())
            this.report.setBufferSize((int)(sizeField.field.getValue() * 1024));
        else
            this.report.setBufferSize(0);
        
        // An unchecked box stores 0 whatever the spinner holds, and the constructor reads that 0
        // back as unchecked.
        if ( this.rowLimitCheck.isSelected() )
            this.report.setRowLimit((int)( this.rowLimitField.field.getValue() ) );
        else
            this.report.setRowLimit(0);
        
        this.rowLimitField.setEnabled( rowLimitCheck.isSelected() );
        this.itemsLabel.setEnabled( rowLimitCheck.isSelected() );
        this.sizeField.setEnabled( this.sizeCheck.isSelected() );
        this.kbLabel.setEnabled( this.sizeCheck.isSelected() );
    }

    /**
     * Builds a three-column grid: row 0 holds the row limit checkbox, spinner and items label, and
     * row 1 the size checkbox, spinner and KB label; spacer labels take the extra space so the
     * grid stays in the top-left corner.
     */
    private 
    void 
    initComponents() 
    {
        this.sizeField = new NumericSpinner();
        this.kbLabel = new JLabel();
        this.bottomSpacer = new JLabel();
        this.rightSpacer = new JLabel();
        this.rowLimitField = new NumericSpinner();
        this.itemsLabel = new JLabel();
        this.rowLimitCheck = new JCheckBox();
        this.sizeCheck = new JCheckBox();

        GridBagConstraints gridBagConstraints1;

        setLayout(new GridBagLayout());

        // The size accepts 10 to 999999999 kilobytes, with up to 9 integer digits.
        this.sizeField.setMaximum(999999999.0);
        this.sizeField.setMinimum(10.0);
        this.sizeField.setMinimumSize(new Dimension(120, 20));
        this.sizeField.setMaxIntegerDigitsValue( 9 );
        this.sizeField.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent evt) 
                    {
                        applySettings();
                    }
                }
            );

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(this.sizeField, gridBagConstraints1);

        // The unit labels use a zero left inset so they sit right against their spinners.
        kbLabel.setText("KB");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        add(this.kbLabel, gridBagConstraints1);

        // With weighty 1, this empty label takes the spare height.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weighty = 1.0;
        add(this.bottomSpacer, gridBagConstraints1);
        // Default constraints with weightx 1 give this empty label the spare width.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weightx = 1.0;
        add(this.rightSpacer, gridBagConstraints1);

        // The row limit accepts 10 to 1048576 rows, with up to 7 integer digits.
        this.rowLimitField.setMaximum(1048576.0);
        this.rowLimitField.setMinimum(10.0);
        this.rowLimitField.setMinimumSize(new Dimension(120, 20));
        // This default of 100 lasts only with the no-arg constructor; the report constructor
        // replaces it with the report's row limit.
        this.rowLimitField.setValue(100.0);
        this.rowLimitField.setMaxIntegerDigitsValue(7);
        this.rowLimitField.addActionListener(
            new ActionListener() {
                public void actionPerformed(final ActionEvent evt) 
                {
                    applySettings();
                }
            }
        );

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(this.rowLimitField, gridBagConstraints1);

        this.itemsLabel.setText(Messages.getString("dialogs.filesum.adv.custom.CfgTopLargest.items"));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        add(this.itemsLabel, gridBagConstraints1);

        this.rowLimitCheck.setMnemonic('S');
        this.rowLimitCheck.setText(Messages.getString("dialogs.filesum.adv.custom.CfgTopLargest.ReportSize"));
        // A click calls applySettings, which writes the limit and also enables or disables the
        // spinner.
        this.rowLimitCheck.addActionListener(
            new ActionListener() {
                public void actionPerformed(final ActionEvent evt) 
                {
                    applySettings();
                }
            }
        );

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(this.rowLimitCheck, gridBagConstraints1);

        this.sizeCheck.setMnemonic('S');
        this.sizeCheck.setText(Messages.getString("dialogs.filesum.adv.custom.CfgAllDuplicates.SizeGreaterThan"));
        // Wired the same way as the row limit checkbox, here for the size spinner and KB label.
        this.sizeCheck.addActionListener(
            new ActionListener() {
                public void actionPerformed(final ActionEvent evt) 
                {
                    applySettings();
                }
            }
        );

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(this.sizeCheck, gridBagConstraints1);

    }
}
