/*
 * Shows the nodes of a cluster in a modal dialog, as a drawn graph in one tab and a sortable table
 * in another, and keeps both current by polling a remote API. A background thread started by the
 * constructor checks every 100 ms whether the user-set period has passed. When it has, the thread
 * fills the shared request object through apiClient.execute and hands the follow-up to the event
 * thread; the refresh button does the same fetch directly through refresh. reloadData copies
 * request.responseItems into the table model and then calls rebuildGraph, which draws one shape
 * per record, links records to the master and places them with layoutLinear or layoutStar. Closing
 * sets stopped, which ends the polling loop.
 */
package ds.user.dialogs.cluster;

import ds.api.abstractapi.ApiManager;
import widgets.beans.ColorIcon;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.graph.CircleNode;
import ds.graph.EllipseNode;
import ds.graph.GraphPanel;
import ds.graph.Node;
import ds.graph.RectangleNode;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import app.userapi.TaskRecord;
import app.userapi.TimestampRecord2;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import app.util.table.ZeroTextNumberRenderer;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/** Cluster status window. Shows a graph or list view of all nodes in the cluster. */
public final class ClusterStatusDialog extends QueuedDialog implements Runnable {
    // Fields

    /** This dialog needs API access to a remote node. */
    ApiManager apiClient;

    /** Track table data separately from UI. */
    ClusterTableModel clusterModel = new ClusterTableModel();

    /** Sorts the rows of the table. */
    TableSorter sorter = new TableSorter(clusterModel);

    /** Time of the last refresh, in milliseconds. */
    long lastRefreshTime = 0;

    /** Set to stop the refresh thread. */
    boolean stopped = false;

    /** Request object reused for each status fetch. */
    private TimestampRecord2 request = new TimestampRecord2();

    // Declarations

    private JButton  closeButton;
    private JButton  exportButton;
    private JButton  refreshButton;
    private JButton  stopNodeButton;
    private JComboBox layoutComboBox;
    /**
     * Package-private so the static access methods can read the drawn nodes for tooltips; nodes
     * are looked up by position, which matches their position in the sorted list used by
     * rebuildGraph.
     */
    GraphPanel    graph;
    private JLabel   layoutLabel;
    private JLabel   masterStoppingLabel;
    private JLabel   slaveOperationalLabel;
    private JLabel   slaveUnconnectedLabel;
    private JLabel   refreshLabel;
    private JLabel   secondsLabel;
    private JLabel   masterLabel;
    private JLabel   databaseConnectedLabel;
    private JLabel   slaveStoppingLabel;
    private JPanel   optionsPanel;
    private JPanel   legendPanel;
    private JPanel   graphPanel;
    private JPanel   listPanel;
    private JScrollPane graphScrollPane;
    private JScrollPane listScrollPane;
    private JTabbedPane tabbedPane;
    private MaximizeButton  maximizeButton;
    /**
     * Its rows are view positions of the sorter, so any lookup into clusterModel must first pass
     * through sorter.convertRowIndexToModel.
     */
    JTable table;
    /**
     * Read by the refresh thread on every 100 ms poll, so a new value takes effect without
     * restarting anything.
     */
    NumericSpinner refreshField;
    // Contracts

    @Override
    public final String getHelpTopic()
    {
        return HelpTopics.clusterStatus;
    }

    // Construction

    /** Construct the dialog and start its refresh thread.
     * @param owner Parent window of this dialog.
     * @param collector Access to remote data. */
    public ClusterStatusDialog(Frame owner, ApiManager collector)
    {
        // Builds every component, wires listeners, fills the layout choices and sets the stop
        // button state. Only then does it start the refresh thread, so the thread never reads a
        // field that is still unset.
        super(owner, true);
        apiClient = collector;

        // Alias used by the layout code below; it refers to the same object as this.
        final ClusterStatusDialog d = this;

        // Declarations
        ButtonGroup buttonGroup1 = new ButtonGroup();
        // All components are created before any is configured, because later steps such as
        // setLabelFor and the legend wiring refer to other components.
        d.optionsPanel = new JPanel();
        d.refreshLabel = new JLabel();
        d.refreshField = new NumericSpinner();
        d.secondsLabel = new JLabel();
        d.refreshButton = new FlatButton();
        d.closeButton = new FlatButton();
        d.tabbedPane = new JTabbedPane();
        d.graphPanel = new JPanel();
        d.graphScrollPane = new JScrollPane();
        d.graph = new GraphPanel();
        d.layoutComboBox = new JComboBox();
        d.layoutLabel = new JLabel();
        d.legendPanel = new JPanel();
        d.masterStoppingLabel = new JLabel();
        d.slaveOperationalLabel = new JLabel();
        d.slaveUnconnectedLabel = new JLabel();
        d.databaseConnectedLabel = new JLabel();
        d.masterLabel = new JLabel();
        d.slaveStoppingLabel = new JLabel();
        d.listPanel = new JPanel();
        d.listScrollPane = new JScrollPane();
        d.table = new JTable();
        d.stopNodeButton = new FlatButton();
        d.maximizeButton = new MaximizeButton();
        d.exportButton = new FlatButton();

        // Initialization
        d.setTitle(Messages.getString("clusterstatus.title"));
        d.setModal(true);
        // Window listener; closing through the window frame must also stop the refresh thread,
        // which access$300 does by setting stopped.
        d.addWindowListener(new CClosure7(d));
        d.getContentPane().setLayout(new GridBagLayout());
        d.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("clusterstatus.options")));
        d.optionsPanel.setLayout(new GridBagLayout());
        d.refreshLabel.setDisplayedMnemonic('f');
        // With the displayed mnemonic, pressing Alt+F moves focus to the refresh spinner.
        d.refreshLabel.setLabelFor(refreshField);
        d.refreshLabel.setText(Messages.getString("clusterstatus.refresh.every"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        d.optionsPanel.add(d.refreshLabel, gridBagConstraints1);
        // Minimum 1 and default 60 seconds; the run loop clamps the value again to the spinner's
        // bounds, and the field allows at most three integer digits.
        d.refreshField.setMinimum(1.0);
        d.refreshField.setMinimumSize(new Dimension(50, 21));
        d.refreshField.setPreferredSize(new Dimension(50, 21));
        d.refreshField.setValue(60.0);
        d.refreshField.setMaxIntegerDigitsValue(3);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 4);
        d.optionsPanel.add(d.refreshField, gridBagConstraints2);
        d.secondsLabel.setText(Messages.getString("clusterstatus.seconds"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.weightx = 1.0;
        d.optionsPanel.add(d.secondsLabel, gridBagConstraints3);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new Insets(0, 3, 3, 3);
        d.getContentPane().add(d.optionsPanel, gridBagConstraints4);
        d.refreshButton.setIcon(PictureIcons.refreshIcon);
        d.refreshButton.setText(Messages.getString("button.refresh.r"));
        d.refreshButton.addActionListener(new CClosure8(d));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.insets = new Insets(5, 10, 5, 10);
        d.getContentPane().add(d.refreshButton, gridBagConstraints5);
        d.closeButton.setIcon(PictureIcons.cancelButtonIcon);
        d.closeButton.setText(Messages.getString("button.close"));
        d.closeButton.addActionListener(new CClosure9(d));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 3;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(5, 10, 5, 10);
        d.getContentPane().add(d.closeButton, gridBagConstraints6);
        // Preferred size of the tab area; pack later sizes the whole dialog from this.
        d.tabbedPane.setPreferredSize(new Dimension(650, 270));
        d.graphPanel.setLayout(new GridBagLayout());
        d.graphScrollPane.setMinimumSize(new Dimension(400, 100));
        // Mouse motion over the graph drives the hover tooltip that names the node under the
        // cursor.
        d.graph.addMouseMotionListener(new CClosure10(d));
        d.graphScrollPane.setViewportView(d.graph);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.gridheight = 2;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
        d.graphPanel.add(d.graphScrollPane, gridBagConstraints7);
        d.layoutComboBox.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        d.layoutComboBox.setMinimumSize(new Dimension(120, 20));
        d.layoutComboBox.setPreferredSize(new Dimension(120, 20));
        // Changing the layout choice must redraw the graph, since rebuildGraph reads the selected
        // item for both node shapes and placement.
        d.layoutComboBox.addActionListener(new CClosure11(d));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints8.insets = new Insets(3, 3, 5, 3);
        d.graphPanel.add(d.layoutComboBox, gridBagConstraints8);
        d.layoutLabel.setDisplayedMnemonic('G');
        d.layoutLabel.setLabelFor(layoutComboBox);
        d.layoutLabel.setText(Messages.getString("clusterstatus.layout"));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints9.weighty = 1.0;
        gridBagConstraints9.insets = new Insets(3, 3, 5, 0);
        d.graphPanel.add(d.layoutLabel, gridBagConstraints9);
        d.legendPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("common.legend")));
        d.legendPanel.setLayout(new GridBagLayout());
        // Legend icons take their colors from nodeFillColor, so they match the graph; for example,
        // nodeFillColor(1, 2) gives light gray for a stopping master. Rows are placed by gridy,
        // not by the order in which they are added.
        d.masterStoppingLabel.setIcon(new ColorIcon(10, 10, nodeFillColor(1, 2), 1));
        d.masterStoppingLabel.setText(Messages.getString("clusterstatus.master.stopping"));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.insets = new Insets(3, 3, 3, 3);
        d.legendPanel.add(d.masterStoppingLabel, gridBagConstraints10);
        d.slaveOperationalLabel.setIcon(new ColorIcon(12, 10, nodeFillColor(2, 1), 3));
        d.slaveOperationalLabel.setText(Messages.getString("clusterstatus.slave.operational"));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.insets = new Insets(3, 3, 3, 3);
        d.legendPanel.add(d.slaveOperationalLabel, gridBagConstraints11);
        d.slaveUnconnectedLabel.setIcon(new ColorIcon(12, 10, nodeFillColor(2, 0), 3));
        d.slaveUnconnectedLabel.setText(Messages.getString("clusterstatus.slave.unconnected"));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 4;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.insets = new Insets(3, 3, 3, 3);
        d.legendPanel.add(d.slaveUnconnectedLabel, gridBagConstraints12);
        // nodeFillColor(3, 1) gives green, the same color rebuildGraph assigns directly to a
        // database record whose nodeType is 3.
        d.databaseConnectedLabel.setIcon(new ColorIcon(10, 16, nodeFillColor(3, 1), 2));
        d.databaseConnectedLabel.setText(Messages.getString("clusterstatus.database.connected"));
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 5;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.insets = new Insets(3, 3, 3, 3);
        d.legendPanel.add(d.databaseConnectedLabel, gridBagConstraints13);
        d.masterLabel.setIcon(new ColorIcon(10, 10, nodeFillColor(1, 1), 1));
        d.masterLabel.setText(Messages.getString("clusterstatus.master"));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.insets = new Insets(3, 3, 3, 3);
        d.legendPanel.add(d.masterLabel, gridBagConstraints14);
        d.slaveStoppingLabel.setIcon(new ColorIcon(12, 10, nodeFillColor(2, 2), 3));
        d.slaveStoppingLabel.setText(Messages.getString("clusterstatus.slave.stopping"));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 3;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(3, 3, 3, 3);
        d.legendPanel.add(d.slaveStoppingLabel, gridBagConstraints15);
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.gridwidth = 2;
        gridBagConstraints16.fill = GridBagConstraints.BOTH;
        gridBagConstraints16.anchor = GridBagConstraints.NORTH;
        gridBagConstraints16.insets = new Insets(3, 3, 3, 3);
        d.graphPanel.add(d.legendPanel, gridBagConstraints16);
        d.tabbedPane.addTab(Messages.getString("clusterstatus.graph"), d.graphPanel);
        d.listPanel.setLayout(new GridBagLayout());
        d.listScrollPane.setMinimumSize(new Dimension(400, 100));
        // The table shows the sorter, which wraps clusterModel, so a sorted view position can
        // differ from the model row.
        d.table.setModel(d.sorter);
        // With auto-resize off, the widths set below are kept and the scroll pane shows a
        // horizontal scrollbar when the columns are wider than the view.
        d.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        d.table.setAutoscrolls(false);
        d.listScrollPane.setViewportView(d.table);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 1.0;
        gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
        d.listPanel.add(d.listScrollPane, gridBagConstraints17);
        d.stopNodeButton.setIcon(PictureIcons.tableErrorIcon);
        d.stopNodeButton.setText(Messages.getString("clusterstatus.stopnode"));
        // The stop action checks again that the selected row is stoppable before opening the stop
        // dialog.
        d.stopNodeButton.addActionListener(new CClosure2(d));
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.insets = new Insets(3, 3, 3, 3);
        d.listPanel.add(d.stopNodeButton, gridBagConstraints18);
        d.tabbedPane.addTab(Messages.getString("clusterstatus.list"), d.listPanel);

        // Spans five columns above the button row and takes all extra space through its weights,
        // so resizing grows only the tab area.
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridwidth = 5;
        gridBagConstraints19.fill = GridBagConstraints.BOTH;
        gridBagConstraints19.weightx = 1.0;
        gridBagConstraints19.weighty = 1.0;
        d.getContentPane().add(d.tabbedPane, gridBagConstraints19);
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 4;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.anchor = GridBagConstraints.SOUTHEAST;

        d.getContentPane().add(d.maximizeButton, gridBagConstraints20);

        d.exportButton.setIcon(PictureIcons.saveIcon);
        d.exportButton.setText(Messages.getString("button.export"));
        d.exportButton.addActionListener(new CClosure3(d));
        GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.gridx = 2;
        gridBagConstraints_1.gridy = 1;
        gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);
        d.getContentPane().add(d.exportButton, gridBagConstraints_1);
        // Packs from the preferred sizes set above; the combo items are added afterwards, and the
        // combo already has a fixed preferred size.
        d.pack();

        // Set any default values
        layoutComboBox.addItem(new ComboItem(Messages.getString("clusterstatus.linear"), 1L));
        // Value 1 means linear and 2 means star; rebuildGraph treats a value of 1 as linear and
        // anything else as star. The first item added becomes the selection, so linear is the
        // default.
        layoutComboBox.addItem(new ComboItem(Messages.getString("clusterstatus.star"), 2L));

        // Bind values to components
        table.setDefaultRenderer(Long.class, new ZeroTextNumberRenderer());
        // Lets the sorter handle sorting from the table, which is why view rows and model rows may
        // differ.
        sorter.installOnTable(table);

        // Column widths
        final int[] columnWidths = new int[]{30,120,100,120,100,80,80,80,120,120,100,100};
        // Assumes the model has at least twelve columns; getColumn throws for an index past the
        // last column.
        for (int k=0; k<columnWidths.length; k++) {
            final TableColumn column = table.getColumnModel().getColumn(k);
            column.setPreferredWidth(columnWidths[k]);
        }

        // Disable multiple selection
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection keeps initialize and the stop action working on one row; the listener
        // reacts to each selection change.
        table.getSelectionModel().addListSelectionListener(new CClosure(this));

        // Equalize buttons
        GuiUtils.equalizeButtonSizes(new JButton[]{refreshButton, exportButton, closeButton});
        // Keeps the refresh, export and close buttons the same width whatever the message texts
        // are.
        GuiUtils.addRecenterListener(this);

        // Focus listener on the spinner's text field, so an edit can be handled when the field
        // loses focus.
        refreshField.getField().addFocusListener(new CClosure4(this));

        // Sets the stop button's state before the dialog first appears; it reads the session flags
        // and the current selection.
        initialize();

        // Run maintenance thread
        new Thread(this).start();
        // Adds the context menu to the table; the file name is passed as given.
        FlagItem.addContextMenu(this, table, "grid-status.txt");
    }

    // Public

    /** Run the auto-refresh thread. Refresh period is configurable by user. */
    @Override
    public final void run()
    {
        // Polls every 100 ms instead of sleeping a whole period, so a change to the refresh field
        // or a reset of lastRefreshTime takes effect within about a tenth of a second. The loop
        // ends only once stopped is set by close, execute or the window listener.
        for (;(!stopped);) {
            // Clamps to the spinner's bounds before use. For example, with a minimum of 1, a value
            // of 0.5 becomes (int) 0 and then 1.
            int period = (int)refreshField.getValue();
            if (period<refreshField.getMinimum()) {
                period = (int)refreshField.getMinimum();
            } else if (period>refreshField.getMaximum()) {
                period = (int)refreshField.getMaximum();
            }

            final long now = System.currentTimeMillis();
            // A lastRefreshTime of 0 makes the first pass fetch at once, since the current time in
            // milliseconds far exceeds any period. With the default 60, the fetch repeats once
            // 60000 ms have passed since the last stamp.
            if ((now-lastRefreshTime) >= (period*1000)) {
                try {
                    // Load data from remote server
                    apiClient.execute(request, TimestampRecord2.KIND_A);
                    // Reports any error carried back in the request; a return value of 1 means the
                    // fetched data is not loaded into the views.
                    final int rc = Dialogs.showError(this, request);
                    // Stamped after the fetch, so each period is measured from the end of the last
                    // fetch, not from its start.
                    lastRefreshTime = System.currentTimeMillis();
                    if (rc==1) {
                        // Skips the 100 ms sleep, but because lastRefreshTime was just stamped, no
                        // new fetch happens until a full period has passed.
                        continue;
                    } else {
                        // Hands the follow-up to the event thread through invokeLater instead of
                        // touching Swing components from this thread.
                        SwingUtilities.invokeLater(new CClosure5(this));
                    }
                } catch (Exception e) {
                    // A failure is reported and the loop goes on. lastRefreshTime is stamped
                    // here as well, so the fetch waits a full period before it is tried again.
                    lastRefreshTime = System.currentTimeMillis();
                    // Reports the failure without ending the loop, so polling continues on the
                    // next period.
                    ExceptionHandler.handle(e);
                }
            }
            try {
                // Short sleep keeps the loop responsive to stopped and to changes in the period,
                // without busy waiting.
                Thread.sleep(100);
            } catch (Exception e) {
                // ignore - do nothing
            }
        }
    }

    // Private

    /** Enable the stop button only when the user may stop the selected node. */
    final void initialize()
    {
        // Security is more relaxed for administrators - allow full access.
        final boolean readAccess = (UserSession.flags & 1L)   != 0;
        // Privileged users need only the bit read into readAccess; others also need the 0x80 bit.
        // For example, flags of 1 enable the path for a privileged user but disable it for others,
        // and 0x81 passes both checks.
        final boolean browseClusterRights = (UserSession.flags & 0x80L) != 0;
        final boolean admin = UserSession.isPrivileged();
        if (admin) {
            if (!readAccess) {
                stopNodeButton.setEnabled(false);
                return;
            }
        } else {
            if (!readAccess || !browseClusterRights) {
                stopNodeButton.setEnabled(false);
                return;
            }
        }

        // User must have selected an item that could be restarted.
        final int at = table.getSelectedRow();
        // With no row selected (-1), there is nothing to stop.
        if (at<0) {
            stopNodeButton.setEnabled(false);
            return;
        }

        // Must be running as master or slave
        final int index = sorter.convertRowIndexToModel(at);

        // Reads the record from the model, not the sorted view, using the converted index. The
        // checks below match the ones access$800 makes before opening the stop dialog.
        final TaskRecord row = clusterModel.getRow(index);
        // Only rows whose nodeType is 1 or 2 can be stopped. That matches the kinds that
        // nodeFillColor draws as master and slave.
        if (!(row.nodeType==1 || row.nodeType==2)) {
            stopNodeButton.setEnabled(false);
            return;
        }

        // Receiving must be connected, not "stopping" or "stopped"
        if (row.nodeStatus==1) {
            // Only a nodeStatus of 1 enables stopping; any other status keeps the button off.
            stopNodeButton.setEnabled(true);
        } else {
            stopNodeButton.setEnabled(false);
        }
    }

    /** Define colors for various configuration states. */
    private static Color nodeFillColor(long kind, long state)
    {
        // Picks a fill color from the pair of nodeType and nodeStatus. For example, (1, 1) is
        // blue, (1, 3) falls through to green, (2, 1) is green, (2, 0) and (2, 5) are red, and any
        // kind outside 0 to 3 is red.
        switch ((int)kind) {
        case 0:
            // Unknown node
            return Color.red;
        case 1:
            // Master: stopping, running, or stopped
            if (state==1) {
                return Color.blue;
            } else if (state==2) {
                return Color.lightGray;
            } else if (state==0) {
                return Color.lightGray;
            } else {
                return Color.green;
            }
        case 2:
            // Slave: stopping, connected, unconnected
            if (state==1) {
                return Color.green;
            } else if (state==2) {
                return Color.lightGray;
            } else if (state==0) {
                return Color.red;
            } else {
                return Color.red;
            }
        case 3:
            // Database
            return Color.green;
        default:
            return Color.red;
        }
    }

    /** Define colors for various configuration states. */
    private static Color nodeTextColor(long kind, long state)
    {
        // Gives the text color that goes with nodeFillColor for the same pair. For example, (1, 1)
        // gives yellow text on blue, and an unknown kind gives white text on the red fill.
        switch ((int)kind) {
        case 0:
            // Unknown node
            return Color.black;
        case 1:
            // master: stopping, running, or stopped
            if (state==1) {
                return Color.yellow;
            } else if (state==2) {
                return Color.blue;
            } else if (state==0) {
                return Color.blue;
            } else {
                return Color.black;
            }
        case 2:
            // Slave: stopping, connected, unconnected
            if (state==1) {
                return Color.black;
            } else if (state==2) {
                return Color.blue;
            } else if (state==0) {
                return Color.blue;
            } else {
                return Color.black;
            }
        case 3:
            // Database
            return Color.black;
        default:
            return Color.white;
        }
    }

    /** Reload the table and the graph from the last fetched data. */
    final void reloadData()
    {
        // Alias for this, used for the field reads below; runs on whichever thread calls it,
        // including the event thread when called from refresh.
        final ClusterStatusDialog d = this;

        try {
            // Remember
            final int at  =  d.table.getSelectedRow();
            // The selected row and column are saved as view positions before the rows are
            // replaced.
            final int col =  d.table.getSelectedColumn();

            // Refresh
            final ArrayList list = new ArrayList();
            // Loads the rows from the last fetch, the same request object that both the refresh
            // thread and refresh fill.
            d.clusterModel.setRows(d.request.responseItems);

            // Restore
            if (at>=0) {
                // Restores the same view position, not necessarily the same record, because the
                // new rows may differ in order or number.
                d.table.changeSelection(at, col, false, false);
            }
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        // Runs outside the try, so the graph is rebuilt even when updating the table threw.
        rebuildGraph();
    }

    /** Group naming. */
    private static boolean isMasterType(long type)
    {
        // Only type 1 counts; rebuildGraph uses this both to find the master and to choose the
        // circle shape.
        if (type==1) {
            return true;
        } else {
            return false;
        }
    }

    /** Do graph rebuild. */
    private void rebuildGraph()
    {
        final ClusterStatusDialog d = this;

        try {
            final ArrayList list = new ArrayList();
            // Sorting a copy leaves request.responseItems in the order received, which the table
            // model was given.
            list.addAll(d.request.responseItems);

            // Sort the nodes
            if (true) {
                final CClosure6 comparator = new CClosure6(d);
                // The CClosure6 ordering decides each record's position, and that position is the
                // node index used by edges and layouts.
                GuiUtils.sortList(list, comparator);
            }

            // Only two nodes are special: DB and Master.
            // All nodes not mentioned are implicitly connected as slave.
            d.graph.clear();
            // Both indexes default to 0. When no database or master record is found, node 0 stands
            // in for it in the edges and the layout. An empty list is not laid out.
            int dbIndex = 0;
            int masterIndex = 0;

            // Find the database and master nodes
            for (int y=0; y<list.size(); y++) {
                final TaskRecord row = (TaskRecord)list.get(y);
                // A negative kind marks the database and a positive kind with nodeType 1 marks the
                // master. If there are several, the last one in sorted order wins.
                if (row.kind<0) {
                    dbIndex = y;
                } else if (row.kind>0 && isMasterType(row.nodeType)) {
                    masterIndex = y;
                }
            }

            // Add new nodes
            for (int y=0; y<list.size(); y++) {
                final TaskRecord row = (TaskRecord)list.get(y);

                final Node node;
                if (row.kind<0) {
                    // Database node
                    final GraphPanel panel = d.graph;
                    final TaskRecord recordNew = row;
                    final ClusterStatusDialog dialogNew = d;
                    // The database is drawn as a 70 by 45 ellipse labeled with the database
                    // message and the record's subject.
                    EllipseNode eNode = new EllipseNode(70, 45, 0, 0, Messages.getString("clusterstatus.database"), recordNew.subject+"");
                    // The database is green only when its nodeType is 3 and red otherwise, which
                    // does not go through nodeFillColor.
                    if (recordNew.nodeType==3) {
                        eNode.setFillColor(Color.green);
                        eNode.setTextColor(Color.black);
                    } else {
                        eNode.setFillColor(Color.red);
                        eNode.setTextColor(Color.white);
                    }
                    // The anchor depends on the layout: value 1 (linear) gives anchor 1, and any
                    // other value gives anchor 5.
                    if (((ComboItem)dialogNew.layoutComboBox.getSelectedItem()).getValue()==1) {
                        eNode.setAnchor(1);
                    } else {
                        eNode.setAnchor(5);
                    }
                    node = eNode;
                } else {
                    // Servers are round or rectangle
                    if (((ComboItem)d.layoutComboBox.getSelectedItem()).getValue()==1) {
                        if (isMasterType(row.nodeType)) {
                            // Circle labels are the record's kind and subject, turned into strings
                            // by concatenation.
                            final CircleNode circle = new CircleNode(50,0,0,row.kind+"", row.subject+"");
                            circle.setFillColor(nodeFillColor(row.nodeType, row.nodeStatus));
                            circle.setTextColor(nodeTextColor(row.nodeType, row.nodeStatus));
                            node = circle;
                        } else {
                            final RectangleNode rect = new RectangleNode(30, 50, 0, 0, row.kind+"", row.subject+"");
                            rect.setAnchor(4);
                            rect.setFillColor(nodeFillColor(row.nodeType, row.nodeStatus));
                            rect.setTextColor(nodeTextColor(row.nodeType, row.nodeStatus));
                            node = rect;
                        }
                    } else {
                        if (isMasterType(row.nodeType)) {
                            final CircleNode circle = new CircleNode(50,0,0,row.kind+"", row.subject+"");
                            circle.setFillColor(new Color(0,255,0));
                            circle.setFillColor(nodeFillColor(row.nodeType, row.nodeStatus));
                            circle.setTextColor(nodeTextColor(row.nodeType, row.nodeStatus));
                            node = circle;
                        } else {
                            final RectangleNode rect = new RectangleNode(30, 40, 0, 0, row.kind+"", row.subject+"");
                            rect.setAnchor(5);
                            rect.setFillColor(nodeFillColor(row.nodeType, row.nodeStatus));
                            rect.setTextColor(nodeTextColor(row.nodeType, row.nodeStatus));
                            node = rect;
                        }
                    }
                }
                // Nodes are added in list order after clear, so graph index y is list index y.
                // addPoint and both layouts depend on this.
                d.graph.addNode(node);
            }

            // Add graph connections
            if (true) {
                for (int y=0; y<list.size(); y++) {
                    final TaskRecord row = (TaskRecord)list.get(y);
                    // Every record with a non-zero nodeType gets an edge to the master, including
                    // the master itself and the database when its nodeType is non-zero.
                    if (row.nodeType!=0) {
                        // Links node y to the master by position. When the master itself has a
                        // non-zero nodeType, this adds a link from the master to itself.
                        d.graph.addPoint(y, masterIndex);
                    }
                }
            }

            // Layout the graph to fit
            if (!list.isEmpty()) {
                final ClusterStatusDialog dialogNew = d;
                final int dbIndexNew = dbIndex;
                final int masterIndexNew = masterIndex;
                // Same choice as the node shapes: value 1 places nodes in rows, anything else
                // places them in a circle around the master.
                if (((ComboItem)d.layoutComboBox.getSelectedItem()).getValue()==1) {
                    dialogNew.layoutLinear(masterIndexNew, dbIndexNew);
                } else {
                    dialogNew.layoutStar(masterIndexNew, dbIndexNew);
                }
            }
            // Lays out the scroll pane again so the viewport reflects the graph's new extent.
            d.graphScrollPane.doLayout();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** Use star distribution. */
    private void layoutStar(int masterIndex, int dbIndex)
    {
        // Find largest box
        double cmax = 0.0;
        // cmax becomes half the diagonal of the largest node other than the master and the
        // database; a 30 by 40 box gives sqrt(900+1600)/2 = 25.
        for (int p=0; p<graph.getNodeCount(); p++) {
            if (p==masterIndex || p==dbIndex) {
                continue;
            }
            final Node node = graph.getNode(p);
            final Dimension2D d = node.getSize();
            final double c = java.lang.Math.sqrt(d.getHeight()*d.getHeight() + d.getWidth()*d.getWidth())/2;
            if (cmax<c) {
                cmax=c;
            }
        }
        final Node masterNode = graph.getNode(masterIndex);
        final Dimension2D d = masterNode.getSize();
        // h is the master's half diagonal, used below as the lower bound for the ring radius.
        final double h = java.lang.Math.sqrt(d.getHeight()*d.getHeight() + d.getWidth()*d.getWidth())/2;

        // Place master in center of rotation
        final int size = graph.getNodeCount()-1;
        double maxRadius = 0.0;
        // The ring holds nodeCount-1 nodes, and the radius gives each one a chord sized for cmax.
        // With 5 nodes, tan(PI/4) = 1, so cmax 25 gives a radius of 25.
        if (size>0) {
            maxRadius = cmax / java.lang.Math.tan(java.lang.Math.PI / size);
        }
        // Keeps the ring clear of the master; with h = 35, a computed radius of 25 is raised to
        // 55.
        if (maxRadius < h+20) {
            maxRadius = h+20;
        }

        // Select center of largest box
        final double x0 = maxRadius+20 + cmax/2;
        final double y0 = maxRadius+20 + cmax/2;
        final Node node = graph.getNode(masterIndex);
        node.setLocation(new Point2D.Double(x0,y0));

        // Rotate all slaves around master
        int k=0;
        // Counts every node except the master, so the database sits on the ring too. Five nodes
        // give four positions, spaced 90 degrees apart.
        final int slaveCount = graph.getNodeCount()-1;
        for (int p=0; p<graph.getNodeCount(); p++) {
            if (p==masterIndex) {
                continue;
            }
            final Node slave = graph.getNode(p);
            slave.setLocation(new Point2D.Double(
                x0+(maxRadius+10)*java.lang.Math.cos(java.lang.Math.PI*2*k/slaveCount),
                y0 - (maxRadius+10)*java.lang.Math.sin(java.lang.Math.PI*2*k/slaveCount)
            ));
            // The sine is subtracted because screen y grows downward, so k = 1 lands above the
            // master.
            k++;
        }
        // Lays out the graph panel again so it reflects the new node positions.
        graph.doLayout();
    }

    /** Use linear distribution. */
    private void layoutLinear(int masterIndex, int dbIndex)
    {
        // Row 1:
        double mx = 15.0;
        // Row 1 places every node except the master and the database from left to right, with a
        // 15-pixel margin and gaps; mx ends as the total row width plus the margins.
        double my;
        double maxHeight = 0.0;
        for (int p=0; p<graph.getNodeCount(); p++) {
            if (p==masterIndex || p==dbIndex) {
                // Skip rendering
            } else {
                final Node node = graph.getNode(p);
                // Locations are node centers. For two 30-wide nodes, the centers are 30 and 75,
                // and mx grows from 15 to 60 and then to 105.
                node.setLocation(new Point2D.Double(mx+node.getSize().getWidth()/2,15+node.getSize().getHeight()/2));
                maxHeight = Math.max(maxHeight, node.getSize().getHeight());
                mx = mx + node.getSize().getWidth()+15;
            }
        }

        // Row 2:
        my = 15.0 + maxHeight + 15.0;
        // Row 2 starts 15 pixels below the tallest node in row 1.
        final Node masterNode = graph.getNode(masterIndex);
        // Widens the span to at least the master's width plus 30 when row 1 is narrow or empty, so
        // the master is not cut off at the left edge.
        if (mx<masterNode.getSize().getWidth()+30) {
            mx = masterNode.getSize().getWidth()+30;
        }
        // Centers the master horizontally under row 1, at mx/2.
        masterNode.setLocation(new Point2D.Double(mx/2,my+masterNode.getSize().getHeight()/2));

        // Row 3:
        final Node node = graph.getNode(dbIndex);
        // The database goes 15 pixels below the master. When dbIndex equals masterIndex (both 0
        // when neither is found), this moves that one node down to row 3.
        my = my + masterNode.getSize().getHeight()+15.0;
        node.setLocation(new Point2D.Double(mx/2,my+node.getSize().getHeight()/2));

        // Lays out the graph panel again so it reflects the new node positions.
        graph.doLayout();
    }

    /** Refresh immediately. */
    final void refresh()
    {
        // Fetches at once on the calling thread, which is the event thread when the refresh button
        // is pressed, and then reloads the views.
        final ClusterStatusDialog d = this;

        try {
            // Shown during the fetch; the finally block hides it again even when execute or
            // reloadData throws.
            d.getGlassPane().setVisible(true);
            d.apiClient.execute(d.request, TimestampRecord2.KIND_A);
            final int rc = Dialogs.showError(d, d.request);
            // Stamping here also postpones the background thread's next fetch by a full period.
            d.lastRefreshTime = System.currentTimeMillis();
            // A return value of 1 from showError leaves the views showing the previous data.
            if (rc==1) {
                return;
            }
            // Runs only after a successful fetch; reloadData then rebuilds the graph.
            d.reloadData();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } finally {
            d.getGlassPane().setVisible(false);
        }
    }

    /** Also signals the refresh thread to stop. */
    @Override
    public final void execute()
    {
        // Set before the parent's execute, so the polling loop ends after its current 100 ms
        // sleep.
        stopped = true;
        super.execute();
    }

    // Called from the listener classes of this dialog.

    static void access$300(ClusterStatusDialog dialog, WindowEvent event)
    {
        // Window closing stops the loop, hides the dialog and releases its resources.
        dialog.stopped = true;
        dialog.setVisible(false);
        dialog.dispose();
    }

    static void access$400(ClusterStatusDialog dialog, ActionEvent event)
    {
        // Immediate refresh on the calling thread.
        dialog.refresh();
    }

    static void access$500(ClusterStatusDialog dialog, ActionEvent event)
    {
        // Same shutdown as window closing: stops the loop, then hides and disposes.
        dialog.stopped = true;
        dialog.setVisible(false);
        dialog.dispose();
    }

    /** Show the name of the node under the mouse as tooltip. */
    static void access$600(ClusterStatusDialog dialog, MouseEvent event)
    {
        // The first node whose shape contains the point supplies the tip; with no hit, the tip
        // stays null, and Swing then shows no tooltip.
        int x = event.getX();
        int y = event.getY();
        String tip = null;
        for (int i=0; i<dialog.graph.getNodeCount(); i++)
        {
            Node node = dialog.graph.getNode(i);
            if (node.contains(x, y)) {
                tip = node.getName();
                break;
            }
        }
        final String originalTip = dialog.graph.getToolTipText();
        // Sets the text only when it changes, to avoid resetting the tooltip on every mouse move
        // over the same node.
        if (originalTip == null || !originalTip.equals(tip)) {
            dialog.graph.setToolTipText(tip);
        }
    }

    static void access$700(ClusterStatusDialog dialog, ActionEvent event)
    {
        // Same immediate refresh as access$400.
        dialog.refresh();
    }

    /** Open the stop dialog for the selected node. */
    static void access$800(ClusterStatusDialog dialog, ActionEvent event)
    {
        // Checks again that the row is selected and stoppable, using the same rules as initialize,
        // instead of trusting the button's enabled state.
        final int at = dialog.table.getSelectedRow();
        if (at>=0) {
            final int index = dialog.sorter.convertRowIndexToModel(at);
            final TaskRecord row = dialog.clusterModel.getRow(index);
            if ((row.nodeType==1 || row.nodeType==2) && row.nodeStatus==1) {
                final StopNodeDialog stopDialog = new StopNodeDialog(dialog, dialog.apiClient, row.kind);
                stopDialog.setLocationRelativeTo(dialog);
                // The stop dialog is listed in pendingActions only while show runs and is removed
                // as soon as show returns.
                dialog.pendingActions.enqueue(stopDialog);
                stopDialog.show();
                dialog.pendingActions.cancel(stopDialog);
                // Resetting to 0 makes the refresh thread fetch on its next poll, within about 100
                // ms, so the table reflects the node that was stopped.
                dialog.lastRefreshTime = 0;
            }
        }
    }

    static void access$900(ClusterStatusDialog dialog, ActionEvent event)
    {
        // Opens the export dialog with the same API client; no refresh follows when it closes.
        final ExportAddressDialog exportDialog = new ExportAddressDialog(dialog, true, dialog.apiClient);
        exportDialog.setLocationRelativeTo(dialog);
        exportDialog.show();
    }
}
