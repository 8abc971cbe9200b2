/*
 * Shows a modal table of items that are fetched through the API page by page, lets the user check
 * rows, and returns the names of the checked rows. The five-argument constructor sends one listing
 * request and starts two threads. The loader waits for each reply, queues its page in
 * pendingResults and resets the request for the next page. The worker takes pages off that queue
 * and hands each one to the event thread, which loads it into the model, refreshes the status line
 * and, on the first page only, sizes the columns. The stopped flag ends both loops; window close,
 * OK and Cancel all call stopLoading before dispose, and it waits until both running flags clear.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.PendingRequest;
import ds.api.abstractapi.Request;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.table.SelectableTableModel;
import app.userapi.StringPairRecord;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Dialog for selecting one or more items from a list that is loaded through the API.
 */
public final class ItemSelectDialog extends QueuedDialog {

    // Constructed once per dialog; the instance itself is not kept.
    {
        new ReentryGuard();
    }

	/**
	 * Result read by showDialog: true only after OK passes validation, while the window close and
	 * Cancel handlers set it false.
	 */
	boolean closed = false;
    /**
     * Set only by the five-argument constructor; used by both the listing request in loadItems and
     * the second request in stopLoading.
     */
    ApiManager service;
	/**
	 * Holds the rows and their check states; the button handlers and the worker's queued runnables
	 * change it on the event thread.
	 */
	SelectableTableModel model = new SelectableTableModel();
    private String entityName;
    /**
     * Sent as the request value, passed to model.load with every page, and shown in the title.
     */
    String selectionKey;
    /**
     * Built over model; applyFilter sets its filter and installs it on the table again.
     */
    private TableRowSorter rowSorter = new TableRowSorter(model);
    /**
     * Set from outside through setSelectedCount; it is the first of the three numbers on the
     * status line.
     */
    private int selectedCount = 0;

    /**
     * Read and written by the loader, the worker, the event-thread runnable and stopLoading; once
     * it is true, each loop exits at its next check.
     */
    boolean stopped = false;
    /**
     * False until the first page reaches the event thread, so the column setup runs once per load.
     */
    boolean loaded = false;
	/**
	 * Queue of pages, each one a List of response items, and also the monitor for wait and notify
	 * between the loader and the worker. Every access here is inside synchronized on it.
	 */
	final List pendingResults = new ArrayList(0);
    /**
     * Each running flag is set as its thread starts and cleared as it ends; stopLoading polls
     * both.
     */
    boolean workerRunning = false;
    boolean loaderRunning = false;

	/** Creates new form. */
	public ItemSelectDialog() {
		// Builds the components only: no request is sent, so the table stays empty and service is
		// null.
		initComponents();
        pack();
        return;
    }
    
	public ItemSelectDialog(Dialog parent, boolean modal, ApiManager manager, String entity, String key) {
		// The dialog is always created modal, so showDialog's setVisible blocks until a close
		// handler hides it.
		super(parent, true);
        service = manager;
        entityName = entity;
        selectionKey = key;
		
        // table is created inside initComponents, so this must run before the table calls below.
        initComponents();
        pack();

        setTitle(Messages.format("dialogs.SalesforceSelectItems.title", selectionKey));

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // With auto-resize off, the preferred widths set on the first page are kept and the table
        // scrolls sideways instead of squeezing columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Loading starts before the sorter is installed. The batches are loaded on the event
        // thread, so when the dialog is built there they fill the model after the constructor.
        loadItems();
        table.setRowSorter(rowSorter);

        return;
    }

    
    /**
     * Stores the count and rewrites the status line at once; the status line is a Swing field, so
     * call this on the event thread.
     */
    public final void setSelectedCount(int selected) {
        selectedCount = selected;
		initialize();
        return;
    }


    /**
     * Rebuilds the status text from three counts. For example, 2 selected, 40 model rows and 5
     * checked pass "2", "40" and "5" to the message. The total is the model's row count, so rows
     * hidden by the filter still count.
     */
    final void initialize() {
        // selected/total/checked
        statusField.setText(Messages.format("dialogs.SalesforceSelectItems.status", 
                new Integer(selectedCount).toString(),
                new Integer(model.getRowCount()).toString(),
                new Integer(model.getCheckedCount()).toString()));
    }
    

	/** Requests the item list and starts the threads that fill the table. */
	private void loadItems()
	{
        // Resetting both flags lets the threads run, and a false loaded makes the first page set
        // up the columns again.
        loaded = false;
        stopped = false;

        // Send the request.
		StringPairRecord request = new StringPairRecord();
		try {
            request.key = entityName;
            request.value = selectionKey;
            // Kept final so both inner threads can share the same pending request.
            final PendingRequest pendingCopy = service.sendRequest(request, StringPairRecord.KIND_A, false);

            // Worker thread
            (new Thread() {
                // Consumer side. It takes one batch at a time from pendingResults and hands it to
                // the event thread to load into the model, stopping when stopped becomes true.
                // model.load can set stopped itself.
                public final void run() {
                    List results;
                    
                    // stopLoading polls this flag until the loop below ends.
                    workerRunning = true;
                    while (stopped == false) {
                        Thread.yield();
                    
                        // If empty, wait for the result
                        synchronized (pendingResults) {
                            if (pendingResults.isEmpty()) {
                                try {
                                    // The timed wait of 100 ms means a stop is noticed within
                                    // about that time even without a notify; continue goes back to
                                    // check stopped.
                                    pendingResults.wait(100L);
                                }
                                catch (InterruptedException ie) { }
                                continue;
                            }

                            // Removing index 0 takes the oldest page. invokeLater runs runnables
                            // in the order they were posted, so pages reach the model in the order
                            // they arrived.
                            results = (List) pendingResults.remove(0);
                        }
                        
                        // The model, the status line, the columns and the sorter belong to the
                        // event thread, so the batch is loaded there, after the ones before it.
                        final List batch = results;
                        SwingUtilities.invokeLater(new Runnable() {
                            public final void run() {
                                // A true return from model.load ends loading for both threads,
                                // even if more pages would follow.
                                if (model.load(selectionKey, batch)) stopped = true;

                                // The counts are refreshed after every page, so the status line
                                // grows as pages arrive.
                                initialize();
                                if (loaded == false) {
                                    loaded = true;
                                    TableColumnModel columnModel = table.getColumnModel();
                                    // The check column
                                    columnModel.getColumn(0).setPreferredWidth(20);
                                    // The check column is fixed at 20 pixels so it cannot be
                                    // widened.
                                    columnModel.getColumn(0).setMaxWidth(20);
                                    for (int i = 1; i < model.getColumnCount(); i++) {
                                        // Shifting left by 3 multiplies by 8: a model width of 12
                                        // gives a preferred width of 96 pixels.
                                        columnModel.getColumn(i).setPreferredWidth(model.getColumnWidth(i) << 3);
                                    }
                                    // Under JTable's rules this installs a new TableRowSorter in
                                    // place of rowSorter, and applyFilter later puts rowSorter
                                    // back on the table.
                                    table.setAutoCreateRowSorter(true);
                                }
                            }
                        });
                    }
                    // Clearing this lets stopLoading's wait end; batches already posted to the
                    // event thread may still run later.
                    workerRunning = false;
                    return;
                }
            }).start();
            
            // Loader thread
            (new Thread() {
                public final void run() {
                    // stopLoading polls this flag until the loop below ends.
                    loaderRunning = true;
                    while (stopped == false) {
                        Thread.yield();
                    
                        // If !completed, wait for the reply
                        if (pendingCopy.completed == false) {
                            // Blocks until the reply arrives, then the loop checks stopped again
                            // before it reads the page.
                            pendingCopy.await();
                            continue;
                        }

                        // Check for more results
                        synchronized (pendingCopy) {
                            // A null or empty page marks the end of the listing. Once the worker
                            // has taken every queued batch, setting stopped here ends the worker
                            // thread as well.
                            if (pendingCopy.session.responseItems == null || pendingCopy.session.responseItems.isEmpty()) {
                                // The worker never notifies after taking a page, so these waits of
                                // 100 ms poll until the queue drains or a stop is requested. This
                                // holds pendingCopy's monitor throughout, and only pendingResults'
                                // monitor is released by wait.
                                synchronized (pendingResults) {
                                    while (!pendingResults.isEmpty() && stopped == false) {
                                        try {
                                            pendingResults.wait(100L);
                                        }
                                        catch (InterruptedException ie) { }
                                    }
                                }
                                stopped = true;
                                break;
                            }

                            // Copy the results to the pager, then see if there's any more
                            synchronized (pendingResults) {
                                // The page list itself is queued, and notifyAll wakes a worker
                                // that is waiting on an empty queue.
                                pendingResults.add(pendingCopy.session.responseItems);
                                pendingResults.notifyAll();
                            }
                            // A new list replaces responseItems rather than clearing it, so the
                            // page just queued keeps its items.
                            pendingCopy.session.responseItems = new ArrayList(0);
                            // Clearing both flags makes the next pass wait in await for the
                            // following page.
                            pendingCopy.completed = pendingCopy.responded = false;
                        }
                    }

                    // The request is removed however the loop ended, whether by the end of the
                    // listing, by model.load or by stopLoading.
                    service.removeRequest(pendingCopy);
                    loaderRunning = false;
                    return;
                }
            }).start();
        }
		catch (IOException ioe) {
			// If the send fails, no thread starts, so the running flags stay false and stopLoading
			// returns without waiting.
			ExceptionHandler.handle(ioe);
		}
		catch (ApiException avx) {
			ExceptionHandler.handle(avx);
		}
		
		return;
	}


    /** Shows the dialog over the usable screen area; returns true if it was closed with OK. */
    public final boolean showDialog() {
        // Only the default screen device is measured, whatever screen the parent is on.
        GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(config);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Fills the screen minus the system insets: a 1920 by 1080 screen with a 40-pixel bottom
        // inset gives a 1920 by 1040 dialog at 0, 0.
        setBounds(screenInsets.left, screenInsets.top, screenSize.width - screenInsets.left - screenInsets.right,
                screenSize.height - screenInsets.top - screenInsets.bottom);
        setVisible(true);
        // Reached only after a close handler hides the dialog, so closed holds that handler's
        // result.
        return closed;
    }


    /** Returns the items whose check box is set. */
    public final String[] getSelectedItems() {
        // Walks model rows, not view rows, so checked rows hidden by the filter are returned too,
        // in model order.
        List list = new ArrayList();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.isChecked(i)) {
                list.add(model.getRowName(i));
            }
        }
        return (String[]) list.toArray(new String[0]);
    }

    
	/** Builds the dialog's components and layout. */
	private void initComponents() {
        this.tablePanel = new javax.swing.JPanel();
        this.scrollPane = new javax.swing.JScrollPane();
        this.table = new JTable();
        this.selectionButtonPanel = new javax.swing.JPanel();
        this.deselectAllButton = new javax.swing.JButton();
        this.selectAllButton = new javax.swing.JButton();
        this.deselectButton = new javax.swing.JButton();
        this.selectButton = new javax.swing.JButton();
        this.statusField = new javax.swing.JTextField();
        this.spacerPanel = new javax.swing.JPanel();
        this.buttonPanel = new javax.swing.JPanel();
        this.okButton = new FlatButton();
        this.cancelButton = new FlatButton();
        this.filterPanel = new javax.swing.JPanel();
        this.filterLabel = new javax.swing.JLabel();
        this.filterField = new javax.swing.JTextField();
        this.applyButton = new javax.swing.JButton();

        setTitle(Messages.getString("dialogs.SalesforceSelectItems.title"));
        // Closing the window works like Cancel: the result is false and loading is stopped before
        // dispose.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closed = false;
                setVisible(false);
                stopLoading();
                dispose();
            }
        }

        );
        getContentPane().setLayout(new java.awt.GridBagLayout());

        tablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Select items:"));
        tablePanel.setLayout(new java.awt.GridBagLayout());

        scrollPane.setPreferredSize(new java.awt.Dimension(320, 300));
        table.setModel(model);
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                int row, col;
        
                // Uses the table's selection after the click rather than the click point; only a
                // click in the check column toggles.
                row = table.getSelectedRow();
                col = table.getSelectedColumn();
                if (col == 0 && row >= 0)
                    toggleSelection();
            }
        }

        );
        table.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                final KeyEvent keyEvent = evt;
        
                // Space toggles the selected rows, and consume keeps the key from being processed
                // further.
                if (table.hasFocus() && keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
                    keyEvent.consume();
                    toggleSelection();
                }
            }
        }

        );
        scrollPane.setViewportView(table);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(10, 10, 0, 10);
        tablePanel.add(scrollPane, gridBagConstraints2);

        deselectAllButton.setText("Deselect All");
        deselectAllButton.setHorizontalAlignment(SwingConstants.LEFT);
        deselectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Loops over model rows, so rows hidden by the filter are unchecked as well.
                for (int i = 0; i < model.getRowCount(); i++) {
                    model.setUnchecked(i);
                }
                // repaint redraws the check column, and initialize refreshes the checked count.
                table.repaint();
                initialize();
            }
        }

        );
        selectionButtonPanel.add(deselectAllButton);

        selectAllButton.setText("Select All");
        selectAllButton.setHorizontalAlignment(SwingConstants.LEFT);
        selectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Like Deselect All, this covers every model row, including filtered-out ones.
                for (int i = 0; i < model.getRowCount(); i++) {
                    model.setChecked(i);
                }
                table.repaint();
                initialize();
            }
        }

        );
        selectionButtonPanel.add(selectAllButton);

        deselectButton.setText("Deselect");
        deselectButton.setHorizontalAlignment(SwingConstants.LEFT);
        deselectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int rows, i;
                int[] selected;
        
                // getSelectedRows returns view indices, so each one is converted to a model index
                // before use.
                if ((rows = table.getSelectedRowCount()) > 0) {
                    selected = table.getSelectedRows();
                    for (i = 0; i < rows; i++)
                        model.setUnchecked(table.convertRowIndexToModel(selected[i]));
                    table.repaint();
                    initialize();
                }
            }
        }

        );
        selectionButtonPanel.add(deselectButton);

        selectButton.setText("Select");
        selectButton.setHorizontalAlignment(SwingConstants.LEFT);
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int rows, i;
                int[] selected;
        
                if ((rows = table.getSelectedRowCount()) > 0) {
                    selected = table.getSelectedRows();
                    for (i = 0; i < rows; i++)
                        model.setChecked(table.convertRowIndexToModel(selected[i]));
                    table.repaint();
                    initialize();
                }
            }
        }

        );
        selectionButtonPanel.add(selectButton);

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        tablePanel.add(selectionButtonPanel, gridBagConstraints3);

        statusField.setEditable(false);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(0, 5, 0, 10);
        // The status line takes the spare width on the right of the selection buttons.
        tablePanel.add(statusField, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.insets = new java.awt.Insets(0, 10, 0, 10);
        tablePanel.add(spacerPanel, gridBagConstraints6);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        getContentPane().add(tablePanel, gridBagConstraints4);

        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The dialog closes with a true result only if GuiUtils.validateInputs accepts it;
                // otherwise it stays open.
                if (GuiUtils.validateInputs(ItemSelectDialog.this)) {
                    closed = true;
                    setVisible(false);
                    // stopLoading waits for both threads before dispose; a batch the worker has
                    // already handed to the event thread is still loaded after the dialog closes.
                    stopLoading();
                    dispose();
                }
            }
        }

        );
        buttonPanel.add(okButton);

        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closed = false;
                setVisible(false);
                stopLoading();
                dispose();
            }
        }

        );
        buttonPanel.add(cancelButton);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_END;
        getContentPane().add(buttonPanel, gridBagConstraints1);

        filterPanel.setLayout(new java.awt.GridBagLayout());

        // The filter texts are read straight from this bundle, while the other texts go through
        // Messages.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        filterLabel.setText(bundle.getString("dialogs.SalesforceSelectItems.filter"));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(filterLabel, gridBagConstraints9);

        // Pressing Enter in the field does the same as the Apply button.
        filterField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyFilter();
            }
        }

        );
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new java.awt.Insets(4, 5, 5, 5);
        filterPanel.add(filterField, gridBagConstraints10);

        applyButton.setText(bundle.getString("dialogs.SalesforceSelectItems.apply"));
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyFilter();
            }
        }

        );
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 2;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.insets = new java.awt.Insets(5, 5, 5, 5);
        filterPanel.add(applyButton, gridBagConstraints11);

        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.gridwidth = 3;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(filterPanel, gridBagConstraints12);
    }


    final void applyFilter() {
        final String text = filterField.getText();

        // Empty text removes the filter, so every row shows again.
        if (text.length() == 0) {
            rowSorter.setRowFilter(null);
        }
        else {
            try {
                // (?iu) makes the match case-insensitive across Unicode. regexFilter with no
                // column indices keeps a row if any column contains a match, so "acc" keeps a row
                // whose name is "Account".
                rowSorter.setRowFilter(RowFilter.regexFilter("(?iu)" + text));
            }
            catch (java.util.regex.PatternSyntaxException pse) {
                // On a bad pattern the previous filter stays in place.
                System.err.println("Bad regex pattern");
            }
        }
        
        // Puts rowSorter back on the table, since the first page replaces it with an auto-created
        // sorter.
        table.setRowSorter(rowSorter);

        return;
    }
    
    
    final void toggleSelection() {
		int rows;
        
		// Works only when at least one row is selected.
		if ((rows = table.getSelectedRowCount()) > 0) {
			int row = table.getSelectedRow();
            // getSelectedRow gives the lowest selected view row, and its state sets the direction
            // for all of them. If row 2 is checked and row 3 is not, both become unchecked; if row
            // 2 is unchecked, both become checked.
            final boolean checked = model.isChecked(table.convertRowIndexToModel(row));
			int[] selected = table.getSelectedRows();
			for (int i = 0; i < rows; i++)
                if (checked) {
                    model.setUnchecked(table.convertRowIndexToModel(selected[i]));
                }
                else {
                    model.setChecked(table.convertRowIndexToModel(selected[i]));
                }
            
			table.repaint();
            initialize();
        }
        return;
    }


    /* Tell the pager thread to stop. */
    final void stopLoading() {
        StringPairRecord request;
        
        // Set first so both loops exit at their next check while the request below is sent.
        stopped = true;
        
        // Tell the API to stop, too.
        request = new StringPairRecord();
        try {
            request.key = entityName;
            request.value = selectionKey;
            // Sends the same key and value as the listing request, with the second kind.
            service.execute(request, StringPairRecord.KIND_B);
        }
        catch (IOException ioe) {
            ExceptionHandler.handle(ioe);
        }
        catch (ApiException avx) {
            ExceptionHandler.handle(avx);
        }

        // Polls every 10 ms. The close handlers call this on the event thread, so the UI does not
        // repaint and queued batch runnables do not run until both threads end.
        while (workerRunning || loaderRunning) {
            try {
                Thread.sleep(10L);
            }
            catch (Exception e) { }
        }

        return;
    }


    /**
     * Counts model rows, so rows hidden by the filter are included.
     */
    public final int getRowCount() {
        return model.getRowCount();
    }


    private javax.swing.JButton applyButton;
    private FlatButton cancelButton;
    private javax.swing.JButton deselectAllButton;
    private javax.swing.JButton deselectButton;
    private javax.swing.JLabel filterLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JPanel selectionButtonPanel;
    private javax.swing.JPanel filterPanel;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.JScrollPane scrollPane;
    /**
     * Package-private, unlike the other components.
     */
    JTable table;
    private javax.swing.JButton selectAllButton;
    private javax.swing.JTextField filterField;
    private javax.swing.JButton selectButton;
    private javax.swing.JTextField statusField;
    private FlatButton okButton;


    @Override
    public final String getHelpTopic() {
        // Returns the help topic for selecting objects.
        return HelpTopics.selectObjects;
    }
    
}
