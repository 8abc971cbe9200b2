/*
 * Wizard page that hosts a BackupSetOptions view for editing settings.primaryOptions. On entry it
 * loads the view for settings.name. On each completed action in the view, and on Next, it copies
 * the view's values into primaryOptions, sends that same object through the ApiManager, and then
 * checks it with Dialogs.hasMessage. When that check finds nothing, the listener reloads the view
 * and Next proceeds; otherwise the messages are reported over this panel. The view shares the
 * session as its transport and uses the wizard's progress dialog as its owner.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.ui.mnemonic.MnemonicHelper;
import app.user.adv.beans.BackupSetOptions;
import app.user.adv.beans.SelectionListener;
import ds.user.userutil.UserUtil;
import app.userapi.ChatMessage;
import app.userapi.OrderRecord5;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class SelectAdditionalOptionsPanel extends JPanel implements WizardPage
{

	//===============================================================================================
	// Fields
	//===============================================================================================
	FilterSettings settings;
	/**
	 * Session shared with the options view as its transport; also used here to execute
	 * primaryOptions.
	 */
	ApiManager session;
	BackupSetOptions optionsView;

	//===============================================================================================
	// Constructors
	//===============================================================================================
	public SelectAdditionalOptionsPanel(FilterSettings obj, ApiManager session, MnemonicHelper helper)
	{
		super();

		final ReentryGuard reentryGuard = new ReentryGuard();

		this.settings = obj;
		this.session = session;

		SelectAdditionalOptionsPanel tmp = SelectAdditionalOptionsPanel.this;
		optionsView = new BackupSetOptions();

		tmp.setLayout(new GridBagLayout());

		final GridBagConstraints g = new GridBagConstraints();

		g.gridx = 0;
		g.gridy = 0;
		g.fill = GridBagConstraints.BOTH;
		g.anchor = GridBagConstraints.NORTH;
		g.weightx = 1.0;
		g.weighty = 1.0;
		// A single cell filling the whole panel, with 5-pixel margins on the left and right only.
		g.insets = new Insets(0, 5, 0, 5);

		tmp.add(tmp.optionsView, g);

		optionsView.mnemonics = helper.forComponent(this);
		optionsView.transport = session;
		// The view's owner is the wizard dialog carried in settings, not this panel.
		optionsView.owner = settings.progressDialog;

		optionsView.addActionCompleteListener(new SelectionListener()
		{
			@Override
			public void selectionChanged()
			{
				// Copying the view's state first makes the request carry the latest edits, not the
				// values from the previous round.
				optionsView.collectOptions(settings.primaryOptions);
				try
				{
					for (Iterator iter = settings.primaryOptions.requestItems.iterator(); iter.hasNext();)
					{
						final Object element = iter.next();
						// Only items whose sequence is 1025 have their region replaced, in place,
						// by the result of UserUtil.encrypt before the list is sent.
						if (((OrderRecord5)element).sequence == 1025L)
							((OrderRecord5)element).region = UserUtil.encrypt(((OrderRecord5)element).region);
					}
					session.execute(settings.primaryOptions, ChatMessage.KIND_TWO);
					// The reply is read from the same primaryOptions object that was executed. On
					// success the view is reloaded with the flag false, where canEnter passes
					// true.
					if (!Dialogs.hasMessage(settings.primaryOptions))
						optionsView.loadOptions(session, 0, settings.name, false);
					else
						Dialogs.reportError(panelCopy, settings.primaryOptions);
				}
				catch (Exception x)
				{
				}
			}
			// Inside the anonymous class, "this" is the listener, so the outer panel is captured
			// here to serve as the parent for reportError.
			private final SelectAdditionalOptionsPanel panelCopy;
			{
				this.panelCopy = SelectAdditionalOptionsPanel.this;
			}
		});
	}

	//===============================================================================================
	// Methods
	//===============================================================================================
	@Override
	public final JComponent getPanel()
	{
		return this;
	}

	@Override
	public final boolean applyPage()
	{
		return true; // always apply
	}

	@Override
	public final void execute()
	{
	}

	@Override
	public final boolean canEnter()
	{
		// The view is reloaded on every entry, and entry is never refused.
		optionsView.loadOptions(session, 0, settings.name, true);
		return true;
	}

	@Override
	public final boolean canGoBack()
	{
		return true;
	}

	@Override
	public final boolean canGoNext()
	{
		// Stop here if we need to enter a username/password
		if (optionsView.needsCredentials()) return false;

		// Credentials are checked first, so nothing is sent while the view still needs them. Next
		// is allowed only when the executed options carry no message.
		optionsView.collectOptions(settings.primaryOptions);
		try
		{
			session.execute(settings.primaryOptions, ChatMessage.KIND_TWO);

			// Scan the record list from the server and look for errors.
			if (!Dialogs.hasMessage(settings.primaryOptions))
				return true;
			else
				Dialogs.reportError(SelectAdditionalOptionsPanel.this, settings.primaryOptions);
		}
		catch (Exception x)
		{
			// A failed request keeps the wizard on this page.
			return false;
		}
		// Reached after errors were reported, so the page stays.
		return false;
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("adv.newset.panel.SelectAdditionalOptions.description");
	}

	@Override
	public final String getTitle()
	{
		return HelpTopics.propertiesDialogOptionsTabLinux;
	}

}
