package app.user.dialogs.reports;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.adv.beans.FlagItem;
import ds.user.pictures.Icons;
import ds.user.dialogs.reports.FileSummaryDuplicateDialog;
import ds.user.dialogs.reports.OnlineFileSummaryDlg;
import app.user.table.LongCellRenderer;
import app.user.table.filesum.FileSummaryDetailModel;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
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
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * <p>Title: Operational Detail Dialog</p>
 *
 * <p>Description: This dialog models the detail view of file information in the
 * file summary report. A table is displayed containing each file's information
 * that fits the same category (projection). From here subsequent drill down is
 * allowed for files that are duplicated in other shares by selecting the
 * row and clicking the "show duplicates" button .</p>
 */
public final class FileSummaryDetailDialog extends QueuedDialog implements Runnable
{
	/** Ensures one-at-a-time execution for operations in this dialog. */
   ReentryGuard operationGuard = new ReentryGuard();
	/** Load object used to fetch the detail data.*/
	ApiManager fileLoader;
	/** The original summary that set-up this detail report. */
	private OrderRecord2 summary;
	/** The model used when displaying the details of the summary. */
	FileSummaryDetailModel detailTableModel = new FileSummaryDetailModel();
   /** The model used to sort the contents of the model. */
   TableSorter sortedModel = new TableSorter(detailTableModel);
   /** Glass pane shown while the details load. */
   private GlassPane glassPane = new GlassPane();

	@Override
	public final String getHelpTopic()
	{
		return HelpTopics.detailsFileSummary;
	}

	public FileSummaryDetailDialog()
	{
		initComponents();
		pack();
	}
	/** Application use constructor. */
	public FileSummaryDetailDialog(Dialog owner, boolean modal, ApiManager fileLoader, ProfileRecord6 profile,  OrderRecord2 summary)
	{
		super(owner, true);
		this.fileLoader = fileLoader;
		this.summary = summary;
		initComponents();
		pack();
		setGlassPane(glassPane);
		detailTableModel.backupSetMode = true;
		detailTable.setModel(sortedModel);
		sortedModel.installOnTable(detailTable);
		detailTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// There are seven widths for the first seven columns; the model needs at least that many
		// columns or getColumn throws.
		int columnWidths[] = new int[] {120, 160, 100, 140, 70, 70, 80};
		for (int i = 0; i < columnWidths.length; i++)
		{
			detailTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
		}
		detailTable.setDefaultRenderer(Long.class, new LongCellRenderer());
		// adjust category index downwards for dropped category
		int category = (int) profile.flagsA;
		if (category > 2)
			category--;
		if (profile.sequence != 0)
		{
			setTitle(Messages.format("dialogs.reports.OnlineFileSummaryDetailDlg.title",
					OnlineFileSummaryDlg.categoryNames[category] + " - " + profile.query));
		}
		else
		{
			setTitle(Messages.format("dialogs.reports.OnlineFileSummaryDetailDlg.title",
					OnlineFileSummaryDlg.categoryNames[category]));
		}
		// The load runs off the event thread; the button is disabled here until a row with
		// duplicates is chosen.
		GuiUtils.runInBackground(this);
		showDuplicateButton.setEnabled(false);
		GuiUtils.addRecenterListener(this);
		FlagItem.addContextMenu(this, detailTable, "detailview.txt");
	}

	/** Loads the contents of the summary into the detail content. */
	public final void run()
	{
		glassPane.setVisible(true);
		try
		{
         // fetch the report
			OrderRecord2 summary = this.summary;
			// Fills the summary in place before its profiles are shown in the table; any failure
			// goes to ExceptionHandler and the glass pane is hidden in finally.
			fileLoader.execute(summary, OrderRecord2.firstTag);
			Dialogs.showError(this, summary);
			detailTableModel.setItems(summary.responseItems);
         // after setting items, sort on the seventh column
         Vector<Integer> columns = new Vector<Integer>();
         // Sorts on model column index 6, the seventh column, which is also the last entry in
         // columnWidths.
         columns.addElement(new Integer(6));
         sortedModel.setSortColumns(columns, false);
		}
		catch (Exception x)
		{
			ExceptionHandler.handle(x);
		}
		finally
		{
			glassPane.setVisible(false);
		}
	}  // end of run()

	/**
	 * Enables the show duplicates button if the selected
	 * row has a file with duplicates, else disables it.
	 */
	final void initialize()
	{
		int index = detailTable.getSelectedRow();
		if (index < 0)
			return;
		// fetch the file (item) for the row
		index = sortedModel.convertRowIndexToModel(index);
		ProfileRecord6 item = detailTableModel.getItem(index);
		// if the file has duplicates, enable the button
		if (item.timeout > 1)
			showDuplicateButton.setEnabled(true);
		else
			showDuplicateButton.setEnabled(false);

	}  // end of initialize()


	private void initComponents()
	{
		// creating components
		tableScroll = new JScrollPane();
		detailTable = new JTable();
		showDuplicateButton = new FlatButton();
		closeButton = new FlatButton();
		bottomPanel = new JPanel();

		//====================================
		addWindowListener(new WindowAdapter()
		{
			public final void windowClosing(WindowEvent event)
			{
				setVisible(false);
				dispose();
			}
		});
		getContentPane().setLayout(new GridBagLayout());

		//---------- tableScroll ----------
		tableScroll.setMinimumSize(new Dimension(600, 350));
		tableScroll.setPreferredSize(new Dimension(600, 350));
		//---------- detailTable ----------
		detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Selection may change by keyboard or mouse, so both refresh the button state.
		detailTable.addKeyListener(new KeyAdapter()
		{
			public final void keyReleased(KeyEvent event) { initialize(); }
		});
		detailTable.addMouseListener(new MouseAdapter()
		{
			public final void mouseReleased(MouseEvent event) { initialize(); }
		});
		tableScroll.setViewportView(detailTable);
		GridBagConstraints cc = new GridBagConstraints();
		cc.gridx      = 0;
		cc.gridy      = 0;
		cc.gridwidth  = 4;
		cc.fill       = GridBagConstraints.BOTH;
		cc.weightx    = 1.0;
		cc.weighty    = 1.0;
		cc.insets     = new Insets(10, 10, 10, 10);
		getContentPane().add(tableScroll, cc);

		//---------- showDuplicateButton ----------
		showDuplicateButton.setIcon(Icons.showDuplicatesIcon);
		showDuplicateButton.setMnemonic('s');
		showDuplicateButton.setText(Messages.getString("dialogs.reports.OnlineFileSummaryDetailDlg.ShowDuplicate"));
		showDuplicateButton.setMargin(new Insets(2, 2, 2, 2));
		showDuplicateButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent event)
			{
			   final FileSummaryDetailDialog owner = FileSummaryDetailDialog.this;
				try
				{
					// If enter() throws ReentryException the catch ignores it, so a click made
					// while another operation is running does nothing.
					operationGuard.enter();
					int row = detailTable.getSelectedRow();
					if ( row >= 0 )
					{
						// fetch the selected file
						row = owner.sortedModel.convertRowIndexToModel(row);
						ProfileRecord6 item = owner.detailTableModel.getItem(row);
						FileSummaryDuplicateDialog dlg = new FileSummaryDuplicateDialog(owner, true, owner.fileLoader, item);
						dlg.setLocationRelativeTo(owner);
						owner.addPendingAction(dlg);
						// show() blocks while the child dialog is modal, so it stays registered as
						// a pending action until it closes.
						dlg.show();
						owner.removePendingAction(dlg);
					}
				}
				catch (ReentryException x)
				{
					;
				}
				finally
				{
					operationGuard.exit();
				}
			}
		});
		cc = new GridBagConstraints();
		cc.gridx  = 2;
		cc.gridy  = 1;
		cc.anchor = GridBagConstraints.SOUTH;
		cc.insets = new Insets(0,0, 15, 0);
		getContentPane().add(showDuplicateButton, cc);

		//---------- closeButton ----------
		closeButton.setIcon(PictureIcons.cancelButtonIcon);
		closeButton.setMnemonic('c');
		closeButton.setText(Messages.getString("button.close"));
		closeButton.setMinimumSize(new Dimension(130, 27));
		closeButton.setPreferredSize(new Dimension(130, 27));
		closeButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent event)
			{
            final FileSummaryDetailDialog owner = FileSummaryDetailDialog.this;
            try
            {
                operationGuard.enter();
                owner.setVisible(false);
                owner.dispose();
            }
            catch (ReentryException x)
            {
                ;
            }
            finally
            {
                operationGuard.exit();
            }
         }
		});
		cc = new GridBagConstraints();
		cc.gridx  = 3;
		cc.gridy  = 1;
		cc.anchor = GridBagConstraints.SOUTH;
		cc.insets = new Insets(0,10, 15, 10);
		getContentPane().add(closeButton, cc);

		//---------- bottomPanel ----------
		cc = new GridBagConstraints();
		cc.gridx    = 1;
		cc.gridy    = 1;
		cc.weightx  = 1.0;
		getContentPane().add(bottomPanel, cc);

	} // end of initComponents()


	private JScrollPane tableScroll;
	JTable detailTable;
	private JPanel bottomPanel;
	private FlatButton showDuplicateButton;
	private FlatButton closeButton;
}
