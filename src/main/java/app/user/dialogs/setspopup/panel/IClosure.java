package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.table.BSItemOptionsTableModel;
import app.userapi.EventBatch;
import javax.swing.JOptionPane;

/**
 * Table model that reacts to edits of column 2 before storing the new value, warning when it drops
 * below the previous value or the limit fetched from the server.
 */
final class IClosure extends BSItemOptionsTableModel {
	private WizardContext settings;
	private PropertiesDialog setsPopup;
	private ApiManager abstractApi;
	private ItemsPanel itemsPanel;
	
	IClosure(ItemsPanel itemsPanel, WizardContext settings, PropertiesDialog setsPopup, ApiManager abstractApi) {
		super();
		this.itemsPanel = itemsPanel;
		this.settings = settings;
		this.setsPopup = setsPopup;
		this.abstractApi = abstractApi;
	}

	@Override
	public final void setValueAt(Object value, int row, int column) {
		if (column == 2) {
			// Read the old value before the super call at the end overwrites it; flag is true only
			// for a strict decrease.
			int i = ((Number) getValueAt(row, column)).intValue();
			int j = ((Number) value).intValue();
			boolean flag = j < i;
			// For set type 38 the edit only unlocks applying when the panel allows it; otherwise
			// the user is told and nothing is marked changed.
			if (this.settings.backupSet.status == 38) {
				if (this.itemsPanel.editable) {
					this.setsPopup.enableApply();
					this.setsPopup.setLocked(true);
					ItemsPanel.access$100(this.itemsPanel, true);
				} else {
					JOptionPane.showMessageDialog(null, Messages.getString("dialogs.setspopup.panel.ItemsPanel.VMRApply"));
				}
			} else {
				this.setsPopup.enableApply();
				ItemsPanel.access$100(this.itemsPanel, true);
			}

			if (flag && !this.itemsPanel.flagSet) {
				Dialogs.showMessage(this.setsPopup, Messages.getString("dialogs.setspopup.panel.ItemsPanel.GenNumberLessThan"), 2);
			}

			// tempRow 0 means the limits were not fetched yet, so the request runs once until a
			// positive value comes back.
			if (this.itemsPanel.tempRow == 0) {
				EventBatch batch = new EventBatch();

				try {
					this.abstractApi.execute(batch, EventBatch.KIND_TAIL);
					if (Dialogs.hasMessage(batch)) {
						Dialogs.reportError(this.setsPopup, batch);
					}

					for (int k = 0; k < batch.responseItems.size(); ++k) {
						int l;
						// Codes 416 and 415 fill tempRow and tempCol; a non-numeric value throws
						// and lands in the handler below.
						if (batch.getItem(k).createdAt == 416L) {
							l = Integer.parseInt(batch.getItem(k).summary);
							this.itemsPanel.tempRow = l;
						} else if (batch.getItem(k).createdAt == 415L) {
							l = Integer.parseInt(batch.getItem(k).summary);
							this.itemsPanel.tempCol = l;
						}
					}
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
			}

			// Warns only when both limits are known and the new value is below tempRow, for
			// example new 3 with tempRow 5.
			if (this.itemsPanel.tempCol > 0 && this.itemsPanel.tempRow > 0 && this.itemsPanel.tempRow > j) {
				String s = Messages.format("dialogs.setspopup.panel.ItemsPanel.GenNumberTooSmall", "" + j, this.itemsPanel.tempRow + "");
				if (this.settings.backupSet.status == 29) {
					s = s + "\n" + Messages.getString("dialogs.setspopup.panel.ItemsPanel.CBT.NotUsed");
				}

				Dialogs.showMessage(this.setsPopup, s, 2);
			}
		}

		// The value is stored even after a warning; the dialogs never veto the edit.
		super.setValueAt(value, row, column);
	}
}
