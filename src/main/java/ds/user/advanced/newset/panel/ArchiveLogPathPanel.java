/*
 * Wizard page that lets the user pick a DB2 archive log path by browsing, and keeps it in the
 * shared FilterSettings. The wizard drives it: canEnter may copy the stored path back into the
 * field, canGoNext writes the trimmed field into settings.archiveLogPath, and applyPage and
 * canGoBack just return true. The read-only field is filled by the browse button. Its handler
 * splits settings.name into a prefix, a share name and a remote path, and opens a
 * DirectorySelectDialog with them. It then joins the chosen directory onto the share name and
 * remote path.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import ds.help.HelpTopics;
import ds.errmsg.Messages;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;
import user.dialogs.restore.panels.DirectorySelectDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Wizard page for archive log path for DB2 database.
 */
public final class ArchiveLogPathPanel
        extends JPanel
        implements WizardPage
{
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The settings of the new set, holding the archive log path.
     */
    FilterSettings settings;
    /**
     * The dialog housing this page.
     */
    Dialog dialog;
    /**
     * Server access handed to DirectorySelectDialog; like settings and dialog, it stays null after
     * the no-args constructor.
     */
    ApiManager api;

    //------------------------------------------------------------------------------------------------------------------
    
    private JButton browseButton;
    private JLabel backupLabel;
    private JPanel spacer;
    private JTextArea hintArea;
    /**
     * Package-private and not editable, so its text comes only from the browse handler or
     * canEnter.
     */
    JTextField pathField;


    //==================================================================================================================
    // CONSTRUCTORS
    //==================================================================================================================

    /**
     * Construct without an owning wizard (no-args).
     */
    public ArchiveLogPathPanel() {
        // settings, dialog and api stay null here, so pressing the browse button throws
        // NullPointerException when the handler reads settings.name.
        new ReentryGuard();
        initComponents();
    }

    /**
     * Wires the page to its owning wizard; settings must not be null, because its progressDialog is
     * read here.
     */
    public ArchiveLogPathPanel(FilterSettings settings, ApiManager api, Wizard wizard) {
        new ReentryGuard();
        // Create and populate the panel.
        initComponents();
        // The fields are assigned after initComponents; the browse listener reads them only when
        // clicked, so they are set by then.
        this.settings = settings;
        this.dialog = settings.progressDialog;
        this.api = api;
    }


    //==================================================================================================================
    // PUBLICS
    //==================================================================================================================

    /**
     * Get the help topic of this wizard page panel.
     * 
     * @return the help topic of this wizard page panel.
     */
    @Override
    public final String getTitle() {
        return HelpTopics.wizardInputDb2UserexitLogPathLinux;
    }


    /**
     * Restore the path field from the stored settings when it is not empty.
     * 
     * @return always true
     */
    @Override
    public final boolean canEnter() {
        // Only a field that already holds non-blank text is replaced by the stored path; a blank
        // field stays blank, so on a first visit nothing is copied.
        if (pathField.getText().trim().length() != 0) {
            pathField.setText(settings.archiveLogPath);
        }
        return true;
    }


    /**
     * Store the entered path in the settings when it is not empty.
     * 
     * @return always true
     */
    @Override
    public final boolean canGoNext() {
        // Blank or all-space input leaves the previously stored archiveLogPath unchanged;
        // otherwise the trimmed text replaces it, e.g. " C\B\\x " is stored as "C\B\\x".
        if (pathField.getText().trim().length() != 0) {
            settings.archiveLogPath = pathField.getText().trim();
        }
        return true;
    }


    //------------------------------------------------------------------------------------------------------------------

    @Override
    public final boolean applyPage() {
        // Nothing to apply here; the path is already stored by canGoNext.
        return true;
    }
    
    @Override
    public final boolean canGoBack() {
    	return true;
    }


    //------------------------------------------------------------------------------------------------------------------

    /**
     * Get the panel for this wizard page.
     * 
     * @return the <class>JPanel</class> component to show.
     */
    @Override
    public final JComponent getPanel() {
        return this;
    }


    //------------------------------------------------------------------------------------------------------------------

    /**
     * Get the description shown for this page.
     * 
     * @return String The description to show.
     */
    @Override
    public final String getPageDescription() {
        return Messages.getString("adv.newset.panel.SelectArchiveLogPath.description");
    }


    /**
     * Nothing to do for this page.
     */
    @Override
    public final void execute() {
    }


    //==================================================================================================================
    // INTERNALS
    //==================================================================================================================

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        backupLabel = new javax.swing.JLabel();
        browseButton = new javax.swing.JButton();
        pathField = new javax.swing.JTextField();
        spacer = new javax.swing.JPanel();
        hintArea = new javax.swing.JTextArea();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setPreferredSize(new java.awt.Dimension(510, 124));
        // Row 1 holds the label in column 0, the field in column 1 (it takes all extra width) and
        // the button in column 2; the spacer in row 3 takes all extra height.
        setLayout(new java.awt.GridBagLayout());

        // Label and hint texts come from the ds/errmsg/UserMsg bundle; a missing key makes
        // getString throw MissingResourceException.
        final ResourceBundle resources = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        backupLabel.setText(resources.getString("label.archivelog.backup"));
        backupLabel.setMaximumSize(null);
        backupLabel.setMinimumSize(null);
        backupLabel.setPreferredSize(null);
        backupLabel.setVerifyInputWhenFocusTarget(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 4;
        gridBagConstraints.insets = new Insets(2, 22, 2, 2);
        add(backupLabel, gridBagConstraints);

        browseButton.setText(">>");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            JTextField setField = pathField;
            ArchiveLogPathPanel gui = ArchiveLogPathPanel.this;
            // One-element array, set to an empty string, passed to the dialog along with the
            // derived paths.
            String[] selectedPath = new String[1];
            selectedPath[0] = "";

            // Split the backup path into its prefix, share name and remote path parts.
            int backSlashIndex;
            int firstDoubleBackSlashIndex;
            int secondDoubleBackSlashIndex;
            // Example with name A\B\\C\\D (chars A,\,B,\,\,C,\,\,D): backSlashIndex 1,
            // firstDoubleBackSlashIndex 3, secondDoubleBackSlashIndex 6, giving pathPrefix
            // A\B\\C\\, shareName C and remotePath B, so the dialog starts at C\B.
            backSlashIndex = gui.settings.name.indexOf("\\");
            firstDoubleBackSlashIndex = gui.settings.name.indexOf("\\\\");
            secondDoubleBackSlashIndex = gui.settings.name.indexOf("\\\\", firstDoubleBackSlashIndex + 2);
            // If there is no second double backslash, secondDoubleBackSlashIndex is -1 and the
            // shareName substring throws StringIndexOutOfBoundsException.
            String pathPrefix = gui.settings.name.substring(0, secondDoubleBackSlashIndex + 2);
            String shareName  = gui.settings.name.substring(firstDoubleBackSlashIndex + 2, secondDoubleBackSlashIndex);
            String remotePath = gui.settings.name.substring(backSlashIndex + 1, firstDoubleBackSlashIndex);
            DirectorySelectDialog selectDialog = new DirectorySelectDialog(gui.dialog, gui.api,
                    shareName + "\\" + remotePath, pathPrefix, selectedPath, false, 0L, true);
            // Centred over settings.progressDialog, the same dialog the full constructor stored in
            // the dialog field and passed above as owner.
            selectDialog.setLocation(GuiUtils.getCenteredLocation(gui.settings.progressDialog, selectDialog));
            PendingActionQueue queue = new PendingActionQueue();
            // The dialog is enqueued in a fresh PendingActionQueue before it is shown and is
            // cancelled from that queue as soon as show() returns.
            queue.enqueue(selectDialog);

            // Show the dialog.
            selectDialog.show();
            queue.cancel(selectDialog);
            // Only a result of 1 with a non-empty selection updates the field; any other outcome
            // leaves it unchanged.
            if (selectDialog.getResult() == 1) {
                if (selectDialog.getSelectedDirectory().length() > 0) {
                    String newPath = selectDialog.getSelectedDirectory();
                    // Keeps the selection from its first double backslash on, e.g. X\\sub becomes
                    // \\sub and the field reads C\B\\sub; a selection without a double backslash
                    // makes indexOf return -1 and substring throw.
                    newPath = newPath.substring(newPath.indexOf("\\\\"));
                    setField.setText(shareName + "\\" + remotePath + newPath);
                }
            }
        }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 3, 2, 19);
        add(browseButton, gridBagConstraints);

        // Read-only, so the user changes the path only through the browse button.
        pathField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 1, 2, 1);
        add(pathField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.weighty = 1.0;
        add(spacer, gridBagConstraints);

        // A non-editable, unfocusable hint with word wrapping; its selection colour equals the
        // background, so selected text shows no highlight.
        hintArea.setBackground(new java.awt.Color(204, 204, 204));
        hintArea.setColumns(20);
        hintArea.setEditable(false);
        hintArea.setForeground(new java.awt.Color(102, 102, 153));
        hintArea.setLineWrap(true);
        hintArea.setRows(4);
        hintArea.setText(resources.getString("label.db2.userexit"));
        hintArea.setWrapStyleWord(true);
        hintArea.setBorder(null);
        hintArea.setMinimumSize(new java.awt.Dimension(220, 55));
        hintArea.setRequestFocusEnabled(false);
        hintArea.setSelectionColor(new java.awt.Color(204, 204, 204));
        gridBagConstraints = new GridBagConstraints();
        // No gridx or gridy is set, so both keep their RELATIVE default; the hint spans three
        // columns, fills horizontally and is anchored to the top.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(9, 25, 4, 24);
        add(hintArea, gridBagConstraints);

    }

} // End ArchiveLogPathPanel class.
