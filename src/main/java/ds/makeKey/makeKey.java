/*
 * Builds and runs a Swing window that collects a user name, a password typed twice, an output file
 * name and an unlock key typed twice, then passes them to KeyFile to write that file. main
 * registers the "makekey" ini, takes a language code from it, sets the message language and loads
 * the bundle, then builds the frame, shrinks it to the usable screen area if needed and centers
 * it. The constructor creates every component first, lays them out in two titled GridBag panels
 * above a button row, and wires the listeners. It then packs, turns "^x" markers in texts into
 * mnemonics, and packs again. The OK listener writes only after every check passes and any
 * existing file has been confirmed for overwrite.
 */
package ds.makeKey;

import ds.errmsg.Messages;
import ds.makeKey.util.IniFile;
import ds.makeKey.util.IniRegistry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Fields without the private modifier are the input fields that the OK and browse listeners read
 * through the captured window reference. Labels, panels, buttons and menus are private because
 * only the constructor touches them.
 */
public class makeKey extends JFrame {
private JPanel identityPanel;
private JLabel userNameLabel;
JTextField userNameField;
private JLabel passwordLabel;
JPasswordField passwordField;
private JLabel verifyLabel;
JPasswordField passwordVerifyField;
private JLabel unlockKeyLabel;
JPasswordField unlockKeyField;
private JPanel lockPanel;
private JLabel saveAsLabel;
JTextField fileNameField;
private JButton browseButton;
private JLabel lockVerifyLabel;
JPasswordField unlockKeyVerifyField;
private JButton okButton;
private JButton closeButton;
private JMenuBar menuBar;
private JMenu setupMenu;
private JMenu languageMenu;
private JMenuItem englishItem;
private JMenuItem germanItem;
private JMenu helpMenu;
private JMenuItem aboutItem;

/**
 * All components are created before any layout code runs, so each setLabelFor call below gets a
 * live field rather than null.
 */
public makeKey() {
  // Create local variable
  makeKey window =  this;

  //
  // Construct components
  //
  identityPanel = new JPanel();
  userNameLabel = new JLabel();
  passwordLabel = new JLabel();
  verifyLabel = new JLabel();
  userNameField = new JTextField();
  passwordField = new JPasswordField();
  passwordVerifyField = new JPasswordField();
  lockPanel = new JPanel();
  saveAsLabel = new JLabel();
  unlockKeyLabel = new JLabel();
  lockVerifyLabel = new JLabel();
  browseButton = new JButton();
  fileNameField = new JTextField();
  unlockKeyField = new JPasswordField();
  unlockKeyVerifyField = new JPasswordField();
  okButton = new JButton();
  closeButton = new JButton();
  menuBar = new JMenuBar();
  setupMenu = new JMenu();
  languageMenu = new JMenu();
  englishItem = new JMenuItem();
  germanItem = new JMenuItem();
  helpMenu = new JMenu();
  aboutItem = new JMenuItem();

  //
  // Set layout
  //
  getContentPane().setLayout(new GridBagLayout());

  //
  // Layout
  //
  this.setTitle(Messages.getString("makeKey.title"));
  // The size comes from pack alone, so the grid constraints and preferred sizes below fix the
  // window's dimensions; main may still call setSize when the packed size exceeds the screen.
  this.setResizable(false);
  // Closing from the title bar ends the whole JVM at once, the same as the Close button, so
  // nothing runs after the window is closed.
  this.addWindowListener(new WindowAdapter() {
    public final void windowClosing(WindowEvent event) {
      System.exit(0);
    }
  });

  //
  // identityPanel
  //
  {
    identityPanel.setLayout(new GridBagLayout());
    // Message keys must match the bundle's entries exactly as written, including this "cridential"
    // prefix shared by the labels below.
    identityPanel.setBorder(new TitledBorder(Messages.getString("cridential.title")));

    // userNameLabel
    userNameLabel.setDisplayedMnemonic('U');
    // Linking the label makes its mnemonic move focus to the field. If the fetched text holds a
    // '^' marker, applyCaretMnemonics later replaces this mnemonic with the marked character.
    userNameLabel.setLabelFor(userNameField);
    userNameLabel.setText(Messages.getString("cridential.userName"));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      // Labels sit in column 0 and fields in column 1, in rows 1 to 3 of the panel's own grid; row
      // 0 is never used, so the first row shown is row 1.
      gbcConstraints.gridx = 0;
      gbcConstraints.gridy = 1;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      identityPanel.add(userNameLabel, gbcConstraints);
    }
    // passwordLabel
    passwordLabel.setDisplayedMnemonic('P');
    passwordLabel.setLabelFor(passwordField);
    passwordLabel.setText(Messages.getString("cridential.password"));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 0;
      gbcConstraints.gridy = 2;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      identityPanel.add(passwordLabel, gbcConstraints);
    }
    // verifyLabel
    verifyLabel.setDisplayedMnemonic('V');
    verifyLabel.setLabelFor(passwordVerifyField);
    verifyLabel.setText(Messages.getString("cridential.verify"));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 0;
      gbcConstraints.gridy = 3;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      identityPanel.add(verifyLabel, gbcConstraints);
    }
    // userNameField
    userNameField.setMinimumSize(new Dimension(256, 24));
    // This fixed 256-pixel width sets column 1's width, and the two password fields below have no
    // size of their own, so they stretch to it through fill HORIZONTAL.
    userNameField.setPreferredSize(new Dimension(256, 24));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 1;
      gbcConstraints.gridy = 1;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      identityPanel.add(userNameField, gbcConstraints);
    }
    // passwordField
    {
      // No anchor is set here, unlike the user name field; with fill HORIZONTAL the field already
      // spans its cell, so the two line up.
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 1;
      gbcConstraints.gridy = 2;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      identityPanel.add(passwordField, gbcConstraints);
    }
    // passwordVerifyField
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 1;
      gbcConstraints.gridy = 3;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      identityPanel.add(passwordVerifyField, gbcConstraints);
    }

    // The panel spans both columns of the content pane's grid, so it sits above the OK and Close
    // buttons, which take one column each in row 2.
    GridBagConstraints gbcConstraints = new GridBagConstraints();
    gbcConstraints.gridx = 0;
    gbcConstraints.gridy = 0;
    gbcConstraints.gridwidth = 2;
    gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbcConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(identityPanel, gbcConstraints);
  }

  //
  // lockPanel
  //
  {
    lockPanel.setLayout(new GridBagLayout());
    // Same layout as the identity panel, except it has a third column that holds only the browse
    // button.
    lockPanel.setBorder(new TitledBorder(Messages.getString("lock.title")));

    // saveAsLabel
    saveAsLabel.setDisplayedMnemonic('S');
    saveAsLabel.setLabelFor(fileNameField);
    saveAsLabel.setText(Messages.getString("lock.saveAs"));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 0;
      gbcConstraints.gridy = 1;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      lockPanel.add(saveAsLabel, gbcConstraints);
    }
    // unlockKeyLabel
    unlockKeyLabel.setDisplayedMnemonic('n');
    unlockKeyLabel.setLabelFor(unlockKeyField);
    unlockKeyLabel.setText(Messages.getString("lock.unlockKey"));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 0;
      gbcConstraints.gridy = 2;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      lockPanel.add(unlockKeyLabel, gbcConstraints);
    }
    // lockVerifyLabel
    lockVerifyLabel.setDisplayedMnemonic('r');
    lockVerifyLabel.setLabelFor(unlockKeyVerifyField);
    lockVerifyLabel.setText(Messages.getString("lock.verify"));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 0;
      gbcConstraints.gridy = 3;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      lockPanel.add(lockVerifyLabel, gbcConstraints);
    }
    // browseButton
    browseButton.setText("...");
    // Opens a save dialog seeded from whatever is typed in the file field. An exception anywhere
    // in the handler is caught and ignored, and the field keeps its old text.
    browseButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        makeKey owner = window;
        try {
          JFileChooser chooser = new JFileChooser();
          // The same File object is the starting point and the preselected name, so the typed
          // text, such as the default "backup.key", appears as the proposed file name.
          File selectedFile = new File(owner.fileNameField.getText());
          chooser.setCurrentDirectory(selectedFile);
          chooser.setSelectedFile(selectedFile);
          chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
          // The field is written only on approval; cancelling or closing the dialog leaves the
          // typed path alone. On approval it holds an absolute path.
          if (chooser.showSaveDialog(owner.getParent()) == JFileChooser.APPROVE_OPTION) {
            owner.fileNameField.setText(chooser.getSelectedFile().getAbsolutePath());
          }
        } catch (Exception ex) {
        }
      }
    });
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      // Column 2 of row 1 lies beside the file field; the unlock key rows give their fields
      // gridwidth 2, so those fields run under both the file field and this button.
      gbcConstraints.gridx = 2;
      gbcConstraints.gridy = 1;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      lockPanel.add(browseButton, gbcConstraints);
    }
    // fileNameField
    fileNameField.setText("backup.key");
    fileNameField.setMinimumSize(new Dimension(210, 24));
    // The preferred width is smaller than the user name field's 256 because the browse button
    // takes part of this row.
    fileNameField.setPreferredSize(new Dimension(250, 24));
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 1;
      gbcConstraints.gridy = 1;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      lockPanel.add(fileNameField, gbcConstraints);
    }
    // unlockKeyField
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 1;
      gbcConstraints.gridy = 2;
      // Spanning columns 1 and 2 makes the key field's right edge line up with the browse button
      // above it.
      gbcConstraints.gridwidth = 2;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      lockPanel.add(unlockKeyField, gbcConstraints);
    }
    // unlockKeyVerifyField
    {
      GridBagConstraints gbcConstraints = new GridBagConstraints();
      gbcConstraints.gridx = 1;
      gbcConstraints.gridy = 3;
      gbcConstraints.gridwidth = 2;
      gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbcConstraints.anchor = GridBagConstraints.WEST;
      gbcConstraints.insets = new Insets(5, 5, 5, 5);
      lockPanel.add(unlockKeyVerifyField, gbcConstraints);
    }

    GridBagConstraints gbcConstraints = new GridBagConstraints();
    gbcConstraints.gridx = 0;
    gbcConstraints.gridy = 1;
    gbcConstraints.gridwidth = 2;
    gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbcConstraints.insets = new Insets(5, 5, 5, 5);
    // Row 1 of the content pane places the lock panel between the identity panel at row 0 and the
    // buttons at row 2.
    getContentPane().add(lockPanel, gbcConstraints);
  }

  //
  // okButton
  //
  okButton.setMnemonic('O');
  okButton.setText(Messages.getString("button.ok"));
  // Equal minimum, preferred and maximum sizes pin the button to 75 by 27 pixels whatever its
  // label's length in the chosen language.
  okButton.setMaximumSize(new Dimension(75, 27));
  okButton.setMinimumSize(new Dimension(75, 27));
  okButton.setPreferredSize(new Dimension(75, 27));
  // Checks the input, confirms any overwrite, then saves. Each failing check shows one error
  // dialog and returns focus to the field at fault.
  okButton.addActionListener(new ActionListener() {
    public final void actionPerformed(ActionEvent event) {
      makeKey owner = window;
      makeKey parentWindow = window;

      // Set to true only in the innermost branch, which is reached only after all six fields are
      // non-empty and both pairs match.
      boolean valid = false;
      File fileObj;

      // Emptiness is checked in a fixed order: user name, file name, password, its verify, unlock
      // key, its verify. Only the first empty one is reported; for example, with both user name
      // and password empty, only the user name error appears.
      if (owner.userNameField.getText().length() == 0) {
        JOptionPane.showMessageDialog(parentWindow,
            Messages.getString("error.emptyUserName"),
            Messages.getString("dialog.error.title"),
            JOptionPane.ERROR_MESSAGE);
        parentWindow.userNameField.requestFocus();
      } else if (parentWindow.fileNameField.getText().length() == 0) {
        JOptionPane.showMessageDialog(parentWindow,
            Messages.getString("error.emptyFileName"),
            Messages.getString("dialog.error.title"),
            JOptionPane.ERROR_MESSAGE);
        parentWindow.fileNameField.requestFocus();
      } else if (parentWindow.passwordField.getPassword().length == 0) {
        JOptionPane.showMessageDialog(parentWindow,
            Messages.getString("error.emptyPassword"),
            Messages.getString("dialog.error.title"),
            JOptionPane.ERROR_MESSAGE);
        parentWindow.passwordField.requestFocus();
      } else if (parentWindow.passwordVerifyField.getPassword().length == 0) {
        JOptionPane.showMessageDialog(parentWindow,
            Messages.getString("error.emptyVerifiedPassword"),
            Messages.getString("dialog.error.title"),
            JOptionPane.ERROR_MESSAGE);
        parentWindow.passwordVerifyField.requestFocus();
      } else if (parentWindow.unlockKeyField.getPassword().length == 0) {
        JOptionPane.showMessageDialog(parentWindow,
            Messages.getString("error.emptyUnlockKey"),
            Messages.getString("dialog.error.title"),
            JOptionPane.ERROR_MESSAGE);
        parentWindow.unlockKeyField.requestFocus();
      } else if (parentWindow.unlockKeyVerifyField.getPassword().length == 0) {
        JOptionPane.showMessageDialog(parentWindow,
            Messages.getString("error.emptyVerifiedUnlockKey"),
            Messages.getString("dialog.error.title"),
            JOptionPane.ERROR_MESSAGE);
        parentWindow.unlockKeyVerifyField.requestFocus();
      } else {
        boolean verifySuccess;
        // getPassword gives char arrays, which are turned into Strings here so they can be
        // compared by content.
        String lpPassword = new String(parentWindow.passwordField.getPassword());
        String lpVerify   = new String(parentWindow.passwordVerifyField.getPassword());

        // compareTo returns 0 only for identical character sequences, so "abc" against "abc "
        // fails and a trailing space counts as a mismatch.
        verifySuccess = (lpVerify.compareTo(lpPassword) == 0);
        if (!verifySuccess) {
          JOptionPane.showMessageDialog(parentWindow,
              Messages.getString("error.passwordVerifyFailed"),
              Messages.getString("dialog.error.title"),
              JOptionPane.ERROR_MESSAGE);
          // Both password fields are cleared so they are retyped together; the unlock key fields
          // keep their contents.
          parentWindow.passwordField.setText("");
          parentWindow.passwordVerifyField.setText("");
          parentWindow.passwordField.requestFocus();
        } else {
          // The unlock key pair is compared only after the password pair has matched, so at most
          // one mismatch error appears per click.
          lpPassword = new String(parentWindow.unlockKeyField.getPassword());
          lpVerify   = new String(parentWindow.unlockKeyVerifyField.getPassword());
          verifySuccess = (lpVerify.compareTo(lpPassword) == 0);
          if (!verifySuccess) {
            JOptionPane.showMessageDialog(parentWindow,
                Messages.getString("error.unlockKeyVerifyFailed"),
                Messages.getString("dialog.error.title"),
                JOptionPane.ERROR_MESSAGE);
            parentWindow.unlockKeyField.setText("");
            parentWindow.unlockKeyVerifyField.setText("");
            parentWindow.unlockKeyField.requestFocus();
          } else {
            valid = true;
          }
        }
      }
      // Short-circuit order matters: the File is built only when the input is valid, and the
      // overwrite question is asked only when that file already exists. Answering No ends the
      // handler with nothing saved and no further message.
      if (valid &&
          ((fileObj = new File(parentWindow.fileNameField.getText())).exists() == false ||
          (JOptionPane.showConfirmDialog(parentWindow,
                                 Messages.format("common.overwrite.file",
                                                 (Object)parentWindow.fileNameField.getText()),
                                 Messages.getString("dialog.warning.title"),
                                 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION))
          ) {
        // Saving
        KeyFile keyFile = new KeyFile(parentWindow.fileNameField.getText());
        // The user name goes in with setKey and the password with setData, both before saveKey,
        // which receives the unlock key and reports success as a boolean.
        keyFile.setKey(parentWindow.userNameField.getText().toCharArray());
        keyFile.setData(parentWindow.passwordField.getPassword());

        // Save KeyFile
        if (keyFile.saveKey(parentWindow.unlockKeyField.getPassword())) {
          // The message receives the file name as typed, not an absolute path, so a relative name
          // appears as entered.
          JOptionPane.showMessageDialog(parentWindow,
              Messages.format("dialog.saveResult.successed",
              (Object)parentWindow.fileNameField.getText()),
              Messages.getString("dialog.saveResult.successed.title"),
              JOptionPane.INFORMATION_MESSAGE);
        } else {
          JOptionPane.showMessageDialog(parentWindow,
              Messages.format("dialog.saveResult.failed",
              (Object)parentWindow.fileNameField.getText()),
              Messages.getString("dialog.saveResult.failed.title"),
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  });
  {
    GridBagConstraints gbcConstraints = new GridBagConstraints();
    gbcConstraints.gridx = 0;
    gbcConstraints.gridy = 2;
    // OK is anchored east in column 0 and Close west in column 1; both have weight 1.0, so the
    // pair sits together at the center of the row.
    gbcConstraints.anchor = GridBagConstraints.EAST;
    gbcConstraints.weightx = 1.0;
    gbcConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(okButton, gbcConstraints);
  }
  // closeButton
  closeButton.setMnemonic('C');
  closeButton.setText(Messages.getString("button.close"));
  closeButton.addActionListener(new ActionListener() {
    public final void actionPerformed(ActionEvent event) {
      // Hiding and disposing the frame before System.exit closes the window first; exit then ends
      // the process whatever other windows remain.
      makeKey owner = window;

      // Close window
      owner.setVisible(false);
      owner.dispose();
      // Exit
      System.exit(0);
    }
  });
  {
    GridBagConstraints gbcConstraints = new GridBagConstraints();
    gbcConstraints.gridx = 1;
    gbcConstraints.gridy = 2;
    gbcConstraints.anchor = GridBagConstraints.WEST;
    gbcConstraints.weightx = 1.0;
    gbcConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(closeButton, gbcConstraints);
  }

  //
  // menuBar
  //
  {
    // setupMenu
    setupMenu.setText(Messages.getString("menu.setup"));
    // languageMenu
    languageMenu.setText(Messages.getString("menu.setup.language"));
    // englishItem
    englishItem.setText(Messages.getString("menu.setup.language.English"));
    // Stores "EN" under section GUILocale, key LanguageCode, and saves the ini. The texts already
    // shown are not changed, so the dialog asks for a restart; main reads this value at the next
    // start. Any exception is caught and ignored, which also skips the restart note.
    englishItem.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        makeKey window = makeKey.this;
        try {
          // The name must equal the one passed to IniRegistry.register in main, because that is
          // how the two share the same ini.
          IniFile ini = IniRegistry.find("makekey");
          ini.data.set("GUILocale", "LanguageCode", "EN");
          ini.save();
          JOptionPane.showMessageDialog(window,
                                        Messages.getString("note.restart"),
                                        Messages.getString("dialog.note.title"),
                                        JOptionPane.INFORMATION_MESSAGE
                                        );
        } catch (Exception ex) {
        }
      }
    });
    languageMenu.add(englishItem);
    // germanItem
    germanItem.setText(Messages.getString("menu.setup.language.German"));
    germanItem.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        makeKey window = makeKey.this;
        try {
          IniFile ini = IniRegistry.find("makekey");
          // Same as the English item, except it writes "DE".
          ini.data.set("GUILocale", "LanguageCode", "DE");
          ini.save();
          JOptionPane.showMessageDialog(window,
                                        Messages.getString("note.restart"),
                                        Messages.getString("dialog.note.title"),
                                        JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
        }
      }
    });
    languageMenu.add(germanItem);
    // Building from the inside out (items into the language menu, then into Setup, then onto the
    // bar) gives the nesting that applyCaretMnemonics walks later through getItem.
    setupMenu.add(languageMenu);
    menuBar.add(setupMenu);

    // helpMenu
    helpMenu.setText(Messages.getString("menu.help"));
    // aboutItem
    aboutItem.setText(Messages.getString("menu.help.about"));
    aboutItem.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        makeKey window = makeKey.this;
        try {
          // The version text comes from formatting a message with a fixed version string, and the
          // icon is loaded from the classpath. Any exception while building the dialog is caught,
          // so no about box appears.
          JOptionPane.showMessageDialog(window,
                                        Messages.format("dialogs.about.version",
                                                        "10.0.0.0") + "\n" +
                                        Messages.getString("dialogs.about.copywrite"),
                                        Messages.getString("dialogs.about.title"),
                                        JOptionPane.INFORMATION_MESSAGE,
            new ImageIcon(window.getClass().getResource("/ds/pictures/dsuser_big.gif"))
            );
        } catch (Exception ex) {
        }
      }
    });
    helpMenu.add(aboutItem);
    menuBar.add(helpMenu);

    // Bind into window
    setJMenuBar(menuBar);
  }

  //
  // Pack
  //
  pack();
  // The first pack lays out the full component tree, menu bar included, under the root pane.
  // Removing the '^' markers shortens texts, so the second pack recomputes the sizes from the
  // final labels.
  applyCaretMnemonics(this);
  pack();
}

/**
 * Takes the first '^' that has a character after it, deletes it, and makes that next character the
 * mnemonic. For example, "Save ^As" becomes "Save As" with mnemonic 'A'. The loop stops one short
 * of the end, so a trailing '^' stays in the text. Empty text returns at once, and only the first
 * marker is handled.
 */
static private void applyCaretMnemonic(AbstractButton item) {
  String text = item.getText();

  if (text.length() == 0) {
    return;
  }

  StringBuffer buffer = new StringBuffer(text);
  for (int index = 0; index < (buffer.length() - 1); index++) {
    if (buffer.charAt(index) == '^') {
      char ch = buffer.charAt(index + 1);

      buffer.deleteCharAt(index);
      // Text is written back only when a marker is found, so an item without '^' keeps its text
      // and its earlier mnemonic unchanged.
      item.setText(buffer.toString());
      item.setMnemonic(ch);

      break;
    }
  }
}

/**
 * Walks a component tree and applies the caret rule to buttons, menu items and labels. Test order
 * matters: JMenu is both a JMenuItem and a Container, so it takes the first branch and reaches its
 * items through getItem. Buttons are matched before the general Container branch, so their own
 * children are never visited.
 */
static private void applyCaretMnemonics(Component object) {
  if (object instanceof JMenuItem) {
    JMenuItem item = (JMenuItem)object;
    applyCaretMnemonic(item);

    if (object instanceof JMenu) {
      // Adjust sub menus
      JMenu menu = (JMenu)object;
      // A menu's items are not its direct child components, so getItem is used. For a non-item
      // entry such as a separator it returns null, and null fails every instanceof test below, so
      // the recursive call does nothing.
      for (int index = 0; index < menu.getItemCount(); index++) {
        applyCaretMnemonics((Component)menu.getItem(index));
      }
    }
  } else if (object instanceof AbstractButton) {
    applyCaretMnemonic((AbstractButton)object);
  } else if (object instanceof JLabel) {
    // Same marker rule as applyCaretMnemonic, but labels need setDisplayedMnemonic and may hold
    // null text, so they are handled here with an explicit null check.
    JLabel label = (JLabel)object;
    String text = label.getText();

    if ((text == null) || (text.length() == 0)) {
      return;
    }

    StringBuffer buffer = new StringBuffer(text);
    for (int index = 0; index < (buffer.length() - 1); index++) {
      if (buffer.charAt(index) == '^') {
        char ch = buffer.charAt(index + 1);

        buffer.deleteCharAt(index);
        label.setText(buffer.toString());
        label.setDisplayedMnemonic(ch);

        break;
      }
    }
  } else if (object instanceof Container) {
    // Panels, the root pane, the layered pane and the menu bar all come here, which is how one
    // call from the constructor reaches every label, button and menu.
    Container layer = (Container)object;

    for (int index = 0; index < layer.getComponentCount(); index++) {
      applyCaretMnemonics(layer.getComponent(index));
    }
  }
}

/**
 * Order matters: the ini must be registered before find, and the language must be set and the
 * bundle loaded before the constructor fetches any text.
 */
public static void main(String[] args) {
  // Set Locale
  IniRegistry.register("makekey.ini", "makekey");
  IniFile ini = IniRegistry.find("makekey");
  // If the ini has no LanguageCode, the language Messages already reports is passed back to it
  // unchanged.
  Messages.setLanguage(ini.data.getOrDefault("GUILocale", "LanguageCode",
                                             Messages.getLanguageCode()));
  Messages.loadBundle("ds/errmsg/MakeKeyMsg");

  // Start application
  makeKey window = new makeKey();

  // Center window on screen, shrinking it to the usable screen area if needed
  GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
  Point center = environment.getCenterPoint();
  // getMaximumWindowBounds gives the usable desktop area, without parts of the screen taken by
  // insets such as task bars, so the window is fitted and placed inside that area.
  Rectangle bounds = environment.getMaximumWindowBounds();
  int width = window.getWidth();
  int height = window.getHeight();
  boolean resize = false;
  // Each dimension is clamped on its own. For example, with usable bounds 1024 by 738 and a packed
  // window 600 by 800, only the height is cut to 738, and setSize is called once.
  if (bounds.width < window.getWidth()) {
    width = bounds.width;
    resize = true;
  }
  if (bounds.height < window.getHeight()) {
    height = bounds.height;
    resize = true;
  }
  if (resize) {
    window.setSize(width, height);
  }
  // Centering uses the possibly clamped size. With center (512, 369) and size 600 by 738 this
  // gives x = 212 and y = 0.
  int x = center.x - width / 2;
  int y = center.y - height / 2;
  // If centering would push the top-left corner past the usable area, it is pulled back to the
  // area's edge. For example, a center x of 100 with width 400 gives -100, which becomes bounds.x.
  if (x < bounds.x) {
    x = bounds.x;
  }
  if (y < bounds.y) {
    y = bounds.y;
  }
  window.setLocation(new Point(x, y));
  // Position and size are set before the frame appears, so it opens already centered.
  window.show();
}

}
