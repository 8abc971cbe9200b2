/*
 * Collects a name, phone number and address for a disc or tape order in a small dialog, and
 * reports whether the user confirmed them. The constructor lays out labels, input fields, an
 * attention notice and OK and Cancel buttons in one GridBagLayout. It hooks key and mouse release
 * events on all three inputs to initialize, which shortens over-long text and switches OK on or
 * off. OK records confirmation in confirmed and hides the dialog, while Cancel and the window
 * close box hide and dispose it without setting the flag. Once the dialog closes, a caller reads
 * isConfirmed and, if it is true, the trimmed values from getName, getPhone and getAddress.
 */
package ds.user.dialogs.restore;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

public final class DiscTapeOrderInfoDialog extends QueuedDialog
{

  @Override
public final String getHelpTopic()
  {
    return HelpTopics.discTapeMailingInformation;
  }

  /**
   * Stays false unless OK is pressed; it is package-private, so code in the same package can read
   * it directly.
   */
  boolean confirmed = false;

  private FlatButton cancelButton;
  private FlatButton okButton;
  private JLabel nameLabel;
  private JLabel phoneLabel;
  private JLabel addressLabel;
  private JLabel attentionLabel;
  private JPanel attentionPanel;
  private JScrollPane addressScrollPane;
  private JTextArea addressArea;
  private JTextField nameField;
  private JTextField phoneField;

  public DiscTapeOrderInfoDialog(final Dialog parent, boolean showInfo)
  {
    super(parent, true);
    // The anonymous listeners below reach the dialog through self, since this inside them would
    // mean the listener object.
    final DiscTapeOrderInfoDialog self = this;
    nameLabel = new JLabel();
    phoneLabel = new JLabel();
    addressLabel = new JLabel();
    nameField = new JTextField();
    phoneField = new JTextField();
    addressScrollPane = new JScrollPane();
    addressArea = new JTextArea();
    attentionPanel = new JPanel();
    attentionLabel = new JLabel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    setTitle(Messages.getString("dialogs.restore.DiscTapeOrderInfoDlg.title"));
    setResizable(false);
    // Closing from the window frame acts like Cancel: the dialog is hidden and disposed, and
    // confirmed stays false.
    addWindowListener(new WindowAdapter()
    {
      @Override
      public final void windowClosing(WindowEvent e)
      {
        self.setVisible(false);
        self.dispose();
      }
    });
    // Layout grid: labels sit in column 0, rows 0 to 2; inputs in column 1; OK and Cancel in
    // column 3, rows 0 and 1; the attention panel fills row 3 across four columns.
    getContentPane().setLayout(new GridBagLayout());
    nameLabel.setDisplayedMnemonic('n');
    nameLabel.setLabelFor(nameField);
    nameLabel.setText(Messages.getString("dialogs.restore.DiscTapeOrderInfoDlg.Name"));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 5, 10);
    getContentPane().add(nameLabel, gbc);
    phoneLabel.setDisplayedMnemonic('p');
    phoneLabel.setLabelFor(phoneField);
    phoneLabel.setText(Messages.getString("dialogs.restore.DiscTapeOrderInfoDlg.Phone"));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 10, 5, 10);
    getContentPane().add(phoneLabel, gbc);
    addressLabel.setDisplayedMnemonic('a');
    addressLabel.setLabelFor(addressArea);
    addressLabel.setText(Messages.getString("dialogs.restore.DiscTapeOrderInfoDlg.Address"));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(5, 10, 5, 10);
    getContentPane().add(addressLabel, gbc);
    // Thirty columns only sets the field's preferred width; the 30-character limit is enforced
    // separately in initialize.
    nameField.setColumns(30);
    // Running initialize on every key release keeps the OK state and the length limit current as
    // the user types.
    nameField.addKeyListener(new KeyAdapter()
    {
      @Override
      public final void keyReleased(KeyEvent e)
      {
        self.initialize();
      }
    });
    // A mouse release also reruns the check, so text changed by a mouse action updates the OK
    // state too.
    nameField.addMouseListener(new MouseAdapter()
    {
      @Override
      public final void mouseReleased(MouseEvent e)
      {
        self.initialize();
      }
    });
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0D;
    gbc.insets = new Insets(10, 0, 5, 10);
    getContentPane().add(nameField, gbc);
    phoneField.setColumns(20);
    phoneField.addKeyListener(new KeyAdapter()
    {
      @Override
      public final void keyReleased(KeyEvent e)
      {
        self.initialize();
      }
    });
    phoneField.addMouseListener(new MouseAdapter()
    {
      @Override
      public final void mouseReleased(MouseEvent e)
      {
        self.initialize();
      }
    });
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 1.0D;
    gbc.insets = new Insets(5, 0, 5, 10);
    getContentPane().add(phoneField, gbc);
    // The fixed 80-pixel height keeps the address area several lines tall, and the horizontal fill
    // widens it past its small preferred width.
    addressScrollPane.setMinimumSize(new Dimension(22, 80));
    addressScrollPane.setPreferredSize(new Dimension(18, 80));
    addressArea.setLineWrap(true);
    addressArea.setWrapStyleWord(true);
    addressArea.addMouseListener(new MouseAdapter()
    {
      @Override
      public final void mouseReleased(MouseEvent e)
      {
        self.initialize();
      }
    });
    addressArea.addKeyListener(new KeyAdapter()
    {
      @Override
      public final void keyReleased(KeyEvent e)
      {
        self.initialize();
      }
    });
    addressScrollPane.setViewportView(addressArea);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 0, 5, 10);
    getContentPane().add(addressScrollPane, gbc);
    attentionPanel.setBorder(null);
    attentionPanel.setLayout(new GridBagLayout());
    attentionLabel.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 13));
    attentionLabel.setForeground(Color.blue);
    attentionLabel.setIcon(Icons.WARNING);
    // The attention text is read straight from the UserMsg resource bundle rather than through
    // Messages.
    ResourceBundle userErrorResource = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    attentionLabel.setText(userErrorResource.getString("dialogs.restore.DiscTapeOrderInfoDlg.UserAttentionText"));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    gbc.insets = new Insets(5, 5, 5, 5);
    attentionPanel.add(attentionLabel, gbc);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 4;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0D;
    gbc.insets = new Insets(0, 10, 10, 10);
    getContentPane().add(attentionPanel, gbc);

    okButton.setIcon(Icons.OK);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    // confirmed is set before hiding, so code that runs after the dialog closes sees true; OK does
    // not dispose the dialog.
    okButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        self.confirmed = true;
        self.setVisible(false);
      }
    });
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.insets = new Insets(10, 0, 0, 8);
    getContentPane().add(okButton, gbc);

    cancelButton.setIcon(Icons.CANCEL);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    // Unlike OK, Cancel disposes the dialog as well as hiding it.
    cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        self.setVisible(false);
        self.dispose();
      }
    });
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.insets = new Insets(4, 0, 0, 10);
    getContentPane().add(cancelButton, gbc);

    // Packing first sizes the window from all components; OK is then disabled because all three
    // inputs start empty.
    pack();
    okButton.setEnabled(false);

    JButton[] buttonArray = {okButton, cancelButton};
    // Gives OK and Cancel the same size.
    GuiUtils.equalizeButtonSizes(buttonArray);
  }

  // Truncates over-long input and enables OK only when all fields are filled
  final void initialize()
  {
    // TEXTLEN holds each field's length in turn.
    int TEXTLEN;
    boolean okStatus = true;
    // Lengths are measured before trimming, so a field holding only spaces counts as filled. For
    // example, a 35-character name is cut to its first 30 characters and still counts as filled.
    if ((TEXTLEN = nameField.getText().length()) == 0)
    {
      okStatus = false;
    }
    else
    {
      if (TEXTLEN > 30)
      {
        nameField.setText(nameField.getText().substring(0, 30));
      }
    }
    if ((TEXTLEN = phoneField.getText().length()) == 0)
      okStatus = false;
    else if (TEXTLEN > 20)
    {
      phoneField.setText(phoneField.getText().substring(0, 20));
    }
    // The 80-character address limit counts every character in the text, line breaks included.
    if ((TEXTLEN = addressArea.getText().length()) == 0)
      okStatus = false;
    else if (TEXTLEN > 80)
    {
      addressArea.setText(addressArea.getText().substring(0, 80));
    }

    // OK is enabled only when none of the three fields was empty.
    okButton.setEnabled(okStatus);
  }

  /**
   * Overrides an inherited getName, so anything that asks this dialog for its name gets the
   * trimmed name field text.
   */
  @Override
  public final String getName()
  {
    return nameField.getText().trim();
  }

  /**
   * Leading and trailing whitespace is removed; the stored field text is left unchanged.
   */
  public final String getPhone()
  {
    return phoneField.getText().trim();
  }

  public final String getAddress()
  {
    return addressArea.getText().trim();
  }

  /**
   * True only after OK was pressed; Cancel or closing the window leaves it false.
   */
  public final boolean isConfirmed()
  {
    return confirmed;
  }
}
