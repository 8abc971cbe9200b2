/*
 * Shows a modal list of users filtered by an owner name, lets one row be chosen, and keeps the
 * choice in public fields for the caller. The full constructor builds the widgets, wraps the table
 * model in a sorter and fills the table through loadMembers. loadMembers keeps each candidate that
 * either matches one of the owner's credential usernames or belongs to that username's group,
 * checked through isMemberOf. The Select button stores the row's name, domain and rank, then hides
 * the dialog without disposing it, so initialize can afterwards return "domain\name".
 */
package ds.user.adv.common;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.help.HelpTopics;
import app.userapi.ConfigRecord;
import app.userapi.Credentials;
import app.userapi.MetricRecord;
import app.userapi.RecordList;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.PendingAction;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A Dialog for selecting users or groups.
 */
public final class SelectUserGroupDialog extends QueuedDialog implements PendingAction
{

	//*** Output

	public boolean confirmed     = false;
	/**
	 * Set only by the Select button, from column 1 (nickname) of the chosen model row, with
	 * surrounding whitespace trimmed.
	 */
	public String selectedName   = null;
	/**
	 * Taken from column 3 of the chosen row, which the model fills from the entry's slug.
	 */
	String selectedDomain        = null;
	/**
	 * Compared with each credential's password in loadMembers to decide which credentials count;
	 * the full constructor assigns it before loading.
	 */
	private String ownerName     = null;
	public long selectedId;

	@Override
	public final String getHelpTopic() { return HelpTopics.selectUserGroup; }

    /**
     * Builds and packs the widgets only; api and ownerName stay null, the sorter is not installed
     * and nothing is loaded.
     */
    public SelectUserGroupDialog()
    {
        initComponents();
        pack();
    }

	private    ApiManager api;

UserGroupTableModel     model  = new UserGroupTableModel();
/**
 * The table shows the sorter, so a selected view row must go through convertRowIndexToModel before
 * it is used with the model.
 */
TableSorter        sorter = new TableSorter(model);

    private FlatButton cancelButton;
    private FlatButton selectButton;
    private JPanel contentPanel;
    private JScrollPane tableScrollPane;
    JTable table;

    /**
     * Lays out a two-column grid: the table spans both rows of column 0, Select sits at (1,0) and
     * Cancel at (1,1).
     */
    private void initComponents()
    {
        contentPanel = new JPanel();
        cancelButton = new FlatButton();
        selectButton = new FlatButton();
        tableScrollPane = new JScrollPane();
        table = new JTable();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.SelectGrp"));
        setResizable(false);
        // Closing the window leaves confirmed false, so initialize returns null.
        addWindowListener(new WindowAdapter()
        {
            public final void windowClosing(WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });

        contentPanel.setLayout(new GridBagLayout());

        contentPanel.setBorder(BorderFactory.createTitledBorder(""));
        contentPanel.setMinimumSize(new Dimension(530, 220));
        contentPanel.setPreferredSize(new Dimension(530, 220));
        cancelButton.setIcon(ds.user.pictures.Icons.CANCEL_ICON);
        cancelButton.setMnemonic('c');
        cancelButton.setText(ds.errmsg.Messages.getString("button.cancel"));
        // Cancel behaves like closing the window and leaves confirmed false.
        cancelButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                dispose();
            }
        });

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        contentPanel.add(cancelButton, gridBagConstraints);
        selectButton.setIcon(ds.user.pictures.Icons.SELECT_ICON);
        selectButton.setMnemonic('s');
        selectButton.setText(ds.errmsg.Messages.getString("button.select"));
        selectButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                // This is the row index in the sorted view, or -1 when nothing is selected, in
                // which case the click does nothing.
                int viewRow = table.getSelectedRow();
                if (viewRow >= 0)
                {
                    // Convert the selectedRow id to the modelRow id
                    int modelRow = sorter.convertRowIndexToModel(viewRow);
                    selectedName = (String) model.getValueAt(modelRow, 1);

                    selectedName = selectedName.trim();
                    selectedDomain = (String) model.getValueAt(modelRow, 3);

                    // Get the id of the selected entry
		    selectedId = model.getEntry(modelRow).rank;
                    // confirmed is set only here; the dialog is hidden but not disposed, so its
                    // fields stay readable.
                    confirmed = true;
                    setVisible(false);
                }
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        contentPanel.add(selectButton, gridBagConstraints);
        tableScrollPane.setMinimumSize(new Dimension(410, 200));
        tableScrollPane.setPreferredSize(new Dimension(410, 200));
        // With auto-resize off, the preferred widths set in loadMembers are kept and the table
        // scrolls horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Selection can change by keyboard or by mouse, so both listeners re-check whether Select
        // should be enabled.
        table.addKeyListener(new KeyAdapter()
        {
            public final void keyReleased(KeyEvent e)
            {
                updateSelectButton();
            }
        });

        table.addMouseListener(new MouseAdapter()
        {
            public final void mouseClicked(MouseEvent e)
            {
                updateSelectButton();
            }
        });

        tableScrollPane.setViewportView(table);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        contentPanel.add(tableScrollPane, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        getContentPane().add(contentPanel, gridBagConstraints);
    }

	/**
	 * Runs two requests on one ConfigRecord: a TYPE_SIX list with label "A" to find the rank of
	 * the entry named parentNN, then a TYPE_EIGHT request with label "U" and that rank in
	 * timestamp, whose results are scanned for itemNN; any exception is handed to ExceptionHandler
	 * and the result is false.
	 */
	private boolean isMemberOf(String itemNN, String parentNN)
	{
 		try
 		{
			MetricRecord member2;
			ConfigRecord svr;
			svr = new ConfigRecord();
			svr.label = "A";
			svr.enabled = true;

			long nmSid = -1;
			api.execute(svr,ConfigRecord.TYPE_SIX);
			ds.errmsg.Dialogs.showError(this, svr);

			// Find the id of the parent group
			for (int x =0; x < svr.responseItems.size(); x++)
			{
				member2 = (MetricRecord) svr.responseItems.get(x);
				if (member2.nickname.equals(parentNN))
				{
					nmSid = member2.rank;
					break;
				}
			}

			// nmSid starts at -1, so a missing parent, or a parent whose rank is zero or below,
			// ends the check without the second request.
			if (nmSid <= 0)
			{
				return false;
			}

			// Look for the item among the members of the parent group
			svr.label = "U";
			// The parent's rank travels to the second request in the timestamp field.
			svr.timestamp = nmSid;
			svr.enabled = true;

			api.execute(svr, ConfigRecord.TYPE_EIGHT);
			ds.errmsg.Dialogs.showError(this, svr);

			for (int x =0; x < svr.responseItems.size(); x++)
			{
				member2 = (MetricRecord) svr.responseItems.get(x);
				if (member2.nickname.equals(itemNN))
				{
					return true;
				}
			}

		} catch (Exception e)
		{
			ds.errmsg.ExceptionHandler.handle(e);
		}
		return false;
	}

// Populates the table with the entries that match the owner name, directly or through group membership.
private void loadMembers(int userOrGroup)
{
 	try
	{
			// One width per column in header order (icon, name, full name, from). It must not
			// exceed the four columns the model reports.
			int[] columnWidths =
			{
				20
				,90
				,170
				,125
			};

  			//Use the preceding array to define the initial width of the columns in the table...
  			for (int x = 0; x < columnWidths.length; x++)
  			{
  				// The columns exist only because the constructor calls table.setModel before
  				// loadMembers.
  				table.getColumnModel().getColumn(x).setPreferredWidth(columnWidths[x]);
  			}

			ConfigRecord svr;

				svr = new ConfigRecord();
				svr.timestamp = 0;
				svr.enabled = true;
				// 0 selects label "U" and 1 selects "G"; any other value leaves the label unset.
				if (userOrGroup==0)
				{svr.label = "U";}
				else if (userOrGroup==1)
				{svr.label = "G";}

				api.execute(svr, ConfigRecord.TYPE_SIX);
				ds.errmsg.Dialogs.showError(this, svr);

				ArrayList matches = new ArrayList();
				// counter starts at 0 before the TYPE_THREE request fills checkList with
				// credential entries.
				RecordList checkList = new RecordList();
				checkList.counter=0;
				MetricRecord orgItem;
				Credentials member3;

				api.execute(checkList, RecordList.TYPE_THREE);
				ds.errmsg.Dialogs.showError(this, checkList);

				// For each candidate, every credential whose password equals ownerName is tested.
				// The candidate is added if its nickname equals that credential's username,
				// otherwise if isMemberOf finds it in that username's group. Example: with
				// ownerName "X" and a credential (username "g1", password "X"), candidate "u1"
				// leads to isMemberOf("u1","g1"). A candidate that matches several credentials is
				// added once per match.
				for (int x =0; x < svr.responseItems.size(); x++)
				{
					boolean isMember=false;
					orgItem = (MetricRecord) svr.responseItems.get(x);
					for (int y =0;y < checkList.responseItems.size();y++)
					{
						member3 = checkList.getEntry(y);
						if (ownerName.equals(member3.password))
						{
							isMember=member3.username.equals(orgItem.nickname);
							if (isMember)
							{
								matches.add(svr.responseItems.get(x));
							}
							else if (isMemberOf(orgItem.nickname, member3.username))
							{
								matches.add(svr.responseItems.get(x));
							}

						}
					}
				}
				// Replaces all rows at once; if an exception is thrown earlier, the table keeps
				// its previous, initially empty, rows.
				model.setRows(matches);

	}
	catch (Exception e)
	{
		ds.errmsg.ExceptionHandler.handle(e);
	}
}

    /**
     * Opens modal over ldg; bOnLaunch and memberListMode are not read. api and ownerName must be
     * set before loadMembers, and the sorter must be set as the table model before loadMembers
     * sizes its columns.
     */
    public SelectUserGroupDialog(Dialog ldg, boolean bOnLaunch, ApiManager apiManager, int memberListMode, String group)
    {
        super(ldg, true);
		ownerName = group;
		api = apiManager;

		initComponents();

        pack();
        // The dialog always lists users; memberListMode is not used
        int listMode = 0;
        String[] headers;
        if (listMode == 0)
        {
        	headers = new String[]
        	{
        		" "
				,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.Name")
				,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.FullName")
				,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.From")
			};

        	setTitle(ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.SelectUser"));
        	model.setColumnNames(headers);
        }
        else if (listMode == 1)
        {
        	headers = new String[]
        	{
        		" "
				,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.Group")
				,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.Description")
				,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.From")
			};
			setTitle(ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.SelectGrp"));
        	model.setColumnNames(headers);
        }

        // The table shows the sorter, which wraps the model, so sorting changes only the view
        // order.
        table.setModel(sorter);
        // Disable the select button if a row hasn't been selected
        selectButton.setEnabled(false);

        // Pass the table to the sorter
        sorter.installOnTable(table);

        // Populate the table
        loadMembers(listMode);
    }

    /**
     * Select is enabled exactly when a row is selected.
     */
    final void updateSelectButton()
    {
        if (table.getSelectedRow() < 0)
        {
            selectButton.setEnabled(false);
        }
        else
        {
            selectButton.setEnabled(true);
        }
    }

    /**
     * Hides the dialog without touching confirmed or the selected fields.
     */
    @Override
    public final void execute()
    {
        setVisible(false);
    }

	public final String initialize()
	{
        if (confirmed) return (selectedDomain + "\\" + selectedName);
        return null;
	}

} // class SelectUserGroupDialog
