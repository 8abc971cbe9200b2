/*
 * Wizard page with a mailbox list above a folder table of check boxes. The first canEnter() starts
 * run() on a worker thread. run() builds two service requests from the RestoreOptions settings,
 * appends an "all" row plus the returned folders to entries, and fills the sorted mailbox list on
 * the event thread. Picking a mailbox loads the same entries into the table and resets the
 * context's warnings and overwrite flag. canGoNext() turns the ticked rows, or the overwrite flag,
 * into mailbox/folder pairs and swaps them into context.selectedItems for that mailbox only when
 * they differ from what is stored. The check box renderer shares host and context to switch Next
 * on or off.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.AccountProfile;
import app.userapi.AccountRecord3;
import app.userapi.NameRecord3;
import app.userapi.ProfileSummary;
import app.userapi.TimestampedKey;
import app.userapi.UserProfile2;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.ListSelectionModel;

/**
 * Wizard page for picking one mailbox and the folders to restore from it; run() loads the lists on
 * a worker thread the first time canEnter() is called.
 */
public final class ExchangeMailboxPanel
    extends BasePage2
    implements Runnable
{
    private ApiManager service;
    /**
     * Used for its glass pane while loading and for enabling Next, also by CheckBoxCellRenderer.
     */
    WizardDialog host;
    /**
     * Shared with the table model and the check box renderer; this page resets its warnings and
     * overwrite flag.
     */
    RestoreOptions context;
    /**
     * Set only after a load that got through without an exception; until then each canEnter()
     * call starts a new loading thread.
     */
    private boolean loaded;
    DefaultListModel mailboxModel = new DefaultListModel();
    /**
     * Null until the first list selection, "" once the selection is cleared, and the mailbox key
     * canGoNext() matches against.
     */
    String selectedMailbox;
    FolderSelectionTableModel tableModel = new FolderSelectionTableModel();
    /**
     * Row 0 is the "all" entry and the folders follow it; the same list is shown whichever mailbox
     * is selected.
     */
    ArrayList entries = new ArrayList();
    private JLabel mailboxLabel = new JLabel();
    private JLabel folderLabel;
    private JPanel spacerPanel = new JPanel();
    private JScrollPane mailboxScroll;
    private JScrollPane folderScroll = new JScrollPane();
    JList mailboxList;
    private JTable folderTable = new JTable();

	public ExchangeMailboxPanel(ApiManager service, UserProfile2 dir,
	    WizardDialog host, RestoreOptions context)
	{
		super();
		this.addAncestorListener(new AncestorListener() {
			public final void ancestorAdded(AncestorEvent e) {
			}

			public final void ancestorRemoved(AncestorEvent e) {
			}

			public final void ancestorMoved(AncestorEvent e) {
			}
		});
        
        
        
		this.setLayout(new GridBagLayout());
		mailboxLabel.setText(Messages.getString("exchange.server.granular.restore.source.mailbox"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(mailboxLabel, gridBagConstraints);
		// The spacer's 400-pixel preferred width holds the page open horizontally even when the
		// lists are narrow.
		spacerPanel.setPreferredSize(new Dimension(400, 10));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.add(spacerPanel, gridBagConstraints);
		ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
		folderLabel = new JLabel();
		folderLabel.setText(bundle.getString("exchange.server.granular.restore.source.folder"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(folderLabel, gridBagConstraints);
		folderScroll.setMinimumSize(new Dimension(500, 199));
		folderScroll.setPreferredSize(new Dimension(500, 199));
		folderTable.setModel(tableModel);
		folderTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		folderTable.setGridColor(new Color(255, 255, 255));
		folderTable.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		folderTable.setMinimumSize(new Dimension(496, 195));
		folderTable.setPreferredSize(new Dimension(496, 195));
		// Row selection is off, so users interact only through the check box cells.
		folderTable.setRowSelectionAllowed(false);
		folderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		folderTable.setShowHorizontalLines(false);
		folderTable.setShowVerticalLines(false);
		folderScroll.setViewportView(folderTable);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(10, 10, 6, 10);
		this.add(folderScroll, gridBagConstraints);
		mailboxScroll = new JScrollPane();
		mailboxScroll.setPreferredSize(new Dimension(100, 100));
		mailboxList = new JList();
		// Each change of mailbox clears warnings and overwrite, so choices made for the previous
		// mailbox do not carry over; clearing the selection empties the table and sets
		// selectedMailbox to "".
		mailboxList.addListSelectionListener(new ListSelectionListener() {
			public final void valueChanged(ListSelectionEvent e) {
				if (mailboxList.getSelectedIndex() >= 0) {
					selectedMailbox = (String)mailboxList.getSelectedValue();
					tableModel.setRows(entries);
				} else {
					selectedMailbox = "";
					tableModel.clearRows();
				}
				context.warnings.clear();
				context.overwrite = false;
			}
        });
        
        
        
        
        
		mailboxScroll.setViewportView(mailboxList);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(10, 10, 6, 10);
		this.add(mailboxScroll, gridBagConstraints);
        
        
    this.service = service;
		this.host = host;
		this.context = context;
		// The table model gets the same context, which links its check boxes to the restore
		// options.
		tableModel.setSelection(context);
		// The page starts unloaded, with no warnings and overwrite off, whatever the context held
		// before.
		loaded = false;
		context.warnings.clear();
		context.overwrite = false;
		mailboxList.setModel(mailboxModel);
		mailboxList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		folderTable.setModel(tableModel);
		
        
        
        // Sets widths for columns 0 and 1 only, so the model must have at least two columns.
        for (int i = 0; i <= 1; i++) {
			folderTable.getColumnModel().getColumn(i).setPreferredWidth(FolderSelectionTableModel.columnWidths[i]);
		}

		// Column 0 gets the check box editor and renderer; the renderer is given this page so it
		// can read context.warnings and reach host.
		TableColumn column = folderTable.getColumnModel().getColumn(0);
		column.setCellEditor(new CheckBoxCellEditor(this));
		column.setCellRenderer(new CheckBoxCellRenderer(this));
		// With the header removed, the scroll pane's column header view is cleared too, leaving no
		// empty header strip.
		folderTable.setTableHeader(null);
		folderScroll.setColumnHeaderView(null);
	}

	/**
	 * Runs on the thread started by canEnter().
	 */
	public final void run() {
		GuiUtils.invokeLaterCounted(new Runnable() {
			public final void run() {
        host.getGlassPane().setVisible(true);
			}
        },2);
		try {
			mailboxModel.clear();
			// The context settings are copied into both requests with the same mapping up to
			// logPath; after it they differ: systemPath goes to postalCode here but to phone in
			// the folder request, and only this request carries statusText.
			AccountRecord3 mailboxSet = new AccountRecord3();
			mailboxSet.name = context.serverName;
			mailboxSet.code = context.backupSetName;
			mailboxSet.shortName = context.destinationPath;
			mailboxSet.description = context.sourcePath;
			mailboxSet.label = context.userName;
			mailboxSet.tag = context.password;
			mailboxSet.region = context.domain;
			mailboxSet.note = context.storageGroup;
			mailboxSet.city = context.mailboxDatabase;
			mailboxSet.street = context.logPath;
			mailboxSet.postalCode = context.systemPath;
			mailboxSet.phone = context.recoveryFolder;
			mailboxSet.email = context.statusText;
			service.execute(mailboxSet, AccountRecord3.rawKind);
			// An error is reported but the method goes on to the folder request.
			if (Dialogs.hasMessage(mailboxSet)) {
				Dialogs.reportError(this, mailboxSet);
			}
			ProfileSummary folder = new ProfileSummary();
			folder.name = context.serverName;
			folder.code = context.backupSetName;
			folder.shortName = context.destinationPath;
			folder.description = context.sourcePath;
			folder.label = context.userName;
			folder.tag = context.password;
			folder.region = context.domain;
			folder.note = context.storageGroup;
			folder.city = context.mailboxDatabase;
			folder.street = context.logPath;
			folder.phone = context.systemPath;
			folder.postalCode = context.recoveryFolder;
			// The folder request starts with empty requestItems before it is sent.
			folder.requestItems.clear();
			service.execute(folder, ProfileSummary.defaultKind);
			if (Dialogs.hasMessage(folder)) {
				Dialogs.reportError(this, folder);
			}
			// The "all" entry is added first so it lands in row 0, which canGoNext() skips.
			TimestampedKey folderAll = new TimestampedKey();
			folderAll.key = Messages.getString("common.all");
			entries.add(folderAll);
			entries.addAll(folder.responseItems);
			// The list model is changed on the event thread, and the worker waits, so loaded is
			// set only after the list is filled.
			GuiUtils.invokeAndWaitSafely(new Runnable() {
			    public final void run() {
					for (int i = 0; i < mailboxSet.responseItems.size(); i++) {
						NameRecord3 entry = mailboxSet.getRecordAt(i);
						mailboxModel.addElement(entry.label);
					}

					Object[] sortedMailbox;
					// Sorts a copy of the labels in natural order and writes it back index by
					// index; for example ["b","a"] becomes ["a","b"].
					Arrays.sort(sortedMailbox = mailboxModel.toArray());

					for (int i = 0; i < sortedMailbox.length; i++) {
						mailboxModel.set(i, sortedMailbox[i]);
					}

					// The table is refilled only when a mailbox is already selected; otherwise it
					// stays empty.
					if (mailboxList.getSelectedIndex() >= 0) {
						tableModel.setRows(entries);
					} else {
						tableModel.clearRows();
					}
				}
            });
			// The early return in catch leaves loaded false, so the next canEnter() retries the
			// load.
			loaded = true;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return;
		}
		finally {
			// Runs on every exit path, including the early return in catch; the glass pane is
			// hidden on the event thread, queued the same way as the show above so it follows it.
			GuiUtils.invokeLaterCounted(new Runnable() {
				public final void run() {
					host.getGlassPane().setVisible(false);
				}
			},2);
		}
	}

	@Override
	public final boolean canEnter() {
		// canEnter() doubles as the hook that starts the load the first time the page is entered;
		// Next stays disabled while no mailboxes are listed.
		if (!loaded) {
			new Thread(this, "Loading MailBoxes").start();
		}
		// On the first call the loading thread has only just started, so the list may still be
		// empty and Next stays off.
		host.setNextEnabledDelayed(!mailboxModel.isEmpty());
		return true;
	}

	@Override
	public final String getPageDescription() {
		return Messages.getString("exchange.server.granular.restore.select.source.mailbox.title");
	}

	// true when the two folder selections do not hold the same mailbox/folder pairs
	private static boolean differs(ArrayList profileMap1, ArrayList profileMap2) {
		if (profileMap1 != null && profileMap2 != null) {
			if (profileMap1.size() != profileMap2.size()) {
				return true;
			}

			for (int i = 0; i < profileMap1.size(); i++) {
				boolean match = false;

				// Bounded by the first list's size, which equals the second's once the size check
				// has passed.
				for (int j = 0; j < profileMap1.size(); j++) {
					AccountProfile mailboxFolderInfo1 =
					    (AccountProfile)profileMap1.get(i);
					AccountProfile mailboxFolderInfo2 =
					    (AccountProfile)profileMap2.get(j);
					if (mailboxFolderInfo1.postalCode.equals(
					            mailboxFolderInfo2.postalCode)
					        && mailboxFolderInfo1.phone.equals(
					            mailboxFolderInfo2.phone)) {
						match = true;
					}
				}

				if (!match) {
					return true;
				}
			}

			return false;
		}
		return true;
	}

	@Override
	public final boolean canGoNext() {
		// Collects the pairs already stored for the selected mailbox, to compare against the new
		// choice.
		ArrayList origSelectedFolders = new ArrayList();
		for (int i = 0; i < context.selectedItems.size(); i++) {
			AccountProfile mailboxFolderInfo =
			    (AccountProfile)context.selectedItems.get(i);
			if (mailboxFolderInfo.postalCode.equals(selectedMailbox)) {
				origSelectedFolders.add(mailboxFolderInfo);
			}
		}

		ArrayList selectedFolders = new ArrayList();

		// With overwrite set, a single pair with an empty folder name stands in for all ticked
		// rows.
		if (context.overwrite) {
			AccountProfile mailboxFolderInfo = new AccountProfile();
			mailboxFolderInfo.postalCode = selectedMailbox;
			mailboxFolderInfo.phone = "";
			selectedFolders.add(mailboxFolderInfo);
		} else {
			// row 0 holds the "all" entry
			for (int i = 1; i < tableModel.rows.size(); i++) {
				// Column 0 holds the Boolean tick and column 1 the folder name.
				boolean selected =
				    ((Boolean)tableModel.getValueAt(i, 0))
				        .booleanValue();
				if (selected) {
					AccountProfile
					    mailboxFolderInfo = new AccountProfile();
					mailboxFolderInfo.postalCode = selectedMailbox;
					mailboxFolderInfo
					    .phone = (String)tableModel.getValueAt(i, 1);
					selectedFolders.add(mailboxFolderInfo);
				}
			}
		}

		// Only a changed choice touches the context: every stored pair for this mailbox is removed
		// and the new pairs are added, while pairs for other mailboxes stay.
		if (differs(origSelectedFolders, selectedFolders)) {
			for (int i = 0; i < context.selectedItems.size(); i++) {
				AccountProfile mailboxFolderInfo =
				    (AccountProfile)context.selectedItems.get(i);
				if (mailboxFolderInfo.postalCode.equals(selectedMailbox)) {
					context.selectedItems.remove(mailboxFolderInfo);
					// remove shifts later items left, so the index steps back; for example, in
					// [(x,A),(m,B),(m,C)] removing index 1 brings (m,C) to index 1, and it is
					// checked next.
					i--;
				}
			}

			context.selectedItems.addAll(selectedFolders);
		}
		// The page never blocks Next; it only updates the context.
		return true;
	}

  @Override
  public final String getTitle(){
    return HelpTopics.vssExchangeGranularRestoreSelFolder;
  }

}
