/*
 * Maps three check boxes onto bits of context.backupSet.options. Each listener sets or clears its
 * bit on click. setData stores the context and handles only the follow-junction box, while refresh
 * re-reads all three boxes from the options. Both methods clear bit 0x40000000 while bit 0x400 of
 * backupSet.flags is set, and both disable the follow-junction box in that case. setData has to
 * run before refresh or any click, since both dereference context.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import app.userapi.ExtendedRecord2;
import ds.user.dialogs.newset.WizardContext;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class Win2KOptionsPanel extends JPanel implements SubPanel {
    WizardContext context;

    JCheckBox followJunctionCheck = new JCheckBox();
    JCheckBox backupRmtStorageCheck = new JCheckBox();
    JCheckBox singleInstanceCheck = new JCheckBox();

    public Win2KOptionsPanel() {
        this.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.osubpanels.Win2KOptions.OptionPanelTitle")));
        this.setLayout(new GridBagLayout());
        backupRmtStorageCheck.setMnemonic('k');
        backupRmtStorageCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.Win2KOptions.BackupRmtStorage"));
        backupRmtStorageCheck.setMargin(new Insets(0, 2, 0, 0));
        backupRmtStorageCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (backupRmtStorageCheck.isSelected()) {
                    // Sets every bit from 31 upward; for example, options 0x40800000 becomes
                    // 0xffffffffc0800000, and unchecking masks it back to 0x40800000.
                    context.backupSet.options = context.backupSet.options | 0xffffffff80000000L;
                } else {
                    // The mask keeps only bits 0 to 30, so it clears bit 31 and everything above
                    // it while leaving the follow-junction and single-instance bits alone.
                    context.backupSet.options = context.backupSet.options & 0x7fffffff;
                }

            }
        });
        this.add(backupRmtStorageCheck, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        followJunctionCheck.setMnemonic('w');
        followJunctionCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.Win2KOptions.FollowJunctionPoint"));
        followJunctionCheck.setMargin(new Insets(0, 2, 0, 0));
        followJunctionCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (followJunctionCheck.isSelected()) {
                    context.backupSet.options = context.backupSet.options | 0x40000000;
                } else {
                    context.backupSet.options = context.backupSet.options & ~0x40000000;
                }

            }
        });
        // Grid row 2 places this box below singleInstanceCheck, which sits in row 1 even though it
        // is added later; the grid rows, not the order of adding, decide the visual order.
        this.add(followJunctionCheck, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        singleInstanceCheck.setMnemonic('g');
        singleInstanceCheck.setText(Messages.getString("dialogs.newset.panel.osubpanels.Win2KOptions.SingleInstance"));
        singleInstanceCheck.setMargin(new Insets(0, 2, 0, 0));
        singleInstanceCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (singleInstanceCheck.isSelected()) {
                    context.backupSet.options = context.backupSet.options | 0x800000;
                } else {
                    context.backupSet.options = context.backupSet.options & ~0x800000;
                }

            }
        });
        this.add(singleInstanceCheck, new GridBagConstraints(0, 1, 1, 1, 1, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

        MnemonicSupport.applyMnemonics(this);

        // Fixes each box's preferred height at 20 pixels while keeping its computed width.
        followJunctionCheck.setPreferredSize(new Dimension(followJunctionCheck.getPreferredSize().width, 20));
        backupRmtStorageCheck.setPreferredSize(new Dimension(backupRmtStorageCheck.getPreferredSize().width, 20));
        singleInstanceCheck.setPreferredSize(new Dimension(singleInstanceCheck.getPreferredSize().width, 20));

    }

    @Override
    public final void refresh() {
        boolean cantBackup;
        cantBackup = ((this.context.backupSet.flags & 0x400) != 0);

        // refresh only ever disables the box; it is enabled again only by setData.
        if (cantBackup) {
            followJunctionCheck.setEnabled(false);
            this.context.backupSet.options = this.context.backupSet.options & ~0x40000000;
        }
        followJunctionCheck.setSelected((this.context.backupSet.options & 0x40000000) != 0);
        // Any set bit from 31 upward counts as checked, matching the range the listener sets.
        backupRmtStorageCheck.setSelected((this.context.backupSet.options & ~0x7fffffffL) != 0);
        singleInstanceCheck.setSelected((this.context.backupSet.options & 0x800000) != 0);
    }

    @Override
    public final void setData(WizardContext context, ExtendedRecord2 record) {
        boolean cantBackup;
        // Replaced on every call, unlike AdvancedOptionsPanel, which keeps its old record when the
        // same context is passed.
        this.context = context;

        cantBackup = ((this.context.backupSet.flags & 0x400) != 0);
        if (cantBackup) {
            this.context.backupSet.options = this.context.backupSet.options & ~0x40000000;
        }

        // Only the follow-junction box is updated here; the other two keep their previous state
        // until refresh runs.
        followJunctionCheck.setEnabled(!cantBackup);
        followJunctionCheck.setSelected((this.context.backupSet.options & 0x40000000) != 0);
    }
}
