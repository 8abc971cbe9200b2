/*
 * A modal dialog that edits one password complexity rule: a minimum length between 1 and 32 and a
 * set of allowed characters. The constructor builds the layout, then fills the combo with five
 * preset charsets and a custom entry whose value is null. selectCharset preselects the entry that
 * matches the given characters, and initialize keeps charsField consistent with that choice. The
 * OK button requires the inputs to validate and the character set to be non-empty. It then
 * rewrites the characters sorted and without duplicates, and sets accepted before closing. Cancel
 * and the window close button leave accepted false.
 */
package ds.user.dialogs.setup.pswman.panel;

import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import ds.user.pictures.Icons;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class PasswordRulesDialog extends QueuedDialog
{
    /**
     * Holds the rule's characters: read-only preset text, or editable text when the custom entry
     * is selected. A successful OK rewrites it in sorted, duplicate-free form.
     */
    ShadedTextField charsField;

    private JButton cancelButton;
    private JPanel charsetPanel;
    private JComboBox charsetCombo;
    private JLabel charsLabel;
	private JLabel choiceLabel;
	private JLabel minLengthLabel;
    private JButton okButton;
    private JPanel buttonPanel;
    private NumericSpinner lengthField;

    /**
     * Becomes true only when OK passes every check. Cancel sets it back to false, and closing the
     * window leaves it untouched.
     */
    boolean accepted = false;

    /**
     * Reads the spinner value; the constructor set the spinner's limits to 1 and 32.
     */
    public final long getMinLength() {
    	return (long)lengthField.getValue();
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.addEditComplexityRule;
    }

    /** Creates new PasswordRulesDialog */
    public PasswordRulesDialog (Dialog parent,
    							long   minLength,
                                String chars)
    {
        super(parent, true);
        ButtonGroup buttonGroup1 = new ButtonGroup();
        minLengthLabel = new JLabel();
        lengthField = new NumericSpinner();
        charsetPanel = new JPanel();
        charsField = new ShadedTextField();
        choiceLabel = new JLabel();
        charsLabel = new JLabel();
        charsetCombo = new JComboBox();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();

        // The close button only disposes the dialog and never passes through the OK handler, so
        // accepted stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        minLengthLabel.setLabelFor(lengthField);
        minLengthLabel.setText(Messages.getString("pswman.compl.min_len")); // NOI18N

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 7, 3, 3);
        getContentPane().add(minLengthLabel, gridBagConstraints);

        lengthField.setMaximum(32d);
        lengthField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        lengthField.setMinimum(1d);
        lengthField.setMinimumSize(new Dimension(100, 20));
        lengthField.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lengthField, gridBagConstraints);

        charsetPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("pswman.compl.charset"))); // NOI18N
        charsetPanel.setLayout(new GridBagLayout());

        charsField.setPreferredSize(new Dimension(350, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        charsetPanel.add(charsField, gridBagConstraints);

        choiceLabel.setLabelFor(charsetCombo);
        choiceLabel.setText(Messages.getString("pswman.compl.choice")); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        charsetPanel.add(choiceLabel, gridBagConstraints);

        charsLabel.setLabelFor(charsField);
        charsLabel.setText(Messages.getString("pswman.compl.chars")); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        charsetPanel.add(charsLabel, gridBagConstraints);

        charsetCombo.setMinimumSize(new Dimension(150, 20));
        charsetCombo.setPreferredSize(new Dimension(150, 20));
        // Each selection change calls initialize. A change fires both a deselect and a select
        // event, so initialize runs twice, which is harmless because it reads only the current
        // selection.
        charsetCombo.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                initialize();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        charsetPanel.add(charsetCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(charsetPanel, gridBagConstraints);

        okButton.setIcon(Icons.ok);
        okButton.setText(Messages.getString("button.ok")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                boolean complete = true;

                // If any input fails validation, the dialog stays open and nothing else is
                // checked.
                if(!GuiUtils.validateInputs(PasswordRulesDialog.this))
                    complete = false;

                if(complete)
                {
                    // An empty character set is rejected with a message, and focus goes back to
                    // the field, so the dialog stays open.
                    if(charsField.getText().length() == 0)
                    {
                        Dialogs.showMessage(PasswordRulesDialog.this, Messages.getString("pswman.compl.enterchars"));
                        charsField.requestFocus();
                        complete = false;
                    }
                    else
                    {
                        // Sort the characters and drop duplicates
                        char chars[] = new char[charsField.getText().length()];
                        String str;
                        for(int i = 0,l = (str=charsField.getText()).length();i < l;i++)
                            chars[i] = str.charAt(i);
                        // Example: "cabca" becomes the array a a b c c after the sort. The loop
                        // below then keeps a, b and c, producing "abc".
                        Arrays.sort(chars);

                        // The i==0 test lets the first character through even when it is char 0,
                        // which would otherwise equal the starting value of last.
                        char last = 0;
                        StringBuffer sb = new StringBuffer();
                        for(int i = 0,l=chars.length;i < l;i++)
                            if(i==0 || chars[i] != last)
                            {
                                sb.append(chars[i]);
                                last = chars[i];
                            }

                        // The text is rewritten even for read-only presets. The special preset is
                        // not in sorted order, so it comes back reordered. Passing that string to
                        // the constructor again selects the custom entry, because it no longer
                        // equals the preset value.
                        charsField.setText(sb.toString());
                    }

                }

                // accepted is set before the dialog hides, so it is already true for the code that
                // opened the dialog once setVisible returns.
                if(complete)
                {
                    accepted = true;
                    setVisible(false);
                    dispose();
                }
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setIcon(Icons.cancel);
        cancelButton.setText(Messages.getString("button.cancel")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                accepted = false;
                setVisible(false);
                dispose();
            }
        });
        buttonPanel.add(cancelButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(buttonPanel, gridBagConstraints);

        pack();

		// A null chars argument means a new rule and gives the add title. Any non-null string,
		// even an empty one, gives the edit title.
		if(chars == null)
		    setTitle(Messages.getString("pswman.compl.title_add")); // NOI18N
		else
		    setTitle(Messages.getString("pswman.compl.title_edit")); // NOI18N

        GuiUtils.addRecenterListener(this);

        // Adding the first item to the empty combo selects it and fires the item listener.
        // initialize therefore already shows the letters preset before the other entries exist.
        charsetCombo.addItem(new CharsetOption("pswman.compl.combo.letters", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz")); // NOI18N
        charsetCombo.addItem(new CharsetOption("pswman.compl.combo.u_letters", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));                    // NOI18N
        charsetCombo.addItem(new CharsetOption("pswman.compl.combo.l_letters", "abcdefghijklmnopqrstuvwxyz"));                    // NOI18N
        charsetCombo.addItem(new CharsetOption("pswman.compl.combo.digits", "0123456789"));                                       // NOI18N
        charsetCombo.addItem(new CharsetOption("pswman.compl.combo.special", "<>[]{}!@#$%^&*()-_=+`~;:'\""));                    // NOI18N
        // The null value marks the custom entry; initialize makes the field editable for it.
        charsetCombo.addItem(new CharsetOption("pswman.compl.combo.custom", null));                                              // NOI18N

        // selectCharset may not change the selection, for example when chars is null or matches
        // the letters preset that is already selected. In that case no event fires, so initialize
        // is called explicitly to make sure the field matches the selection.
        lengthField.setValue(minLength);
        selectCharset(chars);
        initialize();
    }

	/**
	 * Searches in two passes: first for a preset whose value equals chars exactly, and otherwise
	 * for the custom entry, whose text is then set to chars. For example, "0123456789" selects the
	 * digits preset, while "xyz" selects custom and shows "xyz".
	 */
	private void selectCharset(String chars)
	{
		if(chars == null)
			return;

		for(int i = 0,l = charsetCombo.getItemCount();i < l;i++)
		{
			CharsetOption o = (CharsetOption)charsetCombo.getItemAt(i);
			// The custom entry is skipped in the first pass so that only real presets can match.
			if(o.value == null)
				continue;
			if(o.value.equals(chars))
			{
				charsetCombo.setSelectedItem(o);
				return;
			}
		}
		// Selecting the custom entry triggers initialize, which leaves the text alone, so the
		// setText that follows is what ends up in the field.
		for(int i = 0,l = charsetCombo.getItemCount();i < l;i++)
		{
			CharsetOption o = (CharsetOption)charsetCombo.getItemAt(i);
			if(o.value == null)
			{
				charsetCombo.setSelectedItem(o);
				charsField.setText(chars);
				return;
			}
		}
	}

	/**
	 * For a preset, the field is made read-only and filled with the preset characters. For the
	 * custom entry, the field is made editable and its current text is kept, so switching from
	 * digits to custom starts from "0123456789".
	 */
	final void initialize()
	{
		CharsetOption option = (CharsetOption)charsetCombo.getSelectedItem();
		if(option.value == null)
		{
			charsField.setEditable(true);
			return;
		}
		charsField.setEditable(false);
		charsField.setText(option.value);
	}
}
