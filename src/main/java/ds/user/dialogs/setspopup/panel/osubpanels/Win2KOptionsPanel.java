/*
 * Shows three checkboxes mapped to bits of settings.backupSet.osFlags: 0x40000000 for
 * followJunctionPoint, 0x800000 for singleInstance and bits 31 to 63 for backupRemoteData. bind
 * stores the context and sets only followJunctionPoint's enabled and ticked state.
 * loadFromSettings reads all three boxes while the updating guard is raised. The listeners set
 * modified and call popup.enableApply when a popup exists, and applyChanges then writes the three
 * groups back. When bit 0x400 of flags is set, the junction-point bit is cleared.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.ExtendedRecord2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class Win2KOptionsPanel extends JPanel implements OptionsSubpanel
{
    /**
     * Raised by any checkbox change outside updating. While it is false, applyChanges leaves
     * osFlags untouched.
     */
    public boolean modified = false;
    /**
     * Assigned only in bind, so bind must precede loadFromSettings and applyChanges.
     */
    private WizardContext settings;

    // TRUE = during setup updating.  don't notify parent about modifications during
    // load mode
    boolean updating = true;
    /**
     * May be null; each listener checks it before calling enableApply.
     */
    PropertiesDialog popup;

    public Win2KOptionsPanel()
    {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Only this constructor sets popup, which the checkbox listeners notify when set; mnemonics here come
     * from the setMnemonic calls, not MnemonicSupport.
     */
    public Win2KOptionsPanel(PropertiesDialog popup)
    {
        initComponents();
        this.popup = popup;

        //Shrink the height of the check boxes
        this.followJunctionPoint.setPreferredSize(new Dimension(this.followJunctionPoint.getPreferredSize().width, 20));
        // Width keeps each box's computed preferred value; only the height is pinned at 20 pixels.
        this.backupRemoteData.setPreferredSize(new Dimension(this.backupRemoteData.getPreferredSize().width, 20));
        this.singleInstance.setPreferredSize(new Dimension(this.singleInstance.getPreferredSize().width, 20));
    }

    @Override
    public final String getTitle()
    {
        return "Contents";
    }

    @Override
    public final boolean applyChanges()
    {
        // An unchanged panel returns without touching osFlags.
        if (!modified)
            return true;

        // follow junction points
        if (followJunctionPoint.isSelected())
            settings.backupSet.osFlags |= 0x40000000L;
        else
            settings.backupSet.osFlags &= ~0x40000000L;

        // single instance
        if (singleInstance.isSelected())
            settings.backupSet.osFlags |= 0x800000L;
        else
            settings.backupSet.osFlags &= ~0x800000L;

        // back up remote data; sets or clears every bit from 31 upwards
        if (backupRemoteData.isSelected())
            settings.backupSet.osFlags |= 0xffffffff80000000L;
        else
            settings.backupSet.osFlags &= 0x7fffffffL;

        // Always reports success; no request is sent from this panel.
        return true;
    }

    /**
     * Lays the boxes out in one column: backupRemoteData at row 0, singleInstance at row 1 and
     * followJunctionPoint at row 2, though followJunctionPoint is created and added second.
     */
    private void initComponents()
    {

        backupRemoteData = new JCheckBox();
        followJunctionPoint = new JCheckBox();
        singleInstance = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.osubpanels.Win2KOptions.PanelTitle"))); // NOI18N

        setLayout(new GridBagLayout());

        backupRemoteData.setMnemonic('k');
        backupRemoteData.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.Win2KOptions.BackupRmtData")); // NOI18N
        backupRemoteData.setMargin(new Insets(0, 2, 0, 0));
        backupRemoteData.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent evt)
            {
                if (updating)
                {  // ignore
                    return;
                }
                modified = true;
                if (popup != null)
                    popup.enableApply();
            }
        });
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.5;
        c.insets = new Insets(0, 5, 0, 5);
        add(backupRemoteData, c);

        followJunctionPoint.setMnemonic('w');
        followJunctionPoint.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.Win2KOptions.FollowJunctionPoint")); // NOI18N
        followJunctionPoint.setMargin(new Insets(0, 2, 0, 0));
        followJunctionPoint.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent evt)
            {
                if (updating)  // ignore
                {
                    return;
                }
                modified = true;
                if (popup != null)
                    popup.enableApply();
            }
        });

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.5;
        c.insets = new Insets(0, 5, 0, 5);
        add(followJunctionPoint, c);

        singleInstance.setMnemonic('g');
        singleInstance.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.Win2KOptions.SingleInstance")); // NOI18N
        singleInstance.setMargin(new Insets(0, 2, 0, 0));
        singleInstance.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed(ActionEvent evt)
            {
                if (updating)  // ignore
                {
                    return;
                }
                modified = true;
                if (popup != null)
                    popup.enableApply();
            }
        });

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        c.insets = new Insets(0, 5, 0, 5);
        add(singleInstance, c);

    }

    @Override
    public final void loadFromSettings()
    {
        updating = true;

        // Bit 0x400 is tested in flags, not osFlags. When it is set, the junction-point bit is
        // cleared in the model before being read back, so the box shows unticked. The box is never
        // re-enabled here.
        boolean disabled = (settings.backupSet.flags & 0x400) != 0;
        if (disabled)
        {
            followJunctionPoint.setEnabled(false);
            settings.backupSet.osFlags &= ~0x40000000L;
        }

        followJunctionPoint.setSelected((settings.backupSet.osFlags & 0x40000000L) != 0);

        // Any bit from 31 up ticks the box. For osFlags 0x80000000, osFlags & ~0x7fffffff is
        // nonzero, while 0x40800000 gives zero.
        this.backupRemoteData.setSelected((settings.backupSet.osFlags & ~0x7fffffffL) != 0);

        singleInstance.setSelected((settings.backupSet.osFlags & 0x800000L) != 0);

        updating = false;

    }

    /**
     * Touches only followJunctionPoint; the other two boxes keep their state until
     * loadFromSettings runs. Clearing the bit here does not mark the panel modified.
     */
    @Override
    public final void bind(WizardContext s, ExtendedRecord2 u)
    {
        settings = s;

        boolean disabled = (settings.backupSet.flags & 0x400) != 0;
        if (disabled)
        {
            settings.backupSet.osFlags &= ~0x40000000L;
        }

        followJunctionPoint.setEnabled(!disabled);
        followJunctionPoint.setSelected((settings.backupSet.osFlags & 0x40000000L) != 0);
    }

    public JCheckBox followJunctionPoint;
    private JCheckBox backupRemoteData;
    private JCheckBox singleInstance;

}
