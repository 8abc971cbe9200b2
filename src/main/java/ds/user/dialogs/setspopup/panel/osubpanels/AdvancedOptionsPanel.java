/*
 * Shows four checkboxes and an edit button, and maps them to bits of settings.backupSet.flags:
 * 0x4000 for useVss, 0x8000 for noWriters, 0x1000000 for noComponents and bits 31 to 63 for
 * excludeWriters. bind stores the context and syncs the controls from the flags. loadFromSettings
 * does the same while the updating guard is raised. The listeners set modified, call
 * popup.enableApply and cascade the enabled states. applyChanges writes the boxes back into flags
 * and passes a FlagMessage carrying settings.errors to api.execute. When bit 0x400 is set, the VSS
 * options are cleared and disabled.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.WriterSelectDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.ExtendedRecord2;
import app.userapi.FlagMessage;
import ds.util.GuiUtils;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class AdvancedOptionsPanel extends JPanel implements OptionsSubpanel
{
    /**
     * Set by any user change, and by bind when it strips options. While it is false, applyChanges
     * returns at once, so nothing is written back or sent.
     */
    public boolean modified = false;
    /**
     * Supplied only by bind. Every other method reads backupSet.flags or errors through it, so
     * bind must run before loadFromSettings, applyChanges or any listener.
     */
    WizardContext settings;

    // TRUE = during setup updating.  don't notify parent about modifications during
    // load mode
    boolean updating = true;
    /**
     * Receives enableApply whenever a checkbox or the writer dialog changes the panel's state.
     */
    public PropertiesDialog popup;
    /**
     * Must be assigned by the caller before applyChanges runs or the edit button is used, because
     * both pass it on.
     */
    public ApiManager api;

    public AdvancedOptionsPanel()
    {
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * This constructor does not apply mnemonics; popup must be set here, since every change
     * handler calls popup.enableApply().
     */
    public AdvancedOptionsPanel(PropertiesDialog popup)
    {
        initComponents();
        this.popup = popup;
    }

    @Override
    public final String getTitle()
    {
        return "Contents";
    }

    @Override
    public final boolean applyChanges()
    {
        // Skips both the flag rewrite and the FlagMessage request when nothing changed.
        if (!modified)
            return true;

        // writer settings
        if (noWriters.isSelected())
            settings.backupSet.flags |= 0x8000L;
        else
            settings.backupSet.flags &= ~0x8000L;

        if (useVss.isSelected())
            settings.backupSet.flags |= 0x4000L;
        else
            settings.backupSet.flags &= ~0x4000L;

        // Bit 0x1000000 is kept only while writers are in use, so a stale noComponents tick under
        // noWriters is not saved.
        if (!noWriters.isSelected() && noComponents.isSelected())
            settings.backupSet.flags |= 0x1000000L;
        else
            settings.backupSet.flags &= ~0x1000000L;

        // sets or clears every bit from 31 upwards
        if (!noWriters.isSelected() && excludeWriters.isSelected())
            settings.backupSet.flags |= 0xffffffff80000000L;
        else
            settings.backupSet.flags &= 0x7fffffffL;

        // Runs after the model flags are set. A copy of the selected writer list in
        // settings.errors is keyed by backupSet.createdTicks and handed to api.execute. Any
        // exception goes to ExceptionHandler, and the method still returns true.
        try
        {
            FlagMessage req = new FlagMessage();
            req.requestItems = new ArrayList<>(settings.errors);
            req.backupSetId = settings.backupSet.createdTicks;
            api.execute(req, FlagMessage.DESCRIPTOR);
            Dialogs.showError(this, req);
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }

        return true;
    }

    /**
     * Builds one GridBagLayout column. useVss sits at row 0, then noWriters, noComponents and
     * excludeWriters at rows 1 to 3 with a 30-pixel left indent. The edit button sits beside
     * excludeWriters in column 1.
     */
    private void initComponents()
    {
        useVss = new JCheckBox();
        noWriters = new JCheckBox();
        noComponents = new JCheckBox();
        excludeWriters = new JCheckBox();
        editButton = new JButton();

        setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setprop.subpanel.advopt.title")));
        setLayout(new GridBagLayout());

        useVss.setText(Messages.getString("dialogs.setprop.subpanel.advopt.use_vss"));
        useVss.setMargin(new Insets(0, 2, 0, 0));
        useVss.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                AdvancedOptionsPanel.this.useVssActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        add(useVss, gridBagConstraints1);

        noWriters.setText(Messages.getString("dialogs.setprop.subpanel.advopt.nowriters"));
        noWriters.setMargin(new Insets(0, 2, 0, 0));
        noWriters.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                AdvancedOptionsPanel.this.noWritersActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 30, 0, 5);
        add(noWriters, gridBagConstraints2);

        // These two labels come from this bundle directly rather than through Messages.
        ResourceBundle rb = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        noComponents.setText(rb.getString("dialogs.setprop.subpanel.advopt.nocomponents"));
        noComponents.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                // noComponents has no handler method of its own. Its only effect here is marking
                // the panel modified; its bit is derived from the box state in applyChanges.
                if (updating)  // ignore
                    return;

                modified = true;
                popup.enableApply();
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(0, 30, 0, 5);
        add(noComponents, gridBagConstraints3);

        excludeWriters.setText(rb.getString("dialogs.setprop.subpanel.advopt.excludewriters"));
        excludeWriters.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                AdvancedOptionsPanel.this.excludeWritersActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(0, 30, 0, 5);
        add(excludeWriters, gridBagConstraints4);

        editButton.setText(">>");
        editButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                AdvancedOptionsPanel.this.editButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new Insets(0, 5, 0, 5);
        add(editButton, gridBagConstraints5);
    }

    /**
     * Opens a WriterSelectDialog over the owning window. Only a result of 1 copies its writer list
     * into settings.errors and marks the panel modified; any other result leaves the model
     * untouched.
     */
    private void editButtonActionPerformed(ActionEvent evt)
    {
        // open dialog to show/select writers to be excluded

        // show wait cursor while the dialog is being built
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The cast requires the panel's window ancestor to be a Dialog; any other window type
        // throws ClassCastException here.
        WriterSelectDialog dlg = new WriterSelectDialog((Dialog)SwingUtilities.getWindowAncestor(this),
                                                        true, api, settings);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dlg));
        dlg.show();

        if (dlg.getResult() == 1)
        {
            settings.errors = dlg.getWriters();

            modified = true;
            popup.enableApply();
        }
    }

    /**
     * Rereads every control from the flags while updating is raised. Unlike bind, it does not set
     * modified when it clears bits.
     */
    @Override
    public final void loadFromSettings()
    {
        updating = true;

        // see if we need to disable these options
        boolean remotePresent = (settings.backupSet.flags & 0x400L) != 0l;
        // When bit 0x400 is set, both VSS boxes are disabled and all four option bit groups are
        // cleared in the model before the boxes are read back, so they all show unticked.
        if (remotePresent)
        {
            // disable it
            useVss.setEnabled(false);
            noWriters.setEnabled(false);

            // force clear value
            settings.backupSet.flags &= ~0x8000L;
            settings.backupSet.flags &= ~0x4000L;
            settings.backupSet.flags &= ~0x1000000L;
            settings.backupSet.flags &= 0x7fffffffL;
        }

        // update
        useVss.setSelected((settings.backupSet.flags & 0x4000L) != 0);
        noWriters.setSelected((settings.backupSet.flags & 0x8000L) != 0);
        // Dependent boxes are enabled only under useVss. noComponents and excludeWriters are
        // enabled only while noWriters is off, and a stored tick is ignored when noWriters is set.
        noWriters.setEnabled(useVss.isSelected());
        noComponents.setSelected((settings.backupSet.flags & 0x1000000L) != 0 && !noWriters.isSelected());
        noComponents.setEnabled(useVss.isSelected() && !noWriters.isSelected());
        // Only bits 31 to 63 count here. For flags 0x80004000, flags & ~0x7fffffff is 0x80000000,
        // which is nonzero, so the box is ticked unless noWriters is. For 0x1004000 the result is
        // zero.
        excludeWriters.setSelected((settings.backupSet.flags & ~0x7fffffffL) != 0 && !noWriters.isSelected());
        excludeWriters.setEnabled(useVss.isSelected() && !noWriters.isSelected());
        // The edit button follows excludeWriters, since a writer list is only chosen while writers
        // are being excluded.
        editButton.setEnabled(excludeWriters.isSelected());

        updating = false;
    }

    /**
     * Stores the context and syncs the controls like loadFromSettings, but without raising
     * updating. When bit 0x400 is set and either 0x4000 or 0x8000 was on, it marks the panel
     * modified so the cleared bits get saved.
     */
    @Override
    public final void bind(WizardContext s, ExtendedRecord2 record)
    {
        settings = s;

        // see if we need to disable these options
        boolean remotePresent = (settings.backupSet.flags & 0x400L) != 0l;
        if (remotePresent)
        {
            // if previously enabled, now disabled, mark as modified.  if already, disabled,
            // don't affect anything
            boolean emittedWarning = (settings.backupSet.flags & 0xc000L) != 0l;
            if (emittedWarning)
            {
                modified = true;
                popup.enableApply();  // update properties dialog
            }

            // clear the values
            settings.backupSet.flags &= ~0x8000L;
            settings.backupSet.flags &= ~0x4000L;
            settings.backupSet.flags &= ~0x1000000L;
            settings.backupSet.flags &= 0x7fffffffL;
        }

        // Unlike loadFromSettings, this also re-enables useVss when bit 0x400 is clear.
        useVss.setEnabled(!remotePresent);
        noWriters.setEnabled(!remotePresent);

        // update
        useVss.setSelected((settings.backupSet.flags & 0x4000L) != 0);
        noWriters.setSelected((settings.backupSet.flags & 0x8000L) != 0);
        noWriters.setEnabled(useVss.isSelected());
        noComponents.setSelected((settings.backupSet.flags & 0x1000000L) != 0 && !noWriters.isSelected());
        noComponents.setEnabled(useVss.isSelected() && !noWriters.isSelected());
        excludeWriters.setSelected((settings.backupSet.flags & ~0x7fffffffL) != 0 && !noWriters.isSelected());
        excludeWriters.setEnabled(useVss.isSelected() && !noWriters.isSelected());
        editButton.setEnabled(excludeWriters.isSelected());
    }

    /**
     * Turning useVss off unticks and disables every dependent option, including the edit button.
     * Turning it on re-enables the three boxes but leaves their ticks and the button as they were.
     */
    private void useVssActionPerformed(ActionEvent evt)
    {
        if (updating)  // ignore
            return;

        modified = true;
        popup.enableApply();

        // if use VSS disabled, disable others as well
        noWriters.setEnabled(useVss.isSelected());
        noComponents.setEnabled(useVss.isSelected());
        excludeWriters.setEnabled(useVss.isSelected());

        if (!useVss.isSelected())
        {
            noWriters.setSelected(false);
            noComponents.setSelected(false);
            excludeWriters.setSelected(false);
            editButton.setEnabled(false);
        }
    }

    /**
     * Ticking noWriters clears and disables noComponents, excludeWriters and the edit button.
     * Unticking only re-enables the two boxes, so excludeWriters must be ticked again before the
     * button works.
     */
    private void noWritersActionPerformed(ActionEvent evt)
    {
        if (updating)  // ignore
            return;

        modified = true;
        popup.enableApply();

        // disable other options if we do not use any writers at all
        if (noWriters.isSelected())
        {
            noComponents.setSelected(false);
            noComponents.setEnabled(false);
            excludeWriters.setSelected(false);
            excludeWriters.setEnabled(false);
            editButton.setEnabled(false);
        }
        else
        {
            noComponents.setEnabled(true);
            excludeWriters.setEnabled(true);
        }
    }

    /**
     * Writes the high flag bits straight into the model, and applyChanges later rewrites the same
     * bits from the box state. Ticking the box also clicks the edit button, so the writer dialog
     * opens at once.
     */
    private void excludeWritersActionPerformed(ActionEvent evt)
    {
        // update the model
        if (excludeWriters.isSelected())
            settings.backupSet.flags |= 0xffffffff80000000L;
        else
            settings.backupSet.flags &= 0x7fffffffL;

        modified = true;
        popup.enableApply();
        editButton.setEnabled(excludeWriters.isSelected());

        // auto-show dialog when clicked
        if (excludeWriters.isSelected())
            editButton.doClick();
    }

    /**
     * Assigned in initComponents; each control maps to one flag group in backupSet.flags.
     */
    public JButton editButton;
    public JCheckBox excludeWriters;
    public JCheckBox noComponents;
    public JCheckBox noWriters;
    public JCheckBox useVss;
}
