/*
 * Shows one AccountProfile record as a read-only form: a label and a non-editable field for each
 * value, laid out with GridBagLayout in two columns, with a close button in a panel below. The
 * constructor does all the work in one pass. It places each label and field, packs the dialog, and
 * only then copies values from the record into the fields, so the dialog's size comes from the
 * layout rather than from the text. The record's fields are read under other names: firstName
 * fills the ID row, lastName the subject, city the senders, street the recipients, birthDate the
 * receive time, postalCode the mailbox, phone the folder, and accountId the attachment box.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.AccountProfile;
import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ExchangeItemDetailsDialog extends QueuedDialog
{
	/**
	 * The record being shown; it is set once in the constructor after pack and is only read
	 * afterwards.
	 */
	private AccountProfile item;
	
    /**
     * Each label and field pair below forms one grid row, with the label in column 0 and the field
     * in column 1. The gridy value, not the order in which components are added, decides where a
     * row appears.
     */
    private JLabel idLabel = new JLabel();
    private JTextField idField = new JTextField();
    private JLabel subjectLabel = new JLabel();
    private JTextField subjectField = new JTextField();
    private JLabel sendersLabel = new JLabel();
    private JTextField sendersField = new JTextField();
    private JLabel recipientsLabel = new JLabel();
    private JTextField recipientsField = new JTextField();
    private JLabel receiveAtLabel = new JLabel();
    private JTextField receiveAtField = new JTextField();
    private JLabel attachmentLabel = new JLabel();
    /**
     * A check box is used instead of a text field because the attachment value is a yes/no flag.
     * The constructor disables it so the user cannot change it.
     */
    private JCheckBox attachmentCheckBox = new JCheckBox();
    private JLabel mailboxLabel = new JLabel();
    private JTextField mailboxField = new JTextField();
    private JLabel folderLabel = new JLabel();
    private JTextField folderField = new JTextField();
    /**
     * Holds only the close button and spans both grid columns in the last row.
     */
    private JPanel buttonPanel = new JPanel();
    private JButton closeButton = new FlatButton();

    public ExchangeItemDetailsDialog(QueuedDialog parent, boolean modal, AccountProfile item)
    {
        super(parent, true);
        // Disposing on close frees the window when the user closes it from the title bar, which
        // matches what the close button does.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(Messages.getString("email.details.title"));
        this.getContentPane().setLayout(new GridBagLayout());

        idLabel.setText(Messages.getString("exchange.server.granular.restore.id"));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        // Row 7 puts the ID pair at the bottom of the form, just above the button panel in row 8,
        // even though it is added first.
        gridBagConstraints4.gridy = 7;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(5,5,5,5);
        this.getContentPane().add(idLabel, gridBagConstraints4);

        idField.setEditable(false);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 7;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        // In a GridBagLayout a column takes the largest weightx of its cells. This weight, and the
        // same weight on the subject field, gives column 1 all the spare width, so the other
        // fields in that column, which fill horizontally without a weight, stretch with it.
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new Insets(5,5,5,5);
        this.getContentPane().add(idField, gridBagConstraints5);

        subjectLabel.setText(Messages.getString("exchange.server.granular.restore.subject"));
        GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
        gridBagConstraints42.gridx = 0;
        gridBagConstraints42.gridy = 0;
        // WEST keeps each label against the left edge of column 0 when that column is wider than
        // the label.
        gridBagConstraints42.anchor = GridBagConstraints.WEST;
        gridBagConstraints42.insets = new Insets(5,5,5,5);
        this.getContentPane().add(subjectLabel, gridBagConstraints42);

        subjectField.setEditable(false);
        GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
        gridBagConstraints52.gridx = 1;
        gridBagConstraints52.gridy = 0;
        gridBagConstraints52.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints52.weightx = 1.0;
        gridBagConstraints52.insets = new Insets(5,5,5,5);
        this.getContentPane().add(subjectField, gridBagConstraints52);

        sendersLabel.setText(Messages.getString("exchange.server.granular.restore.senders"));
        GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
        gridBagConstraints46.gridx = 0;
        gridBagConstraints46.gridy = 1;
        gridBagConstraints46.anchor = GridBagConstraints.WEST;
        gridBagConstraints46.insets = new Insets(5,5,5,5);
        this.getContentPane().add(sendersLabel, gridBagConstraints46);

        sendersField.setEditable(false);
        GridBagConstraints gridBagConstraints56 = new GridBagConstraints();
        gridBagConstraints56.gridx = 1;
        gridBagConstraints56.gridy = 1;
        gridBagConstraints56.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints56.insets = new Insets(5,5,5,5);
        this.getContentPane().add(sendersField, gridBagConstraints56);

        recipientsLabel.setText(Messages.getString("exchange.server.granular.restore.recipients"));
        GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
        gridBagConstraints43.gridx = 0;
        gridBagConstraints43.gridy = 2;
        gridBagConstraints43.anchor = GridBagConstraints.WEST;
        gridBagConstraints43.insets = new Insets(5,5,5,5);
        this.getContentPane().add(recipientsLabel, gridBagConstraints43);

        recipientsField.setEditable(false);
        GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
        gridBagConstraints53.gridx = 1;
        gridBagConstraints53.gridy = 2;
        gridBagConstraints53.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints53.insets = new Insets(5,5,5,5);
        this.getContentPane().add(recipientsField, gridBagConstraints53);

        receiveAtLabel.setText(Messages.getString("exchange.server.granular.restore.column.receive.at"));
        GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
        gridBagConstraints44.gridx = 0;
        gridBagConstraints44.gridy = 3;
        gridBagConstraints44.anchor = GridBagConstraints.WEST;
        gridBagConstraints44.insets = new Insets(5,5,5,5);
        this.getContentPane().add(receiveAtLabel, gridBagConstraints44);

        receiveAtField.setEditable(false);
        GridBagConstraints gridBagConstraints54 = new GridBagConstraints();
        gridBagConstraints54.gridx = 1;
        gridBagConstraints54.gridy = 3;
        gridBagConstraints54.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints54.insets = new Insets(5,5,5,5);
        this.getContentPane().add(receiveAtField, gridBagConstraints54);

        attachmentLabel.setText(Messages.getString("exchange.server.granular.restore.attachment"));
        GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
        gridBagConstraints45.gridx = 0;
        gridBagConstraints45.gridy = 4;
        gridBagConstraints45.anchor = GridBagConstraints.WEST;
        gridBagConstraints45.insets = new Insets(5,5,5,5);
        this.getContentPane().add(attachmentLabel, gridBagConstraints45);

        // The box is disabled rather than made non-editable, because a check box has no
        // setEditable; the tick still shows the value.
        attachmentCheckBox.setEnabled(false);
        GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
        gridBagConstraints55.gridx = 1;
        gridBagConstraints55.gridy = 4;
        // LINE_START without a horizontal fill keeps the box at its natural size at the leading
        // edge of the field column.
        gridBagConstraints55.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints55.insets = new Insets(5,5,5,5);
        this.getContentPane().add(attachmentCheckBox, gridBagConstraints55);

        mailboxLabel.setText(Messages.getString("exchange.server.granular.restore.mailbox"));
        GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
        gridBagConstraints47.gridx = 0;
        gridBagConstraints47.gridy = 5;
        gridBagConstraints47.anchor = GridBagConstraints.WEST;
        gridBagConstraints47.insets = new Insets(5,5,5,5);
        this.getContentPane().add(mailboxLabel, gridBagConstraints47);

        mailboxField.setEditable(false);
        GridBagConstraints gridBagConstraints57 = new GridBagConstraints();
        gridBagConstraints57.gridx = 1;
        gridBagConstraints57.gridy = 5;
        gridBagConstraints57.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints57.insets = new Insets(5,5,5,5);
        this.getContentPane().add(mailboxField, gridBagConstraints57);

        folderLabel.setText(Messages.getString("exchange.server.granular.restore.column.folder"));
        GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 0;
        gridBagConstraints48.gridy = 6;
        gridBagConstraints48.anchor = GridBagConstraints.WEST;
        gridBagConstraints48.insets = new Insets(5,5,5,5);
        this.getContentPane().add(folderLabel, gridBagConstraints48);

        folderField.setEditable(false);
        GridBagConstraints gridBagConstraints58 = new GridBagConstraints();
        gridBagConstraints58.gridx = 1;
        gridBagConstraints58.gridy = 6;
        gridBagConstraints58.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints58.insets = new Insets(5,5,5,5);
        this.getContentPane().add(folderField, gridBagConstraints58);

        // When pack runs the text fields are still empty, so this fixed 600-pixel preferred width
        // is the widest part of the layout and sets the dialog's starting width.
        buttonPanel.setPreferredSize(new Dimension(600, 40));
        buttonPanel.setLayout(new GridBagLayout());

        // The icon is loaded from the class path by an absolute resource path, looked up through
        // this class.
        closeButton.setIcon(new ImageIcon(this.getClass().getResource("/ds/pictures/button_cancel.png")));
        closeButton.setText(Messages.getString("button.close"));
        closeButton.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(ActionEvent e)
			{
		        // Hiding and then disposing closes the dialog and releases its native resources,
		        // the same end state as closing it from the title bar.
		        ExchangeItemDetailsDialog.this.setVisible(false);
		        ExchangeItemDetailsDialog.this.dispose();
			}
		});
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        // EAST combined with weightx 1.0 lets the single cell take the panel's full width while
        // pushing the button to the right edge.
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new Insets(5,5,5,5);
        buttonPanel.add(closeButton, gridBagConstraints3);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        // The panel spans both columns and carries the only weighty in the layout, so it takes all
        // extra height when the dialog is enlarged and the form rows keep their size at the top.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.getContentPane().add(buttonPanel, gridBagConstraints);

        // Packing happens before any text is set, so the size fits the empty layout. Long text set
        // later does not enlarge the dialog; the field scrolls its content instead.
        this.pack();
        
        // A null record is stored without a check, and the first read of its fields below then
        // throws NullPointerException.
        this.item = item;
        
        // This formatter from DateFormatFactory is used only for the receive time below.
        DateFormat dateFormat = DateFormatFactory.getDateTimeFormat();
        
		// Display the item's details.
		idField.setText(this.item.firstName);
		// Setting the caret to 0 scrolls a long value back to its start, so the beginning of the
		// text is what shows in the narrow field.
		idField.setCaretPosition(0);
		subjectField.setText(this.item.lastName);
		subjectField.setCaretPosition(0);
		sendersField.setText(this.item.city);
		sendersField.setCaretPosition(0);
		recipientsField.setText(this.item.street);
		recipientsField.setCaretPosition(0);
		// A date at or before the epoch is treated as missing, just like null. A birthDate of 0 ms
		// leaves the field empty, while any positive time is formatted.
		if (this.item.birthDate != null && this.item.birthDate.getTime() > 0)
			receiveAtField.setText(dateFormat.format(this.item.birthDate));
		mailboxField.setText(this.item.postalCode);
		// Each tab in the stored value is shown as a backslash, so two names separated by a tab
		// appear joined by a backslash. If phone is null, replace throws NullPointerException.
		folderField.setText(this.item.phone.replace('\t', '\\'));
		// Only a positive accountId ticks the box; zero and negative values leave it clear.
		attachmentCheckBox.setSelected(this.item.accountId > 0);
    }

    /**
     * The topic that is opened when the user requests help.
     */
    @Override
    public final String getHelpTopic()
    {
        // Returns a fixed topic constant, so the shown record has no effect on which help page
        // opens.
        return HelpTopics.vssExchangeGranularRestoreEmailDetails;
    }
}
