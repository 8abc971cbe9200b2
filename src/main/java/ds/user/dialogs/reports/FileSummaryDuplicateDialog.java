/*
 * Shows, in a sortable single-selection table, the records the server returns for one
 * ProfileRecord6 entry, leaving out the entry itself. The main constructor builds the layout,
 * wraps summaryModel in a TableSorter that it installs on the table, and starts a worker thread
 * that runs run(). run() shows the busy glass pane and executes an OrderRecord2 request through
 * the ApiManager. Then, on the event thread, it reports errors, drops the record matching the
 * opened entry and loads the rest into summaryModel. A final event-thread task sorts on the first
 * three columns and hides the busy pane.
 */
package ds.user.dialogs.reports;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.adv.beans.FlagItem;
import app.user.table.filesum.FileSummaryDuplicateModel;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * This dialog shows duplicates.
 *
 */

public final class FileSummaryDuplicateDialog extends QueuedDialog implements Runnable {
	private ApiManager	connection;
	private ProfileRecord6	  entry;
	private FlatButton		  closeButton;
	private JScrollPane			  scrollPane;
	private TableSorter			 sorter;
	private JTable				  table;
	/**
	 * Field initializers run before either constructor body, so the TableSorter built there always
	 * wraps this model and never null.
	 */
	private FileSummaryDuplicateModel			summaryModel = new FileSummaryDuplicateModel();
	/**
	 * Installed as the glass pane only by the main constructor; run() shows it while the request
	 * is loading and hides it at the end.
	 */
	private GlassPane busyPane = new GlassPane();

	@Override
	public final String getHelpTopic() {
		return HelpTopics.duplicates;
	}

	/**
	 * Builds the same components without a connection or entry; it starts no request and never
	 * installs the sorter on the table.
	 */
	public FileSummaryDuplicateDialog() {
		sorter = new TableSorter(this.summaryModel);//important!
		initialize();
		pack();
	}


	/**
	 * This creates the dialog
	 */
	public FileSummaryDuplicateDialog(Dialog frame, boolean modal, ApiManager connection, ProfileRecord6 entry) {
		super(frame, true);

		this.connection = connection;
		this.entry = entry;
		this.sorter = new TableSorter(this.summaryModel);//important!
		this.initialize();
		this.pack();
		setGlassPane(busyPane);

		// The title argument joins query, path and host directly, with no separators between them.
		this.setTitle(Messages.format("dialogs.reports.OnLineFileSummaryDuplicateDlg.title", entry.query + entry.path + entry.host));
		this.summaryModel.backupSetMode = true;
		table.setModel(sorter);
		sorter.installOnTable(this.table);
		this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// These widths go to columns 0 to 4 in turn, so the model must expose at least five
		// columns or getColumn throws.
		int sizes[] = { 140, 160, 100, 140, 140 };

		for (int i = 0; i < sizes.length; i++)
			this.table.getColumnModel().getColumn(i).setPreferredWidth(sizes[i]);

		// refresh the list of duplicates
		new Thread(this).start();
		FlagItem.addContextMenu(this, table, "duplicateview.txt");
	}

	
	@Override
	public final void run() {
        // Loading runs on a worker thread; the overlay and the table are updated on the event
        // thread.
        GuiUtils.invokeLater(new Runnable() {
            public void run() {
                busyPane.setVisible(true);
            }
        });

		// The request carries the entry's flagsA as its amount; its response items are read back
		// as ProfileRecord6 records.
		final OrderRecord2 order = new OrderRecord2();

		order.amount = this.entry.flagsA;
		order.status = 13;
		try {
			// execute runs on this worker thread, so the event thread stays free while the request
			// is pending.
			this.connection.execute(order, OrderRecord2.firstTag);
			// invokeAndWait holds the worker until the list is in summaryModel, so the sort task
			// queued below always runs on the loaded rows.
			SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			// show updated errors if necessary
			Dialogs.showError(FileSummaryDuplicateDialog.this, order);
			// drop the entry this dialog was opened for
			for (int i = 0; i < order.responseItems.size(); i++) {
				ProfileRecord6 local = (ProfileRecord6) order.responseItems.get(i);

				// A record counts as the opened entry when flagsC, port and sequence all match;
				// only the first such record is removed, and the loop stops at once so the index
				// never runs past the shortened list.
				if ((local.flagsC == entry.flagsC) && (local.port == entry.port) && (local.sequence == entry.sequence)) {
					order.responseItems.remove(local);
					break;
				}
			}

			summaryModel.setItems(order.responseItems);
			}
			});
		}
		catch (Exception e) {
			// Failures from execute or invokeAndWait end up here; the closing task below still
			// runs, so the busy pane is hidden even after an error.
			ExceptionHandler.handle(e);
		}
		
		GuiUtils.invokeLater(new Runnable() {
		public void run() {
		// Column indexes 0, 1 and 2 are handed to the sorter as Integer values.
		Vector column = new Vector();
		column.addElement(new Integer(0));
		column.addElement(new Integer(1));
		column.addElement(new Integer(2));
		sorter.setSortColumns(column);		

        busyPane.setVisible(false);
		}
		});
	}

	/**
	 * Builds the dialog's components
	 */
	private void initialize() {
		this.scrollPane = new JScrollPane();
		this.table = new JTable();
		this.closeButton = new FlatButton();


		getContentPane().setLayout(new GridBagLayout());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});

		this.scrollPane.setPreferredSize(new Dimension(600, 300));
		// With auto-resize off, the preferred widths set in the constructor are kept and the
		// scroll pane scrolls sideways when the columns are wider than the view.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.scrollPane.setViewportView(this.table);
		// Weights of 1.0 give the scroll pane all extra space when the dialog is resized; the
		// close button sits in the row below, aligned right.
		getContentPane().add(this.scrollPane, new GridBagConstraints() {
			{
				fill = BOTH;
				weightx = 1.0;
				weighty = 1.0;
				insets = new Insets(10, 10, 10, 10);
			}
		});

		this.closeButton.setIcon(PictureIcons.cancelButtonIcon);
		this.closeButton.setMnemonic('c');
		this.closeButton.setText(Messages.getString("button.close"));
		this.closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		getContentPane().add(this.closeButton, new GridBagConstraints() {
			{
				gridx = 0;
				gridy = 1;
				anchor = EAST;
				insets = new Insets(0, 10, 10, 10);
			}
		});
	}
}
