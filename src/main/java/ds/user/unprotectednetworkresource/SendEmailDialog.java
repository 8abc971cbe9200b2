/*
 * Edits an email address and a message format, HTML or plain text, that are stored through the
 * API, in a dialog. The constructor lays out the form, then reads the current setting with an
 * AccountRecord4 query and fills the field and radio buttons from it. OK calls submit, which
 * checks the address and sends it with the chosen format as another AccountRecord4 request. The
 * dialog closes only when submit returns true, while Cancel and the frame's close button simply
 * dispose it.
 */
package ds.user.unprotectednetworkresource;

import widgets.beans.FlatButton;
import app.userapi.AccountRecord4;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.EmailValidator;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public final class SendEmailDialog extends QueuedDialog
{
  private ApiManager apiBackend;
  /**
   * Groups the two radios so that selecting one clears the other; HTML starts selected.
   */
  private ButtonGroup formatGroup = new ButtonGroup();
  private JButton okButton = new FlatButton();
  private JButton cancelButton = new FlatButton();
  private JPanel optionsPanel = new JPanel();
  private JRadioButton htmlRadio = new JRadioButton();
  private JRadioButton textRadio = new JRadioButton();
  private JLabel formatLabel = new JLabel();
  private JLabel addressLabel = new JLabel();
  private JTextField addressField = new JTextField();

  public SendEmailDialog(Dialog owner, ApiManager manager)
  {
    super(owner, true);
    // The window frame's close button disposes the dialog just like Cancel does.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(Messages.getString("sendEmail"));
    getContentPane().setLayout(new GridBagLayout());
    this.okButton.setIcon(PictureIcons.okIcon);
    this.okButton.setText(Messages.getString("button.ok"));
    this.okButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent event)
      {
        // A false result keeps the dialog open so the user can correct the address or retry.
        if (SendEmailDialog.this.submit())
        {
          SendEmailDialog.this.setVisible(false);
          SendEmailDialog.this.dispose();
        }
      }
    });
    // OK and Cancel share row 1, under the options panel, which spans both columns of row 0.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    // OK is anchored EAST and Cancel WEST, so they meet at the centre.
    constraints.anchor = GridBagConstraints.EAST;
    constraints.weightx = 1.0D;
    constraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.okButton, constraints);
    this.cancelButton.setIcon(PictureIcons.cancelIcon);
    this.cancelButton.setText(Messages.getString("button.cancel"));
    this.cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent event)
      {
        SendEmailDialog.this.setVisible(false);
        SendEmailDialog.this.dispose();
      }
    });
    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 1.0D;
    constraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.cancelButton, constraints);
    this.optionsPanel.setBorder(BorderFactory.createTitledBorder(""));
    this.optionsPanel.setLayout(new GridBagLayout());
    this.formatGroup.add(this.htmlRadio);
    this.htmlRadio.setSelected(true);
    this.htmlRadio.setText(Messages.getString("common.email.format.html"));
    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 2;
    constraints.insets = new Insets(5, 5, 5, 5);
    this.optionsPanel.add(this.htmlRadio, constraints);
    this.formatGroup.add(this.textRadio);
    this.textRadio.setText(Messages.getString("common.email.format.text"));
    constraints = new GridBagConstraints();
    // Only the text radio takes extra width, and because it is anchored WEST both radios stay
    // packed to the left, next to the Format label in column 0.
    constraints.gridx = 2;
    constraints.gridy = 2;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 1.0D;
    constraints.insets = new Insets(5, 5, 5, 5);
    this.optionsPanel.add(this.textRadio, constraints);
    this.formatLabel.setText(Messages.getString("format"));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.insets = new Insets(5, 5, 5, 5);
    this.optionsPanel.add(this.formatLabel, constraints);
    this.addressLabel.setLabelFor(this.addressField);
    this.addressLabel.setText(Messages.getString("sendResultToFollowingEmailAddresses"));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    // The label and the field span four columns so they run across the whole format row below.
    constraints.gridwidth = 4;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(5, 5, 0, 5);
    this.optionsPanel.add(this.addressLabel, constraints);
    this.addressField.setPreferredSize(new Dimension(400, 23));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.gridwidth = 4;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0D;
    constraints.insets = new Insets(5, 5, 5, 5);
    this.optionsPanel.add(this.addressField, constraints);
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 2;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(this.optionsPanel, constraints);
    pack();
    pack();
    // apiBackend is set here, after layout and before the query below, its first use.
    this.apiBackend = manager;
    GuiUtils.equalizeButtonSizes(new JButton[] { this.okButton, this.cancelButton });
    // If loading fails, through a server-reported error or a thrown failure, the field stays empty
    // and HTML stays selected, the defaults from the layout code.
    try
    {
      AccountRecord4 current = new AccountRecord4();
      this.apiBackend.execute(current, AccountRecord4.QUERY_TAG);
      if (Dialogs.hasMessage(current))
      {
        Dialogs.reportError(this, current);
        return;
      }
      // flags shifted left by three is non-zero when any of its low 61 bits is set; for example,
      // flags 0x10 gives 0x80, so the stored address and format are used, while flags 0 falls
      // through to the defaults below.
      if (current.flags << 3 != 0L)
      {
        this.addressField.setText(current.emailAddress);
        // flag 0x10 selects the HTML format
        if ((current.flags & 0x10L) != 0L)
        {
          this.htmlRadio.setSelected(true);
          return;
        }
        this.textRadio.setSelected(true);
        return;
      }
      // No saved setting: an empty address and HTML as the format.
      this.addressField.setText("");
      this.htmlRadio.setSelected(true);
      return;
    }
    catch (IOException e)
    {
      ExceptionHandler.handle(e);
      return;
    }
    catch (ApiException e)
    {
      ExceptionHandler.handle(e);
      return;
    }
  }

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.netResEmailDialog;
  }

  /**
   * Validates the trimmed address, then saves it with the format and returns true when the dialog
   * may close. It returns false for an empty or invalid address, with focus sent back to the
   * field, and false when the server reports an error. A thrown IOException or ApiException is
   * handled and still returns true, so OK then closes the dialog.
   */
  final boolean submit()
  {
    try
    {
      // The glass pane is shown for the whole call and hidden in finally, on every return path
      // including validation failures.
      getGlassPane().setVisible(true);
      String address;
      if ((address = this.addressField.getText().trim()).length() == 0)
      {
        Dialogs.showMessage(this, Messages.getString("pleaseInputAnEmailAddress"));
        this.addressField.requestFocus();
        return false;
      }
      if (!EmailValidator.isValid(address))
      {
        Dialogs.showMessage(this, Messages.getString("pleaseInputAValidEmailAddress"));
        this.addressField.requestFocus();
        return false;
      }
      AccountRecord4 request;
      (request = new AccountRecord4()).code = this.addressField.getText().trim();
      // 16 is 0x10, the same bit the constructor tests to select the HTML radio, so the value sent
      // for HTML matches the bit read back when loading.
      if (this.htmlRadio.isSelected())
        request.version = 16L;
      else
        request.version = 0L;
      this.apiBackend.execute(request, AccountRecord4.TYPE_TAG);
      if (!Dialogs.hasMessage(request))
        return true;
      Dialogs.reportError(this, request);
      return false;
    }
    catch (IOException e)
    {
      ExceptionHandler.handle(e);
      return true;
    }
    catch (ApiException e)
    {
      ExceptionHandler.handle(e);
      return true;
    }
    finally
    {
      getGlassPane().setVisible(false);
    }
  }
}
