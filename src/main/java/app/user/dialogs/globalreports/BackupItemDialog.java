/*
 * Builds a modal dialog where the user picks backup item report types with five checkboxes and a
 * set of clients, then produces that report on request. The browse button calls
 * BrowseButtonListener, which fills the shared reports list and the read-only client field and
 * enables OK once that field has text. OkButtonListener closes the dialog only if a type is
 * ticked, and sets closeResult to 1. Cancel and window close just hide and dispose. The caller
 * then runs generateReport, which turns the boxes into a bit mask, checks a server-side flag
 * record, and runs BackupItemReport into a temporary file.
 */
package app.user.dialogs.globalreports;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.userapi.FlagRecord;
import app.userapi.UserAccountRecord;
import ds.util.GuiUtils;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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

public final class BackupItemDialog extends QueuedDialog implements ReportDialogSpec
{
    /**
     * Filled by the client selection in the browse listener and returned by getReports; generateReport
     * never reads it.
     */
    ArrayList reports = new ArrayList();
    /**
     * Names the help topic used for this dialog.
     */
    @Override
    public final String getHelpTopic() { return HelpTopics.printGlobalReportBackupItems; }

    /**
     * Creates every component first, then lays them out with GridBagLayout, and sets the starting
     * state only after pack.
     */
    public BackupItemDialog(Frame frame, boolean isModal)
    {
        super(frame, true);
        
        mainPanel = new JPanel();
        reportSelectionPanel = new JPanel();
        regularBox = new JCheckBox();
        statisticalBox = new JCheckBox();
        setTypeLabel = new JLabel();
        spacerLabel = new JLabel();
        selfContainedBox = new JCheckBox();
        localOnlyBox = new JCheckBox();
        localVdrBox = new JCheckBox();
        clientPanel = new JPanel();
        clientsLabel = new JLabel();
        clientField = new JTextField();
        browseButton = new FlatButton(false);
        buttonPanel = new JPanel();
        cancelButton = new FlatButton();
        okButton = new FlatButton();

        setTitle(Messages.getString("dialogs.globalreports.BackupItemDlg.title"));

        setResizable(false);

        // Closing from the title bar goes through WindowCloseListener, so it leaves closeResult as
        // it is, the same as cancel.
        addWindowListener(new WindowCloseListener(this));

        getContentPane().setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());

        reportSelectionPanel.setBorder(BorderFactory.createTitledBorder(
            Messages.getString("dialogs.reports.ReportSelectionTitle")));

        reportSelectionPanel.setLayout(new GridBagLayout());

        regularBox.setText(Messages.getString("dialogs.reports.Regular"));

        GridBagConstraints gridBagConstraints;

        // The checkboxes take rows 1 to 5 of the selection panel: regular, statistical,
        // self-contained, local-only and local VDR.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 0, 20);

        reportSelectionPanel.add(regularBox, gridBagConstraints);

        statisticalBox.setMnemonic('s');

        statisticalBox.setText(Messages.getString("dialogs.reports.Statistical"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 0, 20);

        reportSelectionPanel.add(statisticalBox, gridBagConstraints);

        setTypeLabel.setText(Messages.getString("dialogs.reports.SetType"));

        // No gridx or gridy is set, so GridBagLayout places this label relative to the component
        // added before it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 0, 20);

        reportSelectionPanel.add(setTypeLabel, gridBagConstraints);

        // The spacer's weighty of 1.0 takes up any extra vertical space in the selection panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weighty = 1.0;

        reportSelectionPanel.add(spacerLabel, gridBagConstraints);

        selfContainedBox.setText(Messages.getString("dialogs.reports.SelfContained"));

        // The self-contained box is held at a fixed 144 by 23 pixels.
        selfContainedBox.setMaximumSize(new Dimension(144, 23));
        selfContainedBox.setPreferredSize(new Dimension(144, 23));
        // A mouse click does not move focus to this box, but keyboard traversal still can.
        selfContainedBox.setRequestFocusEnabled(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 0, 20);

        reportSelectionPanel.add(selfContainedBox, gridBagConstraints);

        // These two labels are read straight from the bundle. getBundle throws
        // MissingResourceException if the base name cannot be found.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        localOnlyBox.setText(bundle.getString("dialogs.reports.LocalOnly"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 0, 20);

        reportSelectionPanel.add(localOnlyBox, gridBagConstraints);

        localVdrBox.setText(bundle.getString("dialogs.reports.LocalVDR"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 20, 0, 20);

        reportSelectionPanel.add(localVdrBox, gridBagConstraints);

        // The selection panel sits in row 1 of mainPanel, below the client row, and fills both
        // directions so it takes the spare space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        mainPanel.add(reportSelectionPanel, gridBagConstraints);

        clientPanel.setLayout(new GridBagLayout());

        // Because the label is set for browseButton, the label's mnemonic moves focus to the
        // browse button, since the text field is not editable.
        clientsLabel.setLabelFor(browseButton);
        clientsLabel.setText(Messages.getString("global.report.dsclients"));
        clientsLabel.setFocusable(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        clientPanel.add(clientsLabel, gridBagConstraints);

        // The user cannot type here. Only GlobalReportUtil.selectClients writes to it, and whether
        // OK is enabled depends on its text.
        clientField.setEditable(false);
        clientField.setPreferredSize(new Dimension(200, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        clientPanel.add(clientField, gridBagConstraints);

        // The browse button is kept at a fixed 30 by 20 pixels in all three size hints, so it
        // stays small next to the field.
        browseButton.setText("...");
        browseButton.setMargin(new Insets(2, 2, 2, 2));
        browseButton.setMaximumSize(new Dimension(30, 20));
        browseButton.setMinimumSize(new Dimension(30, 20));
        browseButton.setPreferredSize(new Dimension(30, 20));
        browseButton.addActionListener(new BrowseButtonListener(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);

        clientPanel.add(browseButton, gridBagConstraints);

        // The client row sits at row 0 of mainPanel and stretches only horizontally.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        mainPanel.add(clientPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        cancelButton.setIcon(Icons.CANCEL);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new CancelButtonListener(this));

        // Cancel sits in row 1 with weighty 1.0 and a NORTH anchor, so it stays just under OK and
        // any extra height goes below it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        buttonPanel.add(cancelButton, gridBagConstraints);

        okButton.setIcon(Icons.OK);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new OkButtonListener(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        buttonPanel.add(okButton, gridBagConstraints);

        // The button panel spans two rows of mainPanel, which covers the client row and the
        // selection panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        getContentPane().add(mainPanel, gridBagConstraints);

        pack();

        GuiUtils.equalizeButtonSizes(new JButton[] {okButton, cancelButton});

        // OK starts disabled. BrowseButtonListener enables it only when the client field is not
        // empty.
        okButton.setEnabled(false);

        // Regular is ticked at the start, so OkButtonListener's check passes by default and the
        // mask starts with bit 0x01.
        regularBox.setSelected(true);

        // The browse button takes the same mnemonic the label shows.
        browseButton.setMnemonic(clientsLabel.getDisplayedMnemonic());

        // For limited users the VDR box is hidden, unticked and disabled. Its 0x20 bit can then
        // never be set, and it cannot satisfy the OK check.
        if (UserSession.isLimitedUser())
        {
            localVdrBox.setVisible(false);
            localVdrBox.setSelected(false);
            localVdrBox.setEnabled(false);
        }
    }

    @Override
    public final int getMode() {
        return 1;
    }

    /**
     * Returns a localized title string and does no other setup.
     */
    @Override
    public final String initialize() {
        return Messages.getString("dialogs.reports.BackupItemDlg.title");
    }

    /**
     * Runs on the caller's thread and blocks until the report thread ends. Each call creates a new
     * temporary file and report object.
     */
    @Override
    public final void generateReport(ApiManager apiManager, List resultList, ProgressListener reportCallback)
    {
        try
        {
            UserAccountRecord r = new UserAccountRecord();
            // bit mask of the selected report types
            int b = 0;
            // Each box adds its own bit, so adding the values gives the same result as OR-ing
            // them. For example, regular, self-contained and local-only give 0x01 + 0x08 + 0x10 =
            // 0x19. This dialog never sets bit 0x04.
            if (regularBox.isSelected()) b += 0x01;
            if (statisticalBox.isSelected()) b += 0x02;
            if (selfContainedBox.isSelected()) b += 0x08;
            if (localOnlyBox.isSelected()) b += 0x10;
            if (localVdrBox.isSelected()) b += 0x20;
            r.branch = b;
            r.balance = 0x07;

            FlagRecord fr = new FlagRecord();
            // If the INFO call returns a non-empty info text, the method stops with that text as
            // the message, before any temporary file is made.
            apiManager.execute(fr, FlagRecord.INFO);
            if (fr.info.text.length() > 0)
                throw new Exception(fr.info.text);

            // The file goes in the default temp directory. deleteOnExit only removes it when the
            // JVM exits, so it stays available to the report object placed in resultList.
            File tempFile = File.createTempFile("dsuser", ".tmp");
            tempFile.deleteOnExit();

            // The report is given the file's absolute path as its output location.
            ds.user.print.reportrunner.BackupItemReport theReport = new ds.user.print.reportrunner.BackupItemReport(UserSession.Application, apiManager, r, tempFile.getAbsolutePath());
            theReport.start();
            // join waits for the report thread to finish. If it is interrupted, the
            // InterruptedException reaches the catch below.
            theReport.join();

            // The report is added only if it wrote something. An empty or missing file leaves
            // resultList unchanged and raises no error.
            if (tempFile.exists() && tempFile.length() > 0)
                resultList.add(theReport);
        }
        catch (Throwable t)
        {
            // Any throwable, checked ones included, leaves generateReport unchanged even though the
            // interface method declares none.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns the live list that the browse listener fills, not a copy.
     */
    @Override
    public final List getReports() { return reports; }
    /**
     * Does nothing once reporting is finished.
     */
    @Override
    public final void onDone(ProgressListener reportCallback) {}

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // Because of type erasure, the cast never fails, so the original throwable is thrown as it
        // is. The RuntimeException return type lets callers write throw rethrowUnchecked(t), so
        // the compiler sees that path end.
        throw (T) thrown;
    }

    private JPanel mainPanel;
    private JPanel reportSelectionPanel;
    /**
     * The checkboxes, clientField and okButton are package-private so the listener classes in this
     * package can read or enable them.
     */
    JCheckBox regularBox;
    JCheckBox statisticalBox;
    private JLabel setTypeLabel;
    private JLabel spacerLabel;
    JCheckBox selfContainedBox;
    JCheckBox localOnlyBox;
    JCheckBox localVdrBox;
    private JPanel clientPanel;
    private JLabel clientsLabel;
    JTextField clientField;
    private JButton browseButton;
    private JPanel buttonPanel;
    private FlatButton cancelButton;
    FlatButton okButton;
}
