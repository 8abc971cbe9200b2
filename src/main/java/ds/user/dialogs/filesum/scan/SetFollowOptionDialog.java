/*
 * Asks the user to pick one of three follow choices, labelled follow, not follow and reverse
 * follow, and records whether the choice was confirmed. Each constructor runs initialize, packs
 * the window and then groups the three radio buttons so that at most one is selected; the
 * parent-dialog constructor also passes both buttons to GuiUtils.equalizeButtonSizes. OK sets
 * result to 1, while Cancel and closing the window set it to 0, and each of these hides and
 * disposes the dialog.
 */
package ds.user.dialogs.filesum.scan;

import widgets.beans.FlatButton;

import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog to choose the follow option
 */
public final class SetFollowOptionDialog extends QueuedDialog {
  // 1 when confirmed with OK, 0 when canceled or closed
  int result = 0;

  /**
   * Gives the fixed HelpTopics constant that identifies this dialog's help page.
   */
  @Override
  public final String getHelpTopic() {
    return HelpTopics.setFollowOption;
  }

  //Construct it
  public SetFollowOptionDialog() {
    // initialize calls setModal(true) and setResizable(false), so this constructor also yields a
    // modal, fixed-size dialog even without a parent.
    initialize();
    pack();

    // Because followRadio starts selected and a button group does not let a click clear its
    // selected button, exactly one choice stays selected while the user works with the dialog.
    ButtonGroup followGroup = new ButtonGroup();
    followGroup.add(followRadio);
    followGroup.add(notFollowRadio);
    followGroup.add(reverseFollowRadio);
  }

  /**
   * Construct from a parent dialog; the dialog is modal
   */
  public SetFollowOptionDialog(Dialog parent) {
    super(parent, true);

    //Initialize the components
    initialize();
    pack();

    // Only this constructor equalizes the buttons; both constructors already give them identical
    // 120x27 sizes in initialize.
    GuiUtils.equalizeButtonSizes(new JButton[]{okButton, cancelButton});

    ButtonGroup followGroup = new ButtonGroup();
    followGroup.add(followRadio);
    followGroup.add(notFollowRadio);
    followGroup.add(reverseFollowRadio);
  }

  /**
   * Initialize the components on the panel
   */
  private void initialize() {
    followPanel = new JPanel();
    followRadio = new JRadioButton();
    notFollowRadio = new JRadioButton();
    reverseFollowRadio = new JRadioButton();
    buttonPanel = new JPanel();
    okButton = new FlatButton();
    cancelButton = new FlatButton();

    getContentPane().setLayout(new GridBagLayout());
    setTitle(Messages.getString("dialogs.filesum.scan.SetFollowOption.title"));
    // Modality and fixed size are set here rather than in a constructor, so both constructors
    // share them.
    setModal(true);
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosing(WindowEvent e) {
        // Closing from the window frame is handled like Cancel, resetting result to 0.
        result = 0;
        setVisible(false);
        dispose();
      }
    });
    followPanel.setLayout(new GridBagLayout());
    followRadio.setMnemonic('f');
    // Follow is the default choice shown when the dialog opens.
    followRadio.setSelected(true);
    followRadio.setText(Messages.getString("dialogs.filesum.scan.SetFollowOption.Follow"));
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    // With default RELATIVE grid positions this first radio goes to column 0, row 0 of the empty
    // panel, above the explicitly placed rows 1 and 2; WEST anchoring with weightx 1.0 keeps all
    // three left-aligned as the column widens.
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    followPanel.add(followRadio, gridBagConstraints);

    notFollowRadio.setMnemonic('d');
    notFollowRadio.setText(Messages.getString("dialogs.filesum.scan.SetFollowOption.NotFollow"));
    GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.weightx = 1.0;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    followPanel.add(notFollowRadio, gridBagConstraints2);

    reverseFollowRadio.setMnemonic('r');
    reverseFollowRadio.setText(Messages.getString("dialogs.filesum.scan.SetFollowOption.ReverseFollow"));
    GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
    followPanel.add(reverseFollowRadio, gridBagConstraints3);

    GridBagConstraints gridBagConstraints5;
    gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    // Both panels use default RELATIVE positions, so the options panel lands on the left and
    // buttonPanel, added next, to its right.
    getContentPane().add(followPanel, gridBagConstraints5);

    buttonPanel.setLayout(new GridBagLayout());
    okButton.setIcon(ds.pictures.PictureIcons.okIcon);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    // Equal minimum, preferred and maximum sizes of 120x27 fix the button's size whatever its text
    // length.
    okButton.setMaximumSize(new Dimension(120, 27));
    okButton.setMinimumSize(new Dimension(120, 27));
    okButton.setPreferredSize(new Dimension(120, 27));
    okButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        // OK is the only place result becomes 1.
        result = 1;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints gridBagConstraints7;
    gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 0;
    gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(okButton, gridBagConstraints7);

    cancelButton.setIcon(ds.pictures.PictureIcons.cancelIcon);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.setMaximumSize(new Dimension(120, 27));
    cancelButton.setMinimumSize(new Dimension(120, 27));
    cancelButton.setPreferredSize(new Dimension(120, 27));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent e) {
        result = 0;
        setVisible(false);
        dispose();
      }
    });
    GridBagConstraints gridBagConstraints6;
    gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.anchor = GridBagConstraints.NORTH;
    // weighty 1.0 gives row 1 all extra height, and NORTH keeps Cancel at the top of that row, so
    // it stays directly beneath OK instead of drifting to the row's middle.
    gridBagConstraints6.weighty = 1.0;
    gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(cancelButton, gridBagConstraints6);

    GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    getContentPane().add(buttonPanel, gridBagConstraints4);

  }

  private JPanel followPanel;
  /**
   * followRadio and notFollowRadio are package-private while reverseFollowRadio is private, so
   * code in this package can only infer the reverse choice from neither of the other two being
   * selected.
   */
  JRadioButton followRadio;
  JRadioButton notFollowRadio;
  private JRadioButton reverseFollowRadio;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;
}
