package ds.user.adv.newset;


import ds.user.adv.newset.panel.ParentPage;
import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.CertificateInfo;
import ds.user.adv.common.PrePostEditDialog;
import ds.user.advanced.newset.panel.FileEntry;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.advanced.newset.panel.SelectSchedulePanel;
import ds.user.advanced.newset.panel.SetNamePanel;
import ds.user.adv.newset.table.NotificationListModel;
import ds.user.pictures.Icons;
import app.userapi.ItemDetailRequest;
import app.userapi.UserLevel;
import app.userapi.TradeRecord;
import app.userapi.UserRecord3;
import app.userapi.UserRange;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import app.userapi.ChatMessage;
import app.userapi.MailboxPickerDialog;
import ds.util.GuiUtils;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardStep;

import java.awt.Frame;
import java.io.IOException;
import java.util.Date;

public final class CloneBackupWizard implements ds.util.windows.PendingAction {
	private ds.util.windows.PendingActionQueue windows = new ds.util.windows.PendingActionQueue();
	private final FilterSettings model = new FilterSettings();
	private ds.api.abstractapi.ApiManager api;
	private Frame parent;
	
	/**
	 * Builds a new-set model from the existing set pack and shows a three-step clone wizard.
	 * Returns the dialog's result. Returns 0 without showing anything when the counter request
	 * reports an error. Failures while loading other details are handled, and the wizard still
	 * opens with whatever was filled in.
	 */
	public final int runCloneWizard(Frame parent, ds.api.abstractapi.ApiManager api, UserProfile2 pack) {
		Wizard wizard;
		WizardDialog dialog = new WizardDialog(parent, true);
		wizard = new Wizard(dialog);
		this.api = api;
		this.parent = parent;
		model.progressDialog = dialog;
		// Flag bits of pack.backupOptionFlags become "YES" criteria: 1 to 6, 0x10000000 to 7, 0x2000 to 8 and
		// 0x800 to 13. NewSetFactory.buildCloneFlags turns them back into the same bits.
		if ((pack.backupOptionFlags & 1) != 0) {
        	BackupItem item = new BackupItem(6);
        	CertificateInfo value = new CertificateInfo(6, "YES");
        	item.certificates.addCertificate(value);
        	model.criteria.addItem(item);
		}
		if ((pack.backupOptionFlags & 0x10000000) != 0) {
        	BackupItem item = new BackupItem(7);
        	CertificateInfo value = new CertificateInfo(7, "YES");
        	item.certificates.addCertificate(value);
        	model.criteria.addItem(item);
		}
		if ((pack.backupOptionFlags & 0x2000) != 0) {
        	BackupItem item = new BackupItem(8);
        	CertificateInfo value = new CertificateInfo(8, "YES");
        	item.certificates.addCertificate(value);
        	model.criteria.addItem(item);
		}
		// Only a positive rank is carried over, both as criterion 9 and as the retry count.
		if (pack.rank > 0) {
        	BackupItem item = new BackupItem(9);
        	CertificateInfo value = new CertificateInfo(9, Integer.toString(pack.rank));
        	item.certificates.addCertificate(value);
        	model.criteria.addItem(item);
        	model.retries = pack.rank;
		}
		if ((pack.backupOptionFlags & 0x800) != 0) {
        	BackupItem item = new BackupItem(13);
        	CertificateInfo value = new CertificateInfo(13, "YES");
        	item.certificates.addCertificate(value);
        	model.criteria.addItem(item);
		}
		try {
	    	TradeRecord criteriaRequest = new TradeRecord();
	    	criteriaRequest.updatedAt = (int) pack.createdTicks;
	    	api.execute(criteriaRequest, TradeRecord.KIND_5);
	    	// A reported error skips the per-entry criteria, but the rest of the set is still
	    	// loaded.
	    	if (Dialogs.hasMessage(criteriaRequest)) {
	    		Dialogs.reportError(parent, criteriaRequest);
	    	}
        	else {
	        	for (int i = 0; i < criteriaRequest.responseItems.size(); i++) {
	        		UserDetails item;
	        		item = (UserDetails) criteriaRequest.responseItems.get(i);
	        		if (item.sequence == 12) {
	                    boolean flag;
	                    flag = item.description.equals("YES");
	                    if (flag) {
	                    	BackupItem criterion = new BackupItem(12);
	                    	CertificateInfo value = new CertificateInfo(12, "YES");
	                    	criterion.certificates.addCertificate(value);
	                    	model.criteria.addItem(criterion);
	                    }
	        		}
	        		else if (item.sequence == 14) {
	                    // The description holds seconds. For example, "1700000000" becomes a Date
	                    // of 1700000000000 ms and is stored back as "1700000000". A non-numeric
	                    // value throws and ends this block through the catch below.
	                    model.options.updatedDate = new Date(Long.valueOf(item.description) * 1000);
	                    long date = model.options.updatedDate.getTime() / 1000;
	                    BackupItem criterion = new BackupItem(14);
	                    CertificateInfo value = new CertificateInfo(14, Long.toString(date));
	                    criterion.certificates.addCertificate(value);
	                    model.criteria.addItem(criterion);
	                    // A criterion 16 of "0" is always added alongside 14.
	                    criterion = new BackupItem(16);
	                    value = new CertificateInfo(16, "0");
	                    criterion.certificates.addCertificate(value);
	                    model.criteria.addItem(criterion);
	        		}
	        		else if (item.sequence == 15) {
	                    model.options.zipCode = item.description;
	                    BackupItem criterion = new BackupItem(15);
	                    CertificateInfo value = new CertificateInfo(15, model.options.zipCode);
	                    criterion.certificates.addCertificate(value);
	                    model.criteria.addItem(criterion);
	        		}
	        		else if (item.sequence == 16) {
	                    model.options.closedDate = new Date(Long.valueOf(item.description) * 1000);
	                    long date = model.options.closedDate.getTime() / 1000;
	                    BackupItem criterion = new BackupItem(16);
	                    CertificateInfo value = new CertificateInfo(16, Long.toString(date));
	                    criterion.certificates.addCertificate(value);
	                    model.criteria.addItem(criterion);
	        		}
	        	}
        	}
			if ((pack.typeFlags & 0x200) != 0) {
				model.options.typeFlags |= 0x200;
			}
		}
		catch (Exception exception) {
			ExceptionHandler.handle(exception);
		}
		try {
			// The source set's option items are carried over only for status 29 sets.
			if (pack.status == 29) {
		    	ChatMessage optionsRequest = new ChatMessage();
		    	optionsRequest.text = pack.title;
		    	optionsRequest.sentAt = pack.createdTicks;
		    	optionsRequest.edited = false;
		    	api.execute(optionsRequest, ChatMessage.KIND_FOUR);
		    	model.primaryOptions.requestItems = optionsRequest.responseItems;
			}
		}
		catch (IOException exception) {
			ExceptionHandler.handle(exception);
		}
		catch (ApiException exception) {
			ExceptionHandler.handle(exception);
		}
		// NewSetFactory copies this into the new set's counter. A positive value there makes
		// applyClone skip sending model.primaryOptions.
		model.limit = pack.createdTicks;
		model.prePostDialog = new PrePostEditDialog(dialog, api, pack.createdTicks);
		try {
	    	MailboxPickerDialog counterRequest = new MailboxPickerDialog();
	    	counterRequest.backupType = pack.status;
	    	api.execute(counterRequest, MailboxPickerDialog.KIND_COUNT);
	    	if (Dialogs.hasMessage(counterRequest)) {
	    		Dialogs.reportError(parent, counterRequest);
	    		return 0;
	    	}
	    	model.kind = pack.status;
	    	model.name = pack.token;
	    	String destination = pack.secret;
	    	// For statuses 12 and 15, the segment between the first backslash and the first double
	    	// backslash is dropped. For example, token "T" with destination host\x\\y gives
	    	// T\\host\\y. If either separator is missing or at index 0, the name stays the bare
	    	// token.
	    	if (pack.status == 12 || pack.status == 15) {
	            int ind = destination.indexOf('\\');
	            int lastIndex = destination.indexOf("\\\\");
	            if (ind > 0 && lastIndex > 0)
	            {
	            	model.name = model.name + "\\\\";
	            	model.name = model.name + destination.substring(0, ind);
	            	model.name = model.name + destination.substring(lastIndex);
	            }
	    	} else if (destination.length() > 0) {
	    		model.name = model.name + "\\\\";
	    		model.name = model.name + destination;
	    	}
	    	model.path = Messages.format("dialogs.newset.SelectBSName.Clone", pack.owner);
        	model.options.updatedDate = pack.updatedDate;
        	model.options.zipCode = pack.zipCode;
        	model.options.minValue = pack.minValue;
        	model.options.weight = pack.weight;
        	model.options.typeFlags = pack.typeFlags;
        	// Copied from the source set with bits 0x800000 and 0x2000 cleared, and 0x2000000 also
        	// cleared where the file separator is a slash.
        	model.options.typeFlags &= ~0x802000L;
        	if (ds.util.GuiUtils.isSlashFileSeparator()) {
        		model.options.typeFlags &= ~0x2000000L;
        	}
        	model.options.score = pack.score;
        	model.options.delta = pack.delta;
        	model.options.maxValue = pack.maxValue;
        	model.options.country = pack.country;
        	model.options.province = pack.province;
        	model.options.street = pack.street;
        	model.options.floor = pack.floor;
        	model.options.ceiling = pack.ceiling;
        	model.options.margin = pack.margin;
        	model.options.spread = pack.spread;
        	model.options.fee = pack.fee;
        	model.options.tag = pack.tag;
	    	ItemDetailRequest detailRequest = new ItemDetailRequest();
	    	detailRequest.count = pack.createdTicks;
	    	api.execute(detailRequest, ItemDetailRequest.TYPE_ONE);
        	for (int i = 0; i < detailRequest.responseItems.size(); i++) {
        		UserRecord3 item;
        		item = (UserRecord3) detailRequest.responseItems.get(i);
    			FileEntry entry = new FileEntry(item.kind, item.title, item.author, item.enabled);
    			entry.priority = item.count;
    			entry.size = item.size;
    			model.items.addEntry(entry);
        	}
	    	UserLevel levelRequest = new UserLevel();
	    	levelRequest.level = pack.createdTicks;
	    	api.execute(levelRequest, UserLevel.TYPE_TWO);
	    	// An error here is reported, but the returned rows are still used.
	    	if (Dialogs.hasMessage(levelRequest)) {
	    		Dialogs.reportError(parent, levelRequest);
	    	}
    		NotificationListModel tags = new NotificationListModel();
        	for (int i = 0; i < levelRequest.responseItems.size(); i++) {
        		UserRange item;
        		item = (UserRange) levelRequest.responseItems.get(i);
        		// Zeroing the id keeps the source set's row ids out of the copy.
        		item.id = 0;
        		tags.addRow(item);
        	}
        	// An empty result leaves model.tags as it was.
        	if (levelRequest.responseItems.size() > 0) {
        		model.tags = tags.getRows();
        	}
		}
		catch (Exception exception) {
			ExceptionHandler.handle(exception);
		}
		ParentPage retentionPanel = new ParentPage(model, api);
		retentionPanel.selectRule(pack.delta);
		SelectSchedulePanel schedulePanel = new SelectSchedulePanel(model, api);
		schedulePanel.setScheduleId(model.options.score);
    	SetNamePanel setNamePanel = new SetNamePanel(model, api, true);
    	wizard.addStep(retentionPanel);
    	wizard.addStep(schedulePanel);
    	wizard.addStep(setNamePanel);
        // The dialog sits in the pending queue only while it is shown and is removed once show()
        // returns.
        windows.enqueue(dialog);
        dialog.setTitle(Messages.getString("adv.newset.CloneBackupWizard.title"));
        dialog.setPage((WizardStep) wizard);
        dialog.setButtonIcon(Icons.cloneIcon);
        if (parent != null) { 
        	dialog.setLocation(GuiUtils.getCenteredLocation(parent, dialog));
        }
        dialog.show();
        windows.cancel(dialog);
		return dialog.getResult();
	}

	@Override
	public final void execute() {
		windows.runPending();
	}
}
