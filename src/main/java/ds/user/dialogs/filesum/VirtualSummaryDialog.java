/*
 * Lets the user discover the virtual machines under a named host using a user name and password,
 * then fetch property records for the chosen machines and open an access report on them. The find
 * and property buttons each set discoverMode, disable the action buttons and start run on a new
 * thread. In discovery mode, run sends one request and fills discoveredModel and selectedHosts.
 * Otherwise it calls initialize, which sends the selected rows in batches of 32 and passes each
 * response list to parseResponse to build propertyModel. Both paths re-enable buttons and restore
 * the cursor in finally blocks. The type combo's index (vmTypeIndex) sets the host label text and
 * which columns resizeColumns hides, and changing it clears both tables.
 */
package ds.user.dialogs.filesum;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import widgets.beans.LimitedPasswordField;
import widgets.beans.MaximizeButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import app.user.UserSession;
import app.user.adv.beans.FlagItem;
import ds.user.dialogs.filesum.advanced.VirtualAccessReportDialog;
import ds.user.pictures.Icons;
import app.user.table.LongCellRenderer;
import app.user.table.filesum.FileRecord;
import app.user.table.filesum.VirtualSummaryMachineTableModel;
import app.user.table.filesum.VirtualSummaryPropertyTableModel;
import app.userapi.CountedRecord;
import app.userapi.ProfileRecord;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * This dialog is used to scan virtual machines
 */

public final class VirtualSummaryDialog extends QueuedDialog implements Runnable {

    /**
     * Screen controls
     */
    /**
     * Property getter button
     */
    JButton propertyButton;
    /**
     * Selects all VMs
     */
    JButton selectAllButton;
    /**
     * Gets access report
     */
    JButton accessReportButton;
    /**
     * Finds VMs
     */
    JButton findButton;
    /**
     * Placed at column 0 of the content pane's bottom row, left of the action buttons.
     */
    private MaximizeButton filler;
    /**
     * Sits at column 1 of the bottom row with weightx 1.0, so that column takes the extra
     * horizontal width when the dialog grows.
     */
    private JLabel spacerLabel;
    /**
     * Discovery status field
     */
    JTextField statusField;
    /**
     * Placed at row 2, column 0 of the discovery panel, left of userNameField.
     */
    private JLabel userNameLabel;
    /**
     * Its characters are copied into a String and sent as request.path by both the discovery
     * request in run and the property requests in initialize.
     */
    private LimitedPasswordField passwordField;
    /**
     * Contains property details
     */
    JTable propertiesTable;
    /**
     * Holds propertiesTable, with a minimum and preferred height of 150.
     */
    private JScrollPane propertiesScroll;
    /**
     * Added at row 1 of the content pane with weighty 1.0, so it takes most of any extra height.
     */
    private JPanel propertiesPanel;
    /**
     * Closes the dialog
     */
    private FlatButton closeButton;
    /**
     * Used to scroll the discovered machines table
     */
    private JScrollPane discoveredScroll;
    /**
     * Its width is the base for every column width that resizeColumns sets, in both tables.
     */
    private JPanel discoveryPanel;
    /**
     * Selects the virtual machine type (VMWare or Hyper-V)
     */
    JComboBox vmTypeCombo;
    /**
     * Shows the progress of the property scan
     */
    private JProgressBar progressBar;
    /**
     * Label for <code>hostField</code> (virtual center or Hyper-V host)
     */
    JLabel centerLabel;
    /**
     * Virtual center or Hyper-V host name
     */
    private JTextField hostField;
    /**
     * User name
     */
    private JTextField userNameField;
    /**
     * Placed at row 1, column 0 of the discovery panel, left of vmTypeCombo.
     */
    private JLabel vmTypeLabel;
    /**
     * Lists the discovered virtual machines
     */
    JTable discoveredTable;
    /**
     * Guards the button handlers against reentry
     */
    ReentryGuard sessionGuard = new ReentryGuard();
    /**
     * Used to send the requests
     */
    ApiManager api;
    /**
     * Holds the VM properties
     */
    VirtualSummaryPropertyTableModel propertyModel;
    /**
     * Holds the discovered machines
     */
    VirtualSummaryMachineTableModel discoveredModel;
    /**
     * For sorting discovered machines
     */
    private TableSorter discoveredSorter;
    /**
     * For sorting VM properties
     */
    private TableSorter propertySorter;
    /**
     * Is virtual center support enabled ?
     */
    private boolean allowVirtualCenter;
    /**
     * Glass pane
     */
    private GlassPane glassPane;
    /**
     * Holds the selected hosts (and host roots)
     */
    SortedSet selectedHosts; /*<String>*/
    /**
     * True if discovery mode, false if property mode
     */
    boolean discoverMode;
    /**
     *  Index for the virtual machine type (VmWare or Hyper)
     */
    int vmTypeIndex;

    /**
     * This method returns the online help file name
     *
     * @return This method returns the online help file name
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.onlineVirtualMachinesSummary;
    }

    /**
     * For IDE
     */
    public VirtualSummaryDialog() {
        // Models and sorters must exist before initComponents, which installs discoveredSorter as
        // the discovered table's model; JTable rejects a null model.
        discoveredModel = new VirtualSummaryMachineTableModel();
        discoveredSorter = new TableSorter(discoveredModel);
        propertyModel = new VirtualSummaryPropertyTableModel();
        propertySorter = new TableSorter(propertyModel);
        // Read once per dialog; a later change to the session setting does not reach an open
        // dialog.
        allowVirtualCenter = UserSession.isVirtualCenterEnabled();
        glassPane = new GlassPane();
        selectedHosts = new TreeSet();
        discoverMode = true;
        vmTypeIndex = 0;

        // This constructor only builds the layout; it installs no glass pane, context menus,
        // selection modes or renderers, and assigns no api.
        initComponents();
        pack();
        setResizable(true);
        GuiUtils.addRecenterListener(this);
        vmTypeCombo.setEnabled(allowVirtualCenter);
    }

    /**
     * Class constructor
     */
    public VirtualSummaryDialog(Frame frame, boolean modal, ApiManager api) {
        super(frame, true);

        discoveredModel = new VirtualSummaryMachineTableModel();
        discoveredSorter = new TableSorter(discoveredModel);
        propertyModel = new VirtualSummaryPropertyTableModel();
        propertySorter = new TableSorter(propertyModel);
        allowVirtualCenter = UserSession.isVirtualCenterEnabled();
        glassPane = new GlassPane();
        selectedHosts = new TreeSet();
        discoverMode = true;
        vmTypeIndex = 0;

        // Must be set before any button can start run, because both the discovery and property
        // scans call api.execute.
        this.api = api;

        // initComponents creates every control, so all calls below that touch a control must come
        // after it.
        initComponents();
        setGlassPane(glassPane);
        vmTypeCombo.setEnabled(!allowVirtualCenter);

        // pack lays out the dialog so discoveryPanel has a real width before resizeColumns runs;
        // at width 0 every computed width would be 0 and then be clamped up to the minimum of 20.
        pack();
        FlagItem.addContextMenu(this, discoveredTable, "VirtualMachines");
        // The table's model is already this sorter, so row indices the table reports are sorter
        // positions; initialize converts them with convertRowIndexToModel.
        discoveredSorter.installOnTable(discoveredTable);
        // Multiple selection lets one property scan cover many machines; the properties table
        // below allows only one row.
        discoveredTable.getSelectionModel().setSelectionMode(
                        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        FlagItem.addContextMenu(this, propertiesTable, "VirtualMachineProperties");
        // Unlike the discovered table, the properties table gets its sorter model here rather than
        // in initComponents.
        propertiesTable.setModel(propertySorter);
        propertySorter.installOnTable(propertiesTable);
        propertiesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        resizeColumns();
        // Both tables use the same renderer for any column whose class is Long.
        propertiesTable.setDefaultRenderer(Long.class, new LongCellRenderer());
        discoveredTable.setDefaultRenderer(Long.class, new LongCellRenderer());
        GuiUtils.addRecenterListener(this);
    }

    /**
     * This method parses the host properties response data.
     *
     * @param responses the response data.
     * @param targets the list that receives the parsed property records.
     */
    private void parseResponse(ArrayList responses, ArrayList targets) {

        // Any exception, such as a bad cast or a label that Long.parseLong rejects, ends the parse
        // at that record; records already added to targets stay, and the half-filled record is
        // dropped.
        try {
            String pathItem;
            CountedRecord response;

            // Fields accumulate in this record until a count of -1 closes it; a trailing record
            // with no -1 after it is never added.
            FileRecord properties = new FileRecord();

            for (int i = 0; i < responses.size(); i++) {
                response = (CountedRecord)responses.get(i);
                // Check if the event is an object stop
                switch (response.count) {
                // Each closing record adds one finished machine and advances the progress bar by
                // one, so a bar whose maximum is the number of selected machines fills when each
                // machine yields one record.
                case -1:  {
                    targets.add(properties);
                    progressBar.setValue(progressBar.getValue()  + 1);
                    properties = new FileRecord();
                    break;
                    }
                case 6:
                    // This code may repeat within one record; labels are joined with commas, so
                    // "ds1" followed by "ds2" gives "ds1,ds2".
                    if (!properties.dataStore.isEmpty()) {
                        properties.dataStore += ",";
                    }
                    properties.dataStore += response.label;
                    break;
                // Single-valued codes overwrite: if a code repeats within one record, the last
                // label wins.
                case 16: 
                    properties.machine = response.label;
                    break;
                case 17:
                    properties.version = response.label;
                    break;
                case 18:
                    properties.guest = response.label;
                    break;
                case 19:
                    properties.dataCenter = response.label;
                    break;
                case 20:
                    properties.host = response.label;
                    break;
                case 21:
                    properties.powerState = response.label;
                    break;
                case 22:
                    // Multiplied by 1000 because java.util.Date takes milliseconds, so a label of
                    // 1700 becomes a Date 1,700,000 ms after the epoch.
                    long tmp = Long.parseLong(response.label);
                    tmp *= 1000;
                    properties.lastUpdate = new Date(tmp);
                    break;
                case 23:
                    // Integer division by 1048576 (1024 × 1024) truncates, so 3145727 gives 2 and
                    // 3145728 gives 3; the same scaling applies to the next two codes.
                    properties.provisionedStorage = Long.parseLong(pathItem = new String(response.label)) / 1048576L;
                    break;
                case 24:
                    properties.notSharedStorage = Long.parseLong(pathItem = new String(response.label)) / 1048576L;
                    break;
                case 25:
                    properties.usedStorage = Long.parseLong(pathItem = new String(response.label)) / 1048576L;
                    break;
                // Counts not listed here are skipped without changing the record.
                default:
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Retrieves the properties of the selected virtual machines.
     */
    private void initialize() {
        
        // The finally block runs on every exit, including the early return for an empty selection,
        // so the find and property buttons are always re-enabled and the cursor restored.
        try {
            int[] selectedRows;
            // With no selected rows the user is told to select a machine and nothing is sent.
            if ((selectedRows = discoveredTable.getSelectedRows()).length <= 0) {
                Dialogs.showMessage(this,
                          Messages.getString("table.filesum.VirtualSummary.DiscoveredMachineSelect"));
                return;
            }

            // The maximum is the number of selected rows, matched by one increment per closed
            // record in parseResponse.
            progressBar.setStringPainted(true);
            progressBar.setMaximum(selectedRows.length);
            progressBar.setValue(0);

            String rootName;
            // The Java literal "\\\\" is two backslash characters, so host "vc1" gives root \\vc1,
            // the same root form run uses for discovery.
            rootName = "\\\\" + hostField.getText();
            String userName, password;
            userName = userNameField.getText();
            // getPassword returns a char array, which is copied into a String for the request.
            password = new String(passwordField.getPassword());

            // One request object is reused for every batch: requestItems is cleared before each
            // batch, and responseItems and info are read right after each execute.
            ProfileRecord request = new ProfileRecord();
            // Same field mapping as the discovery request in run: height carries the type index,
            // summary the root, author the user name and path the password.
            request.height = vmTypeCombo.getSelectedIndex();
            request.summary = rootName;
            request.author = userName;
            request.path = password;
            ArrayList targets = new ArrayList();
            String fullName;
            // Counts batches whose info text is non-empty, not individual machines.
            long errors = 0;
            // Machines are requested in batches of 32
            for (int k = 0,m = 0; k < (selectedRows.length / 32) + 1; k++) {
                request.requestItems.clear();
                for (int l = 0; m < selectedRows.length && l < 32 ; l++, m++) {
                    int index = selectedRows[m];
                    // The selected index is a sorted-view position and must be mapped back to the
                    // model before getItem, or a sorted table would send the wrong machine.
                    index = discoveredSorter.convertRowIndexToModel(index);
                    CountedRecord record = discoveredModel.getItem(index);
                    // Restores the root that run stripped from each discovered name; root \\vc1
                    // and label esx1\vm7 give \\vc1\esx1\vm7.
                    fullName = rootName + "\\" + record.label;
                    CountedRecord request2 = new CountedRecord();
                    request2.label = fullName;
                    request.requestItems.add(request2);
                }
                // The property scan uses KIND_6, while discovery in run uses KIND_5.
                api.execute(request, ProfileRecord.KIND_6);
                if (request.info.text.length() > 0) {
                    errors++;
                }
                // Every batch appends to the same targets list, so results from all batches
                // accumulate before the model is updated once.
                parseResponse(request.responseItems, targets);
            }
            // If an exception is thrown before this point, the property table keeps the empty list
            // set by the property button handler.
            propertyModel.setItems(targets);
            // The access report button is enabled only when at least one machine record came back.
            if (targets.size() > 0) {
                accessReportButton.setEnabled(true);
            }
            // A single message is shown after all batches, however many of them reported errors.
            if (errors > 0) {
                Dialogs.showMessage(this,
                     Messages.getString("table.filesum.VirtualSummary.ScanMachinesFinishedWithErrors"));
            }

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }  finally {
            // Only find and property are re-enabled here; the access report button is enabled
            // above only on success.
            findButton.setEnabled(true);
            propertyButton.setEnabled(true);
            progressBar.setValue(0);
            progressBar.setStringPainted(false);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Enables the select all button when not all rows are selected.
     */
    final void updateSelectAllButton() {
        // Only ever enables; disabling is done by the select-all handler, the find handler and
        // type changes. With 10 rows all selected, or with an empty table (0 < 0 is false), the
        // button is left as it is.
        if (discoveredTable.getSelectedRowCount() < discoveredTable.getRowCount()) {
            selectAllButton.setEnabled(true);
        }
    }

    /**
     * Builds every control and lays them out with grid bags: the discovery panel on content row 0,
     * the properties panel on row 1 and the buttons and progress bar on row 2.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        discoveryPanel = new JPanel();
        discoveredScroll = new JScrollPane();
        discoveredTable = new JTable();
        centerLabel = new JLabel();
        hostField = new JTextField();
        userNameField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new LimitedPasswordField();
        userNameLabel = new JLabel();
        selectAllButton = new JButton();
        statusField = new JTextField();
        vmTypeLabel = new JLabel();
        vmTypeCombo = new JComboBox<String>();
        propertiesPanel = new JPanel();
        propertiesScroll = new JScrollPane();
        propertiesTable = new JTable();
        closeButton = new FlatButton();
        spacerLabel = new JLabel();
        filler = new MaximizeButton();
        findButton = new JButton();
        propertyButton = new JButton();
        progressBar = new JProgressBar();
        accessReportButton = new JButton();

        setTitle(Messages.getString("dialogs.filesum.VirtualSummaryDlg.title"));
        addWindowListener(new HClosure(this));

        addComponentListener(new HClosure7(this));

        getContentPane().setLayout(new GridBagLayout());

        discoveryPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.filesum.VirtualSummaryDlg.VirtualMachine")));
        discoveryPanel.setLayout(new GridBagLayout());

        // The discovered list starts at a height of 400, against 150 for the properties list.
        discoveredScroll.setMinimumSize(new Dimension(100, 400));
        discoveredScroll.setPreferredSize(new Dimension(100, 400));
        // The table shows the sorter, not discoveredModel directly, so view indices differ from
        // model indices once sorted.
        discoveredTable.setModel(discoveredSorter);
        // With auto-resize off, the widths set by resizeColumns are kept and the scroll pane
        // scrolls horizontally when columns are wider than the view.
        discoveredTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        discoveredTable.addMouseListener(new HClosure8(this));

        discoveredTable.addFocusListener(new HClosure9(this));

        discoveredTable.addKeyListener(new HClosure10(this));

        discoveredScroll.setViewportView(discoveredTable);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // Spans the eight columns 0 to 7 that the label, field, button and status controls occupy
        // in rows 1 and 2.
        gridBagConstraints1.gridwidth = 8;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(10, 5, 10, 5);
        discoveryPanel.add(discoveredScroll, gridBagConstraints1);

        // Label texts come from this bundle, while the title and messages come through Messages.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        // The initial text matches type index 0; vmTypeComboActionPerformed switches it when the
        // index changes.
        centerLabel.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.VirtualCenter"));
        centerLabel.setMaximumSize(new Dimension(70, 16));
        centerLabel.setMinimumSize(new Dimension(70, 16));
        centerLabel.setPreferredSize(new Dimension(70, 16));

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
        discoveryPanel.add(centerLabel, gridBagConstraints2);

        hostField.setMinimumSize(new Dimension(120, 24));
        hostField.setPreferredSize(new Dimension(120, 24));

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 1;
        discoveryPanel.add(hostField, gridBagConstraints3);

        userNameField.setMinimumSize(new Dimension(120, 27));
        userNameField.setPreferredSize(new Dimension(120, 27));

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        discoveryPanel.add(userNameField, gridBagConstraints4);

        passwordLabel.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.Password"));
        passwordLabel.setMaximumSize(new Dimension(80, 16));
        passwordLabel.setMinimumSize(new Dimension(80, 16));
        passwordLabel.setPreferredSize(new Dimension(80, 16));

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.insets = new Insets(0, 5, 0, 5);
        discoveryPanel.add(passwordLabel, gridBagConstraints5);

        passwordField.setHorizontalAlignment(JTextField.LEFT);
        passwordField.setMinimumSize(new Dimension(120, 27));
        passwordField.setPreferredSize(new Dimension(120, 27));

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 3;
        gridBagConstraints6.gridy = 2;
        discoveryPanel.add(passwordField, gridBagConstraints6);

        userNameLabel.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.UserName"));
        userNameLabel.setMaximumSize(new Dimension(80, 16));
        userNameLabel.setMinimumSize(new Dimension(80, 16));
        userNameLabel.setPreferredSize(new Dimension(80, 16));

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.insets = new Insets(0, 5, 0, 5);
        discoveryPanel.add(userNameLabel, gridBagConstraints7);

        selectAllButton.setText("^Select all");
        // Starts disabled; run enables it after a discovery that finds machines, and
        // updateSelectAllButton enables it when not every row is selected.
        selectAllButton.setEnabled(false);
        selectAllButton.setMaximumSize(new Dimension(85, 25));
        selectAllButton.setMinimumSize(new Dimension(85, 25));
        selectAllButton.setPreferredSize(new Dimension(125, 27));
        selectAllButton.addActionListener(new HClosure11(this));

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 6;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.insets = new Insets(0, 5, 0, 5);
        discoveryPanel.add(selectAllButton, gridBagConstraints8);

        // Read-only; run writes the discovery progress and the count of machines found here.
        statusField.setEditable(false);
        statusField.setPreferredSize(new Dimension(200, 27));

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 7;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        discoveryPanel.add(statusField, gridBagConstraints9);

        vmTypeLabel.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.VMType"));
        vmTypeLabel.setMaximumSize(new Dimension(70, 16));
        vmTypeLabel.setMinimumSize(new Dimension(70, 16));
        vmTypeLabel.setPreferredSize(new Dimension(70, 16));

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.insets = new Insets(0, 5, 0, 5);
        discoveryPanel.add(vmTypeLabel, gridBagConstraints10);

        // The selected index, 0 or 1, is sent as request.height and drives the column hiding in
        // resizeColumns.
        vmTypeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "VMWare", "Hyper-V" }));
        vmTypeCombo.setMinimumSize(new Dimension(120, 24));
        vmTypeCombo.setPreferredSize(new Dimension(120, 24));
        vmTypeCombo.addActionListener(new HClosure12(this));

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        discoveryPanel.add(vmTypeCombo, gridBagConstraints11);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        // weighty 0.05 against the properties panel's 1.0 splits extra height about 1 to 20, so
        // growth goes mostly to the properties table.
        gridBagConstraints12.gridwidth = 6;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.weighty = 0.05;
        gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(discoveryPanel, gridBagConstraints12);

        propertiesPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.filesum.VirtualSummaryDlg.VirtualMachineProperty")));
        propertiesPanel.setLayout(new GridBagLayout());

        propertiesScroll.setMinimumSize(new Dimension(100, 150));
        propertiesScroll.setPreferredSize(new Dimension(100, 150));
        propertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        propertiesTable.addFocusListener(new HClosure13(this));

        propertiesTable.addKeyListener(new HClosure14(this));

        propertiesTable.addMouseListener(new HClosure2(this));

        propertiesScroll.setViewportView(propertiesTable);

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.gridwidth = 9;
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        gridBagConstraints13.insets = new Insets(10, 5, 10, 5);
        propertiesPanel.add(propertiesScroll, gridBagConstraints13);

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.gridwidth = 6;
        gridBagConstraints14.fill = GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 1.0;
        gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(propertiesPanel, gridBagConstraints14);

        closeButton.setIcon(Icons.closeIcon);
        // Alt+C triggers the close button, which goes through the guarded
        // closeDialog(ActionEvent).
        closeButton.setMnemonic('c');
        closeButton.setText(Messages.getString("dialogs.filesummary.Close"));
        closeButton.addActionListener(new HClosure3(this));

        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 5;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.insets = new Insets(0, 5, 0, 5);
        getContentPane().add(closeButton, gridBagConstraints15);

        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 2;
        // Column 1 of the bottom row is shared with accessReportButton, which is added to the same
        // cell below.
        gridBagConstraints16.weightx = 1.0;
        getContentPane().add(spacerLabel, gridBagConstraints16);

        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 2;
        getContentPane().add(filler, gridBagConstraints17);

        findButton.setIcon(Icons.findIcon);
        findButton.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.VirtualMachineFind"));
        findButton.setPreferredSize(new Dimension(180, 29));
        findButton.addActionListener(new HClosure4(this));

        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 2;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(findButton, gridBagConstraints18);

        propertyButton.setIcon(Icons.propertyIcon);
        propertyButton.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.VirtualMachinePropertyGet"));
        // Stays disabled until a discovery run finds at least one machine.
        propertyButton.setEnabled(false);
        propertyButton.setPreferredSize(new Dimension(200, 29));
        propertyButton.addActionListener(new HClosure5(this));

        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 3;
        gridBagConstraints19.gridy = 2;
        gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(propertyButton, gridBagConstraints19);

        // A maximum width of Short.MAX_VALUE lets the bar stretch with its horizontal fill.
        progressBar.setMaximumSize(new Dimension(Short.MAX_VALUE, 27));
        progressBar.setMinimumSize(new Dimension(10, 27));
        progressBar.setPreferredSize(new Dimension(150, 27));

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 4;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(progressBar, gridBagConstraints20);

        accessReportButton.setIcon(PictureIcons.chartsIcon);
        accessReportButton.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.VirtualMachineAccessReport"));
        // Stays disabled until a property scan returns at least one record.
        accessReportButton.setEnabled(false);
        accessReportButton.setPreferredSize(new Dimension(200, 29));
        accessReportButton.addActionListener(new HClosure6(this));

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 2;
        gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(accessReportButton, gridBagConstraints21);

    }//GEN-END:initComponents

    /**
     * Handles jtable focus gained events
     */
    private void discoveredTableFocusGained(FocusEvent evt) {//GEN-FIRST:event_discoveredTableFocusGained
    }//GEN-LAST:event_discoveredTableFocusGained

    /**
     * Handles jtable focus gained events
     */
    private void propertiesTableFocusGained(FocusEvent evt) {//GEN-FIRST:event_propertiesTableFocusGained
    }//GEN-LAST:event_propertiesTableFocusGained

    /**
     * Handles vm type changes
     */
    private void vmTypeComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_vmTypeComboActionPerformed
        // The old index is kept so the tables are cleared only on a real change; choosing the same
        // entry again only relabels and resizes.
        int previousIndex = vmTypeIndex;
        vmTypeIndex = vmTypeCombo.getSelectedIndex();
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        if (vmTypeIndex == 0) {
            centerLabel.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.VirtualCenter"));
        } else {
            centerLabel.setText(bundle.getString("dialogs.filesum.VirtualSummaryDlg.HyperVHost"));
        }
        // Column visibility depends on vmTypeIndex, so the columns are recomputed on every combo
        // action.
        resizeColumns();
        // Clear the results when the type actually changed
        if (previousIndex != vmTypeIndex) {
            // The same empty list instance is handed to both models.
            ArrayList items = new ArrayList();
            discoveredModel.setItems(items);
            statusField.setText("");
            selectAllButton.setEnabled(false);
            propertyButton.setEnabled(false);
            // Find is re-enabled so a new discovery can start for the new type.
            findButton.setEnabled(true);
            accessReportButton.setEnabled(false);
            propertyModel.setItems(items);
        }
    }//GEN-LAST:event_vmTypeComboActionPerformed

    /**
     * Select all button handler
     */
    private void selectAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButtonActionPerformed
        discoveredTable.selectAll();
        // Disabled because every row is now selected; updateSelectAllButton re-enables it once the
        // selection shrinks.
        selectAllButton.setEnabled(false);
    }//GEN-LAST:event_selectAllButtonActionPerformed

    /**
     * Window closing handler
     */
    private void closeDialog(WindowEvent evt) {
        // Window closing is not routed through sessionGuard, unlike the close button.
        setVisible(false);
        dispose();
    }

    /**
     * Close button handler
     */
    private void closeDialog(ActionEvent evt) {//GEN-FIRST:event_closeDialog
        try {
            // enter throws ReentryException when the guard is already held, and the handler then
            // returns without closing.
            sessionGuard.enter();
            setVisible(false);
            dispose();
        } catch (ReentryException e) {
            return;
        } finally {
            sessionGuard.exit();
        }
    }//GEN-LAST:event_closeDialog

    /**
     * Find button handler
     */
    private void findButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_findButtonActionPerformed
        // The guard is released in finally right after the thread starts, so it covers only this
        // handler; the disabled buttons are what keep a second scan from starting until run
        // re-enables find.
        try {
            sessionGuard.enter();
            findButton.setEnabled(false);
            propertyButton.setEnabled(false);
            accessReportButton.setEnabled(false);
            selectAllButton.setEnabled(false);
            // Set before the thread starts because run reads it once to pick discovery or property
            // scanning.
            discoverMode = true;
            ArrayList items = new ArrayList();
            // Discovery clears both tables, since old properties belong to the old machine list.
            discoveredModel.setItems(items);
            propertyModel.setItems(items);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The scan runs off the event thread; the wait cursor stays until run's finally block
            // restores it.
            new Thread(this).start();
        } catch (ReentryException e) {
            return;
        } finally {
            sessionGuard.exit();
        }
    }//GEN-LAST:event_findButtonActionPerformed

    /**
     * Handles the details button handler
     */
    private void propertyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_propertyButtonActionPerformed
        try {
            sessionGuard.enter();
            findButton.setEnabled(false);
            propertyButton.setEnabled(false);
            accessReportButton.setEnabled(false);
            // The discovered table is not cleared here, because its current selection is the input
            // for initialize.
            discoverMode = false;
            ArrayList items = new ArrayList();
            propertyModel.setItems(items);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            new Thread(this).start();
        } catch (ReentryException e) {
            return;
        } finally {
            sessionGuard.exit();
        }
    }//GEN-LAST:event_propertyButtonActionPerformed

    /**
     * Opens the access report for the scanned hosts
     */
    private void accessReportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_accessReportButtonActionPerformed
        // The hosts are copied in TreeSet order; the root sorts first because it is a prefix of
        // every other entry, so hosts[0] in the title below is the discovery root.
        String[] hosts = new String[selectedHosts.size()];
        int i = 0;
        for (Object host : selectedHosts) {
            hosts[i++] = host.toString();
        }
        VirtualAccessReportDialog dialog;
        dialog = new VirtualAccessReportDialog(this, true, api, hosts, propertyModel, vmTypeIndex);
        dialog.setLocationRelativeTo(this);
        dialog.setTitle(Messages.getString("dialogs.filesum.VirtualSummaryDlg.VirtualMachineAccessReportTitle") + " - " + hosts[0]);
        // The report dialog is registered as pending while it is shown and removed once show
        // returns.
        addPendingAction(dialog);
        dialog.show();
        removePendingAction(dialog);
    }//GEN-LAST:event_accessReportButtonActionPerformed

    /**
     * Process mouse events on the properties table
     */
    private void propertiesTableMousePressed(MouseEvent evt) {//GEN-FIRST:event_propertiesTableMousePressed
        // Clicking one table clears the other's selection, so only one table has selected rows at
        // a time.
        discoveredTable.clearSelection();
        updateSelectAllButton();
    }//GEN-LAST:event_propertiesTableMousePressed

    /**
     * Process mouse events on the discovered table
     */
    private void discoveredTableMousePressed(MouseEvent evt) {//GEN-FIRST:event_discoveredTableMousePressed
        propertiesTable.clearSelection();
        updateSelectAllButton();
    }//GEN-LAST:event_discoveredTableMousePressed

    /**
     * Process keys released events
     */
    private void discoveredTableKeyReleased(KeyEvent evt) {//GEN-FIRST:event_discoveredTableKeyReleased
        // Keyboard selection keeps the same one-table rule as mouse presses.
        propertiesTable.clearSelection();
        updateSelectAllButton();
    }//GEN-LAST:event_discoveredTableKeyReleased

    /**
     * Process keys released events
     */
    private void propertiesTableKeyReleased(KeyEvent evt) {//GEN-FIRST:event_propertiesTableKeyReleased
        discoveredTable.clearSelection();
        updateSelectAllButton();
    }//GEN-LAST:event_propertiesTableKeyReleased

    /**
     * Process component resize events
     */
    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // Column widths are derived from the panel width, so they are recomputed on every resize.
        resizeColumns();
    }//GEN-LAST:event_formComponentResized

    /**
     * This method is called to process find/details
     */
    @Override
    public final void run() {
        // discoverMode was set by the button handler that started this thread.
        if (discoverMode) {
            VirtualSummaryDialog dialog = this;
            // The labeled do-while runs once; break dialog leaves early on a validation failure or
            // error, the plain break at its end leaves after success, and the finally block runs
            // on every exit.
            dialog:
            do {
                try {
                    String rootName;
                    rootName = "\\\\" + dialog.hostField.getText();
                    String userName, password;
                    userName = dialog.userNameField.getText();
                    password = new String(dialog.passwordField.getPassword());
                    // The root is two backslashes plus the host text, so length below 3 means an
                    // empty host field: "" gives length 2.
                    if (rootName.length() < 3) {
                        // The current combo index is read again so the message names the right
                        // kind of host.
                        dialog.vmTypeIndex = dialog.vmTypeCombo.getSelectedIndex();
                        if (dialog.vmTypeIndex == 0) {
                            Dialogs.showMessage(dialog,
                                                 Messages.getString("table.filesum.VirtualSummary.DiscoveringMachinesEmptyVirtualCenter"));
                        } else {
                            Dialogs.showMessage(dialog,
                                                 Messages.getString("table.filesum.VirtualSummary.DiscoveringMachinesEmptyHost"));
                        }
                        break dialog;
                    }
                    // Checks run in order host, user name, password, and only the first failure is
                    // reported.
                    if (userName.length() <= 0) {
                        Dialogs.showMessage(dialog,
                                             Messages.getString("table.filesum.VirtualSummary.DiscoveringMachinesEmptyUserName"));
                        break dialog;
                    }
                    if (password.length() <= 0) {
                        Dialogs.showMessage(dialog,
                                             Messages.getString("table.filesum.VirtualSummary.DiscoveringMachinesEmptyPassword"));
                        break dialog;
                    }
                    // Build and send the discovery request
                    ProfileRecord request = new ProfileRecord();
                    request.height = dialog.vmTypeCombo.getSelectedIndex();
                    request.summary = rootName;
                    request.author = userName;
                    request.path = password;

                    dialog.statusField.setText(Messages.getString("table.filesum.VirtualSummary.DiscoveringMachines"));
                    // The set is reset to the new root before the request, dropping hosts from any
                    // earlier discovery.
                    dialog.selectedHosts.clear();
                    dialog.selectedHosts.add(rootName);
                    dialog.api.execute(request, ProfileRecord.KIND_5);
                    // When showError returns 1 the run stops before reading responses, leaving the
                    // discovered table as cleared by the find handler.
                    if (Dialogs.showError(dialog, request) == 1) {
                        break dialog;
                    }

                    ArrayList responses;
                    responses = request.responseItems;
                    ArrayList items;
                    items = new ArrayList();
                    for (int i = 0; i < responses.size(); i++) {
                        CountedRecord response;
                        response = (CountedRecord)responses.get(i);
                        String name;
                        // Strips the root and one separator; with root \\vc1 (length 5), label
                        // \\vc1\esx1\vm7 becomes esx1\vm7.
                        name = response.label.substring(rootName.length() + 1);
                        CountedRecord request2 = new CountedRecord();
                        request2.label = name;
                        items.add(request2);
                        int index;
                        index = name.indexOf("\\");
                        String tmp = "";
                        // For esx1\vm7 the index is 4, so tmp is esx1 and \\vc1\esx1 is added; a
                        // name with no backslash, or one starting with it, adds the root followed
                        // by a backslash. The TreeSet keeps each host once.
                        if (index > 0) {
                            tmp = name.substring(0, index);
                        }
                        dialog.selectedHosts.add(rootName + "\\" + tmp);
                    }

                    // The model holds new records carrying only the stripped names; initialize
                    // adds the root back when it builds property requests.
                    dialog.discoveredModel.setItems(items);
                    String string;
                    string = Messages.format("table.filesum.VirtualSummary.DiscoveredMachines",
                                             Long.toString(items.size()));
                    dialog.statusField.setText(string);
                    // Select-all and property buttons are enabled only when at least one machine
                    // was found.
                    if (items.size() > 0) {
                        dialog.selectAllButton.setEnabled(true);
                        dialog.propertyButton.setEnabled(true);
                    }

                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                    break dialog;
                } finally {
                    // Find is re-enabled on every exit, including validation failures and errors.
                    dialog.findButton.setEnabled(true);
                    dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                break;
            }
            while (true);
        } else {
            // The property scan has its own finally block that restores buttons and cursor.
            initialize();
        }
    }

    /**
     * This method resizes the table columns.
     */
    final void resizeColumns() {

        // Each table's visible columns share 98% of discoveryPanel's width equally; hidden columns
        // are pinned to width 0.
        int tmpWidth;
        int columns, tmpColumns = 0;
        int width;

        // Size the discovered machines table
        tmpWidth = columns = discoveredTable.getColumnModel().getColumnCount();
        // For type index other than 0 only one discovered column stays visible, so the divisor
        // becomes 1 and that column gets the full 98%.
        if (vmTypeIndex != 0) {
            tmpWidth = 1;
        }
        // With a 1000-pixel panel and 4 columns, each gets 1000 × 98 / 400 = 245; with one visible
        // column it gets 980.
        width = (discoveryPanel.getWidth() * 98) / (tmpWidth * 100);
        for (int i = 0; i < columns; i++) {
            if (vmTypeIndex != 0 && i != 2) { // only column 2 stays visible for Hyper-V
                // Minimum is set to 0 first, because TableColumn keeps width between minimum and
                // maximum and a minimum of 20 would hold the width above 0.
                discoveredTable.getColumnModel().getColumn(i).setMinWidth(0);
                discoveredTable.getColumnModel().getColumn(i).setWidth(0);
                discoveredTable.getColumnModel().getColumn(i).setPreferredWidth(0);
                discoveredTable.getColumnModel().getColumn(i).setMaxWidth(0);
            } else {
                // The maximum is restored first; left at 0 from an earlier hide, it would clamp
                // the new width back to 0.
                discoveredTable.getColumnModel().getColumn(i).setMaxWidth(32768);
                discoveredTable.getColumnModel().getColumn(i).setMinWidth(20);
                discoveredTable.getColumnModel().getColumn(i).setWidth(width);
                discoveredTable.getColumnModel().getColumn(i).setPreferredWidth(width);
            }
        }

        // Size the properties table
        tmpWidth = tmpColumns = propertiesTable.getColumnModel().getColumnCount();
        // Columns 3 and 4 are hidden for type index other than 0, so two fewer columns share the
        // width.
        if (vmTypeIndex != 0) {
            tmpWidth = tmpWidth - 2;
        }
        // Also based on discoveryPanel's width; with 10 columns, two hidden and a 1000-pixel
        // panel, each visible column gets 98000 / 800 = 122.
        width = (discoveryPanel.getWidth() * 98) / (tmpWidth * 100);
        for (int i = 0; i < tmpColumns; i++) {
            // Hidden columns get the same min, width and max order as in the discovered table.
            if (vmTypeIndex != 0 && (i == 3 || i == 4)) {
                propertiesTable.getColumnModel().getColumn(i).setMinWidth(0);
                propertiesTable.getColumnModel().getColumn(i).setWidth(0);
                propertiesTable.getColumnModel().getColumn(i).setPreferredWidth(0);
                propertiesTable.getColumnModel().getColumn(i).setMaxWidth(0);
            } else {
                propertiesTable.getColumnModel().getColumn(i).setMaxWidth(32768);
                propertiesTable.getColumnModel().getColumn(i).setMinWidth(20);
                propertiesTable.getColumnModel().getColumn(i).setWidth(width);
                propertiesTable.getColumnModel().getColumn(i).setPreferredWidth(width);
            }
        }
    }

    /**
     * Delegates to the base dialog implementation.
     */
    @Override
    public final void execute() {
        // Adds nothing to the base class; it only makes the method final.
        super.execute();
    }

    /**
     * Each static method from here to the end takes a dialog and an event and forwards to that
     * dialog's private handler for that event.
     */
    static void access$000(VirtualSummaryDialog dialog, WindowEvent evt) {
        dialog.closeDialog(evt);
    }

    static void access$100(VirtualSummaryDialog dialog, ComponentEvent evt) {
        dialog.formComponentResized(evt);
    }

    static void access$200(VirtualSummaryDialog dialog, MouseEvent evt) {
        dialog.discoveredTableMousePressed(evt);
    }

    /**
     * Does nothing; this mouse event on the discovered table has no handler.
     */
    static void access$300(VirtualSummaryDialog dialog, MouseEvent evt) {
        // No action for this mouse event on the discovered table
    }

    static void access$400(VirtualSummaryDialog dialog, FocusEvent evt) {
        dialog.discoveredTableFocusGained(evt);
    }

    static void access$500(VirtualSummaryDialog dialog, KeyEvent evt) {
        dialog.discoveredTableKeyReleased(evt);
    }

    static void access$600(VirtualSummaryDialog dialog, ActionEvent evt) {
        dialog.selectAllButtonActionPerformed(evt);
    }

    static void access$700(VirtualSummaryDialog dialog, ActionEvent evt) {
        dialog.vmTypeComboActionPerformed(evt);
    }

    static void access$800(VirtualSummaryDialog dialog, FocusEvent evt) {
        dialog.propertiesTableFocusGained(evt);
    }

    static void access$900(VirtualSummaryDialog dialog, KeyEvent evt) {
        dialog.propertiesTableKeyReleased(evt);
    }

    static void access$1000(VirtualSummaryDialog dialog, MouseEvent evt) {
        dialog.propertiesTableMousePressed(evt);
    }

    /**
     * Does nothing; this mouse event on the properties table has no handler.
     */
    static void access$1100(VirtualSummaryDialog dialog, MouseEvent evt) {
        // No action for this mouse event on the properties table
    }

    /**
     * Forwards to the guarded overload, unlike the window-event forwarder above.
     */
    static void access$1200(VirtualSummaryDialog dialog, ActionEvent evt) {
        dialog.closeDialog(evt);
    }

    static void access$1300(VirtualSummaryDialog dialog, ActionEvent evt) {
        dialog.findButtonActionPerformed(evt);
    }

    static void access$1400(VirtualSummaryDialog dialog, ActionEvent evt) {
        dialog.propertyButtonActionPerformed(evt);
    }

    static void access$1500(VirtualSummaryDialog dialog, ActionEvent evt) {
        dialog.accessReportButtonActionPerformed(evt);
    }

                            /**
                             * Label at row 2, column 2 of the discovery panel, left of
                             * passwordField.
                             */
                            private javax.swing.JLabel passwordLabel;
        // End of variables declaration//GEN-END:variables

}
