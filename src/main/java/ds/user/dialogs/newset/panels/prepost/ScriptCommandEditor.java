package ds.user.dialogs.newset.panels.prepost;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.user.UserSession;
import widgets.beans.FlatButton;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

/**
 * Modal editor for one pre- or post-backup command. When the command runs on this computer, the
 * program can be picked with a file chooser. After OK, result is 1 and command holds the text.
 */
public final class ScriptCommandEditor extends QueuedDialog {
  ReentryGuard guard = new ReentryGuard();
  /**
   * Remains 0 on Cancel or when the window is closed.
   */
  int result = 0;
  /** The command as entered; set when OK is pressed. */
  String command = "";
  ApiManager api;
  WizardContext settings;
  private JLabel commandLabel;
  JTextField commandField;
  private FlatButton browseButton;
  private FlatButton okButton;
  private FlatButton cancelButton;
  private JPanel buttonPanel;

  public ScriptCommandEditor(Dialog parent, boolean modal, ApiManager api, WizardContext settings, boolean local) {
    super(parent, modal);
    this.api = api;
    this.settings = settings;
    final ScriptCommandEditor dialog = this;
    commandLabel = new JLabel();
    commandField = new JTextField(40);
    browseButton = new FlatButton();
    okButton = new FlatButton();
    cancelButton = new FlatButton();
    buttonPanel = new JPanel();
    setTitle(Messages.getString("dialogs.newset.panel.prepost.ScriptCommand.title"));
    getContentPane().setLayout(new GridBagLayout());
    addWindowListener(new WindowAdapter(){

      @Override
      public final void windowClosing(WindowEvent windowEvent) {
        dialog.setVisible(false);
        dialog.dispose();
      }
    });

    commandLabel.setText(Messages.getString("dialogs.newset.panel.prepost.ScriptCommand.Command"));
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(commandLabel, c);

    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(commandField, c);

    // Only a command run on this computer can be picked from this computer's files.
    browseButton.setText(Messages.getString("dialogs.newset.panel.prepost.ScriptCommand.Browse"));
    browseButton.setVisible(local);
    browseButton.addActionListener(new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(UserSession.lastDirectory);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(ScriptCommandEditor.this) == JFileChooser.APPROVE_OPTION) {
          UserSession.lastDirectory = chooser.getCurrentDirectory();
          String path = chooser.getSelectedFile().getAbsolutePath();
          // A path with blanks is quoted so the command line keeps it as one word.
          commandField.setText(path.indexOf(' ') >= 0 ? "\"" + path + "\"" : path);
        }
      }
    });
    c = new GridBagConstraints();
    c.gridx = 2;
    c.gridy = 0;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(browseButton, c);

    okButton.setIcon(Icons.OK_ICON);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    ActionListener okAction = new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
          ScriptCommandEditor.this.guard.enter();
          ScriptCommandEditor.this.command = ScriptCommandEditor.this.commandField.getText().trim();
          ScriptCommandEditor.this.result = 1;
          ScriptCommandEditor.this.setVisible(false);
          ScriptCommandEditor.this.dispose();
        }catch ( ReentryException e) {
        }
        finally{
          ScriptCommandEditor.this.guard.exit();
        }
      }
    };
    okButton.addActionListener(okAction);
    commandField.addActionListener(okAction);
    cancelButton.setIcon(Icons.CANCEL_ICON);
    cancelButton.setMnemonic('c');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener(){

      @Override
      public final void actionPerformed(ActionEvent actionEvent) {
        try{
          ScriptCommandEditor.this.guard.enter();
          ScriptCommandEditor.this.result = 0;
          ScriptCommandEditor.this.setVisible(false);
          ScriptCommandEditor.this.dispose();
        }catch ( ReentryException e) {
        }
        finally{
          ScriptCommandEditor.this.guard.exit();
        }
      }
    });
    buttonPanel.setLayout(new GridBagLayout());
    GridBagConstraints b = new GridBagConstraints();
    b.insets = new Insets(5, 10, 5, 10);
    buttonPanel.add(okButton, b);
    buttonPanel.add(cancelButton, b);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 3;
    c.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, c);
    setInitialFocus(commandField);
    pack();
  }
}
