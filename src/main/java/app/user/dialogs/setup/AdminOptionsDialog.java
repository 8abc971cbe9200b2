/*
 * Builds a modal options dialog with a checkbox and a numeric spinner limited to 1 through 8, plus
 * OK and Cancel buttons, all inside one bordered panel laid out with GridBagLayout. The outcome is
 * kept in result: OK sets 1 only after GuiUtils.validateInputs accepts the dialog, while Cancel
 * and closing the window set 0, and each path hides and disposes the dialog. Both constructors run
 * initialize before pack, so the window is sized to the finished components.
 */
package app.user.dialogs.setup;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class AdminOptionsDialog extends QueuedDialog
{
	/**
	 * Each constructor, Cancel and a window close set this to 0; only an OK that passes validation
	 * sets it to 1.
	 */
	int result;
	
    private JLabel syncNoLabel;
    private JPanel optionsPanel;
    private JPanel buttonPanel;
    private FlatButton cancelButton;
    private FlatButton okButton;
    /**
     * The checkbox and spinner are package-private, unlike the other controls, so code in this
     * package can read the chosen settings; the checkbox starts checked.
     */
    JCheckBox syncAllCheckBox;
    NumericSpinner syncSpinner;

    @Override
	public final String getHelpTopic()
	{
		return HelpTopics.weeklyAdminOptions;
	}

    public AdminOptionsDialog()
    {
    	this.result = 0;
        this.initialize();
        this.pack();
    }

    /**
     * The given dialog becomes the owner, and the superclass always receives true for modality.
     */
    public AdminOptionsDialog(Dialog dialog, boolean modal)
    {
        super(dialog, true);
        this.result = 0;
        this.initialize();
        this.pack();
    }

    /**
     * Creates every component first, so the listeners and constraints below can refer to them; it
     * has to run before pack, which measures what is added here.
     */
    private void initialize()
    {
        this.optionsPanel = new JPanel();
        this.syncAllCheckBox = new JCheckBox();
        this.syncSpinner = new NumericSpinner();
        this.syncNoLabel = new JLabel();
        this.buttonPanel = new JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();

        getContentPane().setLayout(new GridBagLayout());

        this.setTitle(Messages.getString("dialogs.setup.AdminOptions.title"));
        // Closing from the title bar counts as a cancel: result becomes 0 before the window is
        // released.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
            	result = 0;
                setVisible(false);
                dispose();
            }
        });

        optionsPanel.setLayout(new GridBagLayout());
        optionsPanel.setBorder(BorderFactory.createTitledBorder(""));
         
        syncAllCheckBox.setSelected(true);
        syncAllCheckBox.setText(Messages.getString("dialogs.setup.AdminOptions.SyncAll"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(6, 2, 6, 0);
        optionsPanel.add(syncAllCheckBox, gridBagConstraints);

        // Bounds the spinner to 1 through 8, and the fixed 50 by 20 size keeps the grid cell from
        // shrinking it.
        syncSpinner.setMaximum(8.0);
        syncSpinner.setMinimum(1.0);
        syncSpinner.setMinimumSize(new Dimension(50, 20));
        syncSpinner.setPreferredSize(new Dimension(50, 20));
        syncSpinner.setMaxIntegerDigitsValue(3);
        gridBagConstraints = new GridBagConstraints();

        // Row 1, column 0 puts the spinner under the checkbox, which spans both columns of row 0
        // through gridwidth 2, with its label beside it at column 1.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 2);
        optionsPanel.add(syncSpinner, gridBagConstraints);

        syncNoLabel.setLabelFor(syncSpinner);
        syncNoLabel.setText(Messages.getString("dialogs.setup.AdminOptions.syncNo"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        optionsPanel.add(syncNoLabel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The dialog closes only when validation passes; otherwise it stays open and
                // result keeps its earlier value.
                if( GuiUtils.validateInputs( AdminOptionsDialog.this ) )
                {
                	result = 1;
                    setVisible(false);
                    dispose();
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	result = 0;
                setVisible(false);
                dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        buttonPanel.add(cancelButton, gridBagConstraints);

        // The button row is row 2 of the options panel and spans both columns, so the buttons sit
        // inside the titled border.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        optionsPanel.add(buttonPanel, gridBagConstraints);

        // The options panel fills the content pane and takes all extra space through weights of
        // 1.0, with a 10-pixel margin.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(optionsPanel, gridBagConstraints);
    }
}
