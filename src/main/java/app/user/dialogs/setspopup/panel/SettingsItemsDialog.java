/*
 * Hosts one editor panel for the items of a backup set in a modal dialog. The panel is chosen from
 * the set's details and status code. The constructor picks the editor, wraps it in the layout,
 * initializes it with the wizard context and extras, gives it the API client, and calls canEnter
 * between two packs. initialize marks the dialog changed and setConfirmed records confirmation,
 * which isChanged and isConfirmed return. Closing the window hides and disposes it.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.MaximizeButton;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.userapi.ExtendedRecord2;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 Dialog zur Bearbeitung der Elemente eines Sets.
 Der Editor Panel richtet sich nach dem Typ des Sets.
 */
public final class SettingsItemsDialog extends QueuedDialog {
	
   private ReentryGuard waitCursor = new ReentryGuard();
	
   ApiManager api;  

   /**
    * Set only when the owning dialog is a PropertiesDialog; otherwise it stays null.
    */
   PropertiesDialog owner;

   WizardContext item;
 
   private boolean changed = false;
   private boolean confirmed = false;
	
   private JPanel centerPanel;
   private MaximizeButton footer;
   private JPanel spacerPanel;
   /**
    * Must be both a JPanel and a WizardPage, because buildLayout and the constructor cast it to
    * each; any other class throws ClassCastException.
    */
   private WizardStep editor;	
	private JPanel editorPanel;
	
   /**
    Liefere Objekt zum setzen einer Warte Cursor Applikationsweit.
    @return ReentryGuard
	*/
	public final ReentryGuard getWaitCursor() {
		return waitCursor;
	}
	
   @Override
   public final String getHelpTopic() {
      return HelpTopics.selectDirectoriesFilesForBackup;
   }
	
   /**
    * Uses SelectDirFilesPanel2 without an API client, context, initialize or canEnter, so it
    * leaves the editor unconfigured.
    */
   public SettingsItemsDialog() {
      super();
      editor = new SelectDirFilesPanel2(this);
   	buildLayout();
   	MnemonicSupport.applyMnemonics(this);
   }
	
	/**
	 Konstruktor.
	  */
	public SettingsItemsDialog(Dialog owner, boolean modal, ApiManager theApi, 
					WizardContext theBackupItem, ExtendedRecord2 theExtras) {
		// The modal argument is ignored and true is always passed.
		super(owner, true);
		
		api = theApi;
		item = theBackupItem;
		
		if (owner instanceof PropertiesDialog) {
			this.owner = (PropertiesDialog)owner;
		}
		
   	// ermittle richtigen Panel
		if (theBackupItem.backupSet.details != null && theBackupItem.backupSet.details.length() != 0) {
			editor = new SleeperSelectPanel(this);
		}
   	else {
   		// Codes 24, 25, 26, 28 and 32 share VssWritersPanel, and any unlisted code, such as 2,
   		// falls to SelectDirFilesPanel2.
   		switch (theBackupItem.backupSet.status) {
				case 1:
		      	editor = new SqlItemsPanel2(this);
		      	break;
				case 3:
		      	editor = new ExchangeSelectPanel(this);
		      	break;
	
				case 4:
		      	editor = new OracleItemsPanel(this);
		      	break;
			
				case 5:
		      	editor = new SelectPermissionDirFilesPanel(this);
		      	break;
					
				case 6:
		      	editor = new SelectExchangeDirEmailsPanel(this);
		      	break;
					
				case 7:
		      	editor = new MailboxPickerDialog(this);
		      	break;
					
		      case 24:
		      case 25:
		      case 26:
		      case 28:
		      case 32:
		      	editor = new VssWritersPanel(this);
		      	break;
		      	
				case 9:
					editor = new SleeperSelectItemsPanel(this);
		      	break;
					
				case 10:
		      	editor = new SqlItemsPanel(this);
		      	break;
					
				case 16:
		      	editor = new OutlookDirEmailsPanel(this);
		      	break;
					
				case 17:
					editor = new SelectOutlookDirEmailsPanel(this);
		      	break;
					
				case 18:
		      	editor = new SelectDirFilesPanel(this);
		      	break;
					
				case 23:
		      	editor = new SelectDirFilesPanel3(this);
		      	break;
					
				case 34:
		      	editor = new SalesforceItemsPanel(this);
		      	break;
				
				default:
		      editor = new SelectDirFilesPanel2(this);
		      break;
			}
   	}

		// installiere Panel
		buildLayout();
		
		editor.initialize(theBackupItem, theExtras);
		editor.setApiClient(api);
		
		final WizardPage cancel = (WizardPage)editor;
		pack();
		cancel.canEnter();
		// pack() runs again after canEnter() because that call may change the editor's content
		// and therefore the size the dialog needs.
		pack();
		
		// Statuses 35 and 36 use the GoogleApps title key; both keys get alias and owner joined by
		// a backslash, so alias "A" and owner "B" give "A\B".
		if (!(theBackupItem.backupSet.status == 35
						|| theBackupItem.backupSet.status == 36)) {
			setTitle(Messages
					.format("adv.setspopup.panel.BSProp_Items.DlgTitle", (theBackupItem.backupSet.alias + '\\'
																						+ theBackupItem.backupSet.owner)));
		}
		else {
			setTitle(Messages.format("adv.setspopup.panel.BSProp_Items.DlgTitle.GoogleApps",
					(theBackupItem.backupSet.alias + '\\' + theBackupItem.backupSet.owner)));
		}
		GuiUtils.addRecenterListener(this);
	}
	
	/**
	 Markiere als geändert.
	  */
	public final void initialize() {
		// Only sets the flag; nothing in this class resets changed to false.
		changed = true;
	}
	
	/**
	 Liefere ob geändert ?
	 * 
	 * 
	 @return boolean
	  */
	public final boolean isChanged() {
		return changed;
	}


	/**
	 Liefere ob bestätigt ?
	 * 
	 * 
	 @return boolean
	 */
	public final boolean isConfirmed() {
		return confirmed;
	}
	
	
	/**
	 Setzte Status bestätigt.
	 * 
	 * 
	 @param theFlag boolean
	 */
	public final void setConfirmed( boolean theFlag) {
		confirmed = theFlag;
	}
	
	/**
	 * Reads editor into editorPanel, so editor must be assigned first; it also registers a window
	 * listener, so each call would add one more.
	 */
	private void buildLayout() {
		centerPanel = new JPanel();
		editorPanel = (JPanel)editor;
		footer = new MaximizeButton();
		spacerPanel = new JPanel();
		
		getContentPane().setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints;
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				cancelActionPerformed(evt);
			}
		});
		
		centerPanel.setLayout(new GridBagLayout());
		
		// An empty title gives a plain titled frame around the editor.
		centerPanel.setBorder(BorderFactory.createTitledBorder(""));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		centerPanel.add(editorPanel, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		// The center panel spans both columns above the footer row; the spacer's weight takes the
		// spare width, so the footer keeps its own width.
		getContentPane().add(centerPanel, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		getContentPane().add(footer, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(spacerPanel, gridBagConstraints);
	}
	
	/**
	 Schliesse den Dialog.
	 @param evt WindowEvent
	 */
	private void cancelActionPerformed(WindowEvent evt) {
		// Leaves changed and confirmed as they are, so the caller still sees any earlier
		// setConfirmed or initialize.
		setVisible(false);
		dispose();
	}
	
}
