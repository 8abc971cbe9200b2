/*
 * Collects either one host name or a start and end IP address in a dialog and hands the choice to
 * the caller through two getters once the user confirms. Two mutually exclusive radio buttons pick
 * the mode, and each click on them runs updateFieldStates, which enables the matching panel and
 * moves focus into it. The OK listener validates only the active mode, sets accepted and hides the
 * window without disposing it, so getFromAddress and getToAddress can read the fields afterwards.
 * Cancel clears accepted and the close button never sets it, and the getters return null whenever
 * accepted is false.
 */
package app.user.dialogs.config.panels;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import widgets.beans.FormPanel;
import widgets.beans.FlatButton;
import widgets.beans.IpAddressField;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.util.GuiUtils;
import ds.util.IpAddress;
import ds.util.windows.QueuedDialog;

/**
 *
 * PUBLIC CLASS
 * A JDialog that allows the user to input either the name of a host or
 * a range of IP addresses.
 *
 */
public final class InputDialog2 extends QueuedDialog
{
  // for result of this dialog
  boolean  accepted = false;

  // the components of the GUI
  private JButton cancelButton;
  private JButton okButton;
  private ButtonGroup modeGroup;
  private JLabel fromLabel;
  private JLabel toLabel;

  private JPanel buttonPanel;
  private FormPanel rangePanel;
  private FormPanel namePanel;

  /**
   * Mode selectors: both join modeGroup, so selecting one clears the other. The getters and the OK
   * checks test them to decide between name and range.
   */
  JRadioButton rangeRadio;
  JRadioButton nameRadio;

  // IP address range fields
  IpAddressField fromField;
  /**
   * Start and end of the range; read as text by the getters and parsed into IpAddress objects by
   * the OK checks.
   */
  IpAddressField toField;

  /**
   * Host name entry, trimmed before it is checked for blankness or returned.
   */
  ShadedTextField hostnameField;

  /**
   * The unique ID of the help topic for the dialog.
   *
   * @return The help topic ID.
   */
  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.addHostNameOrIpAddress;
  }


  /**
   * Default constructor - builds the host name / IP range input dialog
   */
  public InputDialog2()
  {
    initialize();
    // Runs after initialize, because the buttons only exist once initialize has built them.
    GuiUtils.equalizeButtonSizes(new JButton[] { okButton, cancelButton });
  }


  /**
   * Constructor - builds the host name / IP range input dialog as a
   * modal child of the given dialog, with the given title.
   */
  public InputDialog2(final Dialog parent, final boolean modal,
                      final String title)
  {
    super(parent, true);
    initialize();
    GuiUtils.equalizeButtonSizes(new JButton[] { okButton, cancelButton });
    setTitle(title);
  }


  /**
   * Sets up the display.
   */
  private void initialize()
  {
    // create the components
    final InputDialog2 dialog = this;
    // dialog aliases this so the anonymous listeners below can reach the dialog; inside them, this
    // would mean the listener. All components are created before any layout or listener code
    // refers to them.
    modeGroup = new ButtonGroup();
    namePanel = new FormPanel();
    hostnameField = new ShadedTextField();
    nameRadio = new JRadioButton();
    rangeRadio = new JRadioButton();
    rangePanel = new FormPanel();
    fromLabel = new JLabel();
    fromField = new IpAddressField();
    toLabel = new JLabel();
    toField = new IpAddressField();
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();

    dialog.setResizable(false);
    dialog.addWindowListener(new WindowAdapter()
    {
      @Override
      public final void windowClosing(final WindowEvent e)
      {
        // Closing hides and disposes without touching accepted, so the getters then report
        // whatever accepted already held, normally false.
        dialog.setVisible(false);
        dialog.dispose();
      }


      @Override
      public final void windowOpened(final WindowEvent e)
      {
        // Puts the cursor in the host name field on first display, matching the name mode that is
        // selected by default.
        hostnameField.requestFocus();
      }
    });


    dialog.getContentPane().setLayout(new GridBagLayout());
    namePanel.setLayout(new GridBagLayout());
    // 32 columns set the preferred width, and setMaxLength(64) caps how long the entry can be.
    hostnameField.setColumns(32);
    hostnameField.setMaxLength(64);

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      namePanel.add(hostnameField, constraints);
    }

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 2;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(5, 25, 5, 25);
      // Content grid rows are: name radio 0, name panel 1, range radio 2, range panel 3, buttons
      // 5. The panels get 25-pixel side insets so they sit indented under their radio buttons.
      dialog.getContentPane().add(namePanel, constraints);
    }

    dialog.modeGroup.add(nameRadio);
    // Name mode is the initial selection; the updateFieldStates call at the end of initialize
    // applies it to the panels.
    nameRadio.setSelected(true);

    final ResourceBundle bundle =
      ResourceBundle.getBundle("ds/errmsg/UserMsg");

    nameRadio.setText(bundle
      .getString("dialogs.config.panel.InputDialog.inputbyname"));

    nameRadio.setBorder(BorderFactory
      .createEmptyBorder(0, 0, 0, 0));

    // Both radio buttons use the same handler body, so any mode change re-enables the matching
    // panel and refocuses its field.
    nameRadio.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(final ActionEvent e)
      {
        updateFieldStates();
      }
    });

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(15, 5, 5, 5);
      dialog.getContentPane().add(nameRadio, constraints);
    }

    dialog.modeGroup.add(rangeRadio);

    rangeRadio.setText(bundle
      .getString("dialogs.config.panel.InputDialog.inputbyrange"));

    rangeRadio.setBorder(BorderFactory
      .createEmptyBorder(0, 0, 0, 0));

    rangeRadio.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(final ActionEvent e)
      {
        updateFieldStates();
      }
    });

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(5, 5, 5, 5);
      dialog.getContentPane().add(rangeRadio, constraints);
    }

    rangePanel.setLayout(new GridBagLayout());
    fromLabel.setLabelFor(fromField);

    fromLabel.setText(bundle
      .getString("dialogs.config.panel.InputDialog.fromIP"));

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.insets = new Insets(5, 10, 5, 10);
      rangePanel.add(fromLabel, constraints);
    }

    fromField.setColumns(18);

    {
      // No gridx or gridy is set, so GridBagLayout places the field right after fromLabel, in
      // column 1 of row 0.
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.weightx = 1.0;
      rangePanel.add(fromField, constraints);
    }

    toLabel.setLabelFor(toField);

    toLabel.setText(bundle
      .getString("dialogs.config.panel.InputDialog.toIP"));

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.insets = new Insets(5, 10, 5, 10);
      rangePanel.add(toLabel, constraints);
    }

    toField.setColumns(18);

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.weightx = 1.0;
      rangePanel.add(toField, constraints);
    }

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 3;
      constraints.gridwidth = 2;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(5, 25, 5, 25);
      dialog.getContentPane().add(rangePanel, constraints);
    }

    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(PictureIcons.okIcon);
    okButton.setMnemonic('o');
    okButton.setText(ds.errmsg.Messages.getString("button.ok"));

    okButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(final ActionEvent e)
      {
        // Checks run in order and stop at the first failure. A failure shows a message and leaves
        // the dialog open with accepted unchanged. A blank or whitespace-only host name is
        // rejected only in name mode.
        if (nameRadio.isSelected()
          && hostnameField.getText().trim().length() == 0)
        {
          Dialogs.showMessage(dialog, Messages
            .getString("dialogs.InputMultipleIP.HostnameCannotEmpty"));

          return;
        }

        if (rangeRadio.isSelected()
          && IpAddress.parse(fromField.getAddress()).isGreaterThan(IpAddress
            .parse(toField.getAddress())))
        {
          Dialogs.showMessage(dialog, Messages
            .getString("dialogs.InputMultipleIP.FromMustBeforeTo"));

          return;
        }

        if (rangeRadio.isSelected()
          && IpAddress.parse(fromField.getAddress()).isEqualTo(
            new IpAddress(0L)))
        {
          Dialogs.showMessage(dialog, Messages
            .getString("dialogs.InputMultipleIP.FromIPCannotEmpty"));

          return;
        }

        // OK hides but, unlike Cancel, does not dispose, so the fields keep their values for the
        // getters.
        accepted = true;
        dialog.setVisible(false);
      }
    });

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      // Row 4 applies only inside buttonPanel. Its two columns each get weight 1.0, with OK
      // anchored east and Cancel west, so the pair meet in the middle.
      constraints.gridy = 4;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(okButton, constraints);
    }

    cancelButton.setIcon(PictureIcons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(ds.errmsg.Messages.getString("button.cancel"));

    cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(final ActionEvent e)
      {
        // Clears accepted explicitly, so the getters return null even if an earlier OK had set it.
        accepted = false;
        dialog.setVisible(false);
        dialog.dispose();
      }
    });

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 4;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.weightx = 1.0;
      constraints.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(cancelButton, constraints);
    }

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 5;
      constraints.gridwidth = 2;
      constraints.fill = GridBagConstraints.BOTH;
      dialog.getContentPane().add(buttonPanel, constraints);
    }

    // Packing happens with both panels already laid out. updateFieldStates then sets the initial
    // enabled state and focus for name mode.
    dialog.pack();
    updateFieldStates();
  }


  /**
   * Returns the entered host name, or the first IP address of the
   * entered range.
   *
   * @return The host name or start address; null if the dialog was not
   *         accepted or the start address is 0.0.0.0.
   */
  public final String getFromAddress()
  {
    if (!accepted)
    {
      return null;
    }

    // In name mode the trimmed text is returned, e.g. "  host1 " gives "host1".
    if (nameRadio.isSelected())
    {
      return hostnameField.getText().trim();
    }

    // Here the zero start is caught by comparing text, whereas the OK check compares parsed
    // addresses.
    if (fromField.getAddress().equals("0.0.0.0"))
    {
      return null;
    }

    return fromField.getAddress();
  }


  /**
   * Returns the last IP address of the entered range.
   *
   * @return The end address; null if the dialog was not accepted, a host
   *         name was entered or the end address is 0.0.0.0.
   */
  public final String getToAddress()
  {
    if (!accepted)
    {
      return null;
    }

    // A host name entry has no end address, so name mode always yields null here.
    if (nameRadio.isSelected())
    {
      return null;
    }

    if (toField.getAddress().equals("0.0.0.0"))
    {
      return null;
    }

    return toField.getAddress();
  }


  /**
   * Enables or disables the name and range panels according to which
   * radio button is selected, and focuses the matching input field.
   */
  final void updateFieldStates()
  {
    // Only the two panels change state; the radio buttons stay enabled so the user can switch
    // modes again.
    namePanel.setEnabled(nameRadio.isSelected());
    rangePanel.setEnabled(rangeRadio.isSelected());

    if (nameRadio.isSelected())
    {
      // requestFocusInWindow moves focus only within the window that currently has focus. It
      // returns early so the range field is not focused in name mode.
      hostnameField.requestFocusInWindow();

      return;
    }

    // range selected: focus the start address
    fromField.requestFocusInWindow();
  }
}
