/*
 * Wizard page for picking the restore media and choosing between a snapshot and a selective
 * restore. The two-argument constructor lays out the page, groups the two radio buttons and asks
 * the backend for media codes through a UserCounterRecord. It throws a read-error message when the
 * request reports an error or returns no codes; otherwise it fills the combo in case-insensitive
 * code order. canGoNext then copies the mode, a fixed flag value and the chosen media text into
 * the UserProfile passed in, while the no-argument constructor builds the layout only and sets
 * neither backend nor profile.
 */
package user.dialogs.restore.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.userapi.UserCode;
import app.userapi.UserCounterRecord;
import app.userapi.UserProfile;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.util.windows.PendingAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public final class MediaPanel extends JPanel
        implements WizardPage, PendingAction
{
    /**
     * Runs the media query; only the two-argument constructor assigns it.
     */
    private ApiManager backend;
    /**
     * Profile that canGoNext fills in; nothing in this class reads it back.
     */
    private UserProfile options;
    private JComboBox mediaCombo;
    private JLabel mediaLabel;
    private JPanel mediaPanel;
    private JPanel optionsPanel;
    private JRadioButton selectiveButton;
    private JRadioButton snapshotButton;

    @Override
    public final String getTitle()
    {
        return HelpTopics.selectRestoreMedia;
    }

    /**
     * Creates the components and mnemonics only: the radio buttons are not grouped, neither is
     * selected, and the combo stays empty.
     */
    public MediaPanel()
    {
        new ReentryGuard();
        buildUi();
        MnemonicSupport.applyMnemonics(this);
    }

    public MediaPanel(ApiManager apiManager, UserProfile userProfile)
    {
        try
        {
            new ReentryGuard();
            backend = apiManager;
            options = userProfile;
            // buildUi must run first, because the button group and the combo filling below use the
            // components it creates.
            buildUi();
            ButtonGroup group;
            (group = new ButtonGroup()).add(selectiveButton);
            group.add(snapshotButton);
            // Snapshot is selected by default, so isSnapshot returns true until the user picks
            // selective.
            snapshotButton.setSelected(true);
            UserCounterRecord counter;
            (counter = new UserCounterRecord()).count = 0;
            // The request fills counter.responseItems with UserCode records; a showError result of
            // 1 is taken as failure and aborts construction.
            backend.execute(counter, UserCounterRecord.descriptor);
            if (1 == Dialogs.showError(UserSession.Application, counter)) {
                throw new Exception(Messages.getString("dialogs.restore.panel.SelectRestoreMedia.ReadMediaErr"));
            }
            // A successful but empty reply first shows a no-media notice, then ends construction
            // with the same read-error exception.
            if (counter.responseItems.size() == 0)
            {
                Dialogs.showMessage(UserSession.Application, Messages.getString("dialogs.restore.panel.SelectRestoreMedia.NoMediaDefined"));
                throw new Exception(Messages.getString("dialogs.restore.panel.SelectRestoreMedia.ReadMediaErr"));
            }
            // Sorting before filling fixes the combo order by code ignoring case, so abc comes
            // before Tape.
            GuiUtils.sortList(counter.responseItems, new MediaCodeComparator(this));
            for (int i = 0; i < counter.responseItems.size(); i++)
            {
                UserCode userCode = (UserCode)counter.responseItems.get(i);
                ComboItem comboItem;
                (comboItem = new ComboItem(userCode.code, userCode.count)).setRecord(userCode);
                mediaCombo.addItem(comboItem);
            }
        }
        catch (Throwable thrown)
        {
            // checked exceptions leave the constructor undeclared
            throw rethrow(thrown);
        }
    }

    public final boolean isSnapshot()
    {
        return snapshotButton.isSelected();
    }

    /**
     * Creates every child component, so it must run before any other use of them. The options box
     * sits in row 1 with weighty 1 and a north anchor, so it takes all spare height while staying
     * at the top.
     */
    private void buildUi()
    {
        mediaLabel = new JLabel();
        mediaPanel = new JPanel();
        mediaCombo = new JComboBox();
        optionsPanel = new JPanel();
        snapshotButton = new JRadioButton();
        selectiveButton = new JRadioButton();
        setLayout(new GridBagLayout());
        mediaLabel.setDisplayedMnemonic('m');
        // Tying the label to the combo lets its m mnemonic move focus into the combo.
        mediaLabel.setLabelFor(mediaCombo);
        mediaLabel.setText(Messages.getString("dialogs.restore.panel.SelectRestoreMedia.MediaTitle"));
        mediaLabel.setOpaque(true);
        GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 17, 0, 0);
        add(mediaLabel, gridBagConstraints);
        mediaPanel.setLayout(new GridBagLayout());
        mediaPanel.setBorder(new TitledBorder("   "));
        GridBagConstraints gridBagConstraints2;
        (gridBagConstraints2 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.insets = new Insets(10, 30, 10, 30);
        mediaPanel.add(mediaCombo, gridBagConstraints2);
        GridBagConstraints gridBagConstraints3;
        (gridBagConstraints3 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
        add(mediaPanel, gridBagConstraints3);
        optionsPanel.setLayout(new GridBagLayout());
        optionsPanel.setBorder(new TitledBorder(Messages.getString("dialogs.restore.panel.SelectRestoreMedia.OptionsTitle")));
        snapshotButton.setMnemonic('s');
        snapshotButton.setText(Messages.getString("dialogs.restore.panel.SelectRestoreMedia.Snapshot"));
        GridBagConstraints gridBagConstraints4;
        (gridBagConstraints4 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 1.0D;
        gridBagConstraints4.insets = new Insets(10, 30, 10, 10);
        optionsPanel.add(snapshotButton, gridBagConstraints4);
        selectiveButton.setMnemonic('v');
        selectiveButton.setText(Messages.getString("dialogs.restore.panel.SelectRestoreMedia.Selective"));
        GridBagConstraints gridBagConstraints5;
        (gridBagConstraints5 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 1.0D;
        gridBagConstraints5.insets = new Insets(1, 30, 10, 10);
        optionsPanel.add(selectiveButton, gridBagConstraints5);
        GridBagConstraints gridBagConstraints6;
        (gridBagConstraints6 = new GridBagConstraints()).gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = GridBagConstraints.NORTH;
        gridBagConstraints6.weightx = 1.0D;
        gridBagConstraints6.weighty = 1.0D;
        gridBagConstraints6.insets = new Insets(10, 10, 10, 10);
        add(optionsPanel, gridBagConstraints6);
    }

    /**
     * Writes the profile even when returning false: balance 0 for snapshot, 1 for selective, and
     * optionFlags 2048, before the media check.
     */
    @Override
    public final boolean canGoNext()
    {
        // Example: selective chosen with an item whose text is X yields balance 1, optionFlags
        // 2048 and fax X.
        if (snapshotButton.isSelected()) {
            options.balance = 0L;
        } else {
            options.balance = 1L;
        }
        options.optionFlags = 2048L;
        if (mediaCombo.getSelectedItem() == null)
        {
            Dialogs.showMessage(this, Messages.getString("dialogs.restore.panel.SelectRestoreMedia.SelectMediaType"));
            return false;
        }
        // fax takes the item's toString text, not its attached UserCode record.
        options.fax = mediaCombo.getSelectedItem().toString();
        return true;
    }

    /**
     * Going back, applying and entering are always allowed; every check this page makes lives in
     * canGoNext.
     */
    @Override
    public final boolean canGoBack()
    {
        return true;
    }

    @Override
    public final boolean applyPage()
    {
        return true;
    }

    @Override
    public final boolean canEnter()
    {
        return true;
    }

    @Override
    public final String getPageDescription()
    {
        return Messages.getString("dialogs.restore.panel.SelectRestoreMedia.SelectMediaOptions");
    }

    @Override
    public final JComponent getPanel()
    {
        return this;
    }

    /**
     * This page has nothing pending, so the PendingAction hook does nothing.
     */
    @Override
    public final void execute()
    {
    }

    /**
     * Casts to an inferred unchecked type so a checked throwable leaves without a throws clause;
     * it never returns, and the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
