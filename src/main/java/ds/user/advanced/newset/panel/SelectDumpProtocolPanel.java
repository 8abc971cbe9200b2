/*
 * Protocol tree for dumping, listed under settings.name, with a CheckListPanel of options
 * underneath whose enabled items follow the current selection. On Next it stores the selected
 * protocol path in settings.name. It inserts a SelectDumpPathPanel step after this one, or removes
 * it when the path ends in DS-PIPE. It then merges the confirmed options into settings.criteria
 * and sends AddInstall_1 and TradeRecord requests through the api. pathPanel tracks the inserted
 * step so that entering or going back removes it, and the inserted page reads the protocol path
 * from the same shared settings.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.ui.mnemonic.MnemonicHelper;
import app.user.adv.beans.BackupList;
import app.user.adv.beans.CheckListPanel;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.user.userutil.UserUtil;
import app.userapi.AddInstall_1;
import app.userapi.OrderRecord5;
import app.userapi.TradeRecord;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardPage;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

public final class SelectDumpProtocolPanel extends JPanel implements WizardPage
{

	//===============================================================================================
	// Fields
	//===============================================================================================
	private ApiManager api = null;
	/**
	 * Wizard into which the path step is inserted and from which it is removed.
	 */
	private Wizard wizard = null;
	/**
	 * Progress dialog from settings, passed as the parent to confirmChanges.
	 */
	private Dialog dialog = null;
	private FilterSettings settings = null;
	private FolderNode rootNode = null;
	private boolean protocolSelected = false;
	/**
	 * Non-null only while a path step is present in the wizard.
	 */
	private SelectDumpPathPanel pathPanel = null;
	private JScrollPane scrollPane;
	private CheckListPanel optionsBean;
	private JTree protocolTree;

	//===============================================================================================
	// Constructors
	//===============================================================================================
	public SelectDumpProtocolPanel()
	{
		super();

		initComponents();
	}

	public SelectDumpProtocolPanel(FilterSettings obj, ApiManager session, Wizard wiz)
	{
		super();

		initComponents();

		this.settings = obj;
		this.wizard = wiz;
		this.dialog = obj.progressDialog;
		api = session;
		protocolTree.setCellRenderer(new TreeItemRenderer());

	}

	//===============================================================================================
	// Methods
	//===============================================================================================
	@Override
	public final boolean canEnter()
	{
		// If we had the path panel inserted, then remove it
		if (pathPanel != null)
		{
			// On re-entry the path step is dropped, so the next Next decides again whether it is
			// needed.
			wizard.removeAt(wizard.indexOf(pathPanel));
			pathPanel = null;
		}
		// If we already have a selected path, then assume we can cancel this 
		// panel
		if (protocolTree.getLastSelectedPathComponent() != null) return true;
		
		// Cuts settings.name at its first two-backslash separator; H\\PROTO becomes H. A name
		// starting with the separator is left alone because index must exceed 0.
		int index = settings.name.indexOf("\\\\");
		if(index > 0) settings.name = settings.name.substring(0, index);

		try
		{
			rootNode = new FolderNode("Root", 0, settings.name + "\\\\", api, settings.progressDialog, 1);

			DefaultTreeModel model = new DefaultTreeModel(rootNode);
			protocolTree.setModel(model);

			model.reload();
			// A protocol root with no children refuses entry.
			if (rootNode.getChildCount() == 0) return false;
		}
		catch (Exception x)
		{
			ExceptionHandler.handle(x);
			return false;
		}

		// Runs with whatever selection the new tree has, which sets the enabled state of the
		// option items.
		resizeOptions();
		MnemonicSupport.applyMnemonics(this);
		return true;
	}

	@Override
	public final boolean canGoNext()
	{
		// Empty when no FolderNode is selected, which also clears protocolSelected.
		String path = getSelectedProtocol();
		if (protocolSelected && path.length() != 0)
		{
			settings.name = path;
		}
		else
		{
			Dialogs.showMessage(settings.progressDialog, Messages.getString("adv.newset.panel.SelectDumpProtocol.SelectProtocolErr"));
			return false;
		}

		// If we dont dump over DS-PIPE, then add the path panel to the wizard
		boolean dsPipe = settings.name.endsWith("\\\\DS-PIPE");
		if (!dsPipe)
		{
			if (pathPanel == null)
			{
				pathPanel = new SelectDumpPathPanel(settings, api, wizard);
				// The path step goes directly after the current step.
				int index = wizard.index + 1;
				wizard.insertStep(index, pathPanel);
			}
			// Clear the username and password
			settings.options.userName = "";
			settings.options.password = "";
		}
		else
		{
			// Otherwise make sure the path panel is not visible
			if (pathPanel != null)
			{
				wizard.removeAt(wizard.indexOf(pathPanel));
				pathPanel = null;
			}
		}
		try
		{
			// Fill in the backupSet object
			OrderRecord5 certItem;
			BackupList confirmedItems = new BackupList();
			// Items with these ids are removed first, so any that confirmChanges does not return
			// again do not linger in the criteria.
			settings.criteria.removeItem(4L);
			settings.criteria.removeItem(21L);
			settings.criteria.removeItem(23L);

			// If confirmChanges returns false, the page stays.
			if (!optionsBean.confirmChanges(dialog, confirmedItems, api)) return false;
			for (int i = 0; i < confirmedItems.items.size(); i++)
			{
				// Each confirmed item replaces any criteria item with the same id, so ids stay
				// unique.
				settings.criteria.removeItem(confirmedItems.getItem(i).id);
				settings.criteria.addItem(confirmedItems.getItem(i));
			}

			// Send the records to the server and check the replies.
			AddInstall_1 t4 = new AddInstall_1();
			// The AddInstall_1 request carries settings.kind. The result of showError is not
			// checked here, so it does not block Next.
			t4.counter = settings.kind;
			api.execute(t4, AddInstall_1.REQUEST_KIND);
			Dialogs.showError(SelectDumpProtocolPanel.this, t4);

			TradeRecord t8 = new TradeRecord();
			// The label is settings.name up to its last separator; H\\PROTO gives H. A name
			// without the separator throws, and the catch then returns false.
			t8.createdAt = -1;
			t8.label = settings.name.substring(0, settings.name.lastIndexOf("\\\\"));
			api.execute(t8, TradeRecord.REQUEST_KIND);
			Dialogs.showError(SelectDumpProtocolPanel.this, t8);

			if (settings.criteria.items.size() != 0)
			{
				for (int i = 0; i < settings.criteria.items.size(); i++)
				{
					// One request is sent per criteria item. The label is settings.name up to and
					// including its first separator (H\\), and each certificate becomes an
					// OrderRecord5.
					TradeRecord t = new TradeRecord();
					t.createdAt = settings.criteria.getItem(i).id;
					t.label = settings.name.substring(0, settings.name.indexOf("\\\\") + 2);
					for (int j = 0; j < settings.criteria.getItem(i).certificates.items.size(); j++)
					{
						certItem = new OrderRecord5();
						certItem.sequence = settings.criteria.getItem(i).certificates.getCertificate(j).id;
						certItem.version = String.valueOf(settings.criteria.getItem(i).certificates.getCertificate(j).type);
						// A sequence of 2 sends the name through UserUtil.encrypt; all other
						// certificate names are sent as they are.
						if (certItem.sequence == 2)
						{
							certItem.description = UserUtil.encrypt(settings.criteria.getItem(i).certificates.getCertificate(j).name);
						}
						else
						{
							certItem.description = settings.criteria.getItem(i).certificates.getCertificate(j).name;
						}
						t.requestItems.add(certItem);
					}
					api.execute(t, TradeRecord.REQUEST_KIND);
					// A showError result of 1 stops at the first failing item.
					if (Dialogs.showError(SelectDumpProtocolPanel.this, t) == 1) return false;
				}
			}

			// Now that the data has been validated and we have made sure that the 
			// protocol selected works, then we need to initialize the file browser from
			// the protocol root.
			rootNode = new FolderNode("Root", 0, settings.name.substring(0, settings.name.indexOf("\\\\") + 2), api,
					settings.progressDialog, 1);
			// The root is built from the protocol prefix. If it has no children, items 21 and 4
			// are removed again and the page stays.
			if (rootNode.getChildCount() == 0)
			{
				settings.criteria.removeItem(21L);
				settings.criteria.removeItem(4L);
				return false;
			}
		}
		catch (Exception x)
		{
			ExceptionHandler.handle(x);
			return false;
		}
		return true;
	}

	@Override
	public final boolean applyPage()
	{
		return true;
	}

	@Override
	public final boolean canGoBack()
	{
		// If we had the path panel inserted, then remove it
		if (pathPanel != null)
		{
			// Going back also drops the path step, so it is not left in the wizard.
			wizard.removeAt(wizard.indexOf(pathPanel));
			pathPanel = null;
		}
		return true;
	}

	@Override
	public final void execute()
	{
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("adv.newset.panel.SelectDumpProtocol.SelectProtocolTitle");
	}

	@Override
	public final String getTitle()
	{
		return HelpTopics.selectProtocolForDumpingDatabaseFile;
	}

	@Override
	public final JComponent getPanel()
	{
		return this;
	}

	private String getSelectedProtocol()
	{
		Object o = protocolTree.getLastSelectedPathComponent();
		if (o != null && o instanceof FolderNode)
		{
			FolderNode node = (FolderNode)o;
			protocolSelected = true;
			return node.getPath();
		}
		protocolSelected = false;
		return "";
	}

	final void resizeOptions()
	{
		this.optionsBean.mnemonics = new MnemonicHelper();
		String protocol = getSelectedProtocol();
		// The credentials item needs a non-empty selection with DS-PIPE nowhere in its path, while
		// canGoNext tests only the suffix.
		boolean showCredentialsCB = protocolSelected && (protocol != null && protocol.length() != 0) && protocol.indexOf("DS-PIPE") < 0;
		Dimension old = this.optionsBean.getSize();
		// load returns the options panel's new size. The scroll pane shrinks by the growth, so for
		// an old height of 100 and a new one of 140 the pane loses 40.
		Dimension cur = this.optionsBean.load(api, protocol);
		if (old.height != cur.height)
		{
			Dimension pane = scrollPane.getSize();
			pane.height -= cur.height - old.height;
			old.height = cur.height;
			scrollPane.setSize(pane);
			this.optionsBean.setSize(old);
			this.optionsBean.doLayout();
			SelectDumpProtocolPanel.this.doLayout();
			validate();
		}
		// Item 1 is always disabled; item 4 is enabled only when credentials apply.
		this.optionsBean.setItemEnabled(1, false);
		if (showCredentialsCB)
			this.optionsBean.setItemEnabled(4, true);
		else
			this.optionsBean.setItemEnabled(4, false);
	}

	private void initComponents()
	{
		final ReentryGuard reentryGuard = new ReentryGuard();
		scrollPane = new JScrollPane();
		protocolTree = new JTree();
		optionsBean = new CheckListPanel();

		setLayout(new GridBagLayout());

		protocolTree.setRootVisible(false);
		protocolTree.setShowsRootHandles(true);
		protocolTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				resizeOptions();
			}
		});
		protocolTree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Clicks also refresh the options even when the selection does not change.
				resizeOptions();
			}
		});

		scrollPane.setViewportView(protocolTree);
		GridBagConstraints g = new GridBagConstraints();

		g.gridx = 0;
		// Grid rows start at 1, so row 0 is left empty.
		g.gridy = 1;
		g.gridwidth = 2;
		g.fill = GridBagConstraints.BOTH;
		g.weightx = 1.0;
		g.weighty = 1.0;
		g.insets = new Insets(6, 6, 6, 6);

		add(scrollPane, g);

		GridBagConstraints h = new GridBagConstraints();

		h.gridx = 0;
		h.gridy = 2;
		h.gridwidth = 2;
		h.fill = GridBagConstraints.BOTH;
		h.weightx = 1.0;
		// Without weighty, the options row keeps its height and the tree takes the spare space.
		h.insets = new Insets(5, 5, 5, 5);

		add(optionsBean, h);

	}

}
