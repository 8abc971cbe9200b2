package ds.user.dialogs.restore.vss;

import app.userapi.OrderBatch;
import app.userapi.SnapshotQuery;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.util.dialog.WizardDialog;
import user.dialogs.restore.panels.RestoreSelectionPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * First page of the restore, delete and media-order wizards for date/time-type backup sets: the
 * selection page with a recovery snapshot choice, a deferred restore choice and a button that
 * lists the files selected (VssRestoreDialog).
 */
public final class VssSelectItemsPanel extends RestoreSelectionPanel {

    private ApiManager api;
    private int mode;
    /** Restore point and path chosen before this page, from the page manager. */
    private int restorePoint;
    private String restorePath = "";
    private RestoreMode restoreMode = RestoreMode.VSS_RESTORE;
    private boolean snapshotAllowed = true;
    private JCheckBox snapshotCheck = new JCheckBox();
    private JCheckBox deferredCheck = new JCheckBox();
    private JButton listButton = new JButton();

    public VssSelectItemsPanel(UserProfile2 backupSet, ApiManager api, WizardDialog dialog) {
        super(backupSet, api, dialog, null, null);
        this.api = api;
        buildVssControls();
    }

    public VssSelectItemsPanel(UserProfile2 backupSet, ApiManager api, WizardDialog dialog, UserProfile request) {
        super(backupSet, api, dialog, request);
        this.api = api;
        buildVssControls();
    }

    public VssSelectItemsPanel(UserProfile2 backupSet, ApiManager api, WizardDialog dialog, int mode,
            long backupTime, String backupPath) {
        super(backupSet, api, dialog, mode, backupTime, backupPath, null, null);
        this.api = api;
        this.mode = mode;
        buildVssControls();
    }

    private void buildVssControls() {
        snapshotCheck.setText(Messages.getString("dialogs.restore.vss.VssSelectItems.Snapshot"));
        deferredCheck.setText(Messages.getString("dialogs.restore.vss.VssSelectItems.Deferred"));
        listButton.setText(Messages.getString("dialogs.restore.vss.VssSelectItems.ListFiles"));
        listButton.addActionListener(new DClosure(this));
        // The selection page uses north, center and south; these choices go to the east side.
        JPanel options = new JPanel();
        options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
        options.add(snapshotCheck);
        options.add(deferredCheck);
        options.add(listButton);
        add(options, BorderLayout.EAST);
        updateSnapshotCheck();
    }

    /** The snapshot choice is offered only for a whole-component restore and while allowed. */
    private void updateSnapshotCheck() {
        boolean offered = snapshotAllowed && restoreMode == RestoreMode.VSS_RESTORE;
        snapshotCheck.setEnabled(offered);
        if (!offered) {
            snapshotCheck.setSelected(false);
        }
    }

    public final void setSelection(int restorePoint, String restorePath) {
        this.restorePoint = restorePoint;
        this.restorePath = restorePath;
    }

    public final void setRestoreMode(RestoreMode restoreMode) {
        this.restoreMode = restoreMode;
        updateSnapshotCheck();
    }

    public final void setSnapshotAllowed(boolean allowed) {
        this.snapshotAllowed = allowed;
        updateSnapshotCheck();
    }

    /** True when a recovery snapshot is to be taken before the restore. */
    public final boolean hasSnapshot() {
        return snapshotCheck.isEnabled() && snapshotCheck.isSelected();
    }

    /** True when the restore is to run later rather than at once. */
    public final boolean isDeferred() {
        return deferredCheck.isSelected();
    }

    /** Lists the files of the set at the chosen restore point. */
    private void onListFiles(ActionEvent e) {
        OrderBatch selection = new OrderBatch();
        selection.orderId = restorePoint;
        selection.orderNote = restorePath;
        selection.placedDate = toDate;
        VssRestoreDialog dlg = new VssRestoreDialog(parentDialog, mode, false, true, selection,
                new SnapshotQuery(), api);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    static void access$000(VssSelectItemsPanel panel, ActionEvent e) {
        panel.onListFiles(e);
    }
}
