/*
 * Builds a modal Swing dialog that collects the settings for a backup group report, then turns
 * them into a report request when the caller runs generateReport. The constructor lays out a group
 * name field, five set-type check boxes and a read-only clients field. The browse button fills
 * that field and the reports field through GlobalReportUtil.selectClients. OK stays disabled until
 * that field has text, and it closes the dialog only when at least one check box is ticked.
 * generateReport reads the check boxes and group name into a UserAccountRecord, asks the server
 * about its role, and runs a BackupGroupReportTask into a temporary file.
 */
package app.user.dialogs.globalreports;

import wire.api.AccountRecord3;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.ShadedTextField;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.multiconn.findservice.SearchResult;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.print.reportrunner.BackupGroupReportTask;
import app.userapi.FlagRecord;
import app.userapi.UserAccountRecord;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to configure backup group reports
 */
public final class GlobalReportsDialog extends QueuedDialog implements ReportDialogSpec {
    private JPanel mainPanel = new JPanel();
    private JPanel reportSelectionPanel = new JPanel();
    JCheckBox regularCheckBox = new JCheckBox();
    JCheckBox statisticalCheckBox = new JCheckBox();
    private FlatButton cancelButton;
    private JLabel setTypeLabel = new JLabel();
    private JLabel spacerLabel = new JLabel();
    JCheckBox selfContainedCheckBox = new JCheckBox();
    private ShadedTextField groupNameField = new ShadedTextField();
    private JLabel groupNameLabel = new JLabel();
    JCheckBox localOnlyCheckBox = new JCheckBox();
    JCheckBox localVdrCheckBox = new JCheckBox();
    private JPanel dsClientsPanel = new JPanel();
    private JLabel dsClientsLabel = new JLabel();
    JTextField dsClientsField = new JTextField();
    private JButton browseButton = new FlatButton(false);
    private JPanel buttonPanel = new JPanel();
    FlatButton okButton;
    /**
     * Raw list handed to GlobalReportUtil.selectClients by the browse action and returned by
     * getReports; generateReport's parameter of the same name shadows it.
     */
    ArrayList reports = new ArrayList();

    public GlobalReportsDialog(Frame frame, boolean modal) {
        super(frame, true);
        
        // Inside the anonymous listeners below, this would mean the listener object, so the dialog
        // is captured here for them to hide, dispose or cover with the glass pane.
        GlobalReportsDialog _thiz = this;
        
        setTitle(Messages.getString("dialogs.globalreports.BackupGroupDlg.title"));
        setResizable(false);
        // Closing through the window frame hides and disposes the dialog without touching
        // closeResult, the same as the cancel button.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _thiz.setVisible(false);
                _thiz.dispose();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());
        reportSelectionPanel.setBorder(BorderFactory.createTitledBorder(Messages
                .getString("dialogs.reports.ReportSelectionTitle")));
        reportSelectionPanel.setLayout(new GridBagLayout());
        // Regular is the only set type ticked by default, so OK's check for at least one type
        // passes unless the user clears it.
        regularCheckBox.setSelected(true);
        regularCheckBox.setText(Messages.getString("dialogs.reports.Regular"));
        cancelButton = new FlatButton();

        // In reportSelectionPanel, row 0 holds the group name label and field, and the set-type
        // label sits in column 0 of row 1. The check boxes stack in column 1 from row 1 down to
        // row 5.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        reportSelectionPanel.add(regularCheckBox, gridBagConstraints);
        statisticalCheckBox.setMnemonic('s');
        statisticalCheckBox.setText(Messages.getString("dialogs.reports.Statistical"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        reportSelectionPanel.add(statisticalCheckBox, gridBagConstraints);
        setTypeLabel.setText(Messages.getString("dialogs.reports.SetType"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 15);
        reportSelectionPanel.add(setTypeLabel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weighty = 1.0;
        // The spacer spans both columns of row 4 with weighty 1.0, so it takes any extra vertical
        // space in the panel.
        reportSelectionPanel.add(spacerLabel, gridBagConstraints);
        selfContainedCheckBox.setText(Messages.getString("dialogs.reports.SelfContained"));
        // Maximum and preferred sizes are pinned to 144 by 23 pixels so the layout does not size
        // this box from its label text.
        selfContainedCheckBox.setMaximumSize(new Dimension(144, 23));
        selfContainedCheckBox.setPreferredSize(new Dimension(144, 23));
        selfContainedCheckBox.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        reportSelectionPanel.add(selfContainedCheckBox, gridBagConstraints);
        groupNameLabel.setLabelFor(groupNameField);
        groupNameLabel.setText(Messages.getString("dialogs.reports.BackupGroupDlg.GroupName"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        reportSelectionPanel.add(groupNameLabel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        reportSelectionPanel.add(groupNameField, gridBagConstraints);

        // These two labels are read straight from the UserMsg bundle instead of through Messages;
        // a missing key makes ResourceBundle throw MissingResourceException and the constructor
        // fail.
        ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        localOnlyCheckBox.setText(rb.getString("dialogs.reports.LocalOnly"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        reportSelectionPanel.add(localOnlyCheckBox, gridBagConstraints);

        localVdrCheckBox.setText(rb.getString("dialogs.reports.LocalVDR"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        reportSelectionPanel.add(localVdrCheckBox, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The report selection panel goes in row 1 of mainPanel and takes all spare space; the
        // clients panel is added later at row 0, above it.
        mainPanel.add(reportSelectionPanel, gridBagConstraints);

        dsClientsPanel.setLayout(new GridBagLayout());
        dsClientsLabel.setLabelFor(browseButton);
        dsClientsLabel.setText(Messages.getString("global.report.dsclients"));
        dsClientsLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dsClientsPanel.add(dsClientsLabel, gridBagConstraints);

        // The clients field cannot be typed into, so its text comes only from the browse action.
        // OK's enabled state is decided from that text.
        dsClientsField.setEditable(false);
        dsClientsField.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // Without gridx or gridy set, the field and then the browse button are placed relatively,
        // to the right of the label on the same row.
        dsClientsPanel.add(dsClientsField, gridBagConstraints);

        browseButton.setText("...");
        browseButton.setMargin(new Insets(2, 2, 2, 2));
        browseButton.setMaximumSize(new Dimension(30, 20));
        browseButton.setMinimumSize(new Dimension(30, 20));
        browseButton.setPreferredSize(new Dimension(30, 20));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The glass pane covers the dialog while clients are chosen, and the finally block
                // hides it again even if selectClients throws.
                _thiz.getGlassPane().setVisible(true);
                try {
                    GlobalReportUtil.selectClients(_thiz, reports, dsClientsField);
                    // OK is enabled only if the selection left text in the field; an empty result,
                    // such as a cancelled choice, disables it again.
                    okButton.setEnabled(dsClientsField.getText().length() > 0);
                } finally {
                    _thiz.getGlassPane().setVisible(false);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        dsClientsPanel.add(browseButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(dsClientsPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());
        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                _thiz.setVisible(false);
                _thiz.dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, gridBagConstraints);
        okButton = new FlatButton();
        okButton.setIcon(Icons.OK);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    // All five check boxes are tested, so hidden and disabled local VDR counts
                    // only when it is ticked; with none ticked, a message is shown and the dialog
                    // stays open.
                    if (!regularCheckBox.isSelected() && !statisticalCheckBox.isSelected() && !selfContainedCheckBox.isSelected()
                            && !localOnlyCheckBox.isSelected() && !localVdrCheckBox.isSelected()) {
                        Dialogs.showMessage(_thiz, Messages
                                .getString("dialogs.reports.PleaseSelectSetType"));
                    } else {
                        // closeResult is set to 1 only on this path, so code reading it after the
                        // dialog closes can tell OK apart from cancel or the window close box.
                        _thiz.closeResult = 1;
                        _thiz.setVisible(false);
                        _thiz.dispose();
                    }
                } catch (Exception ex) {
                    // Any exception is passed to ExceptionHandler, and the dialog is left open.
                    ExceptionHandler.handle(ex);
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(buttonPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(mainPanel, gridBagConstraints);

        // pack runs before the button sizes are equalized, so the equalizing works from the packed
        // sizes.
        pack();

        GuiUtils.equalizeButtonSizes(new JButton[] { okButton, cancelButton });

        // OK starts disabled and only the browse action can enable it, so at least one successful
        // client selection is required before the dialog can be confirmed.
        this.okButton.setEnabled(false);

        // The label is already bound to the browse button through setLabelFor; giving the button
        // the same mnemonic also lets that key press it.
        browseButton.setMnemonic(dsClientsLabel.getDisplayedMnemonic());

        // For limited users local VDR is hidden, cleared and disabled, so generateReport never
        // adds its 32 for them.
        if (UserSession.isLimitedUser()) {
            localVdrCheckBox.setVisible(false);
            localVdrCheckBox.setSelected(false);
            localVdrCheckBox.setEnabled(false);
        }
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.printGlobalReportBackupGroups;
    }

    @Override
    public final int getMode() {
        return 1;
    }

    @Override
    public final String initialize() {
        // Returns the dialog title text and does no other setup.
        return Messages.getString("dialogs.reports.BackupGroupDlg.title");
    }

    @Override
    public final void generateReport(ApiManager api, List reports, ProgressListener pl) throws Exception {
        // set the bits for the selected report types
        UserAccountRecord ua = null;
        ua = new UserAccountRecord();
        // Each set type adds a distinct power of two, so the sum is the same as a bitwise OR:
        // regular 1, statistical 2, self-contained 8, local only 16, local VDR 32. For example,
        // statistical plus local only gives 2 + 16 = 18, and 4 is never set.
        int reportType = 0;
        if (regularCheckBox.isSelected())
            reportType = reportType + 1;
        if (statisticalCheckBox.isSelected())
            reportType = reportType + 2;
        if (selfContainedCheckBox.isSelected())
            reportType = reportType + 8;
        if (localOnlyCheckBox.isSelected())
            reportType = reportType + 16;
        if (localVdrCheckBox.isSelected())
            reportType = reportType + 32;
        // The set-type mask travels in the branch field of the request record; balance is always
        // set to 5.
        ua.branch = reportType;
        ua.balance = 5;

        FlagRecord flagRecord = new FlagRecord();
        // A non-empty info text in the reply is treated as an error and thrown to the caller
        // before any report work starts.
        api.execute(flagRecord, FlagRecord.INFO);
        if (flagRecord.info.text.length() > 0) {
            throw new Exception(flagRecord.info.text);
        }
        // A non-zero first value marks the connection as a server, which decides below whether the
        // group name is sent as typed or split and paired with a computer name.
        boolean isServer = flagRecord.firstValue != 0;

        // A blank or all-space name sends the literal "%" as the login. Otherwise the untrimmed
        // text is used, so leading or trailing spaces are kept.
        if (groupNameField.getText().trim().length() == 0) {
            ua.login = "%";
        } else {
            if (isServer) {
                ua.login = groupNameField.getText();
            } else {
                // a "domain\name" entry is split; otherwise the computer name is looked up
                int pos = groupNameField.getText().indexOf('\\');
                if (pos >= 0) {
                    ua.login = groupNameField.getText().substring(pos + 1);
                    ua.currency = groupNameField.getText().substring(0, pos);
                } else {
                    ua.login = groupNameField.getText();
                    // Without a backslash, the computer name is fetched from the server and sent
                    // as the currency. A non-empty info text in that reply aborts the report with
                    // an exception.
                    AccountRecord3 accountRecord = new AccountRecord3();
                    api.execute(accountRecord, AccountRecord3.KIND_ZERO);
                    if (accountRecord.info.text.length() > 0) {
                        throw new Exception(accountRecord.info.text);
                    }
                    ua.currency = SearchResult.getComputerName(accountRecord);
                }
            }
        }

        // The report output goes to a new temporary file in the default temp directory;
        // deleteOnExit removes it only when the JVM exits, so it stays readable while the report
        // is in use.
        final File f = File.createTempFile("dsuser", ".tmp");
        f.deleteOnExit();
        BackupGroupReportTask t = new BackupGroupReportTask(UserSession.Application, api, ua, f
                .getAbsolutePath());
        // Starting the task and then joining it makes generateReport block until the task's thread
        // ends, so the file check below sees the finished output.
        t.start();
        t.join();
        // The task is added to the caller's list only when it produced a file with content; a
        // missing or empty file adds nothing and raises no error.
        if (f.exists() && f.length() > 0) {
            reports.add(t);
        }
    }

    @Override
    public final void onDone(ProgressListener pl) {
    }

    @Override
    public final List getReports() {
        // Returns the field filled by the browse action, not the list passed to generateReport.
        return reports;
    }
}
