/*
 * Builds a small modal dialog that shows a fixed warning text with a panel of two buttons and
 * records which one the user picked. Clicking OK, pressing Enter on it, or closing the window all
 * end with result 0. The support button, clicked or pressed with Enter, ends with result 1. Every
 * one of these paths goes through close, which stores the result before hiding and disposing, so
 * the caller reads the choice after the modal dialog returns.
 */
package ds.user.dialogs.connection;

import widgets.beans.FlatButton;
import widgets.beans.TextPanel;
import ds.errmsg.Messages;
import ds.help.HelpTopics;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class ConnectionWarningDialog extends ds.util.windows.QueuedDialog {

  /**
   * The components are created when the fields are set up, so the constructor only configures them
   * and places them in the layout.
   */
  private JPanel buttonPanel = new JPanel();
  private JButton okButton = new FlatButton();
  private JButton supportButton = new FlatButton();
  private TextPanel warningMessage = new TextPanel();

  @Override
  public final String getHelpTopic() {
    return HelpTopics.connectionWarningMessage;
  }

  /**Construct the dialog*/
  public ConnectionWarningDialog(final java.awt.Dialog parent,
                                 final boolean modal) {
    super(parent, true);
    setTitle(Messages.getString("dialogs.user.connection.connectionwarning.title"));
    setModal(true);
    setResizable(false);

    // Closing the window from its frame counts as the OK choice, so this path also sets
    // closeResult to 0.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        close(0);
      }
    });

    getContentPane().setLayout(new GridBagLayout());
    buttonPanel.setLayout(new GridBagLayout());

    okButton.setIcon(ds.pictures.PictureIcons.okIcon);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.setPreferredSize(new Dimension(130, 23));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(0);
      }
    });
    // Pressing Enter while the OK button has focus closes the dialog with 0, the same as a click.
    okButton.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent ev) {
        if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
          close(0);
        }
      }
    });
    // The default constraints with a 5-pixel inset on each side put OK in the button panel's next
    // free cell.
    final java.awt.GridBagConstraints okConstraints =
        new java.awt.GridBagConstraints();
    okConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    this.buttonPanel.add(okButton, okConstraints);

    supportButton.setIcon(ds.pictures.PictureIcons.menuHelpContentsIcon);
    supportButton.setMnemonic('s');
    supportButton.setText(Messages.getString("button.supportmode"));
    supportButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(1);
      }
    });
    // Pressing Enter while the support button has focus gives 1, the same as a click.
    supportButton.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent ev) {
        if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
          close(1);
        }
      }
    });
    final java.awt.GridBagConstraints ccConstraints =
        new java.awt.GridBagConstraints();
    // EAST pushes the support button to the right edge of its cell if the cell is wider than the
    // button.
    ccConstraints.anchor = java.awt.GridBagConstraints.EAST;
    ccConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    this.buttonPanel.add(supportButton, ccConstraints);

    final GridBagConstraints bpConstraints = new GridBagConstraints();
    // The button panel sits in row 1 of the content pane, and fill BOTH lets it stretch across its
    // cell.
    bpConstraints.gridx = 0;
    bpConstraints.gridy = 1;
    bpConstraints.fill = GridBagConstraints.BOTH;
    bpConstraints.insets = new Insets(10, 10, 10, 10);
    getContentPane().add(buttonPanel, bpConstraints);

    warningMessage.setHorizontalTextPosition(1);
    // Giving the same size as minimum, preferred and maximum asks the layout for a fixed area of
    // 430 by 45 for the warning text.
    warningMessage.setMaximumSize(new Dimension(430, 45));
    warningMessage.setMinimumSize(new Dimension(430, 45));
    warningMessage.setPreferredSize(new Dimension(430, 45));
    warningMessage.setText(Messages.getString("dialogs.connection.connectionwarning.warningmessage"));
    warningMessage.setLayout(new GridBagLayout());
    final GridBagConstraints tpConstraints = new GridBagConstraints();
    tpConstraints.fill = GridBagConstraints.BOTH;
    // weighty 1.0 gives any extra vertical space to the message rather than to the buttons.
    tpConstraints.weighty = 1.0;
    tpConstraints.insets = new Insets(10, 10, 10, 10);
    getContentPane().add(this.warningMessage, tpConstraints);

    // pack runs after all the components are added, so the window size comes from their preferred
    // sizes, including the fixed 430 by 45 message.
    pack();
  }

  /**
   * The choice is stored in closeResult before the dialog is hidden and disposed, so the caller
   * can read it once the modal dialog returns.
   */
  private void close(final int result) {
    this.closeResult = result;
    this.setVisible(false);
    this.dispose();
  }
}
