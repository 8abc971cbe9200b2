/*
 * Shows two buttons, one opening the pre and post commands dialog and one opening the exclude old
 * files dialog, and gates them on the backup set state given to setData. Clicks travel through the
 * two listener classes to access$000 and access$100. Each enters busyGuard, builds a dialog
 * centred on the panel's window, registers it in windowTracker while show() runs, then removes it
 * and leaves the guard. execute() lets outside code run whatever the tracker holds pending.
 * setData must be called before any click, because both dialogs receive settings.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.ExcludeOldDialog;
import ds.user.dialogs.newset.panels.prepost.PrePostDialog;
import ds.user.pictures.Icons;
import app.userapi.BackupItem;
import app.userapi.ExtendedRecord2;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Sub-panel with the buttons opening the pre and post commands dialog and the exclude old
 * files dialog.
 */
public final class PrePostPanel extends JPanel
	implements SubPanel, PendingAction
{
	// -------------------------- FIELDS --------------------------

	public ReentryGuard busyGuard = new ReentryGuard();
	/**
	 * Holds the dialog that is open at the moment, so execute() can act on it while the modal
	 * show() call is blocking.
	 */
	PendingActionQueue windowTracker = new PendingActionQueue();
	/**
	 * Assigned only in setData; both dialogs receive this object, so its state is what they work
	 * on.
	 */
	WizardContext settings;
	/**
	 * Passed to PrePostDialog; nothing in this class assigns it, so the owner must set it before
	 * the pre and post button is clicked.
	 */
	public ApiManager api;

	/** Pre and post command and scripts dialog launch button.*/
	private FlatButton prePostButton = new FlatButton();

	/** Exclude old files from current backup operation button.*/
	private FlatButton excludeOldFilesButton = new FlatButton();

	/** Default constructor. Creates and lays out the buttons.*/
	public PrePostPanel()
	{
		// Both buttons use RELATIVE grid positions, so they are placed in the order added. The
		// first has weight 1.0 and anchor 14, which pushes the pair toward that corner of the
		// panel.
		setLayout(new GridBagLayout());
		prePostButton.setIcon(Icons.PRE_POST);
		prePostButton.setMnemonic('r');
		prePostButton.setText(Messages.getString("dialogs.newset.panel.osubpanels.PrePostButton.PrePost"));
		prePostButton.addActionListener(new PrePostPanelListener1(this));
		add(prePostButton,
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, 14, 0, new Insets(0, 0, 3, 0), 0, 0));
		excludeOldFilesButton.setIcon(Icons.EXCLUDE_OLD_FILES);
		excludeOldFilesButton.setMnemonic('o');
		excludeOldFilesButton.setText(Messages.getString("dialogs.newset.panel.osubpanels.PrePostButton.ExcludeOldFiles"));
		excludeOldFilesButton.addActionListener(new PrePostPanelListener2(this));
		add(excludeOldFilesButton,
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, 14, 0, new Insets(0, 0, 3, 0), 0, 0));
		MnemonicSupport.applyMnemonics(this);
	}

	// ------------------------ INTERFACE SubPanel ------------------------

	public final void refresh()
	{
	}

	/**
	 * Rereads the status and items on every call, so calling it again after the data changes
	 * updates both buttons.
	 */
	public final void setData(WizardContext settings, ExtendedRecord2 options)
	{
		this.settings = settings;
		// The exclude button is shown only for status 0; for any other status it is hidden and,
		// since excludeAllowed stays false, also disabled.
		boolean excludeAllowed = this.settings.backupSet.status == 0;
		excludeOldFilesButton.setVisible(excludeAllowed);

		// Example: status 0 with item states 0, 0, 5 breaks the loop at index 2, leaving the
		// button visible but disabled. An empty item list leaves it enabled.
		if(excludeAllowed)
		{
			// the exclusion button stays enabled only while no item has a non-zero state
			for(int i = 0; i < this.settings.items.size(); i++)
				if(((BackupItem)this.settings.items.get(i)).state != 0)
				{
					excludeAllowed = false;
					break;
				}

		}

		excludeOldFilesButton.setEnabled(excludeAllowed);
		// The pre and post button is disabled for exactly the five status values 23, 29, 35, 36
		// and 38 and enabled for every other value, including 0.
		prePostButton.setEnabled(this.settings.backupSet.status != 23 && this.settings.backupSet.status != 29 && this.settings.backupSet.status != 38 && this.settings.backupSet.status != 36 && this.settings.backupSet.status != 35);
	}

	// ------------------------ INTERFACE PendingAction ------------------------

	public final void execute()
	{
		// Delegates to the tracker, which holds the dialog open at that moment, if any.
		windowTracker.runPending();
	}


// -------------------------- STATIC METHODS --------------------------

	static void access$000(PrePostPanel prepostpanel, java.awt.event.ActionEvent actionevent)
	{
		PrePostPanel panel = prepostpanel;
		try
		{
			// If enter throws ReentryException, no dialog is built, the catch drops the click
			// silently, and finally still calls exit.
			panel.busyGuard.enter();
			// The cast requires the panel's window ancestor to be a Dialog; any other window type
			// makes it throw ClassCastException before enqueue.
			PrePostDialog prepostdialog = new PrePostDialog((Dialog)javax.swing.SwingUtilities.getWindowAncestor(panel), true, panel.api, panel.settings);
			prepostdialog.setLocation(GuiUtils.getCenteredLocation(javax.swing.SwingUtilities.getWindowAncestor(panel), prepostdialog));
			// Registered before show() so execute() can reach the dialog while it is on screen.
			panel.windowTracker.enqueue(prepostdialog);
			prepostdialog.show();
			// Unregistered once show() returns, so a later execute() no longer acts on this
			// dialog. This is skipped if show throws, and then the dialog stays queued.
			panel.windowTracker.cancel(prepostdialog);
		}
		catch(ReentryException reentrypexception) { }
		finally
		{
			panel.busyGuard.exit();
		}
	}

	static void access$100(PrePostPanel prepostpanel, java.awt.event.ActionEvent actionevent)
	{
		PrePostPanel panel = prepostpanel;
		try
		{
			panel.busyGuard.enter();
			// The same flow as the pre and post button, but this dialog gets only the settings and
			// not the api.
			ExcludeOldDialog excludeolddialog = new ExcludeOldDialog((Dialog)javax.swing.SwingUtilities.getWindowAncestor(panel), true, panel.settings);
			// The location is computed after construction, because centring needs the dialog's
			// size.
			excludeolddialog.setLocation(GuiUtils.getCenteredLocation(javax.swing.SwingUtilities.getWindowAncestor(panel), excludeolddialog));
			panel.windowTracker.enqueue(excludeolddialog);
			// Registered and unregistered around show() in the same way as the pre and post
			// dialog.
			excludeolddialog.show();
			panel.windowTracker.cancel(excludeolddialog);
		}
		catch(ReentryException reentrypexception) { }
		finally
		{
			panel.busyGuard.exit();
		}
	}
}
