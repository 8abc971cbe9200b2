/*
 * Builds a wizard page of radio buttons that choose how to restore, and reports the choice as a
 * RestoreMode. Four type buttons share one group with VSS selected first, and two step buttons in
 * a second group sit indented below them for the granular kind. The constructor hides or disables
 * choices from the profile's status and capability bits, then calls updateStepButtons, which the
 * VSS, file and granular listeners also call. When the wizard asks whether it can move on, the
 * page manager, if one was set, refreshes its pages first.
 */
package ds.user.dialogs.restore.vss;

import app.userapi.UserProfile2;
import ds.user.dialogs.restore.wizardpagemanager.Refreshable;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.dialog.BasePage2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class VssRestorePanel
   extends BasePage2
{
  /**
   * Placed at column 1, row 5 with full weight, so it takes the spare space and keeps the buttons
   * packed in the top left.
   */
  private JPanel fillerPanel = new JPanel();
  private JPanel granularPanel = new JPanel();
  private JPanel mainPanel = new JPanel();
  /**
   * Holds only the two granular step buttons, so choosing a step does not affect the type group.
   */
  private ButtonGroup stepGroup = new ButtonGroup();
  private JRadioButton fileButton = new JRadioButton();
  private JRadioButton granularButton = new JRadioButton();
  private JRadioButton step2Button = new JRadioButton();
  private JRadioButton step1Button = new JRadioButton();
  /**
   * Holds the four restore type buttons, so at most one is selected, which the if-chain in
   * getRestoreType relies on.
   */
  private ButtonGroup typeGroup = new ButtonGroup();
  private JRadioButton vssButton = new JRadioButton();
  private JRadioButton fileLevelButton = new JRadioButton();
  /**
   * Null until setPageManager is called; canGoNext skips the refresh while it is null.
   */
  private Refreshable pageManager;

  public VssRestorePanel(UserProfile2 profile)
  {
    this.setLayout(new GridBagLayout());
    this.mainPanel.setLayout(new GridBagLayout());
    this.typeGroup.add(this.granularButton);
    this.granularButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.GranularRestore"));
    this.granularButton.addActionListener(
      new ActionListener()
      {
        public final void actionPerformed(ActionEvent e)
        {
          VssRestorePanel.this.updateStepButtons();
        }
      });
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.mainPanel.add(this.granularButton, gridBagConstraints);
    this.typeGroup.add(this.fileButton);
    this.fileButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.FileRestore"));
    this.fileButton.addActionListener(
      new ActionListener()
      {
        public final void actionPerformed(ActionEvent e)
        {
          VssRestorePanel.this.updateStepButtons();
        }
      });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.mainPanel.add(this.fileButton, gridBagConstraints);
    
    // File-level sits at row 2, between file at row 1 and granular at row 3; its listener is
    // empty, so choosing it leaves the step buttons as they were.
    this.typeGroup.add(this.fileLevelButton);
    this.fileLevelButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.FileLevelRestore"));
    this.fileLevelButton.addActionListener(
      new ActionListener()
      {
        public final void actionPerformed(ActionEvent e)
        {
          
        }
      });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.mainPanel.add(this.fileLevelButton, gridBagConstraints);
    
    this.typeGroup.add(this.vssButton);
    // VSS starts selected, so getRestoreType gives VSS_RESTORE if the user changes nothing.
    this.vssButton.setSelected(true);
    this.vssButton.setText(Messages.getString("dialogs.restore.panel.SelectItems.VssRestore"));
    this.vssButton.addActionListener(
      new ActionListener()
      {
        public final void actionPerformed(ActionEvent e)
        {
          VssRestorePanel.this.updateStepButtons();
        }
      });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    this.mainPanel.add(this.vssButton, gridBagConstraints);
    this.granularPanel.setLayout(new GridBagLayout());
    this.stepGroup.add(this.step1Button);
    // Step 1 starts selected, so a first granular choice maps to GRANULAR_RESTORE_STEP_1.
    this.step1Button.setSelected(true);
    this.step1Button.setText(Messages.getString("dialogs.restore.panel.SelectItems.GranularRestore.Step1"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    this.granularPanel.add(this.step1Button, gridBagConstraints);
    this.stepGroup.add(this.step2Button);
    this.step2Button.setText(Messages.getString("dialogs.restore.panel.SelectItems.GranularRestore.Step2"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    this.granularPanel.add(this.step2Button, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    // The left inset of 55 indents the step panel under the granular button at row 3.
    gridBagConstraints.insets = new Insets(5, 55, 5, 5);
    this.mainPanel.add(this.granularPanel, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    this.mainPanel.add(this.fillerPanel, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.ipady = 10;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1;
    gridBagConstraints.insets = new Insets(5, 0, 5, 0);
    this.add(this.mainPanel, gridBagConstraints);
    // granular restore is only offered for platform ids 28 and 26
    boolean enabledGranularRestore = (profile.status == 28)
                                     || (profile.status == 26);
    // Without granular support the button and its step panel are both hidden and disabled, so
    // neither granular mode can be chosen.
    if (!enabledGranularRestore)
    {
      this.granularButton.setEnabled(false);
      this.step1Button.setEnabled(false);
      this.step2Button.setEnabled(false);
      this.granularButton.setVisible(false);
      this.granularPanel.setVisible(false);
    }
    else
    {
      // Step 2 is disabled here, but the updateStepButtons call at the end and any later granular
      // click set both step buttons together.
      this.step2Button.setEnabled(false);
    }
    // if capability is not there, disable it.
    boolean hasFileLevelRestoreCap = ((profile.capabilities & 0x40000000L) != 0)
                                     && ((profile.status == 24) 
                                      || (profile.status == 32));
    // Both the 0x40000000 bit and a status of 24 or 32 are needed; e.g. a profile with that bit
    // but status 26 still hides the button.
    if(!hasFileLevelRestoreCap)
    {
    	this.fileLevelButton.setVisible(false);
    	this.fileLevelButton.setEnabled(false);
    }

    // Runs with VSS selected, which disables both step buttons whichever branch ran above.
    this.updateStepButtons();
  }

  /**
   * Enables the step buttons only when neither VSS nor file restore is selected, that is with
   * granular or file-level selected.
   */
  final void updateStepButtons()
  {
    if (this.vssButton.isSelected() || this.fileButton.isSelected())
    {
      this.step1Button.setEnabled(false);
      this.step2Button.setEnabled(false);
    }
    else
    {
      this.step1Button.setEnabled(true);
      this.step2Button.setEnabled(true);
    }
  }

  /**
   * Checks the type buttons in a fixed order and falls back to VSS_RESTORE; with granular chosen,
   * step 1 wins, then step 2, and VSS_RESTORE if neither step is selected.
   */
  public final RestoreMode getRestoreType()
  {
    RestoreMode retval;
    if (this.vssButton.isSelected())
    {
      retval = RestoreMode.VSS_RESTORE;
    }
    else if (this.fileButton.isSelected())
    {
      retval = RestoreMode.FILE_RESTORE;
    }
    else if(this.fileLevelButton.isSelected())
    {
    	retval = RestoreMode.FILE_LEVEL_RESTORE;
    }
    else if (this.granularButton.isSelected())
    {
      retval = 
        this.step1Button.isSelected() ? 
          RestoreMode.GRANULAR_RESTORE_STEP_1 :
          this.step2Button.isSelected() ? 
            RestoreMode.GRANULAR_RESTORE_STEP_2 :
            RestoreMode.VSS_RESTORE;
    }
    else
    {
      retval = RestoreMode.VSS_RESTORE;
    }
    return retval;
  }

  public final void setPageManager(Refreshable pageManager)
  {
    this.pageManager = pageManager;
  }

  @Override
  public final String getTitle()
  {
    // The title is a help topic constant rather than a message lookup.
    return HelpTopics.vssRestoreType;
  }

  @Override
  public final boolean canGoNext()
  {
    // Each call refreshes the manager's pages before the inherited check, so the refresh happens
    // every time the wizard asks, not only on a button click.
    if (this.pageManager != null)
    {
      this.pageManager.refreshPages();
    }
    return super.canGoNext();
  }

  @Override
  public final String getPageDescription()
  {
    return (Messages.getString("vssrestore.restore.type.select"));
  }
}
