/*
 * Shows a modal dialog for archive options: a close-package check box with a session-start or
 * session-end combo, an allow-back-references check box, and a last-generation or all-generations
 * radio pair. Each constructor builds the widgets in initialize. Then applyOptions decodes a long
 * bit mask into their states and syncs whether the combo is enabled. OK sets result to 1, while
 * Cancel or closing the window sets 0, and each hides and disposes the dialog. The chosen states
 * stay readable afterwards through result and the package-private widget fields.
 */
package app.user.dialogs.misc;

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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.ComboItem;
import ds.util.windows.QueuedDialog;

public final class SelectBlmOptionsDialog
extends QueuedDialog {
  
  /**
   * Set to 1 only by the OK handler; it stays or becomes 0 when the dialog is dismissed any other
   * way.
   */
  int result = 0;
  private JButton cancelButton;
  private JButton okButton;
  private ButtonGroup generationGroup;
  JCheckBox allowBackRefCheckBox;
  JCheckBox closePackageCheckBox;
  /**
   * Holds two ComboItem entries added by applyOptions, carrying 262144 (0x40000) for session start
   * and 524288 (0x80000) for session end, the same bits applyOptions tests in options.
   */
  JComboBox sessionComboBox;
  private JPanel buttonPanel;
  private JPanel archivePanel;
  private JPanel generationPanel;
  JRadioButton allGenerationsRadio;
  private JRadioButton lastGenerationRadio;
  
  
  
  /**
   * Builds a parentless instance; initialize already packs, and applyOptions(0) leaves close
   * package off, back references off and last generation selected, with the combo disabled.
   */
  public SelectBlmOptionsDialog() {
    initialize();
    pack();
    applyOptions(0);
    }
  
  
  
  /**
   * Builds the dialog as modal to parent and preselects the widgets from options; no second pack
   * follows, and the combo, the only widget filled afterwards, has a fixed preferred size.
   */
  public SelectBlmOptionsDialog(Dialog parent, long options) {
    super(parent, true);
    initialize();
    applyOptions(options);
    }
  
  
  /**
   * Adds the combo items itself, so it must run once per instance, or each session choice would be
   * listed twice. If both session bits are set, session start wins: options 0x60000 checks close
   * package, selects index 0, leaves back references off and selects all generations.
   */
  private void applyOptions(long options) {
    sessionComboBox.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.selectblmoptions.sess_start" ), 262144L));
    sessionComboBox.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.selectblmoptions.sess_end" ), 524288L));

    //---- select current close package setting
    if ((options & 0x40000) != 0) //close package at session start
      {
      closePackageCheckBox.setSelected(true);
      sessionComboBox.setSelectedIndex(0);
      }
    
    else if ((options & 0x80000) != 0) //close package at session end
      {
      closePackageCheckBox.setSelected(true);
      sessionComboBox.setSelectedIndex(1);
      }
    
    else //do not close package
      {
      // The combo keeps its first entry selected here but is disabled by updateSessionEnabled
      // below.
      closePackageCheckBox.setSelected(false);
      }

    //---- select current backrefs setting
    allowBackRefCheckBox.setSelected((options & 0x100000) != 0); //allow back ref check box
  
    if ((options & 0x20000) != 0) //all generations radio button
      {
      allGenerationsRadio.setSelected(true);
      }
    
    else //last generation radio button
      {
      lastGenerationRadio.setSelected(true);
      }

    // setSelected fires no ActionEvent, so the check box listener has not run; this call enables
    // the combo only if close package ended up checked.
    updateSessionEnabled();
    }

  



  @Override
  public final String getHelpTopic() {
    return HelpTopics.selectBlmOptions;
    }

  /**
   * Creates every widget before any is configured, because the handlers and panels refer to these
   * fields; then lays out the buttons, archive and generation areas in the content pane and packs.
   */
  private void initialize() {
    generationGroup = new ButtonGroup();
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    archivePanel = new JPanel();
    closePackageCheckBox = new JCheckBox();
    sessionComboBox = new JComboBox();
    allowBackRefCheckBox = new JCheckBox();
    generationPanel = new JPanel();
    lastGenerationRadio = new JRadioButton();
    allGenerationsRadio = new JRadioButton();

    getContentPane().setLayout(new GridBagLayout());

    setTitle(Messages.getString("dialogs.restore.panel.selectblmoptions.title"));
    setModal(true);
    setResizable(false);
    // Closing the window acts like Cancel, so any dismissal without OK leaves result at 0.
    addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosing(WindowEvent e) {
        result = 0;
        setVisible(false);
        dispose();
        }
      });

    buttonPanel.setLayout(new GridBagLayout());

    //---- okButton ----
    okButton.setIcon(Icons.OK);
    okButton.setMnemonic('O');
    okButton.setText(Messages.getString("button.ok"));
    okButton
        .addActionListener(new ActionListener() {
          @Override
          public final void actionPerformed(ActionEvent event) {
            result = 1;
            setVisible(false);
            dispose();
            }
          }
        );

    // Both buttons get equal weight, with OK anchored east and Cancel west, so the pair meets in
    // the middle of the panel.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.EAST;
    constraints.weightx = 1.0f;
    constraints.insets = new Insets(3, 3, 3, 3);
    buttonPanel.add(okButton, constraints);

    //---- cancelButton ----
    cancelButton.setIcon(Icons.CANCEL);
    cancelButton.setMnemonic('C');
    cancelButton
        .setText(Messages.getString("button.cancel"));
    cancelButton
        .addActionListener(new ActionListener() {
          @Override
          public final void actionPerformed(ActionEvent event) {
            result = 0;
            setVisible(false);
            dispose();
            }
          }
        );

    constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx =1.0f;
    constraints.insets = new Insets(3, 3, 3, 3);
    buttonPanel.add(cancelButton, constraints);

    //---- buttonPanel ----
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(buttonPanel, constraints);

    //-----------------------
    //---- archivePanel ----
    //-----------------------
    archivePanel.setLayout(new GridBagLayout());

    archivePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.selectblmoptions.archive_opt")));

    //---- closePackageCheckBox ----
    closePackageCheckBox
        .setText(Messages.getString("dialogs.restore.panel.selectblmoptions.close_pkg"));
    closePackageCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    closePackageCheckBox.setMargin(new Insets(0, 0, 0, 0));
    // Keeps the combo's enabled state following the check box each time the user toggles it.
    closePackageCheckBox
        .addActionListener(new ActionListener() {
          @Override
          public final void actionPerformed(ActionEvent event) {
            updateSessionEnabled();
            }
          }
        );
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(3, 3, 3, 3);
    archivePanel.add(closePackageCheckBox, constraints);

    //---- sessionComboBox ----
    sessionComboBox.setEnabled(false);
    // The width may grow without bound but the height is pinned at 20 pixels; weightx 1.0 with
    // horizontal fill lets the combo take the spare width of its row.
    sessionComboBox.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
    sessionComboBox.setMinimumSize(new Dimension(100, 20));
    sessionComboBox.setPreferredSize(new Dimension(250, 20));
    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(3, 3, 3, 3);
    archivePanel.add(sessionComboBox, constraints);

    //---- allowBackRefCheckBox ----
    allowBackRefCheckBox
        .setText(Messages.getString("dialogs.restore.panel.selectblmoptions.allow_back_ref"));
    allowBackRefCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    allowBackRefCheckBox.setMargin(new Insets(0, 0, 0, 0));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    // Spans both columns so the check box sits under the close-package row and its combo.
    constraints.gridwidth = 2;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(3, 3, 3, 3);
    archivePanel.add(allowBackRefCheckBox, constraints);

    constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(3, 3, 3, 3);
    getContentPane().add(archivePanel, constraints);

    //-----------------------
    //---- generationPanel ----
    //-----------------------
    generationPanel.setLayout(new GridBagLayout());

    generationPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.panel.selectblmoptions.gen_to_incl")));

    //---- lastGenerationRadio ----
    generationGroup.add(lastGenerationRadio);
    // Default until applyOptions reads the all-generations bit; the shared ButtonGroup deselects
    // the other radio whenever one is selected.
    lastGenerationRadio.setSelected(true);
    lastGenerationRadio
        .setText(Messages.getString("dialogs.restore.panel.selectblmoptions.lastgeneration"));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(0, 3, 0, 3);
    generationPanel.add(lastGenerationRadio, constraints);

    //---- allGenerationsRadio ----
    generationGroup.add(allGenerationsRadio);
    allGenerationsRadio
        .setText(Messages.getString("dialogs.restore.panel.selectblmoptions.allgenerations"));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(0, 3, 0, 3);
    generationPanel.add(allGenerationsRadio, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // With weighty 1.0 the panel takes spare height and stays at the top.
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(3, 3, 3, 3);
    getContentPane().add(generationPanel, constraints);

    pack();
    }
  
  
  /**
   * Called from applyOptions and from the check box listener, and is the only code here that
   * enables or disables the combo.
   */
  final void updateSessionEnabled() {
    sessionComboBox.setEnabled(closePackageCheckBox.isSelected());
    }
    

  }
