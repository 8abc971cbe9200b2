/*
 * Shows a dialog where the user picks clients and ticks backup-set types, then acts as a
 * ReportDialogSpec that turns those choices into a backup-set report. The constructor builds three
 * GridBagLayout panels: client selection, the set-type checkboxes and the OK/Cancel buttons. OK
 * starts disabled and is enabled only once the client picker leaves text in the read-only field.
 * Pressing OK needs at least one ticked type; it then sets closeResult to 1 and disposes. Later,
 * generateReport packs the ticked boxes into a bit mask on a UserAccountRecord and runs a
 * BackupSetReportRunner against a temp file, blocking until it ends.
 */
package app.user.dialogs.globalreports;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.pictures.Icons;
import ds.user.print.reportrunner.BackupSetReportRunner;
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
import java.io.IOException;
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
 * Dialog for choosing the backup-set types and clients of a global report; the caller reads the
 * selections back through generateReport() and getReports() after the dialog is closed.
 */
public final class GlobalReportsDialog2 extends QueuedDialog implements ReportDialogSpec {
    /**
     * Filled by GlobalReportUtil.selectClients when the branch button is used and returned as-is
     * by getReports(); it stays empty until clients are picked.
     */
    ArrayList results = new ArrayList();

    /**
     * The modal argument is never read: true is always passed to the QueuedDialog constructor.
     * Every component is created before any layout or listener code, so the anonymous listeners
     * below always find their fields set.
     */
    public GlobalReportsDialog2(Frame parent, boolean modal) {
        super(parent, true);
        this.pnlMain = new JPanel();
        this.pnlReportSelection = new JPanel();
        this.chkRegular = new JCheckBox();
        this.chkStatistical = new JCheckBox();
        this.lblReportType = new JLabel();
        this.spacer = new JLabel();
        this.chkSelfContained = new JCheckBox();
        this.chkLocalOnly = new JCheckBox();
        this.chkLocalVDR = new JCheckBox();
        this.pnlBranch = new JPanel();
        this.branchLabel = new JLabel();
        this.txtClients = new JTextField();
        this.btnSelectBranches = new FlatButton(false);
        this.pnlButtons = new JPanel();
        this.btnCancel = new FlatButton();
        this.btnOK = new FlatButton();
        this.setTitle(Messages.getString(("dialogs.globalreports.BackupSetDlg.title")));
        this.setResizable(false);
        // Closing the window hides and disposes it without touching closeResult, the same as
        // Cancel, so only the OK path marks the dialog as accepted.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent e) {
                GlobalReportsDialog2.this.setVisible(false);
                GlobalReportsDialog2.this.dispose();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());
        this.pnlMain.setLayout(new GridBagLayout());
        this.pnlReportSelection.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.reports.ReportSelectionTitle")));
        this.pnlReportSelection.setLayout(new GridBagLayout());
        // Regular starts ticked, so pressing OK without changing any box passes the
        // at-least-one-type check.
        this.chkRegular.setSelected(true);
        this.chkRegular.setText(Messages.getString("dialogs.reports.Regular")); // NOI18N
        GridBagConstraints gridBagConstraints;

        // Inside the selection panel the type label sits in column 0, row 0, and the five
        // checkboxes fill column 1, rows 0 to 4.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlReportSelection.add(this.chkRegular, gridBagConstraints);

        this.chkStatistical.setMnemonic('s');
        this.chkStatistical.setText(Messages.getString("dialogs.reports.Statistical")); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlReportSelection.add(this.chkStatistical, gridBagConstraints);

        this.lblReportType.setText(Messages.getString("dialogs.reports.SetType")); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 15);

        this.pnlReportSelection.add(this.lblReportType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weighty = 1.0;
        this.pnlReportSelection.add(this.spacer, gridBagConstraints);

        chkSelfContained.setText(Messages.getString("dialogs.reports.SelfContained"));
        chkSelfContained.setMaximumSize(new Dimension(144, 23));
        chkSelfContained.setPreferredSize(new Dimension(144, 23));
        chkSelfContained.setRequestFocusEnabled(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlReportSelection.add(chkSelfContained, gridBagConstraints);

        // These two labels are read straight from the bundle rather than through Messages, so a
        // key missing from that bundle throws MissingResourceException while the dialog is being
        // built.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg"); //NOT I18N
        chkLocalOnly.setText(bundle.getString("dialogs.reports.LocalOnly"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlReportSelection.add(chkLocalOnly, gridBagConstraints);

        chkLocalVDR.setText(bundle.getString("dialogs.reports.LocalVDR"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlReportSelection.add(chkLocalVDR, gridBagConstraints);

        // The selection panel goes in row 1 of pnlMain, under the client panel in row 0, and takes
        // the spare width and height because both weights are 1.0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlMain.add(this.pnlReportSelection, gridBagConstraints);

        this.pnlBranch.setLayout(new GridBagLayout());
        this.branchLabel.setLabelFor(this.btnSelectBranches);

        this.branchLabel.setText(Messages.getString("global.report.dsclients"));
        this.branchLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlBranch.add(this.branchLabel, gridBagConstraints);

        // The field is read-only, so its text changes only through GlobalReportUtil.selectClients,
        // and the length of that text is what the OK button's state depends on.
        this.txtClients.setEditable(false);
        this.txtClients.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlBranch.add(this.txtClients, gridBagConstraints);

        this.btnSelectBranches.setText("...");
        this.btnSelectBranches.setMargin(new Insets(2, 2, 2, 2));
        this.btnSelectBranches.setMaximumSize(new Dimension(30, 20));
        this.btnSelectBranches.setMinimumSize(new Dimension(30, 20));
        this.btnSelectBranches.setPreferredSize(new Dimension(30, 20));
        this.btnSelectBranches.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                // The glass pane is raised while the client picker runs, and the finally block
                // lowers it again even if selectClients throws.
                getGlassPane().setVisible(true);

                try {
                    GlobalReportUtil.selectClients(GlobalReportsDialog2.this, results, txtClients);
                    // This re-evaluates OK after every pick. For example, if the picker writes
                    // client names, the length is above 0 and OK turns on. If it leaves the field
                    // empty, OK is disabled again.
                    btnOK.setEnabled(txtClients.getText().length() > 0);
                } finally {
                    getGlassPane().setVisible(false);
                }
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        this.pnlBranch.add(this.btnSelectBranches, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.pnlMain.add(this.pnlBranch, gridBagConstraints);

        this.pnlButtons.setLayout(new GridBagLayout());
        this.btnCancel.setIcon(Icons.cancelIcon);
        this.btnCancel.setMnemonic('c');
        this.btnCancel.setText(Messages.getString("button.cancel")); // NOI18N
        this.btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(final java.awt.event.ActionEvent e) {
                // Cancel leaves closeResult as it was, so a caller checking for 1 sees the dialog
                // as not accepted.
                GlobalReportsDialog2.this.setVisible(false);
                GlobalReportsDialog2.this.dispose();
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pnlButtons.add(this.btnCancel, gridBagConstraints);

        this.btnOK.setIcon(Icons.okIcon);
        this.btnOK.setMnemonic('o');
        this.btnOK.setText(Messages.getString("button.ok")); // NOI18N
        this.btnOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(final java.awt.event.ActionEvent e) {
                try {
                    // The message appears only when all five boxes are clear. The dialog then
                    // stays open so the user can tick a type and press OK again.
                    if (!chkRegular.isSelected() && !chkStatistical.isSelected() && !chkSelfContained.isSelected()
                            && !chkLocalOnly.isSelected() && !chkLocalVDR.isSelected()) {
                        Dialogs.showMessage(GlobalReportsDialog2.this,
                                Messages.getString("dialogs.reports.PleaseSelectSetType")); // NOI18N
                    } else {
                        // closeResult is set before the dialog is hidden and disposed, so the
                        // value is already in place when the dialog goes away.
                        closeResult = 1;
                        GlobalReportsDialog2.this.setVisible(false);
                        GlobalReportsDialog2.this.dispose();
                    }
                } catch (final Exception ex) {
                    // Any exception raised while showing the message or closing the dialog is
                    // handed to ExceptionHandler instead of escaping the listener.
                    ExceptionHandler.handle(ex);
                }
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pnlButtons.add(this.btnOK, gridBagConstraints);

        // The button panel is given a grid height of 2, matching the two panels added to pnlMain
        // before it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        this.pnlMain.add(this.pnlButtons, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.getContentPane().add(this.pnlMain, gridBagConstraints);

        // pack() runs before the buttons are equalized and OK is disabled. OK therefore starts
        // disabled whatever the layout did, until a client pick fills the text field.
        pack();
        GuiUtils.equalizeButtonSizes(new JButton[] {btnOK, btnCancel });
        btnOK.setEnabled(false);

        // The select button takes whatever mnemonic the label displays, so the label's shortcut
        // and the button share one key.
        btnSelectBranches.setMnemonic(this.branchLabel.getDisplayedMnemonic());

        // Limited users never see the local VDR option, and it is also deselected so it cannot
        // contribute its bit to the flags in generateReport().
        if (UserSession.isLimitedUser()) {
            chkLocalVDR.setVisible(false);
            chkLocalVDR.setSelected(false);
            chkLocalVDR.setEnabled(false);
        }
    }

    /**
     * The package-private fields (btnOK, the five checkboxes and txtClients) can be reached by
     * other classes in this package. The private ones are used only in the constructor's layout.
     */
    private FlatButton btnCancel;
    private JButton btnSelectBranches;
    FlatButton btnOK;
    JCheckBox chkLocalOnly;
    JCheckBox chkLocalVDR;
    JCheckBox chkRegular;
    JCheckBox chkSelfContained;
    JCheckBox chkStatistical;
    private JLabel branchLabel;
    private JLabel spacer;
    private JPanel pnlMain;
    private JPanel pnlReportSelection;
    private JPanel pnlBranch;
    private JPanel pnlButtons;
    private JLabel lblReportType;
    JTextField txtClients;

    @Override
    public String getHelpTopic() {
        return HelpTopics.printGlobalReportBackupSets;
    }

    @Override
    public int getMode() {
        // Returns the fixed value 1 whatever the dialog's state.
        return 1;
    }

    @Override
    public String initialize() {
        // Builds nothing; it only returns the localized title text for this report kind.
        return Messages.getString("dialogs.reports.BackupSetDlg.title");
    }

    @Override
    public void generateReport(final ApiManager api, final List reports, final ProgressListener pl) throws IOException,
            InterruptedException {
        // generateReport() reads the checkbox states, so it must be called after the dialog has been
        // confirmed and while those components are still readable.
        final UserAccountRecord record = new UserAccountRecord();
        // bit flags of the selected set types
        int flags = 0;

        // Each box adds its own bit, so the mask is a plain sum. For example, Regular,
        // Self-contained and Local-only give 1 + 8 + 16 = 25. The value 4 is never added here.
        if (chkRegular.isSelected()) {
            flags++;
        }

        if (chkStatistical.isSelected()) {
            flags += 2;
        }

        if (chkSelfContained.isSelected()) {
            flags += 8;
        }

        if (chkLocalOnly.isSelected()) {
            flags += 16;
        }

        if (chkLocalVDR.isSelected()) {
            flags += 32;
        }

        // The mask travels to the runner in the record's branch field, and balance is always set
        // to 1 before the record is handed over.
        record.branch = flags;
        record.balance = 1L;

        // The temp file's absolute path goes to the runner, and the size check below relies on
        // that file. deleteOnExit removes it only when the JVM exits, not when the report
        // finishes.
        final File file = File.createTempFile("dsuser", ".tmp");
        file.deleteOnExit();

        final BackupSetReportRunner pJob = new BackupSetReportRunner(UserSession.Application, api, record, file
                .getAbsolutePath());
        // start() followed immediately by join() makes generateReport() block until the report job has
        // finished; an interrupt during the wait surfaces as InterruptedException.
        pJob.start();
        pJob.join();

        // A missing or empty file means the job is silently left out of the caller's list. No
        // exception is raised, and pl is never used in this method.
        if (file.exists() && file.length() > 0) {
            reports.add(pJob);
        }
    }

    @Override
    public void onDone(final ProgressListener pl) {
    }

    @Override
    public List getReports() {
        // Returns the list object itself, filled by the client picker, not a copy. It is separate
        // from the reports list that generateReport adds finished jobs to.
        return results;
    }
}
