/*
 * Shows the response rows of a given OrderRecord2 in a sortable table, titled from a
 * ProfileRecord6 summary, and lets the user open the duplicates of a selected row. The full
 * constructor sets up the table, column widths and title, then queues run() on the event thread;
 * run() executes the request through the ApiManager, fills FileSummaryDetailModel and sets the
 * sort. Key or mouse release on the table calls initialize(), which enables the duplicates button
 * from the selected entry, and that button opens FileSummaryDuplicateDlg for the same request.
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
import ds.user.pictures.Icons;
import app.user.table.LongCellRenderer;
import app.user.table.filesum.FileSummaryDetailModel;
import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import ds.util.GlassPane;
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
import javax.swing.SwingUtilities;

public final class FileSummaryDetailedDlg extends QueuedDialog implements Runnable {
    /**
     * Shared by both button handlers; each enters it before acting and exits it in a finally
     * block.
     */
    ReentryGuard busy;
    /**
     * Executed by run() and passed unchanged to the duplicates dialog; its status also selects
     * duplicate mode, the column widths and the title suffix.
     */
    OrderRecord2 request;
    ApiManager api;
    /**
     * Read only for the title: flagsA indexes FileSummaryDlg.categoryNames, so it must be in
     * range, and a non-zero sequence adds the query.
     */
    private ProfileRecord6 summary;
    /**
     * The table shows these rows through sorter, so a table row index must be converted to a model
     * index before getItem.
     */
    FileSummaryDetailModel fileSummaryModel;
    TableSorter sorter;
    private GlassPane glassPane;
    private FlatButton showDuplicatesButton;
    private FlatButton closeButton;
    private JPanel filler;
    private JScrollPane scrollPane;
    JTable table;


    @Override
    public final String getHelpTopic() {
        return HelpTopics.detailsFileSummary;
    }


    /**
     * Builds only the components; none of the request-dependent setup of the other constructor
     * runs, so api, summary and request stay null.
     */
    public FileSummaryDetailedDlg() {
        this.busy = new ReentryGuard();
        this.fileSummaryModel = new FileSummaryDetailModel();
        this.sorter = new TableSorter(this.fileSummaryModel);
        this.glassPane = new GlassPane();
        this.initComponents();
        this.pack();
        this.setResizable(true);
    }


    /**
     * Order matters: initComponents must create the table and buttons before the model, widths and
     * title are applied, and the load is queued last.
     */
    public FileSummaryDetailedDlg(Dialog dialog, boolean modal, ApiManager api, ProfileRecord6 summary, OrderRecord2 request) {
        super(dialog, true);
        this.busy = new ReentryGuard();
        this.fileSummaryModel = new FileSummaryDetailModel();
        this.sorter = new TableSorter(this.fileSummaryModel);
        this.glassPane = new GlassPane();
        this.api = api;
        this.summary = summary;
        this.request = request;
        this.initComponents();
        this.pack();
        this.setGlassPane(this.glassPane);
        // Status 102 switches the model into duplicate mode before the table is given the sorter.
        if (this.request.status == 102) {
            this.fileSummaryModel.duplicateMode = true;
        }
        // The table views the sorter, which wraps fileSummaryModel, so its row indices are view
        // indices.
        this.table.setModel(this.sorter);
        FlagItem.addContextMenu(this, this.table, "summary_detail");

        // Table attach
        this.sorter.installOnTable(this.table);
        // Single selection keeps initialize() and the duplicates button working on exactly one
        // row.
        this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.setDefaultRenderer(Long.class, new LongCellRenderer());

        // change columns width
        int[] i = {120, 160, 100, 140, 70, 70, 80, 140, 140, 140};
        // With status 102 only columns 0 to 2 are set to 120; otherwise columns 0 to 9 take the
        // widths in i, which needs at least ten columns or getColumn throws.
        if (this.request.status == 102) {
            for(int k=0; k<3; k++) {
                this.table.getColumnModel().getColumn(k).setPreferredWidth(120);
            }
        } else {
            for (int k = 0; k < i.length; ++k) {
                this.table.getColumnModel().getColumn(k).setPreferredWidth(i[k]);
            }
        }

        String title;
        // The title is Details - category name, plus " - " and the query when summary.sequence is
        // non-zero; for example sequence 0 and flagsA 2 give Details - categoryNames[2].
        if (this.summary.sequence != 0L) {
            title = Messages.getString("dialogs.filesum.FileSummaryDetailedDlg.Details") + " - " + FileSummaryDlg.categoryNames[(int)this.summary.flagsA] + " - " + this.summary.query;
        } else {
            title = Messages.getString("dialogs.filesum.FileSummaryDetailedDlg.Details") + " - " + FileSummaryDlg.categoryNames[(int)this.summary.flagsA];
        }
        // Status 101 appends the duplicate-files note to whichever title was built.
        if (this.request.status == 101) {
            title += " " + Messages.getString("dialogs.filesum.FileSummaryDetailedDlg.DupFilesIncluded");
        }
        this.setTitle(title);
        // Defers run() to the event queue so the constructor returns before the request is
        // executed.
        SwingUtilities.invokeLater(this);
        // Starts disabled; only initialize() enables it, once a selected row qualifies.
        this.showDuplicatesButton.setEnabled(false);
    }


    // loads the details while the glass pane is shown
    @Override
    public final void run() {
        // The outer finally hides the glass pane even if setting the sort throws.
        try
        {
            this.glassPane.setVisible(true);
            OrderRecord2 detailsRequest = this.request;
            try {
                // Executes the stored request in place, so its responseItems is what reaches the
                // model; any exception from execute, showError or setItems goes to
                // ExceptionHandler and leaves the model's items as they were.
                this.api.execute(detailsRequest, OrderRecord2.firstTag);
                Dialogs.showError(this, detailsRequest);
                this.fileSummaryModel.setItems(detailsRequest.responseItems);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
            // Sorting on column 6 with false is applied whether or not the load succeeded.
            Vector<Integer> v = new Vector<Integer>();
            v.addElement(new Integer(6));
            this.sorter.setSortColumns(v, false);
        }
        finally
        {
            this.glassPane.setVisible(false);
        }

    }


    // enables the duplicates button only for entries that have more than one copy
    final void initialize() {
        // With no selection it returns early and leaves the button as it was.
        int row = this.table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // The selected row is a sorter view index and must be mapped to the model index before
        // getItem.
        row = this.sorter.convertRowIndexToModel(row);
        ProfileRecord6 entry = this.fileSummaryModel.getItem(row);
        // An entry with timeout 2 or more enables the button; timeout 1 or 0 disables it.
        if (entry.timeout > 1L) {
            this.showDuplicatesButton.setEnabled(true);
            return;
        }
        this.showDuplicatesButton.setEnabled(false);
    }

    /**
     * Lays out a GridBagLayout: the scroll pane spans four columns of row 0, and in row 1 a filler
     * in column 1 with weightx 1 pushes the duplicates and close buttons into columns 2 and 3 on
     * the right.
     */
    private void initComponents() {
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.showDuplicatesButton = new FlatButton();
        this.closeButton = new FlatButton();
        this.filler = new JPanel();
        // Closing from the window frame hides and disposes the dialog without taking the busy
        // guard.
        this.addWindowListener(new WindowAdapter(){

            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                FileSummaryDetailedDlg.this.setVisible(false);
                FileSummaryDetailedDlg.this.dispose();
            }
        });
        this.getContentPane().setLayout(new GridBagLayout());
        this.scrollPane.setMinimumSize(new Dimension(600, 350));
        this.scrollPane.setPreferredSize(new Dimension(600, 350));
        // Auto-resizing is off so the preferred column widths hold and the pane scrolls
        // horizontally.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Key and mouse releases on the table re-check the selection so the duplicates button
        // follows it.
        this.table.addKeyListener(new KeyAdapter(){

            @Override
            public final void keyReleased(KeyEvent keyEvent) {
                FileSummaryDetailedDlg.this.initialize();
            }
        });
        this.table.addMouseListener(new MouseAdapter(){
            @Override
            public final void mouseReleased(MouseEvent mouseEvent) {
                FileSummaryDetailedDlg.this.initialize();
            }
        });
        this.scrollPane.setViewportView(this.table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        this.getContentPane().add(this.scrollPane, gridBagConstraints);
        this.showDuplicatesButton.setIcon(Icons.duplicatesIcon);
        this.showDuplicatesButton.setMnemonic('s');
        this.showDuplicatesButton.setText(Messages.getString("dialogs.filesum.FileSummaryDetailedDlg.ShowDuplicate"));
        this.showDuplicatesButton.setMargin(new Insets(2, 2, 2, 2));
        this.showDuplicatesButton.addActionListener(new ActionListener(){
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // If enter throws ReentryException the click is dropped; the finally block
                    // calls exit on every path.
                    FileSummaryDetailedDlg.this.busy.enter();
                    int row = FileSummaryDetailedDlg.this.table.getSelectedRow();
                    if (row >= 0) {
                        row = FileSummaryDetailedDlg.this.sorter.convertRowIndexToModel(row);
                        ProfileRecord6 entry = FileSummaryDetailedDlg.this.fileSummaryModel.getItem(row);
                        FileSummaryDuplicateDlg dlg = new FileSummaryDuplicateDlg(FileSummaryDetailedDlg.this, true, FileSummaryDetailedDlg.this.api, entry, FileSummaryDetailedDlg.this.request);
                        dlg.setLocationRelativeTo(FileSummaryDetailedDlg.this);
                        // The duplicates dialog is registered as pending only while show() runs
                        // and is removed once show() returns.
                        FileSummaryDetailedDlg.this.addPendingAction(dlg);
                        dlg.show();
                        FileSummaryDetailedDlg.this.removePendingAction(dlg);
                    }
                }
                catch (ReentryException e) {
                    return;
                }
                finally {
                    FileSummaryDetailedDlg.this.busy.exit();
                }
            }

        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(0, 0, 15, 0);
        this.getContentPane().add(this.showDuplicatesButton, gridBagConstraints);
        this.closeButton.setIcon(PictureIcons.cancelButtonIcon);
        this.closeButton.setMnemonic('c');
        this.closeButton.setText(Messages.getString("button.close"));
        this.closeButton.setMinimumSize(new Dimension(130, 27));
        this.closeButton.setPreferredSize(new Dimension(130, 27));
        this.closeButton.addActionListener(new ActionListener(){

            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    FileSummaryDetailedDlg.this.busy.enter();
                    FileSummaryDetailedDlg.this.setVisible(false);
                    FileSummaryDetailedDlg.this.dispose();
                }
                catch (ReentryException e) {
                    return;
                }
                finally {
                    FileSummaryDetailedDlg.this.busy.exit();
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(0, 10, 15, 16);
        this.getContentPane().add(this.closeButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        this.getContentPane().add(this.filler, gridBagConstraints);
    }

}
