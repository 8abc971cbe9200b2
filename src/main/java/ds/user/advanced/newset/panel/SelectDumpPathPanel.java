/*
 * Folder tree for the dump path, built on entry as a FolderNode hierarchy rooted at the protocol
 * part of settings.name. canEnter first trims settings.name with trimPath, and it rebuilds the
 * tree only when the existing root covers a different protocol. Selection changes show an info
 * text for any folder other than /tmp, worded by settings.kind and by a user name found in
 * settings.criteria. getSelectedPath updates pathSelected on each call, and canGoNext relies on
 * that flag before writing the chosen path into settings.name.
 */
package ds.user.advanced.newset.panel;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import ds.user.adv.newset.tree.FolderNode;
import ds.user.tree.abstracttree.TreeItemRenderer;
import ds.util.ReentryGuard;
import ds.util.dialog.Wizard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Wizard page that lets the user pick a dump folder under the protocol chosen on the previous
 * page; the chosen folder path is written back to settings.name when the user moves on.
 */
public final class SelectDumpPathPanel extends JPanel implements WizardPage
{

	//===============================================================================================
	// Fields
	//===============================================================================================
	private ApiManager api;
	/**
	 * Shared with the protocol page. Its name holds the protocol path on entry and the chosen
	 * folder once Next succeeds.
	 */
	FilterSettings settings;
	/**
	 * Null until a tree has been built. It is reset to null when building fails or yields no
	 * children, so the next entry tries again.
	 */
	private FolderNode rootNode = null;
	private boolean pathSelected = false;
	private JScrollPane scrollPane;
	JTextArea infoArea;
	private JTree pathTree;

	//===============================================================================================
	// Constructors
	//===============================================================================================
	public SelectDumpPathPanel()
	{
		super();

		initComponents();
	}

	public SelectDumpPathPanel(FilterSettings obj, ApiManager session, Wizard wiz)
	{
		super();

		initComponents();

		this.settings = obj;
		WizardDialog dialog = obj.progressDialog;
		api = session;
		// Only this constructor installs the custom renderer; the no-argument one keeps JTree's
		// default.
		pathTree.setCellRenderer(new TreeItemRenderer());
	}

	//===============================================================================================
	// Methods
	//===============================================================================================
	private void initComponents()
	{
		final ReentryGuard reentryGuard = new ReentryGuard();
		scrollPane = new JScrollPane();
		pathTree = new JTree();
		infoArea = new JTextArea();

		setLayout(new GridBagLayout());

		scrollPane.setPreferredSize(new Dimension(82, 260));
		// With the root hidden, its children appear as top-level folders, each with an expand
		// handle.
		pathTree.setRootVisible(false);
		pathTree.setShowsRootHandles(true);
		pathTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				// The string literal is two backslash characters. For a path like H\\/tmp, the
				// text after the last such pair is /tmp. With no pair, index is -1 and the first
				// character is dropped.
				String path = getSelectedPath();
				int index = path.lastIndexOf("\\\\");

				path = path.substring(index + 2);
				// For a /\ prefix only the slash is removed, so /\tmp becomes \tmp and matches the
				// check below.
				if (path.startsWith("/\\"))
				{
					path = path.substring(1);
				}

				// Show an info text for paths other than /tmp
				String msg = null;
				// Defaults to the session user name; the scan below can override it from the
				// criteria certificates.
				String username = UserSession.userName;
				if (!path.equals("/tmp") && !path.equals("\\tmp"))
				{
					boolean bStopLooking = false;
					// In criteria items with id 4 or 21, a certificate with id 1 supplies the user
					// name. The scan ends after the first id-21 item, using that item's first id-1
					// certificate, while id-4 items let later matches win. For items [4 "a", 21
					// "b"] the name is b; for [21 "b", 4 "a"] it is also b.
					for (int i = 0; i < settings.criteria.items.size() && !bStopLooking; i++)
					{
						if (settings.criteria.getItem(i).id == 4L	|| settings.criteria.getItem(i).id == 21L)
						{
							if (settings.criteria.getItem(i).id == 21L)
							{
								bStopLooking = true;
							}
							for (int j = 0; j < settings.criteria.getItem(i).certificates.items.size(); j++)
							{
								if (settings.criteria.getItem(i).certificates.getCertificate(j).id == 1L)
								{
									username = settings.criteria.getItem(i).certificates.getCertificate(j).name;
									if (bStopLooking) break;
								}
							}
						}
					}
					// Kind 12, kind 15 and all other kinds each have a message, plus a variant
					// when the user is root. The generic root variant is formatted with the user
					// name instead of the path.
					if (settings.kind == 12 && username.equals("root"))
					{
						msg = Messages.format("adv.newset.panel.SelectDumpPath.SelectPathInfo.Oracle.root", path);
					}
					else if (settings.kind == 12)
					{
						msg = Messages.format("adv.newset.panel.SelectDumpPath.SelectPathInfo.Oracle", username, path);
					}
					else if (settings.kind == 15 && username.equals("root"))
					{
						msg = Messages.format("adv.newset.panel.SelectDumpPath.SelectPathInfo.DB2.root", path);
					}
					else if (settings.kind == 15)
					{
						msg = Messages.format("adv.newset.panel.SelectDumpPath.SelectPathInfo.DB2", username, path);
					}
					else if (username.equals("root"))
					{
						msg = Messages.format("adv.newset.panel.SelectDumpPath.SelectPathInfo.generic.root", username);
					}
					else
					{
						msg = Messages.format("adv.newset.panel.SelectDumpPath.SelectPathInfo.generic", username, path);
					}
					infoArea.setText(msg);
					infoArea.setVisible(true);
				}
				else
				{
					// /tmp and \tmp get no info text.
					infoArea.setVisible(false);
				}
			}
		});

		scrollPane.setViewportView(pathTree);
		final GridBagConstraints g = new GridBagConstraints();

		g.gridx = 0;
		g.gridy = 0;
		g.gridwidth = 2;
		g.fill = GridBagConstraints.BOTH;
		g.weightx = 1.0;
		g.weighty = 1.0;
		g.insets = new Insets(6, 6, 6, 6);

		// The tree row takes all spare space. The info row below only stretches horizontally.
		add(scrollPane, g);

		infoArea.setBackground(new Color(204, 204, 204));
		infoArea.setColumns(20);
		infoArea.setEditable(false);
		infoArea.setForeground(new Color(0, 102, 102));
		infoArea.setLineWrap(true);
		infoArea.setRows(3);
		infoArea.setWrapStyleWord(true);
		final GridBagConstraints h = new GridBagConstraints();

		h.gridx = 0;
		h.gridy = 1;
		h.gridwidth = 2;
		h.fill = GridBagConstraints.HORIZONTAL;
		h.insets = new Insets(0, 6, 4, 6);

		add(infoArea, h);
	}

	final String getSelectedPath()
	{
		// This has a side effect: pathSelected is set on every call. When nothing is selected, the
		// method falls back to the current settings.name.
		Object o = pathTree.getLastSelectedPathComponent();
		if (o != null && o instanceof FolderNode)
		{
			FolderNode node = (FolderNode)o;
			pathSelected = true;
			return node.getPath();
		}
		pathSelected = false;
		return settings.name;
	}
	
	/**
	 * Cuts at the first forward slash, then drops a trailing two-backslash separator. For H\\/a
	 * the result is H\\ and then H. A name with neither is returned unchanged.
	 */
	private static String trimPath(String path)
	{		
		int pathEndIndex = path.indexOf("/");
		if(pathEndIndex>=0)
		{
			path = path.substring(0,pathEndIndex);
		}
		if(path.endsWith("\\\\"))
		{
			path = path.substring(0,path.length()-2);
		}
			
		return path;
	}

	@Override
	public final String getTitle()
	{
		return HelpTopics.selectDatabaseDumpFilePathLinux;
	}

	@Override
	public final boolean canEnter()
	{
		// settings.name is reduced to its protocol root before it is compared or used to build the
		// tree.
		settings.name = trimPath(settings.name);

		// If we already listed this folder, then dont refresh it
		if (rootNode != null)
		{
			// The root path was built as name plus separator, so trimming it gives back the name.
			// A case-insensitive match keeps the existing tree and its selection.
			String expectedPath = rootNode.getPath();
			String initializedPath = trimPath(expectedPath); 
			
			if (settings.name.equalsIgnoreCase(initializedPath)) return true;
		}
		try
		{
			// The root path is the trimmed name followed by the two-backslash separator.
			rootNode = new FolderNode("Root", 0, settings.name + "\\\\", api, settings.progressDialog, 1);

			DefaultTreeModel model = new DefaultTreeModel(rootNode);
			pathTree.setModel(model);

			model.reload();
			// An empty listing refuses entry.
			if (rootNode.getChildCount() == 0)
			{
				rootNode = null;
				return false;
			}
		}
		catch (Exception x)
		{
			ExceptionHandler.handle(x);
			rootNode = null;
			return false;
		}

		// The info text stays hidden until a folder is selected.
		infoArea.setVisible(false);
		MnemonicSupport.applyMnemonics(this);
		return true;
	}

	@Override
	public final boolean canGoNext()
	{
		// pathSelected comes from this call. Both a selected FolderNode and a non-empty path are
		// required before the path is stored.
		String path = getSelectedPath();
		if (pathSelected && path.length() != 0)
		{
			settings.name = getSelectedPath();
			return true;
		}
		// Without a valid selection, a message is shown and the page stays.
		Dialogs.showMessage(settings.progressDialog, Messages.getString("adv.newset.panel.SelectDumpPath.SelectProtocolErr"));
		return false;
	}

	@Override
	public final boolean applyPage()
	{
		return true;
	}

	@Override
	public final boolean canGoBack()
	{
		return true;
	}

	@Override
	public final JComponent getPanel()
	{
		return this;
	}

	@Override
	public final void execute()
	{
	}

	@Override
	public final String getPageDescription()
	{
		return Messages.getString("adv.newset.panel.SelectDumpPath.SelectPathTitle");
	}

}
