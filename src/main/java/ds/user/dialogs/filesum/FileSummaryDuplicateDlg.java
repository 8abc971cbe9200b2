/*
 * Lists the duplicates of one selected ProfileRecord6 in a sortable table. The constructor builds
 * the layout, title and column widths; run() builds a new OrderRecord2 from the parent request and
 * the selected entry, executes it through the ApiManager, drops an item matching the selected
 * entry unless status is 102, and loads the rest into FileSummaryDuplicateModel sorted on its
 * first three columns. The glass pane covers the dialog while run() works.
 */
package ds.user.dialogs.filesum;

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

public final class FileSummaryDuplicateDlg extends QueuedDialog implements Runnable {
    /**
     * Parent request: its status picks the title form and whether the self-match is removed, and
     * several of its fields seed the duplicate request.
     */
    private OrderRecord2 request;
    /**
     * Set at declaration, so both constructors have it before initialize() runs; sorter must stay
     * declared after it because it wraps this model.
     */
    private FileSummaryDuplicateModel duplicateModel = new FileSummaryDuplicateModel();
    private ProfileRecord6 selectedEntry;
    private ApiManager api;
    private TableSorter sorter = new TableSorter(this.duplicateModel);
    private GlassPane glassPane;
    private FlatButton closeButton;
    private JScrollPane scrollPane;
    private JTable table;


    @Override
    public final String getHelpTopic() {
        return HelpTopics.duplicates;
    }


    public FileSummaryDuplicateDlg() {
        this.glassPane = new GlassPane();
        this.initialize();
        this.pack();
    }


    public FileSummaryDuplicateDlg(final Dialog owner, final boolean modal, final ApiManager api, final ProfileRecord6 selectedEntry, final OrderRecord2 request) {
        super(owner, true);
        this.glassPane = new GlassPane();
        this.api = api;
        this.selectedEntry = selectedEntry;
        this.request = request;
        this.initialize();
        this.pack();
        this.setGlassPane(this.glassPane);
        // Unless status is 102, the title shows query, path and host joined with no separator;
        // with 102 it shows flagsA in decimal, so 42 becomes "42".
        if (this.request.status != 102) {
            this.setTitle(Messages.format("dialogs.filesum.FileSummaryDuplicateDlg.Duplicates1", this.selectedEntry.query + this.selectedEntry.path + this.selectedEntry.host));
        }
        else {
            this.setTitle(Messages.format("dialogs.filesum.FileSummaryDuplicateDlg.Duplicates2", Long.toString(this.selectedEntry.flagsA)));
        }
        this.table.setModel(this.sorter);
        FlagItem.addContextMenu(this, this.table, "summary_duplicate");
        this.sorter.installOnTable(this.table);
        this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns 0 to 4 take these widths, so the model must supply at least five columns.
        final int[] i = { 140, 160, 100, 140, 140 };
        for (int k = 0; k < i.length; ++k) {
            this.table.getColumnModel().getColumn(k).setPreferredWidth(i[k]);
        }
        GuiUtils.isShowingInHierarchy(this);
    }


    @Override
    public final void run() {
    	try{
    		this.glassPane.setVisible(true);
    		// Built from both sources: priority, sku and note come from the parent request, amount
    		// is the entry's flagsA, price is the parent's amount, and status is fixed at 113.
    		final OrderRecord2 duplicateRequest = new OrderRecord2();
    		duplicateRequest.priority = this.request.priority;
    		duplicateRequest.amount = this.selectedEntry.flagsA;
    		duplicateRequest.price = this.request.amount;
    		duplicateRequest.status = 113;
    		duplicateRequest.sku = this.request.sku;
    		duplicateRequest.note = this.request.note;
    		try {
    			this.api.execute(duplicateRequest, OrderRecord2.firstTag);
    			Dialogs.showError(this, duplicateRequest);
    			// leave the selected entry itself out of its duplicate list
    			for (int i = 0; i < duplicateRequest.responseItems.size(); ++i) {
    				final ProfileRecord6 s = (ProfileRecord6)duplicateRequest.responseItems.get(i);
    				// With status other than 102, the first item matching the entry on flagsC,
    				// port and sequence is removed; breaking right after the removal avoids
    				// reading the list past a shifted index.
    				if (this.request.status != 102 && s.flagsC == this.selectedEntry.flagsC && s.port == this.selectedEntry.port && s.sequence == this.selectedEntry.sequence) {
    					duplicateRequest.responseItems.remove(s);
    					break;
    				}
    			}
    			this.duplicateModel.setItems(duplicateRequest.responseItems);
    		}
    		catch (Exception ex) {
    			ExceptionHandler.handle(ex);
    		}
    		// Sort keys are columns 0, 1 and 2, in that order.
    		final Vector<Integer> v = new Vector<Integer>();
    		v.addElement(new Integer(0));
    		v.addElement(new Integer(1));
    		v.addElement(new Integer(2));
    		this.sorter.setSortColumns(v);
    	}
    	finally
    	{
    		this.glassPane.setVisible(false);
    	}
    }

    /**
     * The scroll pane fills row 0 and takes all extra space; the close button sits alone in row 1.
     */
    private void initialize() {
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.closeButton = new FlatButton();
        this.getContentPane().setLayout(new GridBagLayout());
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(final WindowEvent e) {
                FileSummaryDuplicateDlg.this.setVisible(false);
                FileSummaryDuplicateDlg.this.dispose();
            }
        });
        this.scrollPane.setPreferredSize(new Dimension(600, 300));
        // Auto-resizing is off so the preferred widths hold.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.scrollPane.setViewportView(this.table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);

        this.getContentPane().add(this.scrollPane, gridBagConstraints);
        this.closeButton.setIcon(PictureIcons.cancelButtonIcon);
        this.closeButton.setMnemonic('c');
        this.closeButton.setText(Messages.getString("button.close"));
        // Close hides and disposes the dialog just as closing the window frame does.
        this.closeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                FileSummaryDuplicateDlg.this.setVisible(false);
                FileSummaryDuplicateDlg.this.dispose();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Aligns Close to the right.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);

        this.getContentPane().add(this.closeButton, gridBagConstraints);
    }

}
