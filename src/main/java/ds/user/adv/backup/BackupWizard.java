/*
 * Runs an on-demand backup for one user. It lists the user's backup entry and, for certain
 * statuses, checks a count first. It then copies the user's item details into the shared
 * FilterSettings. Status 41 sends a single catalog request; any other status shows a two-page
 * wizard. Once the wizard is accepted, each selected item becomes a UserSettings entry in one
 * CounterMessage, and a successful reply's id goes to updateProgress. The dialog sits in a
 * PendingActionQueue only while it is shown, and execute drains that queue.
 */
package ds.user.adv.backup;

import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.userapi.BackupListRequest;
import app.userapi.CatalogRecord;
import app.userapi.CounterMessage;
import app.userapi.ItemDetailRequest;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserProfile2;
import app.userapi.UserRecord2;
import app.userapi.UserRecord3;
import app.userapi.UserSettings;
import ds.user.adv.backup.panel.AdditionalOptionsPanel;
import ds.user.adv.backup.panel.SelectItemsPanel;
import ds.user.adv.newset.factory.NewSetFactory;
import ds.user.advanced.newset.panel.FileEntry;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.pictures.Icons;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardStep;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import ds.util.GuiUtils;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.api.abstractapi.ApiManager;

import java.awt.Frame;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BackupWizard implements PendingAction {

	/**
	 * Holds the wizard dialog while it is open so execute can run work queued against it.
	 */
	private PendingActionQueue windowManager = new PendingActionQueue();

	/**
	 * Shared with both wizard pages, which read and change it; after the dialog closes, its
	 * entries, options, retries and lastModified feed the final request.
	 */
	private FilterSettings newSet = new FilterSettings();

	/**
	 * Returns 0 when a request reports an error, when an exception is caught before the final
	 * request, or when the dialog result is 0. Returns 1 otherwise, even if the final request
	 * throws.
	 */
	public final int runBackup(Frame frame, ApiManager api, UserProfile2 record) {
		WizardDialog dialog = new WizardDialog(frame, true);
		Wizard wizard = new Wizard(dialog);
		boolean done = false;
		UserProfile2 next;
		List details = null;

		try {
			
			BackupListRequest list = new BackupListRequest();
			list.userId = record.createdTicks;
			api.execute(list, BackupListRequest.COMMAND_LIST);
			if (Dialogs.showError(frame, list) == 1) {
				return 0;
			}
			// Only the first listed entry is used, and its status decides every later branch.
			next = (UserProfile2) list.responseItems.get(0);
			done = (next.status == 0) || (next.status == 29) || (next.status == 41) ? true : false;

			// For statuses 0, 29 and 41 a count request must succeed first, or the whole backup
			// stops with 0.
			if (done) {
				try {
					MailboxPickerDialog request = new MailboxPickerDialog();
					request.backupType = next.status;
					api.execute(request, MailboxPickerDialog.KIND_COUNT);
					if (Dialogs.hasMessage(request)) {
						Dialogs.reportError(frame, request);
						return 0;
					}
				} catch (Exception e) {
					ExceptionHandler.handle(e);
					return 0;
				}
			}

			newSet.progressDialog = dialog;
			newSet.name = next.description;
			newSet.kind = next.status;

			// Populate new backup set
			if (next.status != 41) {
				ItemDetailRequest items = new ItemDetailRequest();
				items.userId = record.createdTicks;
				api.execute(items, ItemDetailRequest.COMMAND_DETAIL);
				if (Dialogs.showError(frame, items) == 1) {
					return 0;
				}
				// Sorted before copying so that entry n of newSet.items matches element n of
				// details, which is the pairing indexOfItem relies on later.
				sortItems(items.responseItems);
				details = items.responseItems;
				for (int n = 0; n < items.responseItems.size(); n++) {
					UserRecord3 q = (UserRecord3) items.responseItems.get(n);
					FileEntry file = new FileEntry(q.kind, q.title, q.author, q.enabled);
					file.priority = q.count;
					file.size = q.size;
					file.comment = "";
					newSet.items.addEntry(file);
				}
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return 0;
		}

		// Status 41 skips the item list and the wizard and sends a single catalog request;
		// updateProgress is called only if showError returns 0.
		if (next.status == 41) {
			try {

				CatalogRecord view = new CatalogRecord();
				UserRecord2 req = new UserRecord2();
				req.version = record.createdTicks;
				view.requestItems.add(req);
				view.version = record.createdTicks;
				api.execute(view, CatalogRecord.KIND_R);
				if (0 == Dialogs.showError(frame, view)) {
					long id = view.endTime;
					JavaUserAdvanced catalog = UserSession.Application;
					catalog.updateProgress(id, 173);
				}
			} catch (Exception e) {
				ExceptionHandler.handle(e);
				return 0;
			}

			return 1;
		}

		SelectItemsPanel step1 = new SelectItemsPanel(newSet, api, record.createdTicks, dialog);
		AdditionalOptionsPanel step2 = new AdditionalOptionsPanel(newSet, api, next, dialog.getMnemonics());
		step2.loadSettings(record);

		wizard.addStep(step1);
		wizard.addStep(step2);

		dialog.setPage((WizardStep) wizard);
		dialog.setTitle(Messages.getString("adv.backup.BackupWizard.title")); //$NON-NLS-1$
		dialog.setButtonIcon(Icons.BACKUP_ICON);

		if (frame != null)
			dialog.setLocation(GuiUtils.getCenteredLocation(frame, dialog));

		// Queued only for the time show runs, so execute can reach the dialog while it is
		// displayed.
		windowManager.enqueue(dialog);
		dialog.pack();
		dialog.show();
		windowManager.cancel(dialog);

		if (dialog.getResult() == 0)
			return 0;

		List items = step1.getItems();
		CounterMessage q = new CounterMessage();
		q.total = record.createdTicks;

		// Sorted by ascending kind, so the requests go out grouped by kind.
		sortItems(items);

		for (int n = 0; n < items.size(); n++) {
			UserSettings creq = new UserSettings();
			UserRecord3 itm = (UserRecord3) items.get(n);
			creq.enabled = itm.enabled;
			creq.priority = itm.count;
			creq.typeCode = itm.kind;
			creq.description = itm.author;
			creq.label = itm.title;
			creq.createdAt = 0;
			creq.updatedAt = newSet.options.offset;
			// Kind 1024 starts from 0 instead of the clone flags; every kind then gets the item's
			// own flag bits ORed in below.
			boolean skip = (itm.kind != 1024) ? false : true;
			if (!skip)
				creq.createdAt = NewSetFactory.buildCloneFlags(newSet);
			// ORs in the flags stored on the newSet entry that matches this selected item.
			int m = indexOfItem(details, itm);
			// When the item is not found in details, its position n is used instead; for example,
			// m = -1 for the third item reads entry 2.
			creq.createdAt |= newSet.items.getEntry(m < 0 ? n : m).size;
			creq.level = newSet.retries;
			creq.expiresOn = newSet.lastModified;
			q.requestItems.add(creq);
		}

		// A failure here is only handled and reported; the method still returns 1.
		try {
			api.execute(q, CounterMessage.DESCRIPTOR);
			if (0 == Dialogs.showError(frame, q)) {
				long id = q.count;
				JavaUserAdvanced catalog = UserSession.Application;
				catalog.updateProgress(id, 101);
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

		return 1;
	}

	@Override
	public final void execute() {
		windowManager.runPending();
	}

	/**
	 * Finds the item by reference first, then by equal kind, title and author. String.valueOf
	 * compares a null title or author as the text "null". Returns -1 when neither pass finds a
	 * match.
	 */
	private static int indexOfItem(List values, UserRecord3 itm) {
		for (int m = 0; m < values.size(); m++) {
			if (values.get(m) == itm)
				return m;
		}
		for (int m = 0; m < values.size(); m++) {
			UserRecord3 v = (UserRecord3) values.get(m);
			if (v.kind == itm.kind && String.valueOf(v.title).equals(String.valueOf(itm.title))
					&& String.valueOf(v.author).equals(String.valueOf(itm.author)))
				return m;
		}
		return -1;
	}

	/**
	 * Sorts in place by ascending kind; Collections.sort is stable, so equal kinds keep their
	 * order. For example, with kinds 1024 then 256, diff = 256 - 1024 = -768, compare returns 1,
	 * and 256 moves first.
	 */
	private static void sortItems(List values) {
		Collections.sort(values, new Comparator() {
			@Override
			public final int compare(Object o1, Object o2) {
				UserRecord3 first = (UserRecord3) o1;
				UserRecord3 second = (UserRecord3) o2;

				int diff = 0;
				diff = second.kind - first.kind;
				if (diff > 0)
					return -1;
				else if (diff < 0)
					return 1;
				return 0;
			}
		});
	}
}
