/*
 * Binds four check boxes and a browse button to bits of context.backupSet.flags. setData stores
 * the wizard context and copies those bits into the check boxes, first clearing every option bit
 * whenever bit 0x400 is set. Each listener then writes the user's clicks straight back into the
 * flags. The boxes form a hierarchy: the three indented ones are usable only while useVssCheck is
 * on, and checking noWritersCheck turns the other two off. setData must run before any click or
 * refresh, because every handler dereferences context.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import app.user.dialogs.newset.panels.WriterSelectDialog;
import app.userapi.ExtendedRecord2;
import ds.user.dialogs.newset.WizardContext;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.util.GuiUtils;
import ds.api.abstractapi.ApiManager;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class AdvancedOptionsPanel extends JPanel implements SubPanel {
    /**
     * Null until setData runs; refresh and every listener below dereference it.
     */
    WizardContext context;
    /**
     * Kept only so refresh can hand it back to setData, and replaced only together with a new
     * context.
     */
    private ExtendedRecord2 record;
    public ApiManager apiManager;

    JButton browseButton = new JButton();
    JCheckBox excludeWritersCheck = new JCheckBox();
    JCheckBox noComponentsCheck = new JCheckBox();
    JCheckBox noWritersCheck = new JCheckBox();
    JCheckBox useVssCheck = new JCheckBox();

    public AdvancedOptionsPanel() {
        this.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setprop.subpanel.advopt.title")));
        this.setLayout(new GridBagLayout());
        useVssCheck.setText(Messages.getString("dialogs.setprop.subpanel.advopt.use_vss"));
        useVssCheck.setMargin(new Insets(0, 2, 0, 0));
        useVssCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The three indented boxes are enabled exactly when useVssCheck is checked.
                noWritersCheck.setEnabled(useVssCheck.isSelected());
                noComponentsCheck.setEnabled(useVssCheck.isSelected());
                excludeWritersCheck.setEnabled(useVssCheck.isSelected());
                if (useVssCheck.isSelected()) {
                    context.backupSet.flags = context.backupSet.flags | 0x4000;
                } else {
                    // The setSelected calls below fire none of the indented boxes' action
                    // listeners, so their bits are cleared here by hand; the mask 0x7fffffff drops
                    // every bit from 31 upward, which is the range the exclude-writers box sets.
                    context.backupSet.flags = context.backupSet.flags & ~0x4000;
                    context.backupSet.flags = context.backupSet.flags & ~0x8000;
                    context.backupSet.flags = context.backupSet.flags & ~0x1000000;
                    context.backupSet.flags = context.backupSet.flags & 0x7fffffff;
                    noWritersCheck.setSelected(false);
                    noComponentsCheck.setSelected(false);
                    excludeWritersCheck.setSelected(false);
                    // The browse button is meant to work only while exclude-writers is checked,
                    // and that box has just been unchecked.
                    browseButton.setEnabled(false);
                }
            }
        });
        this.add(useVssCheck, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        noWritersCheck.setText(Messages.getString("dialogs.setprop.subpanel.advopt.nowriters"));
        noWritersCheck.setEnabled(false);
        noWritersCheck.setMargin(new Insets(0, 2, 0, 0));
        noWritersCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Checking no-writers disables the other two indented boxes; unchecking enables
                // them again.
                noComponentsCheck.setEnabled(!noWritersCheck.isSelected());
                excludeWritersCheck.setEnabled(!noWritersCheck.isSelected());
                if (noWritersCheck.isSelected()) {
                    context.backupSet.flags = context.backupSet.flags | 0x8000;
                    // 0x7effffff is 0x7fffffff with bit 0x1000000 removed, so one mask clears both
                    // the no-components bit and the exclude-writers range; for example 0x81004000
                    // becomes 0x8100C000 after the OR, then 0x0000C000.
                    context.backupSet.flags = context.backupSet.flags & 0x7effffff;
                    noComponentsCheck.setSelected(false);
                    excludeWritersCheck.setSelected(false);
                    browseButton.setEnabled(false);
                } else {
                    context.backupSet.flags = context.backupSet.flags & ~0x8000;
                }
            }
        });
        this.add(noWritersCheck, new GridBagConstraints(0, 1, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 5), 0, 0));
        // Labels for the last two boxes are read from the UserMsg bundle directly rather than
        // through Messages.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        noComponentsCheck.setText(bundle.getString("dialogs.setprop.subpanel.advopt.nocomponents"));
        noComponentsCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (noComponentsCheck.isSelected()) {
                    context.backupSet.flags = context.backupSet.flags | 0x1000000;
                } else {
                    context.backupSet.flags = context.backupSet.flags & ~0x1000000;
                }
            }
        });
        this.add(noComponentsCheck, new GridBagConstraints(0, 2, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 5), 0, 0));
        excludeWritersCheck.setText(bundle.getString("dialogs.setprop.subpanel.advopt.excludewriters"));
        excludeWritersCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (excludeWritersCheck.isSelected()) {
                    // Sets every bit from 31 upward; the test in setData and the mask 0x7fffffff
                    // both treat that whole range as one marker.
                    context.backupSet.flags |= 0xffffffff80000000L;
                } else {
                    context.backupSet.flags = context.backupSet.flags & 0x7fffffff;
                }
                browseButton.setEnabled(excludeWritersCheck.isSelected());
                if (excludeWritersCheck.isSelected()) {
                    // doClick runs the browse listener at once, so checking the box opens the
                    // writer dialog straight away.
                    browseButton.doClick();
                }

            }
        });
        this.add(excludeWritersCheck, new GridBagConstraints(0, 3, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 5), 0, 0));
        browseButton.setText(">>");
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The wait cursor covers only the construction of the dialog, not the time it is
                // shown.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The cast requires the panel's window ancestor to be a Dialog; any other window
                // type throws ClassCastException.
                WriterSelectDialog dlg = new WriterSelectDialog((Dialog) SwingUtilities.
                        getWindowAncestor(AdvancedOptionsPanel.this),
                        true,
                        apiManager,
                        context);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(AdvancedOptionsPanel.this), dlg));
                dlg.show();
                // Only result 1 stores the chosen writers in context.errors; any other result
                // leaves the earlier value in place.
                if (dlg.getResult() == 1) {
                    context.errors = dlg.getWriters();
                }
            }
        });
        this.add(browseButton, new GridBagConstraints(1, 3, 1, 1, 1, 0
                , GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        MnemonicSupport.applyMnemonics(this);
    }

    @Override
    public final void refresh() {
        // Re-reads the flags into the controls, using the context and record stored by the last
        // setData call.
        setData(this.context, this.record);
    }

    @Override
    public final void setData(WizardContext context, ExtendedRecord2 record) {
        // The record is replaced only when the context object changes, so a call with the same
        // context keeps the earlier record.
        if (this.context != context) {
            this.context = context;
            this.record = record;
        }
        // Bit 0x400 forces all four option bits off here and disables every box below.
        boolean cantBackup = ((this.context.backupSet.flags & 0x400) != 0);
        if (cantBackup) {
            this.context.backupSet.flags = this.context.backupSet.flags & ~0x4000;
            this.context.backupSet.flags = this.context.backupSet.flags & ~0x8000;
            this.context.backupSet.flags = this.context.backupSet.flags & ~0x1000000;
            this.context.backupSet.flags = this.context.backupSet.flags & 0x7fffffff;
        }
        // setSelected fires no action listeners, so these lines change only the controls and never
        // the flags.
        useVssCheck.setSelected((this.context.backupSet.flags & 0x4000) != 0);
        noWritersCheck.setSelected((this.context.backupSet.flags & 0x8000) != 0);
        // An indented box shows as checked only if its bit is set, useVssCheck is checked and
        // noWritersCheck is not; for example, flags 0x100C000 leave no-components unchecked
        // because 0x8000 is set.
        noComponentsCheck.setSelected((this.context.backupSet.flags & 0x1000000) != 0
                && useVssCheck.isSelected() && (!noWritersCheck.isSelected()));
        excludeWritersCheck.setSelected((this.context.backupSet.flags & ~0x7fffffffL) != 0
                && useVssCheck.isSelected() && (!noWritersCheck.isSelected()));
        useVssCheck.setEnabled(!cantBackup);
        noWritersCheck.setEnabled(!cantBackup && useVssCheck.isSelected());
        noComponentsCheck.setEnabled(!cantBackup && useVssCheck.isSelected() &&
                !noWritersCheck.isSelected());
        excludeWritersCheck.setEnabled(!cantBackup && useVssCheck.isSelected() &&
                !noWritersCheck.isSelected());
        // The browse button follows the exclude-writers box, so it is disabled whenever that box
        // is unchecked or blocked.
        browseButton.setEnabled(excludeWritersCheck.isSelected());
    }
}
