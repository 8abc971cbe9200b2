/*
 * Shows a form for adding or editing one user or group role record: pick User or Group, type a
 * name, choose a source from the known domains and choose one of three roles. The constructor
 * builds the widgets through jbInit, fills both combos, then loads the given LimitRecord if there
 * is one. Pressing OK runs its checks in a fixed order (name present, source chosen, role chosen,
 * no duplicate via UserRolesPanel, name syntax), and only when all pass writes the form back
 * through buildEntry and sets the result to 1. Callers read getResult afterwards; Cancel and
 * closing the window leave it at 0.
 */
package app.user.dialogs.config.panels;

import app.user.UserSession;
import app.userapi.LimitRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;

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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class UserGroupEditDialog extends QueuedDialog
{
  /**
   * Record shown in the form; null when adding until buildEntry creates one, and when editing
   * buildEntry writes into this same object passed to the constructor.
   */
  LimitRecord entry;
  /**
   * Consulted only by the OK handler, to reject a name and source pair that already exists.
   */
  UserRolesPanel checker;
  /**
   * 0 until OK passes every check, then 1; Cancel and window closing never change it.
   */
  int accepted = 0;
  private ButtonGroup typeGroup;
  private JPanel formPanel = new JPanel();
  JLabel nameLabel = new JLabel();
  private JLabel fromLabel = new JLabel();
  private JLabel roleLabel = new JLabel();
  /**
   * Items are added in the order Admin, BackupOper, RegularUser, so index i corresponds to the
   * stored flags value i + 1.
   */
  JComboBox<String> roleCombo = new JComboBox<String>();
  private JPanel typePanel = new JPanel();
  private JRadioButton groupRadio;
  JRadioButton userRadio;
  private JPanel buttonPanel = new JPanel();
  private JButton okButton = new FlatButton();
  private JButton cancelButton = new FlatButton();
  /**
   * Holds UserSession.domains in order; a chosen item equal to UserSession.computerName, ignoring
   * case, is stored as ".".
   */
  JComboBox<String> fromCombo = new JComboBox<String>();
  ShadedTextField nameField = new ShadedTextField();

  @Override
  public final String getHelpTopic()
  {
    return HelpTopics.newEditUserGroupRole;
  }

  /**
   * Only lays out the widgets: both combos stay empty and entry and checker stay null, so OK
   * always stops at the empty-name or missing-source message.
   */
  public UserGroupEditDialog()
  {
    jbInit();
  }

  public UserGroupEditDialog(Dialog owner, boolean queued,
    LimitRecord record, UserRolesPanel checker)
  {
    super(owner, true);
    // jbInit must run first because it creates userRadio and groupRadio, which the code below
    // reads.
    jbInit();

    entry = record;
    this.checker = checker;

    roleCombo.addItem(Messages.getString("dialogs.config.AddEditRolesDlg.Admin"));
    roleCombo.addItem(Messages.getString("dialogs.config.AddEditRolesDlg.BackupOper"));
    roleCombo.addItem(Messages.getString("dialogs.config.AddEditRolesDlg.RegularUser"));
    // Clearing the selection forces an explicit role choice for new records, since the OK handler
    // rejects index -1.
    roleCombo.setSelectedIndex( -1);
    
	for (int i = 0; i < UserSession.domains.length; i++)
	{
      fromCombo.addItem(UserSession.domains[i]);
	}
	// No source is preselected; when editing, the loaded note selects one below.
	fromCombo.setSelectedIndex( -1);

    if (entry != null)
    {
      // load this entry
      userRadio.setSelected(entry.mode == 0);
      groupRadio.setSelected(entry.mode == 1);
      nameField.setText(entry.alias);
      // "." is how the local host is stored. It is shown in the combo as
      // UserSession.computerName, and buildEntry maps it back.
      if (entry.note.equals("."))
      {
        fromCombo.setSelectedItem(UserSession.computerName);
      }
      else
      {
        // On a non-editable JComboBox a note that is not among the listed domains leaves the
        // selection at -1, so OK will ask for a source again.
        fromCombo.setSelectedItem(entry.note);
      }
      // Flags 1 to 3 select Admin, BackupOper or RegularUser; flags 0 gives -1 (no role), and any
      // value above 3 makes setSelectedIndex throw IllegalArgumentException.
      roleCombo.setSelectedIndex(entry.flags - 1); // 0-base

      setTitle(Messages.getString("dialogs.config.AddEditRolesDlg.title1"));
    }
    else
    {
      setTitle(Messages.getString("dialogs.config.AddEditRolesDlg.title2"));
    }

    // setSelected above fires no ActionEvent, so the radio listeners that relabel the name field
    // do not run; the label is brought in step here instead.
    if (userRadio.isSelected())
    {
      nameLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.UserName"));
    }
    else
    {
      nameLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.GroupName"));
    }

    GuiUtils.equalizeButtonSizes(new JButton[]
    {
      okButton, cancelButton});

    nameField.requestFocus();
  }

  /**
   * Copies the form into entry, creating a LimitRecord only when none was loaded. A source must be
   * selected, since getSelectedItem would otherwise return null; the OK handler checks this first.
   * Example: Group radio, name "  ops ", source equal to computerName in any case, role
   * RegularUser (index 2) gives mode 1, alias "ops", note "." and flags 3.
   */
  public final LimitRecord buildEntry()
  {
    if (entry == null)
    {
      entry = new LimitRecord(); // new entry
    }

    if (userRadio.isSelected())
    {
      entry.mode = 0;
    }
    else
    {
      entry.mode = 1;
    }

    entry.alias = nameField.getText().trim();
    entry.note = fromCombo.getSelectedItem().toString();
    if (entry.note.equalsIgnoreCase(UserSession.computerName))
    {
      entry.note = ".";
    }
    entry.flags = roleCombo.getSelectedIndex() + 1; // base-1

    return entry;
  }

  /**
   * A result of 1 means buildEntry has already been applied to the record.
   */
  public final int getResult()
  {
    return accepted;
  }

  /**
   * Checks the trimmed name with a pattern chosen by the radio: both require a letter or
   * underscore first, then letters, digits, underscore, hyphen or dot, and user names may also end
   * in one $. For example "svc-backup$" passes as a user but fails as a group, and "9lives" fails
   * both. On failure it shows the matching message and returns false.
   */
  final boolean validateName()
  {
    String s = nameField.getText().trim();
    String pattern;

    if (userRadio.isSelected()) pattern = "^[A-Za-z_][\\w\\-.]*[\\w\\-.\\$]?$";
    else pattern = "^[A-Za-z_][\\w\\-.]*$";

    try
    {
      if (s.matches(pattern))
      {
        return true;
      }

      String msg;

      if (userRadio.isSelected())
      {
        msg = Messages.getString("dialogs.config.AddEditRolesDlg.InvalidLinuxUserName");
      }
      else
      {
        msg = Messages.getString("dialogs.config.AddEditRolesDlg.InvalidLinuxGroupName");
      }

      Dialogs.showMessage(UserGroupEditDialog.this, msg);

      return false;
    }
    catch (Exception ex)
    {
      // If matching or showing the message throws, the exception goes to ExceptionHandler and the
      // method falls through to return true.
      ExceptionHandler.handle(ex);
    }

    return true;
  }

  /**
   * Builds and lays out every widget and wires their listeners; it reads no record data, which
   * lets both constructors share it.
   */
  private void jbInit()
  {
    // The button group and radios are created here rather than in field initializers, so jbInit
    // must run before any code touches them.
    typeGroup = new ButtonGroup();
    userRadio = new JRadioButton();
    groupRadio = new JRadioButton();
    
    getContentPane().setLayout(new GridBagLayout());
    // Closing the window hides and disposes the dialog without touching accepted, so it counts as
    // a cancel.
    addWindowListener(new WindowAdapter()
    {
      @Override
      public final void windowClosing(WindowEvent e)
      {
        setVisible(false);
        dispose();
      }
    });

    GridBagConstraints gridBagConstraints;
    formPanel.setLayout(new GridBagLayout());
    formPanel.setBorder(BorderFactory.createTitledBorder(""));

    nameLabel.setDisplayedMnemonic('N');
    // setLabelFor makes the N mnemonic move focus to nameField; the label text is later switched
    // between user and group wording.
    nameLabel.setLabelFor(nameField);
    nameLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.UserName"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    formPanel.add(nameLabel, gridBagConstraints);

    fromLabel.setDisplayedMnemonic('F');
    fromLabel.setLabelFor(fromCombo);
    fromLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.From"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    formPanel.add(fromLabel, gridBagConstraints);

    roleLabel.setDisplayedMnemonic('D');
    roleLabel.setLabelFor(roleCombo);
    roleLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.DSClientRole"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    formPanel.add(roleLabel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    formPanel.add(roleCombo, gridBagConstraints);

    typePanel.setLayout(new GridBagLayout());

    typeGroup.add(userRadio);
    userRadio.setMnemonic('U');
    // User is the default type, matching the user-name label set above.
    userRadio.setSelected(true);
    userRadio.setText(Messages.getString("dialogs.config.AddEditRolesDlg.User"));
    // This and the group listener fire only on clicks, keeping the name label in step with the
    // chosen type.
    userRadio.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        nameLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.UserName"));
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    typePanel.add(userRadio, gridBagConstraints);

    typeGroup.add(groupRadio);
    groupRadio.setMnemonic('G');
    groupRadio.setText(Messages.getString("dialogs.config.AddEditRolesDlg.Group"));
    groupRadio.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        nameLabel.setText(Messages.getString("dialogs.config.AddEditRolesDlg.GroupName"));
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    typePanel.add(groupRadio, gridBagConstraints);

    // Type radios take row 0 across both columns; rows 1 to 3 pair each label in column 0 with its
    // field in column 1.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    formPanel.add(typePanel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    formPanel.add(fromCombo, gridBagConstraints);

    nameField.setMaxLength(50);
    nameField.setMinimumSize(new Dimension(200, 20));
    nameField.setPreferredSize(new Dimension(200, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    formPanel.add(nameField, gridBagConstraints);

    // Form sits at column 0 of the content pane, with the button column beside it at column 1.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(formPanel, gridBagConstraints);

    buttonPanel.setLayout(new GridBagLayout());

    okButton.setIcon(Icons.OK_ICON);
    okButton.setMnemonic('o');
    okButton.setText(Messages.getString("button.ok"));
    okButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        // Each failing check shows a message, focuses the offending field and returns, leaving the
        // dialog open for another try.
        if (nameField.getText().trim().length() == 0)
        {
           if (userRadio.isSelected())
        	   Dialogs.showMessage(UserGroupEditDialog.this, Messages.getString("dialogs.config.AddEditRolesDlg.InputUserName"));
           else
        	   Dialogs.showMessage(UserGroupEditDialog.this, Messages.getString("dialogs.config.AddEditRolesDlg.InputGroupName"));        	 
          nameField.requestFocus();
          return;
        }
        else
        if (fromCombo.getSelectedIndex() < 0)
        {
          Dialogs.showMessage(UserGroupEditDialog.this, Messages.getString("dialogs.config.AddEditRolesDlg.SelectFrom")); 
          fromCombo.requestFocus();
          return;
        }
        else
        if (roleCombo.getSelectedIndex() < 0)
        {
          Dialogs.showMessage(UserGroupEditDialog.this, Messages.getString("dialogs.config.AddEditRolesDlg.SelectClientRole"));
          roleCombo.requestFocus();
          return;
        }
        else
        {
          // Applies the same local-host mapping as buildEntry, so the duplicate test sees the
          // source in its stored form.
          String str = fromCombo.getSelectedItem().toString();
          if (str.equalsIgnoreCase(UserSession.computerName))
          {
            str = ".";
          }

          // Passes the record being edited, or null when adding, together with the trimmed name
          // and mapped source.
          if (checker.hasDuplicate(entry, nameField.getText().trim(), str))
          {
            Dialogs.showMessage(UserGroupEditDialog.this, Messages.getString("dialogs.config.AddEditRolesDlg.DuplicatedUserGroup"));
            nameField.requestFocus();
            return;
          }
 
          boolean valid = false;
          
          // When isWindowsDomain() is true, the name is checked against the banned-character list
          // below. Otherwise validateName applies its pattern.
          if (UserSession.isWindowsDomain())
          {
        	// The name here is trimmed and non-empty; a banned character or a name of only dots
        	// and spaces rejects it, and the message appends the banned list. For example "a.b"
        	// passes, while ". ." and "x*y" fail.
        	String acne = nameField.getText().trim();
    		boolean man = true;
    		// characters not allowed in Windows user and group names
    		String ban = "\"/\\[]:;|=,+*?<>";
    		for (int n = 0; n < acne.length(); n++) 
    		{
    			if (ban.indexOf(acne.charAt(n)) >= 0)
    			{
    				man = false;
    				break;
    			}
    		}
    		if (man)
    		{
    			// a name made of dots and spaces only is not valid either
    			man = false;
    			for (int n = 0; n < acne.length(); n++) 
    			{
    			    if (acne.charAt(n) != '.' && acne.charAt(n) != ' ') 
    			    {
    			    	man = true;
    			    	break;
    			    }
    			}
    		}
    		if (!man)
    		{
    			String msg;

    			if (userRadio.isSelected()) msg = Messages.getString("dialogs.config.AddEditRolesDlg.InvalidWinUserName");
    			
    			else msg = Messages.getString("dialogs.config.AddEditRolesDlg.InvalidWinGroupName");
   		        Dialogs.showMessage(UserGroupEditDialog.this, msg + " " + ban);
    		}
    		else valid = true;
          }
          else
          {
        	// validateName shows its own message when the name fails its pattern.
        	valid = validateName();
          }
          
          if (valid)
          {
            // OK only hides the dialog while Cancel also disposes it; buildEntry runs before
            // accepted becomes 1.
            buildEntry();

            setVisible(false);

            accepted = 1;
          }
        }
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(okButton, gridBagConstraints);

    cancelButton.setIcon(Icons.CANCEL_ICON);
    cancelButton.setMnemonic('C');
    cancelButton.setText(Messages.getString("button.cancel"));
    cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public final void actionPerformed(ActionEvent e)
      {
        setVisible(false);
        dispose();
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    // weighty 1.0 with the NORTH anchor keeps Cancel directly under OK and pushes any extra height
    // below it.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    buttonPanel.add(cancelButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(buttonPanel, gridBagConstraints);

    // pack sizes the dialog to its components' preferred sizes, including the 200 by 20 set on
    // nameField.
    pack();
  }
}
