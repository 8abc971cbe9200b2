/*
 * Builds a modal, read-only dialog that shows where one restore item comes from and where it goes:
 * a source panel and a target panel, each holding a mailbox field and a folder field. The
 * constructor creates and lays out every component with GridBagLayout, calls pack, and only then
 * fills the four fields from the AccountProfile's postalCode, phone, email and targetFolder. A
 * null or empty folder shows the text for the "common.all" key, and tab characters in a folder
 * path are shown as backslashes. The close button hides and disposes the dialog, and getHelpTopic
 * returns a fixed help key.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.AccountProfile;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/***
 * This class is a dialog that displays the details to a single Restore Item
 * (email) to be restored.
 */
@SuppressWarnings("nls")
public final class MailboxDetailsDialog extends QueuedDialog
{

	/** The restore item whose details are shown */
	private AccountProfile restoreItem;

	private JButton closeButton;
	private JPanel buttonPanel;
	private JPanel sourcePanel;
	private JPanel targetPanel;
	private JLabel sourceFolderLabel;
	private JLabel targetFolderLabel;
	private JLabel sourceMailboxLabel;
	private JLabel targetMailboxLabel;
	private JTextField sourceFolderField;
	private JTextField sourceMailboxField;
	private JTextField targetFolderField;
	private JTextField targetMailboxField;

	/***
	 * Sole constructor, the dialog is always modal
	 * 
	 * @param parent
	 *            Parent dialog
	 * @param modal
	 *            Ignored
	 * @param restoreItem
	 *            Restore item to show
	 */
	public MailboxDetailsDialog(QueuedDialog parent, boolean modal,
			AccountProfile restoreItem)
	{
		// The modal argument is never passed on. True is always given, so the dialog blocks its
		// parent whatever the caller asks for.
		super(parent, true);

		{
			buttonPanel = new JPanel();
			closeButton = new FlatButton();
			sourcePanel = new JPanel();
			sourceMailboxLabel = new JLabel();
			sourceMailboxField = new JTextField();
			sourceFolderLabel = new JLabel();
			sourceFolderField = new JTextField();
			targetPanel = new JPanel();
			targetMailboxLabel = new JLabel();
			targetMailboxField = new JTextField();
			targetFolderLabel = new JLabel();
			targetFolderField = new JTextField();

			// Disposing on the window's close box matches what the close button does, so both ways
			// of closing release the window.
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			setTitle(Messages.getString("mailbox.details.title"));
			setMinimumSize(new Dimension(400, 300));
			getContentPane().setLayout(new GridBagLayout());

			buttonPanel.setPreferredSize(new Dimension(550, 40));
			buttonPanel.setRequestFocusEnabled(false);
			buttonPanel.setLayout(new GridBagLayout());

			closeButton.setIcon(new ImageIcon(getClass().getResource(
					"/ds/pictures/button_cancel.png")));
			closeButton.setText(Messages.getString("button.close"));
			closeButton.addActionListener(new ActionListener()
			{
				public final void actionPerformed(ActionEvent event)
				{
					// Close the dialog
					setVisible(false);
					dispose();
				}
			});

			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.anchor = GridBagConstraints.EAST;
				c.weightx = 1.0;
				c.insets = new Insets(5, 5, 5, 5);

				buttonPanel.add(closeButton, c);
			}

			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				// Row 6 is a higher row index than the target panel's row 1, so the button row is
				// laid out below both mailbox panels. Its weighty of 1.0 lets it take a share of
				// any extra height.
				c.gridy = 6;
				c.gridwidth = 2;
				c.fill = GridBagConstraints.BOTH;
				c.weightx = 1.0;
				c.weighty = 1.0;
				getContentPane().add(buttonPanel, c);
			}

			sourcePanel.setBorder(BorderFactory.createTitledBorder(Messages
					.getString("exchange.server.granular.restore.column.source.mailbox")));
			// Setting the same minimum and preferred size on both panels keeps them the same size
			// when the dialog is resized.
			sourcePanel.setMinimumSize(new Dimension(425, 86));
			sourcePanel.setPreferredSize(new Dimension(425, 86));
			sourcePanel.setLayout(new GridBagLayout());

			sourceMailboxLabel.setText(Messages
					.getString("exchange.server.granular.restore.mailbox"));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(5, 5, 5, 5);

				sourcePanel.add(sourceMailboxLabel, c);
			}

			sourceMailboxField.setEditable(false);
			sourceMailboxField.setMinimumSize(new Dimension(400, 21));
			sourceMailboxField.setPreferredSize(new Dimension(400, 21));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 1;
				c.gridy = 0;
				// With a gridwidth of 3 and horizontal fill, the field spans the columns to the
				// right of the label.
				c.gridwidth = 3;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(5, 5, 5, 5);

				sourcePanel.add(sourceMailboxField, c);
			}

			sourceFolderLabel.setText(Messages
					.getString("exchange.server.granular.restore.column.folder"));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 1;
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(5, 5, 5, 5);

				sourcePanel.add(sourceFolderLabel, c);
			}

			sourceFolderField.setEditable(false);
			sourceFolderField.setMinimumSize(new Dimension(400, 21));
			sourceFolderField.setPreferredSize(new Dimension(400, 21));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 1;
				c.gridy = 1;
				c.gridwidth = 3;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(5, 5, 5, 5);

				sourcePanel.add(sourceFolderField, c);
			}

			{
				GridBagConstraints c = new GridBagConstraints();
				// North anchoring with a weighty of 1.0 keeps the panel at the top of its cell
				// when the window is taller than needed, instead of centring it.
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.NORTH;
				c.weightx = 1.0;
				c.weighty = 1.0;
				c.insets = new Insets(15, 15, 15, 15);
				getContentPane().add(sourcePanel, c);
			}

			// The accessible names come from the bundle with the same keys as the titled borders,
			// so screen readers announce the panel titles. ResourceBundle.getString throws
			// MissingResourceException if a key is absent.
			ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
			sourcePanel
					.getAccessibleContext()
					.setAccessibleName(
							rb.getString("exchange.server.granular.restore.column.source.mailbox"));

			targetPanel.setBorder(BorderFactory.createTitledBorder(Messages
					.getString("exchange.server.granular.restore.column.target.mailbox")));
			targetPanel.setMinimumSize(new Dimension(425, 86));
			targetPanel.setPreferredSize(new Dimension(425, 86));
			targetPanel.setLayout(new GridBagLayout());

			targetMailboxLabel.setText(Messages
					.getString("exchange.server.granular.restore.mailbox"));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(5, 5, 5, 5);

				targetPanel.add(targetMailboxLabel, c);
			}

			targetMailboxField.setEditable(false);
			targetMailboxField.setMinimumSize(new Dimension(400, 21));
			targetMailboxField.setPreferredSize(new Dimension(400, 21));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 1;
				c.gridy = 0;
				c.gridwidth = 3;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(5, 5, 5, 5);

				targetPanel.add(targetMailboxField, c);
			}

			targetFolderLabel.setText(Messages
					.getString("exchange.server.granular.restore.column.folder"));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 1;
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(5, 5, 5, 5);

				targetPanel.add(targetFolderLabel, c);
			}

			targetFolderField.setEditable(false);
			targetFolderField.setMinimumSize(new Dimension(400, 21));
			targetFolderField.setPreferredSize(new Dimension(400, 21));
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 1;
				c.gridy = 1;
				c.gridwidth = 3;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(5, 5, 5, 5);

				targetPanel.add(targetFolderField, c);
			}

			{
				GridBagConstraints c = new GridBagConstraints();
				// Only gridy is set here. Row 1 puts the target panel under the source panel.
				c.gridy = 1;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.NORTH;
				c.weightx = 1.0;
				c.weighty = 1.0;
				c.insets = new Insets(15, 15, 15, 15);
				getContentPane().add(targetPanel, c);
			}

			targetPanel
					.getAccessibleContext()
					.setAccessibleName(
							rb.getString("exchange.server.granular.restore.column.target.mailbox"));

		}
		// pack runs before any text is set, so the window size comes from the fixed 400-pixel
		// preferred widths of the fields and not from their contents.
		pack();
		

		this.restoreItem = restoreItem;
		
		// restoreItem must not be null, because it is dereferenced here without a check. The
		// source mailbox shown is the item's postalCode.
		sourceMailboxField.setText(this.restoreItem.postalCode);
		// Example: a phone value of "Inbox\tProjects" is shown as "Inbox\Projects", while null or
		// "" is shown as the localized "common.all" text.
		if (this.restoreItem.phone == null || this.restoreItem.phone.isEmpty())
			sourceFolderField.setText(Messages.getString("common.all"));
		else
			sourceFolderField.setText(this.restoreItem.phone.replace('\t', '\\'));

		// The target mailbox comes from the email field, and the target folder follows the same
		// null, empty and tab rules as the source folder.
		targetMailboxField.setText(this.restoreItem.email);
		if (this.restoreItem.targetFolder == null
				|| this.restoreItem.targetFolder.isEmpty())
			targetFolderField.setText(Messages.getString("common.all"));
		else
			targetFolderField.setText(this.restoreItem.targetFolder.replace('\t',
					'\\'));
		
	}

	/***
	 * Returns the help topic for this page
	 */
	@Override
	public final String getHelpTopic()
	{
		// Returns the same fixed help key every time, whatever item is shown.
		return HelpTopics.vssExchangeGranularRestoreMailboxDetails;
	}

}
