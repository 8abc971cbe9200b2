/*
 * Warns that a list of count events is large and asks whether to handle all of them or only the
 * first N, where N is typed into countField and starts at 2000. The OK and Cancel handlers and a
 * window close each set choice and dispose the modal dialog. Afterwards the caller reads
 * getChoice, and getCount when getChoice returns 1. Because choice starts at 0, getChoice gives 2
 * until OK has been pressed.
 */
package app.user.dialogs.logs.dialog;

import ds.user.pictures.Icons;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.NumericField;

/**
 * Asks whether all events or only the first given number of them are to be handled.
 */
public final class SelectTopEventDialog
  extends QueuedDialog
{
  
  /**
   * Guards the OK and Cancel handlers: each runs between guard.enter and guard.exit, and a
   * ReentryException from enter leaves choice and the dialog as they were.
   */
  ReentryGuard
    guard = new ReentryGuard ();
  
  // 1 after OK, 0 after cancel or close
  int
    choice = 0;
  
  private FlatButton
    cancelButton;
  
  private FlatButton
    okButton;
  
  private javax.swing.ButtonGroup
    choiceGroup;
  
  private javax.swing.JPanel
    optionsPanel;
  
  private javax.swing.JPanel
    limitPanel;
  
  private javax.swing.JPanel
    buttonPanel;
  
  private NumericField
    countField;
  
  private javax.swing.JRadioButton
    allRadio;
  
  private javax.swing.JRadioButton
    firstRadio;
  
  private javax.swing.JTextArea
    messageArea;
  
  /**
   * Builds only the widgets; the message keeps the sample count of 3000 set in initComponents.
   */
  public
  SelectTopEventDialog ()
  {
    initComponents ();
    pack ();
  }
  
  /**
   * Formats the message with count as a decimal string, replacing the sample text. The message
   * also takes the radio buttons' font so it matches the options rather than the text area's
   * default font.
   */
  public 
  SelectTopEventDialog (QueuedDialog parent, boolean modal, long count)
  {
    super (parent, true);
    initComponents ();
    messageArea.setFont (allRadio.getFont ());
    messageArea.setText (Messages.format ("dialogs.logs.dialog.SelectTopEvent.HandleBigListConfirm", Long.toString (count)));
    pack ();
  }
  
  /** Returns 2 if cancelled, 1 if only the first events are wanted, 0 for all. */
  public int
  getChoice ()
  {
    // Cancel and a window close both leave choice at 0, so either maps to 2 whatever radio is
    // selected; for example, choosing All and pressing OK gives 0.
    if (choice == 0)
      return 2;
    if (firstRadio.isSelected ())
      return 1;
    else
      return 0;
  }
  
  /**
   * Narrows the field's value to int; with the 9-digit limit set in initComponents, a value of at
   * most 999,999,999 fits in an int without wrapping.
   */
  public int
  getCount ()
  {
    return (int) countField.getValue ();
  }
  
  @Override
  public String
  getHelpTopic ()
  {
    return HelpTopics.eventLogWarning;
  }

  /**
   * Builds an options panel with All above a row holding First and countField, then the message
   * text area, then a button panel with OK before Cancel. Putting both radio buttons in
   * choiceGroup keeps exactly one selected.
   */
  private void
  initComponents ()
  {
    choiceGroup = new javax.swing.ButtonGroup ();
    optionsPanel = new javax.swing.JPanel ();
    allRadio = new javax.swing.JRadioButton ();
    limitPanel = new javax.swing.JPanel ();
    firstRadio = new javax.swing.JRadioButton ();
    countField = new NumericField ();
    messageArea = new javax.swing.JTextArea ();
    buttonPanel = new javax.swing.JPanel ();
    okButton = new FlatButton ();
    cancelButton = new FlatButton ();
    getContentPane ().setLayout (new java.awt.GridBagLayout ());
    setTitle (Messages.getString ("dialogs.logs.dialog.SelectTopEvent.title")); // NOI18N
    setResizable (false);
    addWindowListener (new java.awt.event.WindowAdapter ()
    {
      public void windowClosing (java.awt.event.WindowEvent evt)
      {
        closeDialog (evt);
      }
    }
    );

    optionsPanel.setLayout (new java.awt.GridBagLayout ());
    choiceGroup.add (allRadio);
    allRadio.setMnemonic ('a');
    allRadio.setText (Messages.getString ("dialogs.logs.dialog.SelectTopEvent.All")); // NOI18N
    java.awt.GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new java.awt.GridBagConstraints ();
    gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints3.insets = new java.awt.Insets (0, 5, 5, 5);
    optionsPanel.add (allRadio, gridBagConstraints3);

    limitPanel.setLayout (new java.awt.GridBagLayout ());
    choiceGroup.add (firstRadio);
    firstRadio.setMnemonic ('f');
    // First is the default, so OK without touching the radios makes getChoice return 1 and limits
    // handling to countField's value.
    firstRadio.setSelected (true);
    firstRadio.setText (Messages.getString ("dialogs.logs.dialog.SelectTopEvent.First")); // NOI18N
    java.awt.GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new java.awt.GridBagConstraints ();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.insets = new java.awt.Insets (5, 5, 5, 5);
    limitPanel.add (firstRadio, gridBagConstraints4);

    // Default limit shown when the dialog opens.
    countField.setText ("2000"); // NOI18N
    countField.setMinimumSize (new java.awt.Dimension (60, 20));
    countField.setPreferredSize (new java.awt.Dimension (60, 20));
    countField.setMaxIntegerDigits (9);
    limitPanel.add (countField, new java.awt.GridBagConstraints ());

    java.awt.GridBagConstraints gridBagConstraints5;
    gridBagConstraints5 = new java.awt.GridBagConstraints ();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints5.insets = new java.awt.Insets (0, 0, 0, 5);
    optionsPanel.add (limitPanel, gridBagConstraints5);

    java.awt.GridBagConstraints gridBagConstraints6;
    gridBagConstraints6 = new java.awt.GridBagConstraints ();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.insets = new java.awt.Insets (5, 5, 5, 23);
    getContentPane ().add (optionsPanel, gridBagConstraints6);

    // Label background, no editing and word wrap make the text area read like a multi-line label.
    messageArea.setBackground (javax.swing.UIManager.getDefaults ().getColor ("Label.background"));
    messageArea.setEditable (false);
    messageArea.setLineWrap (true);
    // Sample text; the counted constructor replaces it with the real count.
    messageArea.setText (Messages.format ("dialogs.logs.dialog.SelectTopEvent.HandleBigListConfirm", "3000")); // NOI18N
    messageArea.setWrapStyleWord (true);
    // The fixed 300 by 90 size keeps wrapped text from widening the dialog, which is not
    // resizable.
    messageArea.setMinimumSize (new java.awt.Dimension (300, 90));
    messageArea.setPreferredSize (new java.awt.Dimension (300, 90));
    java.awt.GridBagConstraints gridBagConstraints7;
    gridBagConstraints7 = new java.awt.GridBagConstraints ();
    gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints7.insets = new java.awt.Insets (5, 10, 5, 10);
    getContentPane ().add (messageArea, gridBagConstraints7);

    buttonPanel.setLayout (new java.awt.GridBagLayout ());
    
    okButton.setIcon (Icons.OK);
    okButton.setMnemonic ('o');
    okButton.setText (Messages.getString ("button.ok")); // NOI18N
    okButton.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (java.awt.event.ActionEvent evt)
      {
        try
        {
          guard.enter ();
          // 1 tells getChoice that OK was pressed, so it then looks at the radio buttons.
          choice = 1;
          setVisible (false);
          dispose ();
        }
        catch (ReentryException event)
        {
          return;
        }
        finally
        {
          guard.exit ();
        }
      }
    });

    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints ();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets (5, 5, 5, 5);
    buttonPanel.add (okButton, gridBagConstraints1);

    cancelButton.setIcon (Icons.CANCEL);
    cancelButton.setMnemonic ('c');
    cancelButton.setText (Messages.getString ("button.cancel")); // NOI18N
    cancelButton.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (java.awt.event.ActionEvent evt)
      {
        try
        {
          guard.enter ();
          // Sets 0 explicitly so getChoice returns 2 whatever radio is selected.
          choice = 0;
          setVisible (false);
          dispose ();
        }
        catch (ReentryException event)
        {
          return;
        }
        finally
        {
          guard.exit ();
        }
      }
    });

    java.awt.GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new java.awt.GridBagConstraints ();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.insets = new java.awt.Insets (5, 5, 5, 5);
    buttonPanel.add (cancelButton, gridBagConstraints2);

    java.awt.GridBagConstraints gridBagConstraints8;
    gridBagConstraints8 = new java.awt.GridBagConstraints ();
    gridBagConstraints8.gridx = 0;
    // Row 2 puts the buttons under the options panel in row 1.
    gridBagConstraints8.gridy = 2;
    gridBagConstraints8.insets = new java.awt.Insets (0, 0, 9, 0);
    getContentPane ().add (buttonPanel, gridBagConstraints8);

    pack ();
  }

  /** Closes the dialog */
  private void
  closeDialog (java.awt.event.WindowEvent evt)
  {
    // Treats a close from the window frame as Cancel: getChoice then returns 2.
    choice = 0;
    setVisible (false);
    dispose ();
  }

}
