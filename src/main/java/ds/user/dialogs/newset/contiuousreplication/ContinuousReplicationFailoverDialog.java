/*
 * A dialog that lists the failover records stored for the current session and lets the user send a
 * failover request for a chosen point in time. The constructor builds the layout and wires the
 * buttons, then calls initialize(). initialize() records the moment the dialog opens in `now` and
 * sets the default state, which is current time on and the date and time fields disabled. It loads
 * the record list and, only if that load works, the latest-failover limit, then fills the table.
 * The failover button reads the fields and checks the chosen instant against `now` and
 * `latestFailover`. If it passes, the button sends the request, hands the reply's end time to the
 * progress display and closes the dialog.
 */
package ds.user.dialogs.newset.contiuousreplication;

import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.DateField;
import widgets.beans.DateField2;
import widgets.beans.FlatButton;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.pictures.PictureIcons;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;
import app.user.table.LongCellRenderer;
import app.userapi.CatalogRecord;
import app.userapi.UserProfile2;
import app.userapi.UserRecord2;
import ds.util.GlassPane;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.table.allsorter.TableSorter;
import ds.util.windows.QueuedDialog;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dialog window with a help topic. Its rows come from `model` through `sorter`, and every server
 * request goes through `connection`, using the session's createdTicks as the key.
 */
public class ContinuousReplicationFailoverDialog extends QueuedDialog {

    /**
     * Table model built with a reference back to this dialog. It receives its rows from
     * `failovers` at the end of initialize().
     */
    private FailoverVmTableModel2 model = new FailoverVmTableModel2(this);
    /**
     * Raw list of UserRecord2 entries. loadFailovers() creates it before any request, so it is
     * never null when handed to the model, even when loading fails.
     */
    private ArrayList failovers;

    /**
     * Sorting view over `model`. The table is bound to this view and not to the model directly, so
     * view row indices can differ from model indices once sorted.
     */
    private TableSorter sorter = new TableSorter(model, true);

    /**
     * Upper bound in whole hours on how far before `now` a failover time may lie. It stays 0 when
     * loadLatestFailover() is skipped, fails or gets an empty reply, and then only times less than
     * one hour back are accepted.
     */
    private long latestFailover = 0;
    /**
     * Set once in initialize(). Both time checks compare against this moment, not against the time
     * the failover button is pressed.
     */
    private Calendar now;

    final JavaUserAdvanced user;
    /**
     * Carries every request this dialog sends: the list load, the two-step limit load, the session
     * lookup and the failover itself.
     */
    protected final ApiManager connection;
    /**
     * Its createdTicks value is copied into every request as the version, width or session match
     * key.
     */
    protected final UserProfile2 session;


    ReentryGuard helper = new ReentryGuard();

    private FlatButton cancelButton;
    private FlatButton failoverButton;
    private FlatButton testButton;
    DateField2 dateField;
    private JLabel dateLabel;
    private JPanel detailsPanel;
    JCheckBox currentTimeCheck;
    JCheckBox shutdownCheck;
    private JScrollPane tableScroll;
    private JSeparator separator;
    private JLabel latestFailoverLabel;
    private JLabel shutdownLabel;
    DateField timeField;
    private JPanel tablePanel;
    private JTable table;
    private JLabel timeLabel;


    public ContinuousReplicationFailoverDialog(JavaUserAdvanced user, ApiManager connection, UserProfile2 session) {
        super(user, true);
        this.connection = connection;
        this.session = session;
        this.user = user;

        tablePanel = new JPanel();
        tableScroll = new JScrollPane();
        table = new JTable();
        detailsPanel = new JPanel();
        currentTimeCheck = new JCheckBox();
        dateLabel = new JLabel();
        timeLabel = new JLabel();
        timeField = new DateField();
        separator = new JSeparator();
        shutdownCheck = new JCheckBox();
        latestFailoverLabel = new JLabel();
        shutdownLabel = new JLabel();
        dateField = new DateField2();
        testButton = new FlatButton();
        cancelButton = new FlatButton();
        failoverButton = new FlatButton();
        setMinimumSize(new Dimension(510, 490));
        getContentPane().setLayout(new GridBagLayout());
        // One bundle instance serves all labels and titles set in the constructor.
        ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
        tablePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.failover.tabletitle")));
        tablePanel.setToolTipText(bundle.getString("dialogs.newset.contiuousreplication.failover.tabletitle"));
        tablePanel.setMinimumSize(new Dimension(400, 200));
        tablePanel.setPreferredSize(new Dimension(550, 220));
        tablePanel.setLayout(new GridBagLayout());
        tableScroll.setPreferredSize(new Dimension(500, 200));
        // The table shows the sorter, so data must be supplied through `model`, not set on the
        // table.
        table.setModel(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setRowHeight(27);
        // The mouse, key and current-time listeners are separate classes that receive this dialog.
        table.addMouseListener(new SClosure7(this));
        table.addKeyListener(new SClosure8(this));




        tableScroll.setViewportView(table);


        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        tablePanel.add(tableScroll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        getContentPane().add(tablePanel, gridBagConstraints);

        detailsPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dialogs.newset.contiuousreplication.failoverwizard.details")));
        detailsPanel.setMinimumSize(new Dimension(500, 202));
        detailsPanel.setPreferredSize(new Dimension(200, 140));
        detailsPanel.setLayout(new GridBagLayout());

        currentTimeCheck.addActionListener(new SClosure9(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        detailsPanel.add(currentTimeCheck, gridBagConstraints);

        dateLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.failoverwizard.date"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        detailsPanel.add(dateLabel, gridBagConstraints);

        timeLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.failoverwizard.time"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 20, 5, 5);
        detailsPanel.add(timeLabel, gridBagConstraints);

        timeField.setEditable(false);
        // Placeholder value only; initialize() overwrites it with the current time.
        timeField.setDate(new Date(36000000 + 3600000));
        timeField.addChangeListener2(new javax.swing.event.ChangeListener() {
            public final void stateChanged(javax.swing.event.ChangeEvent event) {
            }
        });
        timeField.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
            }
        });


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        detailsPanel.add(timeField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        detailsPanel.add(separator, gridBagConstraints);

        shutdownCheck.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(1, 5, 5, 5);
        detailsPanel.add(shutdownCheck, gridBagConstraints);

        latestFailoverLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.latestfailover"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        detailsPanel.add(latestFailoverLabel, gridBagConstraints);

        shutdownLabel.setText(bundle.getString("dialogs.newset.contiuousreplication.shutdowngracefully"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        detailsPanel.add(shutdownLabel, gridBagConstraints);

        dateField.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                ContinuousReplicationFailoverDialog.this.dateField.isValidDate();
            }
        });
        dateField.addFocusListener(new FocusAdapter() {
            public final void focusLost(FocusEvent event) {
            }
        });
        dateField.addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent event) {
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        detailsPanel.add(dateField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(detailsPanel, gridBagConstraints);

        testButton.setIcon(PictureIcons.modifyIcon);
        testButton.setText(bundle.getString("button.testfailover"));
        testButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // Defers the test action to a later event-dispatch turn instead of running it
                // inside the click handler.
                SwingUtilities.invokeLater(new SClosure6(ContinuousReplicationFailoverDialog.this));
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(testButton, gridBagConstraints);

        cancelButton.setIcon(PictureIcons.cancelIcon);
        cancelButton.setText(bundle.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // Cancel closes and releases the dialog without sending anything.
                setVisible(false);
                dispose();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(cancelButton, gridBagConstraints);

        failoverButton.setIcon(PictureIcons.okIcon);
        failoverButton.setText(bundle.getString("button.failover"));
        failoverButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                try
                {
                    // Builds one UserRecord2 from the form fields and wraps it in a CatalogRecord
                    // request.
                    CatalogRecord catalog = new CatalogRecord();
                    UserRecord2 failover = new UserRecord2();
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", java.util.Locale.ENGLISH);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm", java.util.Locale.ENGLISH);
                    // The time field is formatted without a fixed locale. HH:mm uses digits only,
                    // so it reads back the same way in the joined pattern.
                    String time = timeFormat.format(timeField.getDate());
                    String date = dateFormat.format(dateField.getDate());
                    try
                    {
                    // Date and time come from two fields and are formatted back into text so they
                    // can be joined into one instant. The date is formatted and parsed with English
                    // month names, so the text reads back the same in any locale.
                    failover.updatedAt = dateFormat2.parse(date + " " + time);
                    // The same joined text is kept as-is alongside the parsed date. For example,
                    // "Mar 05, 2021 14:30" ends up in both forms.
                    failover.signature = date + " " + time;
                    // Checkbox states are sent as 1 for selected and 0 for cleared.
                    failover.expiry = shutdownCheck.isSelected() ? 1 : 0;
                    failover.pointsEarned = currentTimeCheck.isSelected() ? 1 : 0;

                    // The future check runs first, and || stops there for a future time. That also
                    // keeps negative differences out of isWithinLatestFailover().
                    if (!isNotInFuture(failover.updatedAt) || !isWithinLatestFailover(failover.updatedAt))
                    {
                        Dialogs.showMessage(ContinuousReplicationFailoverDialog.this,
                            Messages.getString("dialogs.newset.contiuousreplication.failoverwizard.time.error"), JOptionPane.ERROR_MESSAGE);

                    }
                    else
                    {
                        // Stays -1 outside advanced mode, or when no listed session matches. The
                        // request is still sent with that value.
                        long sessionId = -1;

                        if (UserSession.isAdvancedMode())
                        {
                            NoopRecord noopSrv = new NoopRecord();
                            // In advanced mode, first asks the server for its session list to find
                            // the id of this session.
                            connection.execute(noopSrv, NoopRecord.KIND_ZERO);
                            // The return value is not checked here, so the scan below runs over
                            // whatever responseItems holds after an error is shown.
                            Dialogs.showError(ContinuousReplicationFailoverDialog.this, noopSrv);

                            for (int n = 0; n < noopSrv.responseItems.size(); ++n)
                            {
                                SessionInfo info = (SessionInfo) noopSrv.responseItems.get(n);
                                // Takes the first entry whose flags equal this session's
                                // createdTicks and whose version is none of the three excluded
                                // values. The break keeps later matches from overriding it.
                                if (info.version != 3 && info.flags == session.createdTicks && info.version != 113
                                        && info.version != 112)
                                {
                                    sessionId = info.id;
                                    break;
                                }
                            }
                        }

                        // The request carries the looked-up session id in `height` and the session
                        // key in both the catalog and the record.
                        catalog.height = sessionId;
                        catalog.version = session.createdTicks;
                        failover.version = session.createdTicks;
                        catalog.requestItems.add(failover);
                        connection.execute(catalog, CatalogRecord.KIND_T);
                        // A result of 1 from showError means an error was shown. Returning here
                        // keeps the dialog open so the user can retry.
                        if (Dialogs.showError(ContinuousReplicationFailoverDialog.this, catalog) == 1)
                        {
                            return;
                        }
                        
                        // The reply's endTime is passed to the application's progress display
                        // before the dialog closes.
                        long pidToWaitOn = catalog.endTime;
                        UserSession.Application.updateProgress(pidToWaitOn, 174);
                        
                        // The dialog closes only after a successful request. Validation errors and
                        // error replies leave it open.
                        setVisible(false);
                        dispose();
                    }
                    } catch (ParseException e) {}
                }
                catch (java.io.IOException x) {}
                catch (ApiException x) {}
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(failoverButton, gridBagConstraints);
        // A custom glass pane is installed over the content pane before the window is packed.
        setGlassPane(new GlassPane());
        // pack() makes the dialog displayable. initialize() depends on this, because it casts
        // testButton.getGraphics(), which is null for a component that is not displayable.
        pack();

        // Runs after layout so font metrics and the column model are available.
        initialize();
    }

    private void initialize() {
        // Captures the reference instant for validation. A dialog left open for a long time still
        // checks against its opening moment.
        now = Calendar.getInstance();
        Date date = now.getTime();

        // Only the time field is set to now here; the date field keeps whatever value it starts
        // with.
        timeField.setDate(date);
        // The default is the current time, with both editors disabled. The current-time checkbox
        // handler re-enables them when it is cleared.
        currentTimeCheck.setSelected(true);
        dateField.setEnabled(false);
        timeField.setEnabled(false);
        shutdownCheck.setSelected(false);



        table.setDefaultRenderer(Long.class,
                new LongCellRenderer());

        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The very large preferred width lets the header span all columns while fixing its height
        // at 16.
        table.getTableHeader().setPreferredSize(new Dimension(32000, 16));


        GuiUtils.addRecenterListener(this);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                }
            }
        });

        // Sizes all three buttons to match, measured with the test button's font.
        GuiUtils.equalizeButtonSizesWithFont(new JButton[]{
                    testButton, failoverButton, cancelButton
                }, testButton.getFont(),
                ((Graphics2D) testButton.getGraphics()).getFontRenderContext());
        // Sets preferred widths for columns 0 to 3 from the model's static width table.
        for (int n = 0; n <= 3; ++n) {
            table.getColumnModel().getColumn(n).setPreferredWidth(FailoverVmTableModel2.columnWidths[n]);
        }


        GuiUtils.addRecenterListener(this);
        // A failed list load skips the limit load, leaving latestFailover at 0.
        boolean ok = loadFailovers();
        if (ok) {
            loadLatestFailover();
        }



        // One shared centring renderer for columns 0, 2 and 3; column 1 keeps the table's default
        // renderer.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(JLabel.CENTER);
        table.getColumnModel().getColumn(0).setCellRenderer(renderer);
        table.getColumnModel().getColumn(2).setCellRenderer(renderer);
        table.getColumnModel().getColumn(3).setCellRenderer(renderer);

        // Called after the column renderers are set, so the sorter attaches to the configured
        // table.
        sorter.installOnTable(table);


        // Hands the loaded list to the model. After a failed load this is an empty list, which
        // shows as an empty table.
        model.setRows(failovers);
        table.repaint();
    }

    /**
     * Fetches all records for this session with a single filtered request and copies the reply
     * into a fresh list. Returns false on an error reply or an I/O or API exception; exceptions
     * are logged, not shown.
     */
    private boolean loadFailovers() {
        failovers = new ArrayList();

        try
        {
            CatalogRecord catalog = new CatalogRecord();
            UserRecord2 filter = new UserRecord2();
            // The filter record carries only the session key in `version`.
            filter.version = session.createdTicks;
            catalog.requestItems.add(filter);
            connection.execute(catalog, CatalogRecord.KIND_CAP_B);

            // Returning before the copy loop leaves `failovers` empty, not partly filled.
            if (Dialogs.showError(this, catalog) == 1) {
                return false;
            }

            for (int n = 0; n < catalog.responseItems.size(); ++n) {
                UserRecord2 userRecord = (UserRecord2) catalog.responseItems.get(n);
                failovers.add(userRecord);
            }
            
            return true;
        }
        catch (java.io.IOException x)
        {
            Logger.getLogger(ContinuousReplicationFailoverDialog.class.getName()).log(Level.SEVERE, null, x);
            return false;
        }
        catch (ApiException x)
        {
            Logger.getLogger(ContinuousReplicationFailoverDialog.class.getName()).log(Level.SEVERE, null, x);
            return false;
        }
        

    }

    /**
     * Two-step lookup on one reused CatalogRecord. The first request lists records for the
     * session, and the chosen record is then sent back as the filter of a second request whose
     * first reply item supplies latestFailover. Any error reply or exception stops early and
     * leaves the value unchanged.
     */
    private void loadLatestFailover() {
        try
        {
            CatalogRecord catalog = new CatalogRecord();
            catalog.width = session.createdTicks;
            // The first request carries the session key in `width` and a fixed version of 1.
            catalog.version = 1;
            connection.execute(catalog, CatalogRecord.KIND_N);

            if (Dialogs.showError(this, catalog) == 1) {
                return;
            }

            UserRecord2 filter = new UserRecord2();
            // Picks the first record whose device is exactly "p". If none matches, `filter` ends
            // as the last reply item, or as the new empty record when the reply is empty.
            for (int n = 0; n < catalog.responseItems.size(); ++n) {
                filter = (UserRecord2) catalog.responseItems.get(n);
                if (filter.device.compareTo("p") == 0) {
                    // Clears the old reply before the catalog is reused for the second request.
                    catalog.responseItems.clear();
                    break;
                }
            }

            // Reuses the same catalog object, so the request list is emptied before the chosen
            // record is added as the only filter.
            catalog.requestItems.clear();
            filter.version = session.createdTicks;
            catalog.requestItems.add(filter);
            connection.execute(catalog, CatalogRecord.KIND_CAP_A);
            if (Dialogs.showError(this, catalog) == 1) {
                return;
            }
            // Reads only the first reply item. An empty reply leaves latestFailover at 0.
            if (catalog.responseItems.size() > 0) {
                latestFailover = ((UserRecord2) catalog.responseItems.get(0)).endTime;
            }
        }
        catch (java.io.IOException x)
        {
            Logger.getLogger(ContinuousReplicationFailoverDialog.class.getName()).log(Level.SEVERE, null, x);
        }
        catch (ApiException x)
        {
            Logger.getLogger(ContinuousReplicationFailoverDialog.class.getName()).log(Level.SEVERE, null, x);
        }
        
    }

    /**
     * A date equal to `now` counts as not in the future, because Date.after is strict.
     */
    private boolean isNotInFuture(Date date) {
        if (date.after(now.getTime())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Splits the gap between `now` and the date into whole hours, minutes and seconds, then
     * compares the hours with latestFailover. For example, with now 12:00 and date 09:30, the gap
     * is 9,000,000 ms, which is 9000 s: hours 2, minutes 30, seconds 0. With latestFailover 3 the
     * date passes, and with 2 it fails because minutes is not 0. With 0, any gap of one hour or
     * more fails.
     */
    private boolean isWithinLatestFailover(Date date) {
        Date nowTime = now.getTime();
        long diff = nowTime.getTime() - date.getTime(); //result in millis
        // Integer division truncates, so a gap of 2 h 59 min still gives 2 hours.
        long seconds = diff / 1000;
        long hours = seconds / 3600;
        long tempMin = seconds % 3600;
        long minutes = tempMin / 60;
        long tempSec = tempMin % 60;
        long sec = tempSec;


        // A gap of exactly latestFailover hours with zero minutes and seconds still passes. The
        // second clause applies only when latestFailover is not 0.
        if ((hours > latestFailover)
                || (latestFailover != 0
                && hours == latestFailover
                && (minutes != 0
                || sec != 0))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Names the help page opened for this dialog.
     */
    @Override
    public final String getHelpTopic() {
        return HelpTopics.contRepTriggerFailover;
    }

    /**
     * Receives table mouse events but takes no action.
     */
    static void access$000(ContinuousReplicationFailoverDialog dialog, MouseEvent event) {}

    /**
     * Receives table key events but takes no action.
     */
    static void access$100(ContinuousReplicationFailoverDialog dialog, KeyEvent event) {}

    // Date and time can only be edited when the current time is not used
    static void access$200(ContinuousReplicationFailoverDialog dialog, ActionEvent event) {
        dialog.dateField.setEnabled(!dialog.currentTimeCheck.isSelected());
        dialog.timeField.setEnabled(!dialog.currentTimeCheck.isSelected());
    }

    /**
     * Package-level entry points that forward to the private time checks, so other classes in this
     * package can apply the same validation.
     */
    static boolean access$1600(ContinuousReplicationFailoverDialog dialog, Date date) {
        return dialog.isNotInFuture(date);
    }

    static boolean access$1700(ContinuousReplicationFailoverDialog dialog, Date date) {
        return dialog.isWithinLatestFailover(date);
    }
}
