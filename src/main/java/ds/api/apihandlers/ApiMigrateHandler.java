/*
 * Runs a data-migration wizard for the machine described by a UserProfile2 and then sends the
 * user's choices to the server. runMigrate first runs a count request through the ApiManager and
 * stops if its result dialog returns 1. Otherwise it fills a FilterSettings from the profile and
 * shares it among the wizard panels: computer selection, an optional shares step, item selection
 * and the items list. needsSetsPopup decides both which item panel is built and whether the shares
 * step exists. Once the dialog is accepted, requests go out in a fixed order (backup list, item
 * details, shares, then one per criteria item), and a MigrateShareThread is queued on the Swing
 * event thread.
 */
package ds.api.apihandlers;

import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.CertificateList;
import ds.user.adv.setspopup.migrate.MigrateShareThread;
import ds.user.adv.setspopup.migrate.panels.MigrateSharesPanel;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.ExtraPage;
import app.userapi.BackupListRequest;
import app.userapi.ComponentRecord;
import app.userapi.ItemDetailRequest;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import app.userapi.UserRecord3;
import ds.user.advanced.newset.panel.FileEntry;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.advanced.newset.panel.ItemsPanel;
import ds.user.advanced.newset.panel.SelectComputerPanel;
import ds.user.advanced.newset.panel.SelectItemsPanel;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.GuiUtils;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.api.abstractapi.ApiManager;

import java.awt.Frame;
import java.util.Date;

import javax.swing.SwingUtilities;

public class ApiMigrateHandler  {
	Date date;
	String title;
	String name;
	int count;
	
	public ApiMigrateHandler(Date date,String title,String name,int count) {
		this.date=date;
		this.title=title;
		this.name=name;
		this.count=count;
	}
	
	private ApiMigrateHandler() { 
	}
	
	/**
	 * Returns 1 whenever the wizard dialog's result is non-zero, even if a later request fails or
	 * reports an error, and returns 0 when the user stops early or the dialog result is 0.
	 */
	public static int runMigrate(Frame frame,ApiManager apiManager,UserProfile2 userProfile2) {
		WizardDialog dialog = new WizardDialog(frame,true);
		
		Wizard wizard = new Wizard(dialog);
		
		try {
			MailboxPickerDialog userCounter=new MailboxPickerDialog();
			userCounter.backupType=userProfile2.status;
			apiManager.execute(userCounter,MailboxPickerDialog.KIND_COUNT);
			// A result of 1 from showError ends the migration here, before any panel is built.
			int result = Dialogs.showError(frame, userCounter);
			if(result==1) {
				return 0;
			}
			
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return 0;
		} 
		
		FilterSettings settings= new FilterSettings();
		settings.kind=userProfile2.status;
		settings.name=userProfile2.machine;
		settings.options.createdTicks=userProfile2.createdTicks;
		settings.options.bytesRead=userProfile2.bytesRead;
		
		 settings.progressDialog=dialog;
		 SelectComputerPanel computerPanel = new SelectComputerPanel(settings,apiManager,wizard);
		 computerPanel.setMigrating(true);
		 wizard.addStep(computerPanel);
		 
		 // The wizard is never shown if the computer step cannot be entered.
		 if(!computerPanel.canEnter()) {
			 return 0;
		 }
		
		SelectItemsPanel selectItemsPanel;
		
		// For kinds that need the shares step, the item panel is built empty and no item list is
		// fetched here.
		if(needsSetsPopup(settings)) {
			 selectItemsPanel = new SelectItemsPanel();
		}
		else {
			
			ItemDetailRequest itemRequest = new ItemDetailRequest();
			itemRequest.count=settings.options.createdTicks;
			try {
				apiManager.execute(itemRequest,ItemDetailRequest.TYPE_ONE);
			
			// If the response carries a message it is reported and settings.items is left as it
			// was; any exception is handled and the wizard still opens.
			if(Dialogs.hasMessage(itemRequest)) {
				Dialogs.reportError(frame, itemRequest);
			}
				
			else
			{
				// The list is cleared first so that it mirrors the response exactly. Each
				// UserRecord3 maps to a FileEntry, with count becoming priority.
				settings.items.clear();
			for(int j=0;j<itemRequest.responseItems.size();j++) {
				UserRecord3 userRecord3 = (UserRecord3) itemRequest.responseItems.get(j);
				FileEntry fileEntry = new FileEntry(userRecord3.kind, userRecord3.title, userRecord3.author, userRecord3.enabled);
				fileEntry.priority=userRecord3.count;
				fileEntry.size=userRecord3.size;
				settings.items.addEntry(fileEntry);
			}
			}
			}
			catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
			
			
			 selectItemsPanel = new SelectItemsPanel(settings, apiManager, computerPanel);
		}
		
		
		// Stays null unless the shares step is added; the later loop over its rows is guarded by
		// the same needsSetsPopup test.
		MigrateSharesPanel sharesPanel=null;
		
		if(needsSetsPopup(settings)) {
			 sharesPanel = new MigrateSharesPanel(settings,apiManager,userProfile2.createdTicks,selectItemsPanel,computerPanel);
			 wizard.addStep(sharesPanel);
		}
		
		 
		 wizard.addStep(selectItemsPanel);
		 ItemsPanel itemsPanel = new ItemsPanel(settings,apiManager);
		 wizard.addStep(itemsPanel);
		 
		 dialog.setPage(wizard);
		 dialog.setLocation(GuiUtils.getCenteredLocation(frame, dialog));
		dialog.setTitle(Messages.format("adv.setspopup.migrate.MigrateWizard.title", userProfile2.machine));	        
	     dialog.setButtonIcon(Icons.migrateIcon);
	     JavaUserAdvanced application = UserSession.Application;
		// The dialog counts as a pending action on the application only while show() runs.
		application.addPendingAction(dialog);
		dialog.show();
		application.removePendingAction(dialog);
		
		if(dialog.getResult()!=0) {
			
			
			try {
				BackupListRequest backupRequest = new BackupListRequest();
				// The profile takes createdTicks and machine from the original profile, but status
				// and os come from settings, which the wizard panels may have changed. The same
				// object is later given to MigrateShareThread.
				UserProfile2 backup = new UserProfile2();
				backup.createdTicks=userProfile2.createdTicks;			
				backup.machine=userProfile2.machine;
				backup.status=settings.kind;
				backup.resource=UserSession.defaultCode;
				backup.browser=UserSession.defaultCode;
				backup.boot=UserSession.getSessionId();
				backup.os=settings.name;
				
				backupRequest.requestItems.add(backup);
				apiManager.execute(backupRequest, BackupListRequest.TYPE_SIX);	
				int resultCode = Dialogs.showError(frame, backupRequest);
				
				// A result of 1 here skips every remaining request and the MigrateShareThread, yet
				// still reports success.
				if(resultCode==1) {

					return 1;
				}
				
				ItemDetailRequest itemRequest = new ItemDetailRequest();
				itemRequest.count=userProfile2.createdTicks;
				itemRequest.requestItems.clear();
				// This reverses the inbound mapping: id becomes kind, path becomes author, name
				// becomes title, and selected becomes enabled.
				for(int j=0;j<settings.items.size();j++) {
					UserRecord3 userRecord3 = new UserRecord3();
					userRecord3.enabled=settings.items.getEntry(j).selected;
					userRecord3.count=settings.items.getEntry(j).priority;
					userRecord3.kind=settings.items.getEntry(j).id;
					userRecord3.author=settings.items.getEntry(j).path;
					userRecord3.title=settings.items.getEntry(j).name;
					userRecord3.size=settings.items.getEntry(j).size;
					itemRequest.requestItems.add(userRecord3);
				}
				apiManager.execute(itemRequest,ItemDetailRequest.TYPE_ZERO);
				// Errors from this request and the ones after it are shown but do not stop the
				// next request.
				Dialogs.showError(frame, itemRequest);
				
				ExtraPage accountInfo = new ExtraPage();
				accountInfo.amount=userProfile2.createdTicks;
				if(needsSetsPopup(settings)) {
				for(int j=0;j<sharesPanel.sharesModel.getRowCount();j++) {
					ComponentRecord cr = new ComponentRecord();
					cr.region=sharesPanel.sharesModel.getRow(j).source;
					cr.owner=sharesPanel.sharesModel.getRow(j).destination;
					accountInfo.requestItems.add(cr);
				}
				}
				apiManager.execute(accountInfo, ExtraPage.KIND_ONE);
				Dialogs.showError(frame, accountInfo);
				
				// Each criteria item is sent as its own TradeRecord, holding one UserDetails per
				// certificate.
				for(int i=0;i<settings.criteria.items.size();i++) {
					BackupItem backup2 = settings.criteria.getItem(i);
					CertificateList certificates = backup2.certificates;
					TradeRecord au = new TradeRecord();
					au.createdAt=backup2.id;
					au.updatedAt=userProfile2.createdTicks;
					
					for(int y=0;y<certificates.items.size();y++) {
						UserDetails u3 = new UserDetails();
						u3.sequence=certificates.getCertificate(y).id;
						u3.version=certificates.getCertificate(y).type;
						// entries of this kind are stored encrypted
						if(u3.sequence==2L) {
							 u3.description=UserUtil.encrypt(certificates.getCertificate(y).name);
						}
						else {
							u3.description=certificates.getCertificate(y).name;
						}
						au.requestItems.add(u3);
					}
					apiManager.execute(au, TradeRecord.KIND_0);
					Dialogs.showError(frame, au);
				}
				
			// This is queued only when every request above ran without throwing.
			SwingUtilities.invokeLater(new MigrateShareThread(UserSession.Application, backup));
				
				
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
			
			
			
			return 1;
		}
		 else return 0;
		
		
	}
	
	/**
	 * Returns false only for kinds 10, 11, 12 and 15. For example, kind 13 returns true and adds
	 * the shares step.
	 */
	public static boolean needsSetsPopup(FilterSettings settings) {
		if(settings.kind==10|| settings.kind==15|| settings.kind==12 || settings.kind==11) {
			return false;
		}
		else return true;
	}
	
}
