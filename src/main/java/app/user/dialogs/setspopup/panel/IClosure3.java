package app.user.dialogs.setspopup.panel;

import ds.errmsg.ExceptionHandler;
import app.userapi.BookRecord;
import app.userapi.ExtendedRecord2;
import ds.util.GuiUtils;
import ds.util.ReentryException;

/**
 * Background task that opens the SettingsItemsDialog dialog and reloads the items table when the user
 * confirms.
 */
final class IClosure3 implements Runnable {
	private ItemsPanel itemsPanel;

	IClosure3(ItemsPanel p) {
		this.itemsPanel = p;
	}

	@Override
	public final void run() {
		try {
			this.itemsPanel.tracker.enter();
			try {
				boolean flag = this.itemsPanel.setData.backupSet.password != null && this.itemsPanel.setData.backupSet.password.length() > 0;
				// Types 3, 9, 1, 4 and 36 without a stored password need a passing connection test
				// before the dialog opens.
				if (!(flag || this.itemsPanel.setData.backupSet.status != 3 && this.itemsPanel.setData.backupSet.status != 9 && this.itemsPanel.setData.backupSet.status != 1 && this.itemsPanel.setData.backupSet.status != 4 && this.itemsPanel.setData.backupSet.status != 36 || this.itemsPanel.owner.testConnection(this.itemsPanel.setData.backupSet.host, this.itemsPanel.setData.backupSet.userName, this.itemsPanel.setData.backupSet.dbName))) {
					this.itemsPanel.tracker.exit();
					return;
				}

				// Saved so updatedAt keeps its value whether the dialog is confirmed or aborted.
				long i = this.itemsPanel.setData.backupSet.updatedAt;
				SettingsItemsDialog questionsDialog = new SettingsItemsDialog(this.itemsPanel.owner, true, this.itemsPanel.client, this.itemsPanel.setData, this.itemsPanel.serverInfo);
				if (!questionsDialog.isConfirmed()) {
					this.itemsPanel.tracker.exit();
					return;
				}

				questionsDialog.setLocation(GuiUtils.getCenteredLocation(this.itemsPanel.owner, questionsDialog));
				// The dialog is registered as pending only while shown, and removed again before
				// saving.
				this.itemsPanel.windowOwner.enqueue(questionsDialog);
				questionsDialog.show();
				this.itemsPanel.windowOwner.cancel(questionsDialog);
				this.itemsPanel.owner.saveDestination();
				if (questionsDialog.isConfirmed()) {
					ItemsPanel.access$100(this.itemsPanel, true);
					this.itemsPanel.replaceExisting = true;
					if (this.itemsPanel.setData.backupSet.status != 38) {
						this.itemsPanel.owner.enableApply();
					}

					this.itemsPanel.initRowFlags();
					this.itemsPanel.tableModel.setSourceAndItems(this.itemsPanel.setData.backupSet, this.itemsPanel.setData.items);
					this.itemsPanel.setData.backupSet.updatedAt = i;
					if (this.itemsPanel.setData.items.size() > 0) {
						// Selects the first row only when there are items, since selecting row 0
						// of an empty table is invalid.
						this.itemsPanel.table.changeSelection(0, 1, false, false);
					}

					if (this.itemsPanel.setData.backupSet.status == 38) {
						// keep only the records accepted by the panel's id check
						if (this.itemsPanel.serverInfo.responseItems.size() != 0) {
							ExtendedRecord2 accepted = new ExtendedRecord2();
							for (int i1 = 0; i1 < this.itemsPanel.serverInfo.responseItems.size(); i1++) {
								BookRecord bookRecord = (BookRecord) this.itemsPanel.serverInfo.responseItems.get(i1);
								String muid = bookRecord.language;
								if (ItemsPanel.access$2200(this.itemsPanel, muid, (int) this.itemsPanel.serverInfo.sourceVersion))
									accepted.responseItems.add(bookRecord);
							}
							this.itemsPanel.serverInfo.responseItems = accepted.responseItems;
						}
						// Type 38 leaves the panel read-only with OK and Apply disabled and the
						// alarm label shown.
						this.itemsPanel.owner.setOkEnabled(false);
						this.itemsPanel.owner.disableApply();
						this.itemsPanel.owner.setLocked(false);
						this.itemsPanel.vmrAlarmLabel.setVisible(true);
						this.itemsPanel.setEditable(false);
					}
				} else { // abort
					this.itemsPanel.tracker.exit();
					this.itemsPanel.setData.backupSet.updatedAt = i;
				}
			} catch (Exception exception) {
				ExceptionHandler.handle(exception);
			}
		} catch (ReentryException exception) {
			// ignored
		} finally {
			// Runs on every exit, including reentry, so the glass pane is always hidden and the
			// tracker ended.
			this.itemsPanel.owner.getGlassPane().setVisible(false);
			this.itemsPanel.tracker.exit();
		}
	}
}
