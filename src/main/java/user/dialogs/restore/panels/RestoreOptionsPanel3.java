/*
 * Wizard page that collects restore options for a database backup job and turns them into flag
 * bits on a new job. The full constructor loads the job's stored pre/post and other timing entries
 * from the session into a shared WizardContext, and saveOptions sends them back; the pre/post
 * button opens a dialog over that same context. Each time the wizard shows the page, canEnter
 * first re-enables every widget and then reapplies the lock, job-status and advanced-mode rules.
 * applyOptions finally copies checkbox states, the chosen database action index and the thread
 * counts from sizeProvider into the new job.
 */
package user.dialogs.restore.panels;

import app.userapi.DeviceInfo;
import app.userapi.FlagMessage;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.util.ComboItem;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel to select restore options for database backup
 *
 */
public final class RestoreOptionsPanel3
        extends JPanel
        implements WizardPage {
    /**
     * Guards the pre/post button against reentry; the full constructor swaps it for the dialog's
     * lock when a dialog is given.
     */
    ReentryGuard guard;
    ApiManager session;
    private UserProfile2 job;
    WizardDialog dialog;
    /**
     * Only its dumpFileOnly checkbox is read, in canEnter, and only when the job status is 1.
     */
    private RestoreLocationPanel10 listener;
    /**
     * Supplies the read-thread and pending-I/O counts that applyOptions copies into the new job;
     * when null, both are written as zero.
     */
    private RestorePerformancePanel sizeProvider;
    /**
     * Set by setLocked and applied again in canEnter after enableAll has re-enabled everything.
     */
    private boolean locked;
    private boolean advanced;
    /**
     * Advanced state seen at the previous canEnter; when it equals the current state, the saved
     * combo index is reused instead of the default.
     */
    private boolean lastAdvanced;
    /**
     * Last combo selection, kept current by the combo's action listener; -1 means no selection has
     * been recorded yet.
     */
    private int savedIndex;
    /**
     * Context handed to the pre/post dialog; loadOptions sets its backupInfo and canEnter sets its
     * backupSet to the job.
     */
    WizardContext options;
    /**
     * Set by loadOptions when a returned entry lacks bit 0x4000; otherTime then holds that entry's
     * size, and saveOptions writes it back.
     */
    private boolean hasOtherFlag;
    /**
     * Same pairing as hasOtherFlag, for entries that have bit 0x4000; prePostTime holds their
     * size.
     */
    private boolean hasPrePostFlag;
    private long otherTime;
    private long prePostTime;
    /**
     * Returned by getPageDescription; getTitle returns a help topic instead.
     */
    private String title;
    JButton prePostButton;
    JCheckBox skipPrePostCheck;
    private JCheckBox detailedLogCheck;
    private JCheckBox keepRestoringCheck;
    private JCheckBox restorePvtAutCheck;
    private JCheckBox doNotDropCheck;
    private JComboBox dbActionCombo;
    private JPanel optionsPanel;
    private JPanel bottomSpacer;
    private JPanel advanceSpacer;
    private JPanel dbPanel;
    private JPanel advancePanel;

    /**
     * Set the panel's locked state
     */
    public final void setLocked(boolean lock,
                                int type) {
        this.locked = lock;

        // Unlocking changes no widget here; canEnter's enableAll re-enables them on the next
        // entry, and a locked page gets these settings again there.
        if (lock) {
            detailedLogCheck.setSelected(false);
            detailedLogCheck.setEnabled(false);
            skipPrePostCheck.setSelected(true);
            skipPrePostCheck.setEnabled(false);
        }
    }

    /**
     * Get the help topic for this panel
     */
    @Override
    public final String getTitle() {
        // Returns the help topic key, not the page title.
        return HelpTopics.selectRestoreOptionsDb;
    }

    /**
     * Set the panel's advanced or simplified state
     */
    public final void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    /**
     * Builds the widgets only: job, session, dialog and sizeProvider stay null, the action combo
     * stays empty and no flag is loaded.
     */
    public RestoreOptionsPanel3() {
        this.guard = new ReentryGuard();
        this.locked = false;
        this.advanced = false;
        this.lastAdvanced = false;
        this.savedIndex = -1;
        this.options = new WizardContext();
        this.hasOtherFlag = false;
        this.hasPrePostFlag = false;
        this.title = Messages.getString("dialogs.restore.SelectRestoreOptions");
        this.initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * The job must be non-null because its fields are read right away. The listener argument is
     * not stored; setListener must be called before canEnter.
     */
    public RestoreOptionsPanel3(ApiManager session,
                                UserProfile2 job,
                                WizardDialog dialog,
                                RestoreSelectionPanel listener,
                                RestorePerformancePanel sizeProvider) {
        this.guard = new ReentryGuard();
        this.locked = false;
        this.advanced = false;
        this.lastAdvanced = false;
        this.savedIndex = -1;
        this.options = new WizardContext();
        this.hasOtherFlag = false;
        this.hasPrePostFlag = false;
        this.title = Messages.getString("dialogs.restore.SelectRestoreOptions");
        // The widgets must exist before the job's values are written into them below, so this runs
        // before any job field is read.
        this.initComponents();
        this.job = job;
        this.session = session;
        this.dialog = dialog;
        this.sizeProvider = sizeProvider;

        if (this.dialog != null) {
            // Makes the pre/post button and the dialog share one reentry guard.
            this.guard = this.dialog.getLock();
        }

        // Options
        if ((this.job.backupOptionFlags & 0x10000000L) != 0) {
            this.detailedLogCheck.setSelected(true);
        }
        // skipPrePostCheck starts selected from initComponents, so the pre/post button starts
        // hidden.
        this.prePostButton.setVisible(!this.skipPrePostCheck.isSelected());
        // Needs session and job, which are assigned above.
        loadOptions();
        // Overrides the selected default that initComponents gives this checkbox.
        this.keepRestoringCheck.setSelected(false);
        this.restorePvtAutCheck.setSelected(false);

        // Item values 0 to 2 equal their indexes; applyOptions encodes the index, not the item
        // value.
        dbActionCombo.removeAllItems();
        dbActionCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.restoreoptionDB.TRYCONN"), (long) (0x00000000)));
        dbActionCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.restoreoptionDB.STOPIF"), (long) (0x00000001)));
        dbActionCombo.addItem(new ComboItem(Messages.getString("dialogs.restore.panel.restoreoptionDB.Contine"), (long) (0x00000002)));

        // If any bit of 0x401000 is set in typeFlags, the third action is forced and the combo is
        // locked. canEnter repeats this check.
        if ((job.typeFlags & 0x401000) != 0) {

            dbActionCombo.setSelectedIndex(2);
            dbActionCombo.setVisible(true);
            dbActionCombo.setEnabled(false);
        } else {

            dbActionCombo.setSelectedIndex(0);
        }

    }

    /**
     * Set the restore location panel for this panel
     */
    public final void setListener(RestoreLocationPanel10 listener) {
        this.listener = listener;
    }

    /**
     * Save the options that were loaded from the flag
     */
    public final void saveOptions() {
        try {
            // Relies on options.backupInfo filled by loadOptions; those items are sent back with
            // their descriptor bits restored and the held times in their size fields.
            FlagMessage flag = new FlagMessage();
            flag.backupSetId = this.job.createdTicks;
            flag.enabled = true;

            // Replace the existing flag
            boolean otherSaved = false;
            boolean prePostSaved = false;

            // Entries with bit 0x4000 get prePostTime, others otherTime, and a time that was never
            // loaded is written as zero. For example kind 0x4000 gains 0x8000 and the high 16
            // bits, keeps bit 0x4000 and so takes prePostTime.
            for (int i = 0; i < this.options.backupInfo.requestItems.size(); i++) {
                DeviceInfo entry = (DeviceInfo) this.options.backupInfo.requestItems.get(i);
                // Set the descriptor bits back
                entry.kind = entry.kind | 0x8000;
                // Entries are changed in place, so the list inside options keeps the restored bits
                // after this call.
                entry.kind = entry.kind | 0xFFFF0000;

                if ((entry.kind & 0x4000) != 0) {
                    prePostSaved = true;

                    if (this.hasPrePostFlag) {
                        entry.size = this.prePostTime;
                    } else {
                        entry.size = 0;
                    }
                } else {
                    otherSaved = true;

                    if (this.hasOtherFlag) {
                        entry.size = this.otherTime;
                    } else {
                        entry.size = 0;
                    }
                }

                flag.requestItems.add(entry);
            }

            // A new entry is appended only when a pre/post time was loaded but no pre/post entry
            // remains in the list.
            if (this.hasPrePostFlag &&
                    !prePostSaved) {
                DeviceInfo entry = new DeviceInfo();
                entry.size = this.prePostTime;
                entry.optionFlags = (long) (1 << 31);
                flag.requestItems.add(entry);
            }

            // Same rule for the other time.
            if (this.hasOtherFlag &&
                    !otherSaved) {
                DeviceInfo entry = new DeviceInfo();
                entry.size = this.otherTime;
                entry.optionFlags = (long) (1 << 31);
                flag.requestItems.add(entry);
            }

            // Save it back to the server
            this.session.execute(flag, FlagMessage.SECOND_DESCRIPTOR);
            Dialogs.showError(this.dialog, flag);
        } catch (Exception e) {
            Exception ex = e;
            // Failures go to ExceptionHandler and are not rethrown, so the caller gets no sign
            // that the save failed.
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Load the options from the job flag
     */
    private void loadOptions() {
        try {
            // Get the flag for this backup job
            FlagMessage flag = new FlagMessage();
            flag.enabled = true;
            flag.backupSetId = this.job.createdTicks;
            // The loop below reads flag.responseItems once execute returns.
            this.session.execute(flag, FlagMessage.THIRD_DESCRIPTOR);

            for (int i = 0; i < flag.responseItems.size(); i++) {
                DeviceInfo entry = (DeviceInfo) flag.responseItems.get(i);
                // XOR off the descriptors
                entry.kind = entry.kind ^ 0x8000;
                // For example kind 0xC000 becomes 0x4000, has bit 0x4000 and counts as pre/post;
                // 0x8001 becomes 0x0001 and counts as other.
                entry.kind = entry.kind & 0xFFFF;

                // When several entries fall in the same group, the last one's size wins.
                if ((entry.kind & 0x4000) != 0) {
                    this.hasPrePostFlag = true;
                    this.prePostTime = entry.size;
                } else {
                    this.hasOtherFlag = true;
                    this.otherTime = entry.size;
                }
            }

            this.options.backupInfo = new FlagMessage();
            // The same list object becomes the request list that saveOptions walks, so the changed
            // kinds carry over to it.
            this.options.backupInfo.requestItems = flag.responseItems;
        } catch (Exception e) {
            Exception ex = e;
            // If execute throws, options.backupInfo is not assigned here.
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Apply the selected options to the new job
     */
    public final void applyOptions(UserProfile newJob) {
        // Each checkbox sets or clears its own bit, except detailed logging, which can only set
        // 0x10000000 and never clears it when newJob already has it.
        if (this.skipPrePostCheck.isSelected()) {
            newJob.optionFlags = newJob.optionFlags | 1L << 8;
        } else {
            newJob.optionFlags = newJob.optionFlags & ~(1L << 8);
        }

        if (this.detailedLogCheck.isSelected()) {
            newJob.optionFlags = newJob.optionFlags | 0x10000000;
        }
        // Reset on every call so active reflects only this call's combo state.
        newJob.active=false;
        // The combo index is shifted into optionFlags; for example, index 2 gives 2<<25 =
        // 0x4000000. active records whether an index was encoded.
        if(dbActionCombo.isVisible()) {
           // isVisible reads the combo's own flag, not dbPanel's, so a combo forced visible by
           // typeFlags is encoded even while dbPanel is hidden.
           int i = 0;
           i = dbActionCombo.getSelectedIndex();
                
           // A combo with no selection reports -1, which is clamped to index 0.
           if(i < 0)
               i = 0;
           // The index is ORed in, so bits 25 and 26 already set on newJob stay set.
           newJob.optionFlags = newJob.optionFlags | (i<<25);
           newJob.active=true;
        }
        // Bits 0x40000, 0x20000 and 0x80000 of extraOptionFlags follow the three checkboxes
        // exactly, set or cleared.
        if(this.restorePvtAutCheck.isSelected()) {
            newJob.extraOptionFlags =  newJob.extraOptionFlags | 0x40000;
        }else{
            newJob.extraOptionFlags =  newJob.extraOptionFlags & (~0x40000);
        }
        if(keepRestoringCheck.isSelected()) {
            newJob.extraOptionFlags =  newJob.extraOptionFlags | 0x20000;
        }else {
            newJob.extraOptionFlags =  newJob.extraOptionFlags & (~0x20000);
        }
        if(doNotDropCheck.isSelected()) {
               newJob.extraOptionFlags =  newJob.extraOptionFlags | 0x80000;
        }else {
               newJob.extraOptionFlags =  newJob.extraOptionFlags & (~0x80000);
        }

        if (this.sizeProvider != null) {
            newJob.deviceCount = this.sizeProvider.getReadThreadCount();
            newJob.storageUsed = this.sizeProvider.getPendingIoCount();
        } else {
            newJob.deviceCount = 0;
            newJob.storageUsed = 0;
        }

    }

    /**
     * Make the component and all its children visible and enabled
     */
    private void enableAll(Component comp) {
        // Recurses through every Container, so any rule that disables or hides a widget must run
        // after this call.
        comp.setVisible(true);
        comp.setEnabled(true);

        if (comp instanceof Container) {
            // Enable the children
            Container container = (Container) comp;
            Component[] children = container.getComponents();

            for (int i = 0; i < children.length; i++) {
                this.enableAll(children[i]);
            }
        }
    }

    /**
     * Setup the GUI and components
     */
    private void initComponents() {
        this.optionsPanel = new JPanel();
        this.detailedLogCheck = new JCheckBox();
        this.skipPrePostCheck = new JCheckBox();
        this.prePostButton = new FlatButton();
        this.keepRestoringCheck = new JCheckBox();
        this.restorePvtAutCheck = new JCheckBox();
        this.dbPanel = new JPanel();
        this.dbActionCombo = new JComboBox();
        this.advancePanel = new JPanel();
        this.doNotDropCheck = new JCheckBox();
        this.advanceSpacer = new JPanel();
        this.bottomSpacer = new JPanel();
        
        // The page stacks four rows: options at gridy 0, the database action panel at 1, the
        // advanced panel at 2 and a spacer at 3.
        setLayout(new GridBagLayout());

        this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.RestoreOptionTitle")));
        this.optionsPanel.setLayout(new GridBagLayout());
        this.detailedLogCheck.setMnemonic('g');
        // Detailed logging and skip pre/post start selected; setLocked and canEnter may change
        // them later.
        this.detailedLogCheck.setSelected(true);
        this.detailedLogCheck.setText(Messages.getString("dialogs.restore.Options.DetailedLog"));

        GridBagConstraints consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 0;
        consts.anchor = GridBagConstraints.WEST;
        consts.insets = new Insets(4, 5, 4, 5);

        this.optionsPanel.add(this.detailedLogCheck, consts);
        this.skipPrePostCheck.setMnemonic('i');
        this.skipPrePostCheck.setSelected(true);
        this.skipPrePostCheck.setText(Messages.getString("dialogs.restore.Options.SkipPrePost"));
        // Shows the pre/post button only while pre/post is not skipped; the constructor and
        // canEnter apply the same rule.
        this.skipPrePostCheck.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                RestoreOptionsPanel3.this.prePostButton.setVisible(!skipPrePostCheck.isSelected());
            }

        });
        consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 1;
        consts.anchor = GridBagConstraints.WEST;
        consts.weightx = 1.0D;
        consts.insets = new Insets(4, 5, 4, 5);

        this.optionsPanel.add(this.skipPrePostCheck, consts);
        this.prePostButton.setIcon(Icons.prePostIcon);
        this.prePostButton.setMnemonic('r');
        this.prePostButton.setText(Messages.getString("button.prepost"));
        this.prePostButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                try {
                    // enter throws ReentryException when the guard is already held, and the
                    // handler then returns without opening another dialog.
                    guard.enter();
                    // The glass pane is raised while the pre/post dialog is up; the finally block
                    // lowers it again on every path.
                    dialog.getGlassPane().setVisible(true);
                    // The dialog works on the shared options context, whose backupInfo and
                    // backupSet come from loadOptions and canEnter.
                    ds.user.dialogs.newset.panels.prepost.PrePostDialog dlg = new ds.user.dialogs.newset.panels.prepost.PrePostDialog(dialog, true, session, options, true);
                    dlg.setLocation(ds.util.GuiUtils.getCenteredLocation(RestoreOptionsPanel3.this.dialog, dlg));
                    // The dialog is registered in pendingActions before show and removed after
                    // show returns.
                    RestoreOptionsPanel3.this.dialog.pendingActions.enqueue(dlg);
                    dlg.show();
                    RestoreOptionsPanel3.this.dialog.pendingActions.cancel(dlg);
                } catch (ReentryException ex) {
                    return;
                } finally {
                    guard.exit();
                    dialog.getGlassPane().setVisible(false);
                }
            }
        });
        consts = new GridBagConstraints();
        consts.gridx = 1;
        consts.gridy = 1;
        consts.anchor = GridBagConstraints.WEST;
        consts.weightx = 1.0D;
        consts.insets = new Insets(0, 5, 0, 5);

        this.optionsPanel.add(this.prePostButton, consts);
        // Rows inside optionsPanel: detailed log at 0, skip pre/post with the button beside it at
        // 1, restorePvtAut at 2 and keepRestoring at 3.
        this.keepRestoringCheck.setSelected(true);
        this.keepRestoringCheck.setText(Messages.getString("dialogs.restore.Options.KeepRestoring"));
        // Starts selected and disabled; the constructor and canEnter clear it, and canEnter
        // enables it only for job status 1.
        this.keepRestoringCheck.setEnabled(false);
        consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 3;
        consts.anchor = GridBagConstraints.WEST;
        consts.insets = new Insets(4, 5, 4, 5);

        this.optionsPanel.add(this.keepRestoringCheck, consts);
        this.restorePvtAutCheck.setText(Messages.getString("dialogs.restore.Options.RestorePvtAut"));
        this.restorePvtAutCheck.setEnabled(false);
        consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 2;
        consts.anchor = GridBagConstraints.WEST;
        consts.insets = new Insets(4, 5, 4, 5);

        this.optionsPanel.add(this.restorePvtAutCheck, consts);
        consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 0;
        consts.fill = GridBagConstraints.HORIZONTAL;
        consts.anchor = GridBagConstraints.NORTH;
        consts.weightx = 1.0D;
        consts.weighty = 1.0D;
        consts.insets = new Insets(5, 5, 5, 5);

        add(this.optionsPanel, consts);
       this.dbPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.restore.restoreoptionDB.title")));
       
       this.dbPanel.setLayout(new GridBagLayout());
       
       this.dbActionCombo.setFont(new Font("Dialog", Font.BOLD, 11));
       this.dbActionCombo.setMinimumSize(new Dimension(300, 25));
       this.dbActionCombo.setPreferredSize(new Dimension(300, 25));
       // Records every selection change, including ones made by setSelectedIndex, so canEnter can
       // restore the index on a later entry.
       this.dbActionCombo.addActionListener(new ActionListener() {
           public final void actionPerformed(ActionEvent e) {
               savedIndex = dbActionCombo.getSelectedIndex();
           }
       });
       consts = new GridBagConstraints();
       consts.gridx = 0;
       consts.gridy = 0;
       consts.fill = GridBagConstraints.HORIZONTAL;
       consts.anchor = GridBagConstraints.WEST;
       consts.weightx = 1.0D;
       consts.insets = new Insets(0, 5, 0, 0);
       
       this.dbPanel.add(this.dbActionCombo, consts);
       consts = new GridBagConstraints();
       consts.gridx = 0;
       consts.gridy = 1;
       consts.fill = GridBagConstraints.HORIZONTAL;
       consts.anchor = GridBagConstraints.NORTHWEST;
       consts.weightx = 1.0D;
       consts.weighty = 1.0D;
       consts.insets = new Insets(0, 5, 0, 5);
       
       add(this.dbPanel, consts);

        // Texts for the advanced panel come straight from the ds/errmsg/UserMsg bundle rather than
        // through Messages.
        ResourceBundle resources = ResourceBundle.getBundle("ds/errmsg/UserMsg");           
        this.advancePanel.setBorder(BorderFactory.createTitledBorder(resources.getString("dialogs.restore.panel.restoreoptionDB.AdvanceOption")));
        this.advancePanel.setLayout(new GridBagLayout());
        this.doNotDropCheck.setText(resources.getString("dialogs.restore.panel.restoreoptionDB.DoNotDropDB"));
        consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 0;
        consts.anchor = GridBagConstraints.WEST;
        consts.insets = new Insets(5, 5, 5, 5);

        this.advancePanel.add(this.doNotDropCheck, consts);
        consts = new GridBagConstraints();
        // Default constraints place the spacer after the checkbox, and its weightx takes the spare
        // width so the checkbox stays at the left.
        consts.weightx = 1.0D;

        this.advancePanel.add(this.advanceSpacer, consts);
        consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 2;
        consts.fill = GridBagConstraints.BOTH;
        consts.anchor = GridBagConstraints.NORTH;
        consts.weightx = 1.0D;
        consts.weighty = 1.0D;
        consts.insets = new Insets(5, 5, 5, 5);

        add(this.advancePanel, consts);
        consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 3;
        consts.weightx = 1.0D;
        // weighty 10 gives this spacer most of the spare height, keeping the panels near the top.
        consts.weighty = 10.0D;

        add(this.bottomSpacer, consts);       
    }

    /**
     * Wizard page can go next
     */
    @Override
    public final boolean canGoNext() {
        return true;
    }

    /**
     * Wizard page can go back
     */
    @Override
    public final boolean canGoBack() {
        return true;
    }

    /**
     * Apply the options for this page
     */
    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Setup the panel for processing the selected dataset
     */
    @Override
    public final boolean canEnter() {
        // Everything is shown and enabled first; each rule below then disables or hides what it
        // must, so moving a rule above this call would lose it.
        this.enableAll(this);

        if (this.locked) {
            this.detailedLogCheck.setEnabled(false);
            this.skipPrePostCheck.setSelected(true);
            this.skipPrePostCheck.setEnabled(false);
        }

        this.prePostButton.setVisible(!this.skipPrePostCheck.isSelected());
        // These two checkboxes are reset on every entry and reopened only by the status checks
        // below.
        this.keepRestoringCheck.setEnabled(false);
        this.keepRestoringCheck.setSelected(false);
        this.restorePvtAutCheck.setVisible(false);
        this.restorePvtAutCheck.setSelected(false);
        
        // Only job status 10 enables the do-not-drop option.
        if (this.job.status == 10) {
            this.doNotDropCheck.setEnabled(true); 
        }
        else { 
            this.doNotDropCheck.setEnabled(false);
        }
        this.options.backupSet = this.job;

        // Status 1 enables keepRestoring unless the location page chose dump file only; status 9
        // shows restorePvtAut instead, and any other status leaves both off.
        if (this.job.status == 1 &&
                !this.listener.dumpFileOnly.isSelected()) {
            this.keepRestoringCheck.setEnabled(true);
        }else {
            if(job.status == 9) {
                this.restorePvtAutCheck.setVisible(true);
                this.restorePvtAutCheck.setEnabled(true);
            }
        }

        // The default index is 1 in advanced mode and 0 otherwise. The saved index wins only when
        // the mode is unchanged since the last entry: with advanced true twice, an earlier pick of
        // 2 is kept, while switching to simplified resets it to 0.
        int tmp;
        if(advanced == true)
            tmp = 1;
        else
            tmp = 0;
        if(lastAdvanced == advanced && savedIndex != -1) {
            tmp = savedIndex;
        }else {
            savedIndex = tmp;
        }
        
        lastAdvanced = advanced;
        // dbPanel follows the mode, but the combo's own visibility is set below.
        this.dbPanel.setVisible(advanced);
            
        dbActionCombo.setSelectedIndex(tmp);
        // The forced selection runs after the restored one, so typeFlags overrides both the
        // default and the saved index, and the listener then records 2.
        if ((job.typeFlags & 0x401000) != 0) {
                dbActionCombo.setVisible(true);
                dbActionCombo.setEnabled(false);
                dbActionCombo.setSelectedIndex(2);
        }else {
                dbActionCombo.setVisible(advanced);
                dbActionCombo.setEnabled(advanced);
        }
       

        return true;
    }

    //	Returns the description of the page.
    @Override
    public final String getPageDescription() {
        return this.title;
    }

    /**
     * Set the title for the set restore options panel
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    //	Returns the panel that implements the page.
    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }
}
