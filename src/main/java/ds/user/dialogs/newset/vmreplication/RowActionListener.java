/*
 * Starts work for one row of the machine list according to its record's country code. Code "0"
 * starts a ReplicateTask at once, and code "1" starts a RestoreTask only after the user confirms.
 * Any other code does nothing.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import app.userapi.CustomerRecord;
import ds.util.GuiUtils;

import java.util.EventListener;
import javax.swing.JOptionPane;

public class RowActionListener
  implements EventListener
{
  final MachineList machineList;
  final VmReplicationDialog parentDialog;
  final VmReplicationDialog ownerDialog;

  public void onRowAction(int row)
  {
    CustomerRecord record = this.machineList.getSettingAt(row);
    if (record.country.compareTo("0") == 0) {
      // locked is cleared before the prompt, so it stays false even if the user cancels.
      record.locked = false;
      // A delay of 0 means the request goes out without waiting.
      new ReplicateTask(this.ownerDialog, record, row, true, 0).start();
    }
    else if (record.country.compareTo("1") == 0)
    {
      record.locked = false;
      Object confirmedBy = null;
      String message = Messages.format("dialogs.restore.ShowReplicatedMachine.Isdeleted", record.region);
      if (record.verified)
      {
        // With a verified record an OK/Cancel prompt is enough; only OK counts as confirmation.
        int choice = Dialogs.showDialog(this.parentDialog, message, "DS-User", JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        if (choice == JOptionPane.OK_OPTION)
          confirmedBy = this.parentDialog;
      }
      else {
        // Let the user pick the source before restoring.
        ReplicationSourceDialog sourceDialog;
        (sourceDialog = new ReplicationSourceDialog(null, this.ownerDialog.apiClient, this.ownerDialog.dialogHost, record)).setLocation(GuiUtils.getCenteredLocation(this.ownerDialog.parentFrame, sourceDialog));

        sourceDialog.setTitle(Messages.getString("dialog.newset.vmreplication.SelectVMRFBSource.pagetitle"));
        // It is registered with the dialog host before show and cancelled after show returns, and
        // isConfirmed is read only after that.
        this.ownerDialog.dialogHost.enqueue(sourceDialog);
        sourceDialog.show();
        this.ownerDialog.dialogHost.cancel(sourceDialog);
        if (sourceDialog.isConfirmed()) {
          confirmedBy = this.parentDialog;
        }
      }
      if (confirmedBy != null) {
        // parentDialog is passed as the task's source dialog.
        new RestoreTask(this.ownerDialog, record, row, true, 0, this.parentDialog).start();
      }
    }
  }

  RowActionListener(VmReplicationDialog ownerDialog, MachineList machineList, VmReplicationDialog parentDialog)
  {
    this.ownerDialog = ownerDialog;
    this.machineList = machineList;
    this.parentDialog = parentDialog;
  }
}
