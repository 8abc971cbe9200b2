/*
 * Shows a modal dialog of three check boxes that edit a backup-set type bit mask: bit 1 is
 * regular, bit 2 is self-contained and bit 4 is local only. The parameterized constructor copies
 * the incoming mask into typeFlags and ticks the boxes to match. Session state may then hide the
 * self-contained box, or, under any restriction level, force the mask to 2 and lock the other
 * boxes. After construction each box's listener sets or clears its own bit in typeFlags. OK closes
 * with closeResult 1, while Cancel and the window close button close with 0.
 */
package app.user.dialogs.reports;

import app.user.UserSession;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.AppContext;
import ds.util.GuiUtils;
import ds.util.PropertyStore;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.Settings;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;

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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class BackupSetTypeDialog extends QueuedDialog {
  /**
   * Shared by the OK and Cancel handlers; when enter throws ReentryException, the handler returns
   * without setting closeResult or closing.
   */
  ReentryGuard operationGuard = new ReentryGuard();
  /**
   * Only bits 1, 2 and 4 are ever changed by this class, so any other bits passed to the
   * constructor stay as given unless a restriction level resets the whole mask to 2.
   */
  int typeFlags;
  /**
   * 0x7 is all three type bits together (1 | 2 | 4).
   */
  public static int defaultFlags = 0x7;
  private FlatButton cancelButton;
  private FlatButton okButton;
  JCheckBox localOnlyBox;
  JCheckBox regularBox;
  JCheckBox selfContainedBox;
  private JLabel setTypeLabel;
  private JPanel mainPanel;
  private JPanel typePanel;

  /**
   * Builds the widgets with typeFlags left at 0, no box ticked and no session rules applied; only
   * the other constructor syncs the boxes with a mask.
   */
  public BackupSetTypeDialog() {
    this.initialize();
    this.pack();
  }

  public BackupSetTypeDialog(Dialog parent, boolean modal, ApiManager apiClient, int typeFlags) {
    super(parent, true);
    this.typeFlags = typeFlags;
    this.initialize();
    this.pack();
    // Example: typeFlags 5 (binary 101) ticks Regular and Local only and leaves Self-contained
    // clear.
    regularBox.setSelected((typeFlags & 1) != 0);
    selfContainedBox.setSelected((typeFlags & 2) != 0);
    localOnlyBox.setSelected((typeFlags & 4) != 0);
    GuiUtils.equalizeButtonSizes(new JButton[] { okButton, cancelButton });
    // The self-contained box stays visible only for a limited user or when session flag bit 0x1000
    // is set; hiding it leaves bit 2 of typeFlags untouched, so an incoming 2 still comes back
    // from getTypeFlags.
    if (!UserSession.isLimitedUser() && (UserSession.flags & 0x1000L) == 0L) {
      selfContainedBox.setVisible(false);
    }
    // Any nonzero restriction level forces self-contained only and locks the other two boxes. This
    // sets typeFlags to match the boxes, so getTypeFlags returns what is displayed.
    if (UserSession.restrictionLevel != 0) {
      this.typeFlags = 2;
      regularBox.setSelected(false);
      regularBox.setEnabled(false);
      selfContainedBox.setSelected(true);
      localOnlyBox.setSelected(false);
      localOnlyBox.setEnabled(false);
    }
    Settings propertyStore = AppContext.getFirst();
    PropertyStore store = propertyStore.store;
    // Packs a second time because hiding the self-contained box shrinks the preferred size
    // measured by the first pack.
    this.pack();
  }

  /**
   * The mask is the same whichever way the dialog was closed; closeResult, 1 for OK and 0
   * otherwise, is what tells the two cases apart.
   */
  public final int getTypeFlags() {
    return typeFlags;
  }

  @Override
  public final String getHelpTopic() {
    return HelpTopics.backupSetType;
  }

  /**
   * Creates every widget before configuring any of them, so the listeners below can refer to the
   * fields; the constructor relies on this having run before it touches the boxes.
   */
  private void initialize() {
    mainPanel = new JPanel();
    typePanel = new JPanel();
    regularBox = new JCheckBox();
    setTypeLabel = new JLabel();
    selfContainedBox = new JCheckBox();
    localOnlyBox = new JCheckBox();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    this.setTitle(Messages.getString("dialogs.reports.StorageSummaryDlg.BackupSetType"));
    // Closing from the title bar counts as Cancel: closeResult 0, then hide and dispose.
    this.addWindowListener(new WindowAdapter() {
      @Override
      public final void windowClosing(WindowEvent e) {
        BackupSetTypeDialog.this.closeResult = 0;
        BackupSetTypeDialog.this.setVisible(false);
        BackupSetTypeDialog.this.dispose();
      }
    });
    this.getContentPane().setLayout(new GridBagLayout());
    mainPanel.setLayout(new GridBagLayout());
    typePanel.setBorder(BorderFactory.createTitledBorder(""));
    typePanel.setLayout(new GridBagLayout());
    regularBox.setText(Messages.getString("dialogs.reports.Regular"));
    // Sets or clears bit 1 alone; e.g. typeFlags 6 becomes 7 when Regular is ticked and goes back
    // to 6 when it is unticked.
    regularBox.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        if (regularBox.isSelected()) {
          typeFlags |= 1;
        } else {
          typeFlags &= ~1;
        }
      }
    });
    // The label sits in column 0 of row 1, and each box spans columns 1 and 2 at rows 1, 3 and 4,
    // leaving row 2 empty.
    GridBagConstraints c1;
    (c1 = new GridBagConstraints()).gridx = 1;
    c1.gridy = 1;
    c1.gridwidth = 2;
    c1.anchor = GridBagConstraints.WEST;
    c1.insets = new Insets(5, 5, 5, 5);
    typePanel.add(regularBox, c1);
    setTypeLabel.setText(Messages.getString("dialogs.reports.SetType"));
    GridBagConstraints c2;
    (c2 = new GridBagConstraints()).gridx = 0;
    c2.gridy = 1;
    c2.anchor = GridBagConstraints.WEST;
    c2.insets = new Insets(5, 5, 5, 5);
    typePanel.add(setTypeLabel, c2);
    selfContainedBox.setMnemonic('e');
    selfContainedBox.setText(Messages.getString("dialogs.reports.SelfContained"));
    selfContainedBox.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        if (selfContainedBox.isSelected()) {
          typeFlags |= 2;
        } else {
          typeFlags &= ~2;
        }
      }
    });
    GridBagConstraints c3;
    (c3 = new GridBagConstraints()).gridx = 1;
    c3.gridy = 3;
    c3.gridwidth = 2;
    c3.anchor = GridBagConstraints.WEST;
    c3.insets = new Insets(5, 5, 5, 5);
    typePanel.add(selfContainedBox, c3);
    // The local-only text comes straight from the ds/errmsg/UserMsg bundle, and a missing key
    // makes getString throw MissingResourceException while the dialog is being built.
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    localOnlyBox.setText(bundle.getString("dialogs.reports.LocalOnly"));
    localOnlyBox.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        if (localOnlyBox.isSelected()) {
          typeFlags |= 4;
        } else {
          typeFlags &= ~4;
        }
      }
    });
    GridBagConstraints c4;
    (c4 = new GridBagConstraints()).gridx = 1;
    c4.gridy = 4;
    c4.gridwidth = 2;
    c4.anchor = GridBagConstraints.WEST;
    c4.insets = new Insets(5, 5, 5, 5);
    typePanel.add(localOnlyBox, c4);
    // The type panel fills row 0 across both button columns and takes all extra space, with OK and
    // Cancel below it in columns 0 and 1.
    GridBagConstraints c5;
    (c5 = new GridBagConstraints()).gridx = 0;
    c5.gridy = 0;
    c5.gridwidth = 2;
    c5.fill = GridBagConstraints.BOTH;
    c5.weightx = 1.0;
    c5.weighty = 1.0;
    mainPanel.add(typePanel, c5);
    okButton.setIcon(Icons.ok);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try {
          // enter is inside the try, so a ReentryException skips the close and returns; otherwise
          // OK records 1 before hiding and disposing.
          operationGuard.enter();
          BackupSetTypeDialog.this.closeResult = 1;
          BackupSetTypeDialog.this.setVisible(false);
          BackupSetTypeDialog.this.dispose();
        } catch (ReentryException ex) {
          return;
        } finally {
          operationGuard.exit();
        }
      }
    });
    GridBagConstraints c6;
    (c6 = new GridBagConstraints()).gridx = 0;
    c6.gridy = 1;
    c6.weightx = 1.0;
    c6.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(okButton, c6);
    cancelButton.setIcon(Icons.cancel);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try {
          operationGuard.enter();
          BackupSetTypeDialog.this.closeResult = 0;
          BackupSetTypeDialog.this.setVisible(false);
          BackupSetTypeDialog.this.dispose();
        } catch (ReentryException ex) {
          return;
        } finally {
          operationGuard.exit();
        }
      }
    });
    GridBagConstraints c7;
    (c7 = new GridBagConstraints()).gridx = 1;
    c7.gridy = 1;
    c7.weightx = 1.0;
    mainPanel.add(cancelButton, c7);
    GridBagConstraints c8;
    (c8 = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    c8.weightx = 1.0;
    c8.weighty = 1.0;
    // Puts 20 pixels above the whole content and 10 on each of the other three sides.
    c8.insets = new Insets(20, 10, 10, 10);
    this.getContentPane().add(mainPanel, c8);
  }
}
