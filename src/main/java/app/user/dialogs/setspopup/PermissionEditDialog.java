/*
 * A dialog that shows one permission record read-only and lets the user toggle four permission
 * bits held in its score field. The main constructor loads the record into text fields and check
 * boxes and keeps the starting mask. Every check box click runs initialize(), which turns the
 * update button on only when the mask is non-zero and differs from that starting mask. The update
 * button sets updated and hides the dialog before initialize() runs, so that call copies the mask
 * into the shared record. Cancel and the window close box dispose of the dialog and leave the
 * record as it was.
 */
package app.user.dialogs.setspopup;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.pictures.Icons;
import app.user.table.UserGroupTableModel;
import ds.user.userutil.UserUtil;
import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import app.userapi.UserProfile2;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class PermissionEditDialog extends QueuedDialog {
    /**
     * The record being edited; initialize() writes the new mask into its score field, but only
     * after the update button is used.
     */
    MetricRecord permission;
    private UserProfile2 user;
    /**
     * Mask read from the check boxes right after they were loaded from permission.score, kept so
     * initialize() can tell whether anything changed.
     */
    private long originalPermissions;
    /** Set to true when the dialog is closed with the update button. */
    boolean updated = false;
    /**
     * Both constructors wrap this model in a TableSorter and do not keep the sorter.
     */
    private UserGroupTableModel tableModel = new UserGroupTableModel();
    private FlatButton cancelButton;
    private FlatButton updateButton;
    private JCheckBox backupCheckBox;
    private JCheckBox deleteCheckBox;
    private JCheckBox modifyCheckBox;
    private JCheckBox restoreCheckBox;
    private JLabel nameLabel;
    private JLabel descriptionLabel;
    private JLabel domainLabel;
    private JPanel mainPanel;
    private JPanel permissionTypePanel;
    private JPanel fieldsPanel;
    private JTextField nameField;
    private JTextField descriptionField;
    private JTextField domainField;

    /**
     * Builds and packs the components only: permission stays null, originalPermissions stays 0 and
     * the text fields keep their placeholder text, so the update path, which writes
     * permission.score, needs a record passed through the other constructor.
     */
    public PermissionEditDialog() {
        new TableSorter(this.tableModel);
        this.initComponents();
        this.pack();
    }

    /**
     * Only user and permission are used here; user is read once, for the special-node check that
     * locks the restore box.
     */
    public PermissionEditDialog(Dialog parent, boolean valid, ApiManager fmAPI, final UserProfile2 user, ConfigRecord config, final MetricRecord permission) {
        super(parent, true);
        new TableSorter(this.tableModel);
        this.user = user;
        this.permission = permission;

        this.initComponents();
        this.pack();

        // The title is set after pack(), so it does not affect the packed size.
        this.setTitle(Messages.getString("dialogs.setspopup.EditPermissionDlg.title"));

        // These replace the placeholder text set in initComponents(); the fields are not editable,
        // so only the check boxes can change.
        this.nameField.setText(this.permission.nickname);
        this.descriptionField.setText(this.permission.bio);
        this.domainField.setText(this.permission.slug);

        // Each low bit of score maps to one box: 1 backup, 2 restore, 4 modify, 8 delete. For
        // example, a score of 5 (binary 0101) selects backup and modify; bits above 8 are not
        // shown.
        this.backupCheckBox.setSelected((this.permission.score & 0x0001L) > 0);
        this.restoreCheckBox.setSelected((this.permission.score & 0x0002L) > 0);
        this.modifyCheckBox.setSelected((this.permission.score & 0x0004L) > 0);
        this.deleteCheckBox.setSelected((this.permission.score & 0x0008L) > 0);

        // Disabling restore only stops the user from toggling it: its selected state, loaded from
        // bit 2, is still counted by readPermissionBits().
        if (this.permission.visits == 100L || UserUtil.isSpecialNode(this.user)) {
            this.restoreCheckBox.setEnabled(false);
        }

        // Taken after the boxes are set, so it equals the low four bits of score; the initialize()
        // call that follows therefore leaves the update button disabled until the user changes a
        // box.
        this.originalPermissions = this.readPermissionBits();
        this.initialize();
    }

    /**
     * Returns the help topic constant for this dialog.
     */
    @Override
	public final String getHelpTopic() {
        return (HelpTopics.EDIT_PERMISSION);
    }

    final void initialize() {
        // Writes the checkbox mask back into the shared MetricRecord only once the update button
        // has closed the dialog, so a cancelled or closed dialog leaves the caller's record as is.
        long permissions = this.readPermissionBits();
        if (this.updated) {
            this.permission.score = permissions;
        }
        // Example: with an original mask of 5, unchecking both boxes gives 0 and keeps update off;
        // then checking delete gives 8, which is non-zero and differs from 5, so update is
        // enabled.
        this.updateButton.setEnabled((permissions > 0) && (permissions != this.originalPermissions));
    }

    /**
     * Builds the mask by OR-ing one bit for each selected box, so the result is always between 0
     * and 15 and matches the bit layout read in the constructor.
     */
    private long readPermissionBits() {
        long permissions = 0L;

        // A plain assignment here gives the same result as |= because permissions is still 0 at
        // this point.
        if (this.backupCheckBox.isSelected()) {
            permissions = 1L;
        }

        if (this.restoreCheckBox.isSelected()) {
            permissions |= 2L;
        }

        if (this.modifyCheckBox.isSelected()) {
            permissions |= 4L;
        }

        if (this.deleteCheckBox.isSelected()) {
            permissions |= 8L;
        }

        return (permissions);
    }

    private void initComponents() {
        this.mainPanel = new JPanel();
        this.permissionTypePanel = new JPanel();
        this.backupCheckBox = new JCheckBox();
        this.restoreCheckBox = new JCheckBox();
        this.deleteCheckBox = new JCheckBox();
        this.modifyCheckBox = new JCheckBox();
        this.updateButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.fieldsPanel = new JPanel();
        this.nameField = new JTextField();
        this.descriptionField = new JTextField();
        this.domainField = new JTextField();
        this.nameLabel = new JLabel();
        this.domainLabel = new JLabel();
        this.descriptionLabel = new JLabel();

        this.getContentPane().setLayout(new GridBagLayout());

        // Closing the window hides and disposes the dialog without setting updated, so, as with
        // cancel, permission.score is left unchanged.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
			public final void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
            }
        });

        this.mainPanel.setLayout(new GridBagLayout());

        this.mainPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        this.permissionTypePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Messages.getString(
                "dialogs.setspopup.AddPermissionDlg.PermissionType")));
        this.backupCheckBox.setMnemonic('b');
        this.backupCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Backup"));
        // Each of the four check box listeners reruns initialize(), so the update button's enabled
        // state follows every click.
        this.backupCheckBox.addActionListener(new ActionListener() {
            @Override
			public final void actionPerformed(ActionEvent e) {
                initialize();
            }
        });
        this.permissionTypePanel.add(this.backupCheckBox);

        this.restoreCheckBox.setMnemonic('r');
        this.restoreCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Restore"));
        this.restoreCheckBox.addActionListener(new ActionListener() {
            @Override
			public final void actionPerformed(ActionEvent e) {
                initialize();
            }
        });
        this.permissionTypePanel.add(this.restoreCheckBox);

        this.deleteCheckBox.setMnemonic('d');
        this.deleteCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Delete"));
        this.deleteCheckBox.addActionListener(new ActionListener() {
            @Override
			public final void actionPerformed(ActionEvent e) {
                initialize();
            }
        });
        this.permissionTypePanel.add(this.deleteCheckBox);

        this.modifyCheckBox.setMnemonic('m');
        this.modifyCheckBox.setText(Messages.getString("dialogs.setspopup.AddPermissionDlg.Modify"));
        this.modifyCheckBox.addActionListener(new ActionListener() {
            @Override
			public final void actionPerformed(ActionEvent e) {
                initialize();
            }
        });
        this.permissionTypePanel.add(this.modifyCheckBox);

        // Row 1 of mainPanel holds the check box panel in column 0, update in column 1 and cancel
        // in column 2.
        GridBagConstraints gridBagConstraints27;
        gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 1;
        gridBagConstraints27.insets = new Insets(0, 5, 5, 5);
        this.mainPanel.add(this.permissionTypePanel, gridBagConstraints27);

        this.updateButton.setIcon(Icons.UPDATE);
        this.updateButton.setMnemonic('u');
        this.updateButton.setText(Messages.getString("button.update"));
        // The order matters: updated must be true before initialize() runs, or the mask would not
        // be written into permission.score. The dialog is only hidden here, not disposed.
        this.updateButton.addActionListener(new ActionListener() {
            @Override
			public final void actionPerformed(ActionEvent e) {
                updated = true;
                setVisible(false);
                initialize();
            }
        });
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        this.mainPanel.add(this.updateButton, gridBagConstraints1);

        this.cancelButton.setIcon(Icons.CANCEL);
        this.cancelButton.setMnemonic('c');
        this.cancelButton.setText(Messages.getString("button.cancel"));
        // Setting the minimum, maximum and preferred sizes to the same value keeps cancel at 130
        // by 27 pixels whatever the layout does.
        this.cancelButton.setMaximumSize(new Dimension(130, 27));
        this.cancelButton.setMinimumSize(new Dimension(130, 27));
        this.cancelButton.setPreferredSize(new Dimension(130, 27));
        // Cancel disposes without changing permission.score.
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
			public final void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        // Cancel takes all of the row's spare width but is anchored west, so the extra space lies
        // to its right.
        gridBagConstraints4.weightx = 1.0d;
        gridBagConstraints4.insets = new Insets(0, 5, 5, 5);
        this.mainPanel.add(this.cancelButton, gridBagConstraints4);

        // A two-column grid: the labels sit in column 0 and their fields in column 1, in the rows
        // name 0, description 1, domain 2.
        this.fieldsPanel.setLayout(new GridBagLayout());

        // The placeholder texts are overwritten by the main constructor; only the no-argument
        // constructor leaves them showing.
        this.nameField.setEditable(false);
        this.nameField.setText("text1");
        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0d;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        this.fieldsPanel.add(this.nameField, gridBagConstraints5);

        this.descriptionField.setEditable(false);
        this.descriptionField.setText("text2");
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        this.fieldsPanel.add(this.descriptionField, gridBagConstraints6);

        this.domainField.setEditable(false);
        this.domainField.setText("text3");
        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0d;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        this.fieldsPanel.add(this.domainField, gridBagConstraints7);

        // setLabelFor links each label to its field for accessibility and mnemonic focus.
        this.nameLabel.setLabelFor(this.nameField);
        this.nameLabel.setText(Messages.getString("dialogs.setspopup.EditPermissionDlg.Name"));
        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
        this.fieldsPanel.add(this.nameLabel, gridBagConstraints8);

        this.domainLabel.setLabelFor(this.domainField);
        this.domainLabel.setText(Messages.getString("dialogs.setspopup.EditPermissionDlg.Domain"));
        GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
        this.fieldsPanel.add(this.domainLabel, gridBagConstraints9);

        this.descriptionLabel.setLabelFor(this.descriptionField);
        this.descriptionLabel.setText(Messages.getString("dialogs.setspopup.EditPermissionDlg.Description"));
        GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
        this.fieldsPanel.add(this.descriptionLabel, gridBagConstraints10);

        // No grid position is set; the fields panel spans three columns and has weight in both
        // directions, so it takes the extra space when the dialog grows.
        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0d;
        gridBagConstraints2.weighty = 1.0d;
        this.mainPanel.add(this.fieldsPanel, gridBagConstraints2);

        // mainPanel fills the whole content pane, with a 10-pixel margin on every side.
        GridBagConstraints gridBagConstraints0;
        gridBagConstraints0 = new GridBagConstraints();
        gridBagConstraints0.fill = GridBagConstraints.BOTH;
        gridBagConstraints0.weightx = 1.0d;
        gridBagConstraints0.weighty = 1.0d;
        gridBagConstraints0.insets = new Insets(10, 10, 10, 10);
        this.getContentPane().add(this.mainPanel, gridBagConstraints0);
    }
}
