/*
 * Lets the user set a storage limit as a positive number or choose no limit, and reports the
 * outcome in the package-visible result and limit fields. The limit passed in seeds the controls:
 * a positive value fills the spinner, while zero or below ticks the no-limit box. Toggling the box
 * enables or disables the label and spinner. OK first runs GuiUtils.validateInputs, then stores 0
 * for no limit or the spinner value in limit and sets result to 1. Cancel sets result to 0, and
 * the close button only hides the dialog.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

/**
 *
 * PUBLIC CLASS
 * A dialog that allows the user to input a maximum online storage
 * limit, or no limit.
 *
 */
public final class MaxOnlineDialog extends QueuedDialog
{
  // components of the GUI
  private JButton cancelButton;
  private JButton okButton;

  /**
   * Selected means no limit, in which case OK stores limit as 0.
   */
  JCheckBox noLimitCheck;
  private JPanel mainPanel;
  private JPanel limitPanel;
  JLabel storageLabel;
  /**
   * Spinner for the limit, with a minimum of 1, disabled while noLimitCheck is selected.
   */
  NumericSpinner limitField;

  // to store the result of this dialog
  int result = 0;

  // the storage limit
  long limit;


  /**
   * Default constructor - builds the limit selection dialog
   */
  public MaxOnlineDialog()
  {
    // Leaves limit at 0, so the dialog opens with the no-limit box ticked.
    initialize();
  }


  /**
   * Constructor - builds the limit selection dialog to match the
   * given limit. <I>api</I> is not currently used.
   */
  public MaxOnlineDialog(final Dialog parent, final boolean modal,
                         final ApiManager api, final long limit)
  {
    super(parent, true);
    // limit must be set before initialize, which reads it to choose the initial state of the check
    // box and spinner.
    this.limit = limit;
    initialize();
  }



  /**
   * The unique ID of the help topic for the dialog.
   *
   * @return The help topic ID.
   */
  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.maxOnLineDialog;
  }


  /**
   * Sets up the display.
   */
  private void initialize()
  {
    // build the GUI
    final MaxOnlineDialog dialog = this;
    mainPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    limitPanel = new JPanel();
    noLimitCheck = new JCheckBox();
    storageLabel = new JLabel();
    limitField = new NumericSpinner();

    dialog.setResizable(false);
    dialog.addWindowListener(new WindowAdapter()
    {
      @Override
      public final void windowClosing(final WindowEvent e)
      {
        // Closing only hides the dialog and leaves result unchanged, so a caller still reads 0
        // unless OK ran.
        dialog.setVisible(false);
      }
    });

    dialog.getContentPane().setLayout(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createTitledBorder(""));
    mainPanel.setLayout(new GridBagLayout());
    okButton.setIcon(Icons.okIcon);
    okButton.setMnemonic('o');
    okButton.setText(ds.errmsg.Messages.getString("button.ok"));

    okButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(final ActionEvent e)
      {
        // check that inputs are valid
        if (GuiUtils.validateInputs(dialog))
        {
          // Reached only when validateInputs approves the inputs; otherwise the dialog stays open
          // and result is unchanged.
          if (noLimitCheck.isSelected())
          {
            limit = 0;
          }
          else
          {
            // The spinner value is cast to int before being widened back into the long field.
            limit = (int)limitField.getValue();
          }

          // result 1 marks OK; limit 0 stands for no limit.
          result = 1;
          dialog.setVisible(false);
          dialog.dispose();
        }
      }
    });

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.insets = new Insets(5, 5, 5, 5);
      // OK and Cancel stack in column 1, rows 0 and 1, to the right of limitPanel, which spans
      // both rows.
      mainPanel.add(okButton, constraints);
    }

    cancelButton.setIcon(Icons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(ds.errmsg.Messages.getString("button.cancel"));

    cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(final ActionEvent e)
      {
        result = 0;
        dialog.setVisible(false);
        dialog.dispose();
      }
    });

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.insets = new Insets(5, 5, 5, 5);
      mainPanel.add(cancelButton, constraints);
    }

    limitPanel.setLayout(new GridBagLayout());
    noLimitCheck.setMnemonic('n');

    noLimitCheck.setText(Messages
      .getString("dialogs.config.MaxOnlineDlg.NoLimit"));

    noLimitCheck.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(final ActionEvent e)
      {
        if (noLimitCheck.isSelected())
        {
          // Ticking the box resets the spinner to 1, its minimum, while it is disabled. Unticking
          // later leaves the spinner at 1 rather than restoring the earlier value.
          limit = 1;
          limitField.setValue(limit);
        }

        storageLabel.setEnabled(!noLimitCheck.isSelected());
        limitField.setEnabled(!noLimitCheck.isSelected());
      }
    });

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(5, 5, 5, 5);
      // With no grid position given, the check box takes row 0, column 0 of limitPanel, above the
      // label and spinner row.
      limitPanel.add(noLimitCheck, constraints);
    }

    storageLabel.setDisplayedMnemonic('s');
    storageLabel.setLabelFor(limitField);

    storageLabel.setText(Messages
      .getString("dialogs.config.MaxOnlineDlg.StorageLimit"));

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.insets = new Insets(5, 5, 5, 5);
      limitPanel.add(storageLabel, constraints);
    }

    limitField.setColumns(9);
    // A minimum of 1 keeps any entered limit distinct from the 0 that means no limit.
    limitField.setMinimum(1.0);
    limitField.setMaxIntegerDigitsValue(9);

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.insets = new Insets(5, 5, 5, 5);
      limitPanel.add(limitField, constraints);
    }

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridheight = 2;
      mainPanel.add(limitPanel, constraints);
    }

    {
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(5, 5, 5, 5);
      dialog.getContentPane().add(mainPanel, constraints);
    }

    // set the limit as required
    if (limit > 0)
    {
      // For example, limit 500 shows 500 and clears the check box, while limit 0 leaves the
      // spinner at its default and ticks the box.
      limitField.setValue(limit);
    }

    noLimitCheck.setSelected(limit <= 0);

    // Applies the same enabling rule as the check box listener, once, for the initial state.
    storageLabel.setEnabled(!noLimitCheck.isSelected());
    limitField.setEnabled(!noLimitCheck.isSelected());
    pack();

    // to make buttons all same dimensions
    GuiUtils.equalizeButtonSizes(new JButton[] { cancelButton, okButton });

    // re-layout after resizing the buttons
    pack();

    // give the check box the initial focus
    noLimitCheck.requestFocus();
  }
}
