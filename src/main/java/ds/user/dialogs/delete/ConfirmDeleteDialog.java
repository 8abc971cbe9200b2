/*
 * Shows a modal confirmation before a backup set is deleted. showFor fetches the set's pending
 * items to decide whether archives are involved, titles the dialog, builds a RemoveWarningPanel
 * and wires its OK and Cancel buttons to set confirmed and dispose the dialog. Once the dialog
 * closes, callers read isConfirmed and the panel-backed getters. Before showFor has built the
 * panel, those getters return false or an empty string.
 */
package ds.user.dialogs.delete;

import wire.api.TransactionRecord;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.user.dialogs.delete.panels.RemoveWarningPanel;
import ds.user.userutil.UserUtil;
import app.userapi.UserProfile2;
import ds.util.windows.QueuedDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

public final class ConfirmDeleteDialog extends QueuedDialog {
    /**
     * Cleared at the start of showFor and set to true only by a successful OK.
     */
    boolean confirmed = false;

    RemoveWarningPanel optionsPanel;

    private final ApiManager api;
    
    /**
     * Package-visible so that KeyConfirmDialog can build its panel from it.
     */
    boolean hasSelectedArchives;
    
    public final boolean isConfirmed() {
        return confirmed;
    }

    public final boolean isMoveToBlmSelected() {
        return optionsPanel == null ? false : optionsPanel.isMoveToBlmSelected();
    }
    
    public final boolean isAllSelected() {
        return optionsPanel == null ? false : optionsPanel.isNewPackageSelected();
    }
    
    public final String getArchiveName() {
        return optionsPanel == null ? "" : optionsPanel.getSessionName();
    }
    
    public final void showFor(final UserProfile2 item) {
        // The loop below reads each pending item as a TransactionRecord.
        final List list = UserUtil.listPendingItems(item, api, this);
        hasSelectedArchives = false;
        double allocatedSize = 0,
            totalSize = 0;
        if (list != null) {
            for (final Iterator it = list.iterator(); it.hasNext();) {
                final TransactionRecord i = (TransactionRecord) it.next();
                // Only records whose fee is 1, 2 or 3 count. Their durationMs is summed as the
                // allocated size, and their elapsedMs as the total.
                if (i.fee == 3L || i.fee == 1L || i.fee == 2L) {
                    hasSelectedArchives = true;
                    allocatedSize += i.durationMs;
                    totalSize += i.elapsedMs;
                }
            }
        }
        // The flag survives only when allocated exceeds total. For example, allocated 500 and
        // total 800 clears it, as does an empty or null list, where 0 <= 0.
        if (allocatedSize <= totalSize) {
            hasSelectedArchives = false;
        }
        confirmed = false;
        String s = "";
        // The title shows "alias\owner", or just the owner when the alias is blank.
        if (item.alias.trim().length() > 0) {
            s += item.alias;
            s += "\\";
        }
        s += item.owner;
        setTitle(Messages.format("dialogs.delete.RemoveWarningWindow.ConfirmDelete", s));
        final boolean hasSelectedArchives = this.hasSelectedArchives;
        final ConfirmDeleteDialog self = this;

        getContentPane().setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = gbc.insets.bottom = gbc.insets.left = gbc.insets.right = 5;
        
        self.optionsPanel = new RemoveWarningPanel(hasSelectedArchives);
        self.optionsPanel.addOkListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                // OK is refused while moving is selected and no session name is given. Focus
                // returns to the name field and the dialog stays open.
                if (self.optionsPanel.isMoveToBlmSelected() && self.optionsPanel.getSessionName().length() == 0) {
                    Dialogs.showMessage(self, Messages.getString("err.select.archive.label"));
                    self.optionsPanel.requestSessionFocus();
                }
                else {
                    self.confirmed = true;
                    self.setVisible(false);
                    self.dispose();
                }
            }
        });

        self.optionsPanel.addCancelListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                self.confirmed = false;
                self.setVisible(false);
                self.dispose();
            }
        });
        self.getContentPane().add(self.optionsPanel, gbc);
        self.pack();
        // Restrictions for this set are applied to the panel after pack has sized the dialog.
        optionsPanel.applyRestrictions(item);
        setLocationRelativeTo(self.getParent());
        super.show();
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.confirmDeletion;
    }

    public ConfirmDeleteDialog() {
        super();
        setModal(true);
        // This constructor leaves api null, and showFor passes it on as it stands.
        api = null;
        pack();
    }

    public ConfirmDeleteDialog(final Frame parent, final ApiManager api) {
        super(parent, true);
        this.api = api;
        setModal(true);
    }
}
