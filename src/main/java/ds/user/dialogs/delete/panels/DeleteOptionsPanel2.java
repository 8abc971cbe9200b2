/*
 * A wizard page for delete options: a move-to-BLM checkbox with a session field and a new-package
 * checkbox, and an archive combo box with three choices. The profile constructor builds the
 * components and hides the move options when feature 13 is off or the profile's flags or weight
 * rule them out. It may then force the move, fills the combo and syncs the dependent controls.
 * Checkbox changes reach updateEnabledState through DeleteOptionsItemRelay1, and combo changes
 * reach changeCount through DeleteOptionsItemRelay2. canGoNext keeps the wizard on this page while
 * the move is chosen but the session is blank.
 */
package ds.user.dialogs.delete.panels;

import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingActionQueue;
import ds.help.HelpTopics;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.api.abstractapi.ApiManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class DeleteOptionsPanel2 extends JPanel implements WizardPage {

    /**
     * Parent Wizard Dialog.
     */
    private WizardDialog dialog;
    @Override
    public final String getTitle() { return HelpTopics.deleteOptionsArchive; }

    // created with every panel; the instance itself is not kept
    {
        new ReentryGuard();
    }

    /**
     * Private queue whose pending actions are run in execute().
     */
    private PendingActionQueue window = new PendingActionQueue();

    /**
     * Counts the item changes of the archive combo box.
     */
    long changeCount = 0;

    /** Creates new form DeleteOptions */
    public DeleteOptionsPanel2() {
        // This constructor applies no profile checks, leaves dialog null and adds no archive
        // items, so the combo stays empty.
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /** Creates new form DeleteOptions */
    public DeleteOptionsPanel2(UserProfile2 userProfile, ApiManager apiManager, WizardDialog d) {
        // Must come first, because every later step reads or changes the components it creates.
        initComponents();

        // May be null; the getLock and revalidatePageSize calls below are skipped in that case.
        dialog = d;

        // the session user is read but not used
        JavaUserAdvanced currentUser = UserSession.Application;
        // Any one condition hides the move options: feature 13 off, either bit of 0x401000 set,
        // bit 0x800 set, or the weight, cast to int, below -1. A weight of -2 hides them; -1 does
        // not.
        if (!JavaUserAdvanced.isFeatureEnabled(13) ||
                (userProfile.typeFlags & 0x401000L) != 0 ||
                (userProfile.typeFlags & 0x800L) != 0 ||
                (int) userProfile.weight < -1)
        {
            // Deselect before hiding, so a hidden checkbox never leaves the move chosen for
            // canGoNext's blank-session check.
            moveToBlmCheck.setSelected(false);
            optionsPanel.setVisible(false);
            // Hiding optionsPanel alone would leave each child's own visible flag true; hiding the
            // checkbox itself is what makes the 0x200 test below skip it.
            moveToBlmCheck.setVisible(false);
            sessionLabel.setVisible(false);
            sessionField.setVisible(false);
            newPackageCheck.setVisible(false);
        }

        // Bit 0x200 forces the move and locks the checkbox; this runs after the hide step, so it
        // applies only while the box is shown.
        if ((userProfile.typeFlags & 0x200L) != 0 && moveToBlmCheck.isVisible()) {
            // setSelected fires an item event that reaches updateEnabledState and enables the
            // session controls; disabling the box afterwards stops the user from clearing the
            // move.
            moveToBlmCheck.setSelected(true);
            moveToBlmCheck.setEnabled(false);
        }

        if (dialog != null) {
            dialog.getLock();
        }

        // now add the items to the combo boxes
        ComboItem item = new ComboItem(Messages
                .getString("dialogs.delete.panel.DeleteOptionsArchive.Include"), // NOI18N
                0L);
        // The values 0, 1 and 2 follow the combo order. Adding the first item to the empty combo
        // selects it and fires an item event, so changeCount is already above zero when
        // construction ends.
        archiveCombo.addItem(item);

        item = new ComboItem(Messages
                .getString("dialogs.delete.panel.DeleteOptionsArchive.Exclude"), // NOI18N
                1L);
        archiveCombo.addItem(item);

        item = new ComboItem(Messages
                .getString("dialogs.delete.panel.DeleteOptionsArchive.Only"), // NOI18N
                2L);
        archiveCombo.addItem(item);

        // Include becomes the default. This must follow the addItem calls, because index 0 on an
        // empty combo throws IllegalArgumentException.
        archiveCombo.setSelectedIndex(0);

        // Needed when the checkbox ends up unchecked: no item event has run then, and the session
        // controls would stay enabled as created.
        updateEnabledState();

        // The wizard fits its pages once they are set (it does nothing before); a pack here, before
        // the wizard holds any page, made the window at the size of its buttons alone.
        if (dialog != null) {
            dialog.revalidatePageSize();
        }
    }


    /**
     * Builds two titled boxes. The options box goes in row 1 and the archive box in row 0, so the
     * archive box shows on top even though it is built second.
     */
    private void initComponents() {

        final ButtonGroup archiveTypeButtonGroup = new ButtonGroup();
        final ButtonGroup buttonGroup1 = new ButtonGroup();
        final ButtonGroup buttonGroup2 = new ButtonGroup();
        optionsPanel = new JPanel();
        moveToBlmCheck = new JCheckBox();
        sessionLabel = new JLabel();
        sessionField = new JTextField();
        newPackageCheck = new JCheckBox();
        archivePanel = new JPanel();
        archiveCombo = new JComboBox();
        archiveLabel = new JLabel();

        setMinimumSize(new Dimension(300, 300));
        setPreferredSize(new Dimension(300, 300));
        setLayout(new GridBagLayout());

        // This bundle supplies the border titles and the archive label; all other texts come from
        // Messages.
        final ResourceBundle resource = ResourceBundle.getBundle("ds/errmsg/UserMsg");

        optionsPanel.setBorder(BorderFactory.createTitledBorder(resource
                .getString("dialogs.delete.panel.DeleteOptionsArchive.DeleteOptions"))); // NOI18N
        optionsPanel.setLayout(new GridBagLayout());

        moveToBlmCheck.setText(Messages.getString("dialogs.delete.panel.DeleteOptions.MovetoBLM")); // NOI18N
        // Every check or uncheck re-runs updateEnabledState through DeleteOptionsItemRelay1.
        moveToBlmCheck.addItemListener(new DeleteOptionsItemRelay1(this));
        GridBagConstraints cOptions = new GridBagConstraints();
        cOptions.gridx = 0;
        cOptions.gridy = 0;
        cOptions.gridwidth = 2;
        cOptions.fill = GridBagConstraints.HORIZONTAL;
        cOptions.anchor = GridBagConstraints.WEST;
        cOptions.insets = new Insets(5, 5, 5, 5);
        optionsPanel.add(moveToBlmCheck, cOptions);

        sessionLabel.setLabelFor(sessionField);
        sessionLabel.setText(Messages.getString("dialogs.delete.panel.deleteoption.sessionlabel")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The 30-pixel left inset indents the label under the checkbox.
        gridBagConstraints.insets = new Insets(5, 30, 5, 5);
        optionsPanel.add(sessionLabel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 1.0 gives the field all the spare width in its row.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        optionsPanel.add(sessionField, gridBagConstraints);

        newPackageCheck.setText(Messages.getString("dialogs.restore.panel.selectblmoptions.newpackage")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        optionsPanel.add(newPackageCheck, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // Against the archive box's 0.1, this box takes nine tenths of any extra height: 100 spare
        // pixels give it 90.
        gridBagConstraints.weighty = 0.9;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(optionsPanel, gridBagConstraints);

        archivePanel.setBorder(BorderFactory.createTitledBorder(resource
                .getString("dialogs.delete.panel.DeleteOptionsArchive.ArchiveDataOptions"))); // NOI18N
        archivePanel.setLayout(new GridBagLayout());

        // The 57 by 20 preferred size sets the combo's height; the horizontal fill with weightx
        // 1.0 below lets it widen.
        archiveCombo.setPreferredSize(new Dimension(57, 20));
        // Each item event adds one to changeCount through DeleteOptionsItemRelay2.
        archiveCombo.addItemListener(new DeleteOptionsItemRelay2(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        archivePanel.add(archiveCombo, gridBagConstraints);

        archiveLabel.setLabelFor(archiveCombo);
        archiveLabel.setText(resource
                .getString("dialogs.delete.panel.DeleteOptionsArchive.ArchivedData")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        archivePanel.add(archiveLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(archivePanel, gridBagConstraints);
    }

    /**
     * Enables the session label, session field and new-package checkbox only while the move is
     * chosen. It also runs for hidden components, where it has no visible effect.
     */
    final void updateEnabledState() {
        final boolean restore = moveToBlmCheck.isSelected();

        sessionLabel.setEnabled(restore);
        sessionField.setEnabled(restore);
        newPackageCheck.setEnabled(restore);
    }

    @Override
    public final boolean canGoNext() {
        // Returns false as soon as GuiUtils.validateInputs rejects the page, before the session
        // check runs.
        if (!GuiUtils.validateInputs(this)) {
            return false;
        }

        // check if Session field is blank and checkbox is checked
        if (moveToBlmCheck.isSelected() &&
                (sessionField.getText().trim().length() == 0)) {

            // Trimming makes a session of only spaces count as blank: with the move chosen and "
            // " typed, the message shows and the page stays.
            Dialogs.showMessage(this, Messages
                    .getString("err.select.archive.label")); // NOI18N

            // Focus goes to the empty field so the user can fill it at once.
            sessionField.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        // Nothing is stored here; the choices stay in the public components.
        return true;
    }

    @Override
    public final boolean canEnter() {
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages
                .getString("dialogs.delete.panel.DeleteOptions.Desc"); // NOI18N
    }

    @Override
    public final javax.swing.JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
        window.runPending();
    }

    /**
     * The event is ignored; only the checkbox state matters.
     */
    static void access$000(DeleteOptionsPanel2 panel, ItemEvent event) {
        panel.updateEnabledState();
    }

    /**
     * A combo selection change fires a DESELECTED and a SELECTED event, so picking Exclude after
     * Include adds two.
     */
    static void access$100(DeleteOptionsPanel2 panel, ItemEvent event) {
        panel.changeCount++;
    }

    /**
     * JComboBox archived data option
     */
    public JComboBox archiveCombo;

    /**
     * JCheckBox Move to BLM
     */
    public JCheckBox moveToBlmCheck;

    /**
     * JCheckBox Add to New Package recall
     */
    public JCheckBox newPackageCheck;
    private JLabel archiveLabel;
    private JLabel sessionLabel;
    private JPanel archivePanel;
    private JPanel optionsPanel;

    /**
     * Session text field
     */
    public JTextField sessionField;
}
