package ds.user;

import app.user.TreeBrowser;
import app.user.dialogs.InitialConnectDialog;
import app.user.UserSession;
import app.user.dialogs.misc.AboutDialog;
import app.user.monitors.BackupMonitor;
import app.user.monitors.ProcessMonitor;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import ds.api.abstractapi.enc.KeySource;
import ds.api.abstractapi.enc.RsaKeys;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpLauncher;
import ds.help.HelpTopics;
import ds.main.Launcher;
import ds.multiconn.ModelChangeEvent;
import ds.multiconn.ServiceCellRenderer;
import ds.multiconn.ServiceRow;
import ds.multiconn.ServiceTableModel;
import ds.multiconn.findservice.SearchResult;
import ds.plugin.PluginManager;
import ds.plugin.user.UserPluginSet;
import ds.ui.panel.ThemeConfigPanel;
import ds.user.dialogs.setup.panels.DateFormatPanel;
import ds.user.dialogs.setup.panels.KeepAlivePanel;
import ds.user.dialogs.setup.panels.PluginSelectPanel;
import ds.user.dialogs.window.MoreWindowsDialog;
import ds.user.pictures.Icons;
import ds.user.tree.model.BackupTreeModel;
import ds.util.AppContext;
import ds.util.GuiUtils;
import ds.util.Settings;
import ds.util.dialog.TabbedPageDialog;
import ds.util.menu.LookAndFeelAction;
import ds.util.windows.AppFrame;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;
import wire.api.DocumentRecord;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;

/**
 * The main window of the user GUI: the list of services on the left, the backup sets, schedules
 * and retention rules with the process windows of the active service on the right.
 *
 * Selecting a service in the list makes it the active service: the session is filled from its
 * row, the trees are loaded from it, and every menu action works on it.
 */
public class JavaUserAdvanced extends AppFrame implements ChangeListener {

    /** Feature bits of the service (UserSession.featureFlags) the code asks for by number. */
    public static boolean isFeatureEnabled(int feature) {
        return (UserSession.featureFlags & (1L << feature)) != 0L;
    }

    // The main panel and the service list.
    TreeBrowser mainPanel;
    /** The model of the backup sets tree in the main panel. */
    public final BackupTreeModel treeModel;
    JTable serviceTable;
    ServiceTableModel serviceTableModel;
    ServiceCellRenderer rowHighlighter;
    ServiceRow selectedRow;

    /** The connection of the active service; apiBackend is the one the menu actions use. */
    ApiManager activeService;

    /** Tells of a lost connection (closure 139) when a connection this window entered goes down. */
    private final PropertyChangeListener connectionWatcher = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            String machine = String.valueOf(((ApiManager) e.getSource()).getCache().get("MachineName"));
            SwingUtilities.invokeLater(new JavaUserAdvancedClosure139(JavaUserAdvanced.this, JavaUserAdvanced.this, machine));
        }
    };
    ApiManager apiBackend;

    private final Settings settings;
    private final PluginManager pluginManager;
    private final KeySource encoder = new RsaKeys();

    final PendingActionQueue dialogQueue = new PendingActionQueue();
    Window busyWindow;

    final Object stateLock = new Object();
    boolean enablePending;
    JComponent serviceControl;
    JComponent sessionControl;
    JComponent connectionControl;

    public KeyListener helpKeyListener;

    // Menu entries whose state follows the session (JavaUserAdvancedClosure13).
    JMenuItem proMenuItem;
    JMenuItem proNonGoldItem;
    JMenu proNonGoldMenu;
    JMenuItem commercialItem;
    JMenu commercialMenu;
    JMenuItem detailItem;
    JMenuItem detailSubItem;
    Action detailAction;
    AbstractButton detailToolButton;
    JMenuItem alertDistributionItem;
    JMenuItem tradeItem;
    JMenuItem tradeFeatureItem;
    JMenuItem extraFeatureItem;

    // The Window menu (JavaUserAdvancedClosure128).
    JMenu windowMenu;
    JMenuItem moreWindowsItem;
    final List windowEntries = new ArrayList();

    private JMenuItem printItem;
    private JDialog printDialog;
    private JLabel printLabel;

    public static void main(String[] args) {
        Settings settings = AppContext.findStore("user");
        Messages.setLanguage(settings.store.getOrDefault("GUILocale", "LanguageCode", Messages.getLanguageCode()));
        Messages.loadBundle("ds/errmsg/UserMsg");

        JavaUserAdvanced window = new JavaUserAdvanced(settings);
        window.pack();
        window.setLocation(GuiUtils.getCenteredOnScreen(window));
        window.setVisible(true);
        window.startUp();
        Launcher.splashWindow.markReady(true);
    }

    public JavaUserAdvanced(Settings settings) {
        this.settings = settings;
        pluginManager = new UserPluginSet();
        pluginManager.loadPlugins(this, settings);
        ExceptionHandler.handler = pluginManager;
        AppContext.loadKeepAliveSettings("user");
        UserSession.setService(null, this);

        setTitle(Messages.getString("javaUserAdvanced.Title"));
        setIconImage(Icons.dsuserLargeIcon.getImage());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        serviceTableModel = new ServiceTableModel(this);
        serviceTableModel.addChangeListener(this);
        serviceTable = new JTable(serviceTableModel);
        rowHighlighter = new ServiceCellRenderer();
        serviceTable.setDefaultRenderer(String.class, rowHighlighter);
        serviceTable.setTableHeader(null);
        serviceTable.getColumnModel().getColumn(0).setMaxWidth(24);
        serviceTable.getSelectionModel().addListSelectionListener(new JavaUserAdvancedClosure(this));
        serviceTable.addMouseListener(new JavaUserAdvancedClosure67(this));
        serviceControl = serviceTable;

        treeModel = new BackupTreeModel(this, null, true);
        mainPanel = new TreeBrowser(this, treeModel, null);
        sessionControl = mainPanel;

        busyWindow = new JWindow(this);
        ((JWindow) busyWindow).getContentPane().add(new JLabel(Messages.getString("javaUserAdvanced.PleaseWait"), SwingConstants.CENTER));
        ((JWindow) busyWindow).setSize(240, 60);

        setJMenuBar(buildMenuBar());
        connectionControl = getJMenuBar();

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        detailToolButton = new JButton(detailAction);
        toolBar.add(detailToolButton);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(serviceTable), mainPanel);
        split.setDividerLocation(200);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        setPreferredSize(new Dimension(1000, 700));

        addWindowListener(new JavaUserAdvancedClosure57(this));
        addComponentListener(new JavaUserAdvancedClosure58(this));
        split.addComponentListener(new JavaUserAdvancedClosure59(this));
        helpKeyListener = new JavaUserAdvancedClosure73(this);
        HelpLauncher.installKeyListener(this, helpKeyListener);

        // Everything stays disabled until the start-up thread has marked it ready.
        enablePending = true;
        serviceControl.setEnabled(false);
        sessionControl.setEnabled(false);
        connectionControl.setEnabled(false);
    }

    /** Start-up steps once the window is showing. */
    private void startUp() {
        new JavaUserAdvancedClosure2(this).start();
        new JavaUserAdvancedClosure62(this, "Locate services").start();
        SwingUtilities.invokeLater(new JavaUserAdvancedClosure117(this));
    }

    // ------------------------------------------------------------------
    // Menus
    // ------------------------------------------------------------------

    private static JMenuItem item(JMenu menu, String key, ActionListener action) {
        JMenuItem item = new JMenuItem(Messages.getString(key));
        item.addActionListener(action);
        menu.add(item);
        return item;
    }

    private static JMenu menu(JMenuBar bar, String key) {
        JMenu menu = new JMenu(Messages.getString(key));
        bar.add(menu);
        return menu;
    }

    private JMenuBar buildMenuBar() {
        JMenuBar bar = new JMenuBar();

        JMenu file = menu(bar, "javaUserAdvanced.menu.File");
        item(file, "javaUserAdvanced.menu.InitialConnect", new JavaUserAdvancedClosure3(this));
        item(file, "menu.RemoteManagement.Disconnect", new JavaUserAdvancedClosure4(this));
        item(file, "javaUserAdvanced.menu.LocateServices", new JavaUserAdvancedClosure68(this));
        printItem = new JMenuItem(Messages.getString("javaUserAdvanced.menu.PrintStatus"));
        printItem.setEnabled(false);
        file.add(printItem);
        file.addSeparator();
        // The settings of this program on this computer; they need no service.
        item(file, "javaUserAdvanced.menu.InitializationConfiguration", new JavaUserAdvancedClosure70(this));
        JMenu lookAndFeel = new JMenu(Messages.getString("javaUserAdvanced.menu.LookAndFeel"));
        LookAndFeelAction.populateLookAndFeelMenu(this, lookAndFeel);
        file.add(lookAndFeel);
        file.addSeparator();
        item(file, "javaUserAdvanced.menu.Exit", new JavaUserAdvancedClosure5(this));

        JMenu setup = menu(bar, "javaUserAdvanced.menu.Setup");
        proMenuItem = item(setup, "javaUserAdvanced.menu.UsersGroups", new JavaUserAdvancedClosure6(this));
        tradeItem = item(setup, "javaUserAdvanced.menu.SystemActivities", new JavaUserAdvancedClosure7(this));
        item(setup, "javaUserAdvanced.menu.EventFilters", new JavaUserAdvancedClosure8(this));
        detailAction = new JavaUserAdvancedClosure9(this);
        item(setup, "javaUserAdvanced.menu.NocSettings", new JavaUserAdvancedClosure10(this));
        item(setup, "javaUserAdvanced.menu.LocalVdrConfig", new JavaUserAdvancedClosure11(this));
        item(setup, "javaUserAdvanced.menu.LocalVdrSettings", new JavaUserAdvancedClosure12(this));
        item(setup, "javaUserAdvanced.menu.RepairOptions", new JavaUserAdvancedClosure14(this));
        item(setup, "javaUserAdvanced.menu.BackupSetRecovery", new JavaUserAdvancedClosure15(this));
        item(setup, "javaUserAdvanced.menu.TwoFactorEmails", new JavaUserAdvancedClosure16(this));
        tradeFeatureItem = item(setup, "javaUserAdvanced.menu.ManagedPasswords", new JavaUserAdvancedClosure17(this));
        item(setup, "javaUserAdvanced.menu.ClusterStatus", new JavaUserAdvancedClosure18(this));
        item(setup, "javaUserAdvanced.menu.ExportXmlConfig", new JavaUserAdvancedClosure19(this));
        extraFeatureItem = item(setup, "javaUserAdvanced.menu.SnapVault", new JavaUserAdvancedClosure20(this));
        item(setup, "javaUserAdvanced.menu.UnprotectedResources", new JavaUserAdvancedClosure21(this));
        item(setup, "javaUserAdvanced.menu.Configuration", new JavaUserAdvancedClosure22(this));
        item(setup, "javaUserAdvanced.menu.AdVerify", new JavaUserAdvancedClosure23(this));

        JMenu sets = menu(bar, "javaUserAdvanced.menu.BackupSets");
        detailItem = sets.add(detailAction);
        item(sets, "javaUserAdvanced.menu.ContinuousReplication", new JavaUserAdvancedClosure25(this));
        item(sets, "javaUserAdvanced.menu.VmReplication", new JavaUserAdvancedClosure26(this));
        item(sets, "javaUserAdvanced.menu.RestoreResume", new JavaUserAdvancedClosure27(this));
        alertDistributionItem = item(sets, "javaUserAdvanced.menu.RestoreFromBlm", new JavaUserAdvancedClosure28(this));
        item(sets, "javaUserAdvanced.menu.ConfirmDeletion", new JavaUserAdvancedClosure29(this));
        item(sets, "javaUserAdvanced.menu.CleanTrash", new JavaUserAdvancedClosure30(this));
        item(sets, "javaUserAdvanced.menu.TapeConversion", new JavaUserAdvancedClosure75(this));
        item(sets, "javaUserAdvanced.menu.StorageQuota", new JavaUserAdvancedClosure31(this));
        proNonGoldItem = item(sets, "javaUserAdvanced.menu.CustomerManagement", new JavaUserAdvancedClosure32(this));
        detailSubItem = item(sets, "javaUserAdvanced.menu.InitBackupPath", new JavaUserAdvancedClosure33(this));
        item(sets, "javaUserAdvanced.menu.InitBackupStatus", new JavaUserAdvancedClosure34(this));
        item(sets, "javaUserAdvanced.menu.InitBackupStatus2", new JavaUserAdvancedClosure36(this));

        JMenu reports = menu(bar, "javaUserAdvanced.menu.Reports");
        item(reports, "javaUserAdvanced.menu.StorageSummary", new JavaUserAdvancedClosure37(this));
        item(reports, "javaUserAdvanced.menu.StatisticSummary", new JavaUserAdvancedClosure38(this));
        item(reports, "javaUserAdvanced.menu.ExportBackupSets", new JavaUserAdvancedClosure39(this));
        proNonGoldMenu = new JMenu(Messages.getString("javaUserAdvanced.menu.GlobalReports"));
        item(proNonGoldMenu, "javaUserAdvanced.menu.GlobalReports1", new JavaUserAdvancedClosure40(this));
        item(proNonGoldMenu, "javaUserAdvanced.menu.GlobalReports2", new JavaUserAdvancedClosure41(this));
        item(proNonGoldMenu, "javaUserAdvanced.menu.BackupItems", new JavaUserAdvancedClosure42(this));
        item(proNonGoldMenu, "javaUserAdvanced.menu.BackupSetsExport", new JavaUserAdvancedClosure43(this));
        item(proNonGoldMenu, "javaUserAdvanced.menu.RestorableReport", new JavaUserAdvancedClosure45(this));
        reports.add(proNonGoldMenu);
        item(reports, "javaUserAdvanced.menu.AuditTrail", new JavaUserAdvancedClosure47(this));
        item(reports, "javaUserAdvanced.menu.EventLog", new JavaUserAdvancedClosure53(this));
        item(reports, "dialogs.logs.dialog.ActivityLog.title", new JavaUserAdvancedClosure74(this));
        item(reports, "javaUserAdvanced.menu.FileSummary", new JavaUserAdvancedClosure48(this));
        item(reports, "javaUserAdvanced.menu.ShareDiscovery", new JavaUserAdvancedClosure149(this));
        item(reports, "javaUserAdvanced.menu.VirtualSummary", new JavaUserAdvancedClosure49(this));
        commercialItem = item(reports, "javaUserAdvanced.menu.CustomReports", new JavaUserAdvancedClosure50(this));
        commercialMenu = new JMenu(Messages.getString("javaUserAdvanced.menu.AdvancedFileSummary"));
        item(commercialMenu, "javaUserAdvanced.menu.AccessReport", new JavaUserAdvancedClosure51(this));
        item(commercialMenu, "javaUserAdvanced.menu.GrowthReport", new JavaUserAdvancedClosure52(this));
        item(commercialMenu, "javaUserAdvanced.menu.ExtensionReport", new JavaUserAdvancedClosure54(this));
        item(commercialMenu, "dialogs.filesum.adv.TopFiles.title", new JavaUserAdvancedClosure71(this));
        item(commercialMenu, "dialogs.filesum.adv.UserData.title", new JavaUserAdvancedClosure72(this));
        reports.add(commercialMenu);
        item(reports, "javaUserAdvanced.menu.DiscTapeOrders", new JavaUserAdvancedClosure55(this));

        windowMenu = menu(bar, "javaUserAdvanced.menu.Window");
        windowMenu.addMenuListener(new JavaUserAdvancedClosure44(this));
        item(windowMenu, "javaUserAdvanced.menu.Cascade", new JavaUserAdvancedClosure60(this));
        item(windowMenu, "javaUserAdvanced.menu.NextWindow", new JavaUserAdvancedClosure61(this));
        item(windowMenu, "javaUserAdvanced.menu.PreviousWindow", new JavaUserAdvancedClosure63(this));
        windowMenu.addSeparator();
        moreWindowsItem = item(windowMenu, "javaUserAdvanced.menu.MoreWindows", new JavaUserAdvancedClosure64(this));
        moreWindowsItem.setVisible(false);

        JMenu help = menu(bar, "javaUserAdvanced.menu.Help");
        item(help, "javaUserAdvanced.menu.HelpContents", new JavaUserAdvancedClosure65(this));
        item(help, "javaUserAdvanced.menu.About", new JavaUserAdvancedClosure66(this));

        JMenu view = new JMenu(Messages.getString("javaUserAdvanced.menu.View"));
        bar.add(view, 1);
        item(view, "javaUserAdvanced.menu.Refresh", new JavaUserAdvancedClosure69(this));
        return bar;
    }

    // ------------------------------------------------------------------
    // AppFrame
    // ------------------------------------------------------------------

    public void reloadData() {
        SwingUtilities.updateComponentTreeUI(this);
        refreshView();
    }

    /** 1 while the active service is connected, else 0. */
    public int getStatusCode() {
        return apiBackend != null && apiBackend.isRunning() ? 1 : 0;
    }

    /** The account sub type; 115 and 116 are the cloud type. */
    public int getSubType() {
        return UserSession.profileType();
    }

    public int getViewMode() {
        return 0;
    }

    public Settings getSettings() {
        return settings;
    }

    public KeySource getEncoder() {
        return encoder;
    }

    public void addPendingAction(PendingAction pa) {
        dialogQueue.enqueue(pa);
    }

    public void removePendingAction(PendingAction pa) {
        dialogQueue.cancel(pa);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        refreshView();
    }

    /** A service row changed (connected or disconnected): it becomes the active one. */
    public void stateChanged(ChangeEvent e) {
        if (e instanceof ModelChangeEvent) {
            SwingUtilities.invokeLater(new JavaUserAdvancedClosure35(this, (ServiceRow) e.getSource()));
        }
    }

    // ------------------------------------------------------------------
    // Members the rest of the program uses
    // ------------------------------------------------------------------

    /**
     * Whether a restore to another place has to name the computer first: only a service that
     * runs locally restores to its own machine without asking.
     */
    public static boolean requiresComputerSelection() {
        return !UserSession.isLocalMode();
    }

    /** The service sends the offset as an unsigned 32-bit word; negative offsets come back signed. */
    public static long adjustOffset(long offset) {
        return (int) offset;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The platform the active service reported ("WINDOWS" when it did not say). */
    public String getOsName() {
        if (apiBackend == null) return "WINDOWS";
        Object platform = apiBackend.getCache().get("PlatformString");
        return platform == null ? "WINDOWS" : (String) platform;
    }

    /** The dialogs that run on top of this window; they are told when it goes away. */
    public PendingActionQueue getWindowList() {
        return dialogQueue;
    }

    /** Shows an internal frame among the process windows. */
    public void registerWindow(JInternalFrame frame) {
        mainPanel.desktopPane.add(frame);
        frame.setVisible(true);
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException ignored) {
        }
    }

    /**
     * Opens the process window that follows the service job id; kind is the job type. The kinds
     * that BackupMonitor sets itself up for get that window; every other job gets ProcessMonitor
     * (BackupProgressFrame is the same window as ProcessMonitor with less in it).
     */
    public void updateProgress(long id, int kind, String title) {
        if (title == null) title = Messages.format("javaUserAdvanced.ProcessTitle", String.valueOf(id));
        JInternalFrame frame;
        switch (kind) {
            case 101: case 102: case 103: case 104: case 105: case 110: case 112: case 114:
            case 118: case 125: case 126: case 134: case 138: case 139: case 140: case 153:
            case 156: case 157: case 159: case 161: case 164: case 165: case 167: case 168:
            case 170: case 171: case 173: case 174: case 175:
                frame = new BackupMonitor(apiBackend, id, kind, title);
                break;
            default:
                frame = new ProcessMonitor(apiBackend, id, kind, title);
                break;
        }
        frame.pack();
        registerWindow(frame);
        HelpLauncher.installKeyListener(frame, helpKeyListener);
    }

    public void updateProgress(long id, int kind) {
        updateProgress(id, kind, null);
    }

    /** Shows a line from the report printer in the print status window. */
    public void setPrintStatus(String message) {
        if (printLabel != null) printLabel.setText(message);
    }

    public void setPrintDialogVisible(boolean visible, boolean enabled) {
        if (printDialog == null) {
            printDialog = new JDialog(this, Messages.getString("javaUserAdvanced.menu.PrintStatus"), false);
            printLabel = new JLabel(" ");
            printDialog.getContentPane().add(printLabel);
            printDialog.setSize(400, 80);
            printItem.addActionListener(e -> printDialog.setVisible(true));
        }
        printItem.setEnabled(enabled);
        if (visible) printDialog.setLocation(GuiUtils.getCenteredLocation(this, printDialog));
        printDialog.setVisible(visible);
    }

    void setWindowMenuEnabled(boolean enabled) {
        for (int i = 0; i < windowMenu.getItemCount(); i++) {
            JMenuItem item = windowMenu.getItem(i);
            if (item != null && !(item instanceof WindowMenuEntry)) item.setEnabled(enabled);
        }
    }

    /** Leaves the active service: its windows close and the session forgets it. */
    void leaveService() {
        JInternalFrame[] frames = mainPanel.desktopPane.getAllFrames();
        for (int i = 0; i < frames.length; i++) frames[i].dispose();
        dialogQueue.runPending();
        activeService = null;
        apiBackend = null;
        UserSession.setService(null, null);
        resetView();
        refreshControls();
    }

    void refreshView() {
        mainPanel.refresh(!UserSession.isRestricted());
        refreshControls();
    }

    void resetView() {
        mainPanel.setConnection(null);
        mainPanel.refresh(true);
    }

    void refreshControls() {
        boolean connected = apiBackend != null && apiBackend.isRunning();
        for (int i = 1; i < getJMenuBar().getMenuCount(); i++) getJMenuBar().getMenu(i).setEnabled(connected);
        windowMenu.setEnabled(true);
        getJMenuBar().getMenu(getJMenuBar().getMenuCount() - 1).setEnabled(true);
        detailAction.setEnabled(connected && UserSession.details == 0);
        setTitle(connected
            ? Messages.format("monitors.MonitorFrame.title", UserSession.computerName, UserSession.userName)
            : Messages.getString("javaUserAdvanced.Title"));
    }

    void resetProfileView() {
        mainPanel.setConnection(null);
    }

    void reloadProfileView() {
        mainPanel.setConnection(apiBackend);
    }

    void applyProfile(UserProfile2 profile) {
        mainPanel.refresh(!UserSession.isRestricted());
    }

    void finishStartup() {
        refreshControls();
    }

    /** Opens a dialog of a menu action in front of this window. */
    private void openDialog(JDialog dialog) {
        try {
            getGlassPane().setVisible(true);
            dialog.setLocation(GuiUtils.getCenteredLocation(this, dialog));
            if (dialog instanceof PendingAction) addPendingAction((PendingAction) dialog);
            dialog.setVisible(true);
            if (dialog instanceof PendingAction) removePendingAction((PendingAction) dialog);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } finally {
            getGlassPane().setVisible(false);
        }
    }

    /**
     * The Initialization configuration dialog: look and feel, plugins, keep-alive and date and
     * number formats of this program, kept in its own settings file.
     */
    TabbedPageDialog createInitializationDialog() {
        TabbedPageDialog dialog = new TabbedPageDialog(this, true);
        dialog.setTitle(Messages.getString("javaUserAdvanced.menu.InitializationConfiguration"));
        dialog.addPage(Messages.getString("javaUserAdvanced.menu.LookAndFeel"), new ThemeConfigPanel(this, "user"));
        dialog.addPage(Messages.getString("javaUserAdvanced.InitConfig.Plugins"), new PluginSelectPanel(dialog));
        dialog.addPage(Messages.getString("javaUserAdvanced.InitConfig.KeepAlive"), new KeepAlivePanel((byte) 0));
        dialog.addPage(Messages.getString("javaUserAdvanced.InitConfig.DateNumberFormat"), new DateFormatPanel(dialog, "user"));
        return dialog;
    }

    /**
     * The Configuration dialog of the active service: set-up, parameters, notification,
     * connections, SNMP and roles pages. The pages share one DialogContext holding the user's
     * defaults record as the service sends it.
     */
    TabbedPageDialog createConfigurationDialog() throws Exception {
        app.userapi.ChunkRecord chunk = new app.userapi.ChunkRecord();
        apiBackend.execute(chunk, app.userapi.ChunkRecord.TYPE_FLAG);
        if (Dialogs.showError(this, chunk) == 1) return null;
        TabbedPageDialog dialog = new TabbedPageDialog(this, true);
        dialog.setTitle(Messages.getString("javaUserAdvanced.menu.Configuration"));
        ds.user.dialogs.config.DialogContext context = new ds.user.dialogs.config.DialogContext(dialogQueue);
        context.dialog = dialog;
        context.api = (app.userapi.UserRecord) chunk.responseItems.get(0);
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Setup"), new ds.user.dialogs.config.panels.ExtraPage(apiBackend, context, dialog));
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Parameters"), new app.user.dialogs.config.panels.ParametersPanel(apiBackend, context));
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Notification"), new app.user.dialogs.config.panels.NotificationPage(apiBackend, context));
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Defaults"), new app.user.dialogs.config.panels.DefaultsPanel(apiBackend, context));
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Connections"), new app.user.dialogs.config.panels.ConnectionsPage(apiBackend, context));
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Snmp"), new app.user.dialogs.config.panels.SnmpSettingsPanel(apiBackend, context));
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Roles"), new app.user.dialogs.config.panels.UserRolesPanel(apiBackend, context));
        dialog.addPage(Messages.getString("javaUserAdvanced.Config.Advanced"), new app.user.dialogs.config.panels.AdvancedSetupPanel(apiBackend, context));
        return dialog;
    }

    private void exit() {
        if (activeService != null) leaveService();
        AppContext.saveKeepAliveSettings("user");
        AppContext.save("user");
        dispose();
        System.exit(0);
    }

    private void selectFrame(int step) {
        JInternalFrame[] frames = mainPanel.desktopPane.getAllFrames();
        if (frames.length == 0) return;
        JInternalFrame current = mainPanel.desktopPane.getSelectedFrame();
        int index = 0;
        for (int i = 0; i < frames.length; i++) if (frames[i] == current) index = i;
        JInternalFrame next = frames[(index + step + frames.length) % frames.length];
        try {
            next.setIcon(false);
            next.setSelected(true);
        } catch (PropertyVetoException ignored) {
        }
        next.toFront();
    }

    // ------------------------------------------------------------------
    // Handlers, reached from the JavaUserAdvancedClosure listeners.
    // ------------------------------------------------------------------

    /** The selection of the service list has settled: that service becomes the active one. */
    static void access$400(JavaUserAdvanced o) {
        SwingUtilities.invokeLater(new JavaUserAdvancedClosure24(o));
    }

    /** Locates the services on the network; also run once at start-up. */
    static void access$500(JavaUserAdvanced o, ActionEvent e) {
        o.serviceTableModel.refresh();
    }

    static void access$900(JavaUserAdvanced o) {
        o.setWindowMenuEnabled(false);
    }

    static void access$1400(JavaUserAdvanced o, boolean pending) {
        o.enablePending = pending;
    }

    /** The session is about to be updated: the menus follow the connection first. */
    static void access$1700(JavaUserAdvanced o) {
        o.refreshControls();
    }

    static void access$2900(JavaUserAdvanced o, boolean enabled) {
        o.detailSubItem.setVisible(enabled);
    }

    /** Loads the session of the newly active service and shows its backup sets. */
    static void access$4000(JavaUserAdvanced o) {
        o.apiBackend = o.activeService;
        o.apiBackend.removeListener(o.connectionWatcher);
        o.apiBackend.addListener(o.connectionWatcher);
        o.mainPanel.setConnection(o.apiBackend);
        // The session is asked for its state first (JavaUserAdvancedClosure13), then the view is
        // loaded.
        SwingUtilities.invokeLater(new JavaUserAdvancedClosure13(o));
        SwingUtilities.invokeLater(new JavaUserAdvancedClosure106(o));
    }

    /**
     * The new connection is not logged on: asks for the user name and password and logs on with
     * them (DocumentRecord, as GlobalReportUtil does), then loads the session again. A refused
     * log-on shows the service's text and disconnects; so does cancelling.
     */
    static void access$4100(JavaUserAdvanced o) {
        ServiceRow row = null;
        for (int i = 0; i < o.serviceTableModel.getRowCount(); i++) {
            if (o.serviceTableModel.getRow(i).getConnection() == o.activeService) row = o.serviceTableModel.getRow(i);
        }
        if (row == null) return;
        JTextField user = new JTextField(row.getUser(), 16);
        JPasswordField password = new JPasswordField(16);
        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel(Messages.getString("dialog.DSConnect.UserName")));
        fields.add(user);
        fields.add(new JLabel(Messages.getString("dialog.DSConnect.Password")));
        fields.add(password);
        if (JOptionPane.showConfirmDialog(o, fields, row.getName(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            o.serviceTableModel.disconnect(row);
            return;
        }
        String name = user.getText().trim();
        String secret = new String(password.getPassword());
        DocumentRecord logOn = new DocumentRecord();
        SearchResult.setToken(logOn, name, 0L);
        logOn.tag = "dsuser";
        logOn.key = secret;
        logOn.name = name;
        try {
            o.activeService.execute(logOn, DocumentRecord.KIND_ZERO);
        } catch (Exception e) {
            logOn.info.text = Messages.getString("dialogs.DSConnect.ConnectFailed");
        }
        if (logOn.revision == 65536L) logOn.info.text = Messages.getString("dialogs.DSConnect.ChangePasswdRequired");
        if (logOn.info.text.length() != 0) {
            Dialogs.showMessage(o, logOn.info.text);
            o.serviceTableModel.disconnect(row);
            return;
        }
        row.setUser(name);
        row.setPassword(StreamCodec.encodeString(secret));
        row.setLabel(name);
        o.serviceTable.repaint();
        UserSession.userName = name;
        UserSession.password = row.getPassword();
        UserSession.encodedUserName = StreamCodec.encodeString(name);
        access$4000(o);
    }

    static void access$4200(JavaUserAdvanced o, WindowEvent e) {
        o.exit();
    }

    static void access$4300(JavaUserAdvanced o, WindowEvent e) {
        o.serviceTable.requestFocusInWindow();
    }

    static void access$4400(JavaUserAdvanced o, ComponentEvent e) {
        if (o.isShowing()) o.busyWindow.setLocation(GuiUtils.getCenteredLocation(o, o.busyWindow));
    }

    static void access$4500(JavaUserAdvanced o, ComponentEvent e) {
        o.serviceTable.revalidate();
    }

    static void access$5200(JavaUserAdvanced o, MouseEvent e) {
        if (e.isPopupTrigger()) o.serviceTableModel.showPopupMenu(o.serviceTable, e.getX(), e.getY());
    }

    /** The Window menu opens: it lists the process windows. */
    static void access$16500(JavaUserAdvanced o, MenuEvent e) {
        new JavaUserAdvancedClosure128(o).run();
    }

    // File
    static void access$12700(JavaUserAdvanced o, ActionEvent e) {
        if (o.apiBackend != null && o.apiBackend.isRunning()) o.openDialog(new InitialConnectDialog(o, o.apiBackend));
    }
    static void access$12800(JavaUserAdvanced o, ActionEvent e) {
        if (o.selectedRow != null && o.selectedRow.isOpen()) o.serviceTableModel.disconnect(o.selectedRow);
    }
    static void access$12900(JavaUserAdvanced o, ActionEvent e) { o.exit(); }

    // Setup (each area part joins its dialog here as it comes into the build)
    static void access$13000(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.config.panels.UsersGroupsDialog(o, true, o.apiBackend)); }
    static void access$13100(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.setup.SystemActivitiesDlg dialog = new app.user.dialogs.setup.SystemActivitiesDlg(o, true, o.apiBackend);
        o.openDialog(dialog);
        // Repair DB's Repair button closes the dialog confirmed: the repair options follow.
        if (dialog.isConfirmed()) access$13700(o, e);
    }
    static void access$13200(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.setup.EventFilterDialog(o, true, o.apiBackend)); }
    static void access$13400(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.setup.NocSettingsDialog(o, o.apiBackend)); }
    static void access$13500(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.setup.LocalVdrConfigDialog(o, o.apiBackend)); }
    static void access$13600(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.setup.LocalVdrSettingsDialog(o, o.apiBackend)); }
    static void access$13700(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.setup.RepairOptionsDialog dialog = new app.user.dialogs.setup.RepairOptionsDialog(o, true);
        o.openDialog(dialog);
        // Orphaned backup sets are recovered in the backup set recovery dialog.
        if (dialog.getChoice() == app.user.dialogs.setup.RepairChoice.ORPHANED_BACKUP_SETS)
            o.openDialog(new app.user.dialogs.setup.BackupsetRecoveryDlg(o, true, o.apiBackend));
    }
    static void access$13800(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.setup.BackupsetRecoveryDlg(o, true, o.apiBackend)); }
    static void access$13900(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.setup.TwoFactorEmailsDialog(o, o.apiBackend)); }
    static void access$14000(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.setup.pswman.ManagedPasswordsDialog(o, o.apiBackend)); }
    static void access$14100(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.cluster.ClusterStatusDialog(o, o.apiBackend)); }
    static void access$14200(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.xmlexport.ExportXmlConfigDlg(o, o.apiBackend)); }
    static void access$14300(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.snapvault.SnapVaultDialog(o, true, o.apiBackend)); }
    static void access$14400(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.unprotectednetworkresource.UnprotectedNetworkResourceDialog(o, o.apiBackend)); }
    static void access$14600(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.AdVerifyDialog(o, o.apiBackend)); }

    // Backup sets (each area part joins its dialog here as it comes into the build)
    static void access$13300(JavaUserAdvanced o, ActionEvent e) {
        new ds.user.dialogs.newset.NewBackupSetDialog().showNewBackupDialog(o, o.apiBackend);
        o.mainPanel.refresh(false);
    }
    static void access$14700(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.newset.contiuousreplication.ContinuousReplicationDialog(o, o.apiBackend)); }
    static void access$14800(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.newset.vmreplication.VmReplicationDialog(o, o.apiBackend, o.dialogQueue)); }
    static void access$14900(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.restore.RestoreResumeDialog(o, true, o.apiBackend)); }
    /** Restore from BLM: the chosen computer's set and directory go to the restore wizard (restore type 9). */
    static void access$15000(JavaUserAdvanced o, ActionEvent e) {
        ds.user.dialogs.restore.RestoreFromBlmDialog d = new ds.user.dialogs.restore.RestoreFromBlmDialog(o, true, o.apiBackend);
        o.openDialog(d);
        if (!d.isAccepted()) return;
        ds.user.dialogs.restore.RestoreWizard2 wizard = new ds.user.dialogs.restore.RestoreWizard2();
        wizard.selectionList = d.getFileTree();
        wizard.startRestore(o, o.apiBackend, d.getSelectedSet(), d.getSelectedTime(), 9);
    }
    static void access$15100(JavaUserAdvanced o, ActionEvent e) {
        UserProfile2 set = o.mainPanel.loadProfile(false, true);
        if (set == null) return;
        // The deletion is confirmed twice: its options, then a typed key.
        ds.user.dialogs.delete.ConfirmDeleteDialog confirm = new ds.user.dialogs.delete.ConfirmDeleteDialog(o, o.apiBackend);
        confirm.showFor(set);
        if (!confirm.isConfirmed()) return;
        ds.user.dialogs.delete.KeyConfirmDialog key = new ds.user.dialogs.delete.KeyConfirmDialog(o, confirm);
        key.setLocationRelativeTo(o);
        key.showFor(set);
        if (!key.isConfirmed()) return;
        // The set's deletion is confirmed as the delete wizards order one: the set, and the move
        // to BLM (2, 3 in a new package) under the session name.
        app.userapi.UserProfile request = new app.userapi.UserProfile();
        request.backupSetId = set.createdTicks;
        request.country = set.owner;
        request.quota = confirm.isMoveToBlmSelected() ? (confirm.isAllSelected() ? 3L : 2L) : 0L;
        request.addressLine = confirm.getArchiveName();
        try {
            o.apiBackend.execute(request, app.userapi.UserProfile.TYPE_ONE);
            if (Dialogs.showError(o, request) == 0) o.updateProgress(request.version, 104);
        }
        catch (Exception x) {
            ExceptionHandler.handle(x);
        }
        o.mainPanel.refresh(false);
    }
    static void access$15200(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.misc.CleanTrashDialog(o, true, o.apiBackend)); }
    static void access$15300(JavaUserAdvanced o, ActionEvent e) {
        o.busyWindow.setLocation(GuiUtils.getCenteredLocation(o, o.busyWindow));
        SwingUtilities.invokeLater(new JavaUserAdvancedClosure56(o));
    }
    static void access$15400(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.misc.CustomerMgmtDialog(o, true, o.apiBackend)); }
    static void access$15500(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.misc.InitBackupPathDialog2(o, true, o.apiBackend)); }
    static void access$15600(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.misc.InitBackupStatusDialog(o, true, o.apiBackend)); }
    static void access$15700(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.misc.InitBackupStatusDialog2(o, true, o.apiBackend)); }
    /** Tape conversion: its four pages in one wizard, filling one conversion request. */
    static void access$5800(JavaUserAdvanced o, ActionEvent e) {
        ds.util.dialog.WizardDialog dialog = new ds.util.dialog.WizardDialog(o, true);
        ds.util.dialog.Wizard wizard = new ds.util.dialog.Wizard(dialog);
        app.userapi.MultiFieldRecord conversion = new app.userapi.MultiFieldRecord();
        wizard.addFirstStep(new ds.user.dialogs.tapeconversion.panels.TapeBackupSetPanel(conversion, o.apiBackend, dialog));
        wizard.addStep(new ds.user.dialogs.tapeconversion.panels.TapeDirectoryPanel(conversion, o.apiBackend, dialog));
        wizard.addStep(new ds.user.dialogs.tapeconversion.panels.TapeOptionsPanel(conversion, o.apiBackend, dialog));
        wizard.addStep(new ds.user.dialogs.tapeconversion.panels.TapeSummaryPanel(conversion, o.apiBackend, dialog));
        dialog.setTitle(Messages.getString("javaUserAdvanced.menu.TapeConversion"));
        dialog.setPage(wizard);
        o.openDialog(dialog);
    }

    // Reports (each area part joins its dialog here as it comes into the build)
    static void access$15800(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.reports.StorageSummaryDlg(o, true, o.apiBackend)); }
    static void access$15900(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.reports.StatisticSummaryDialog d = new app.user.dialogs.reports.StatisticSummaryDialog(o, true, o.apiBackend);
        o.openDialog(d);
        if (d.getReturnStatus() != 1) return;
        // The fields the report runner reads back: customer, set types, period, user, node set, grouping.
        app.userapi.SessionRecord2 r = new app.userapi.SessionRecord2();
        r.label = d.getCustomerName();
        r.count = d.getSetFlags();
        r.createdAt = d.getFromDate();
        r.expiresAt = d.getToDate();
        r.code = d.getUserName();
        r.title = d.getNodeSetName();
        r.position = d.getGroupByMode();
        new ds.user.print.reportrunner.StatisticalSummaryReportRunner(o, o.apiBackend, r, d.getOutputXmlPath()).start();
    }
    static void access$16000(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.reports.ExportBackupSetsDialog(o, o.apiBackend)); }
    static void access$16100(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.globalreports.GlobalReportsDialog d = new app.user.dialogs.globalreports.GlobalReportsDialog(o, true);
        o.openDialog(d);
        if (d.getCloseResult() == 1) o.openDialog(new app.user.dialogs.globalreports.GlobalReportRunDialog(o, d));
    }
    static void access$16200(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.globalreports.GlobalReportsDialog2 d = new app.user.dialogs.globalreports.GlobalReportsDialog2(o, true);
        o.openDialog(d);
        if (d.getCloseResult() == 1) o.openDialog(new app.user.dialogs.globalreports.GlobalReportRunDialog(o, d));
    }
    static void access$16300(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.globalreports.BackupItemDialog d = new app.user.dialogs.globalreports.BackupItemDialog(o, true);
        o.openDialog(d);
        if (d.getCloseResult() == 1) o.openDialog(new app.user.dialogs.globalreports.GlobalReportRunDialog(o, d));
    }
    static void access$16400(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.globalreports.BackupSetsExportDialog d = new app.user.dialogs.globalreports.BackupSetsExportDialog(o, true);
        o.openDialog(d);
        if (d.getCloseResult() == 1) o.openDialog(new app.user.dialogs.globalreports.GlobalReportRunDialog(o, d));
    }
    static void access$16600(JavaUserAdvanced o, ActionEvent e) {
        app.user.dialogs.globalreports.RestorableReportDialog d = new app.user.dialogs.globalreports.RestorableReportDialog(o, true);
        o.openDialog(d);
        if (d.getCloseResult() == 1) o.openDialog(new app.user.dialogs.globalreports.GlobalReportRunDialog(o, d));
    }
    static void access$16700(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.logs.dialog.AuditTrailDialog(o, true, o.apiBackend)); }
    static void access$16800(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.reports.OnlineFileSummaryDlg(o, true, o.apiBackend)); }
    // Share discovery, over the share list the file summary reads (status 114): the credentials
    // page, then the items page of the service's platform; Finish starts the discovery.
    static void access$12600(JavaUserAdvanced o, ActionEvent e) {
        try {
            app.userapi.OrderRecord2 shares = new app.userapi.OrderRecord2();
            shares.status = 114;
            o.apiBackend.execute(shares, app.userapi.OrderRecord2.firstTag);
            if (Dialogs.showError(o, shares) == 1) return;
            ds.util.dialog.WizardDialog dialog = new ds.util.dialog.WizardDialog(o, true);
            ds.util.dialog.Wizard wizard = new ds.util.dialog.Wizard(dialog);
            wizard.addStep(new app.user.dialogs.filesum.discover.CredentialSelectPanel(o.apiBackend, dialog, shares));
            app.user.dialogs.filesum.discover.OverwriteHandler items = null;
            app.user.dialogs.filesum.discover.DiscoverPanel linuxItems = null;
            if (UserSession.isWindows()) {
                wizard.addStep(items = new app.user.dialogs.filesum.discover.OverwriteHandler(o.apiBackend, dialog, shares));
            } else {
                wizard.addStep(linuxItems = new app.user.dialogs.filesum.discover.DiscoverPanel(
                    new ds.user.list.EntryListModel(), o.apiBackend, dialog, shares, dialog.getMnemonics()));
            }
            dialog.setPage(wizard);
            dialog.setTitle(Messages.getString("javaUserAdvanced.menu.ShareDiscovery"));
            o.openDialog(dialog);
            if (dialog.getResult() != 1) return;
            if (items != null) {
                items.runDiscovery((shares.flags & 2L) != 0L);
            } else if (linuxItems.registerEntries()) {
                o.apiBackend.execute(shares, app.userapi.OrderRecord2.secondTag);
                Dialogs.showError(o, shares);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }
    static void access$16900(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.filesum.VirtualSummaryDialog(o, true, o.apiBackend)); }
    static void access$17000(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.filesum.adv.custom.ReportSelectDialog(o, true, o.apiBackend)); }
    static void access$17100(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.filesum.advanced.AccessReportDialog(o, true, o.apiBackend)); }
    static void access$17200(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.filesum.advanced.GrowthReportDialog(o, true, o.apiBackend)); }
    static void access$17300(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.logs.dialog.EventLogDialog(o, true, o.apiBackend)); }
    static void access$17400(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.filesum.advanced.ExtensionReportDialog(o, true, o.apiBackend)); }
    static void access$5500(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.filesum.advanced.TopFilesDialog(o, true, o.apiBackend)); }
    static void access$5600(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.filesum.advanced.UserDataDialog(o, true, o.apiBackend)); }
    static void access$5700(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new app.user.dialogs.logs.dialog.ActivityLogDialog(o, true, o.apiBackend)); }

    static void access$17500(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new ds.user.dialogs.restore.RestoreConfirmDialog(o, true, o.apiBackend)); }

    // View
    static void access$5300(JavaUserAdvanced o, ActionEvent e) { SwingUtilities.invokeLater(new JavaUserAdvancedClosure106(o)); }

    // Window
    static void access$4600(JavaUserAdvanced o, ActionEvent e) {
        JInternalFrame[] frames = o.mainPanel.desktopPane.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            frames[frames.length - 1 - i].setLocation(i * 24, i * 24);
            frames[frames.length - 1 - i].toFront();
        }
    }
    static void access$4700(JavaUserAdvanced o, ActionEvent e) { o.selectFrame(1); }
    static void access$4800(JavaUserAdvanced o, ActionEvent e) { o.selectFrame(-1); }
    static void access$4900(JavaUserAdvanced o, ActionEvent e) {
        o.openDialog(new MoreWindowsDialog(o, true, o.mainPanel.desktopPane.getAllFrames()));
    }

    // File: Initialization configuration
    static void access$5400(JavaUserAdvanced o, ActionEvent e) { o.openDialog(o.createInitializationDialog()); }

    // Help
    static void access$5000(JavaUserAdvanced o, ActionEvent e) { HelpLauncher.openHelp(HelpTopics.contents); }
    static void access$5100(JavaUserAdvanced o, ActionEvent e) { o.openDialog(new AboutDialog(o, true, o.apiBackend)); }

    // No action is joined to these handlers yet (their menu text is lost).
    static void access$14500(JavaUserAdvanced o, ActionEvent e) {
        try {
            TabbedPageDialog dialog = o.createConfigurationDialog();
            if (dialog != null) o.openDialog(dialog);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }
    static void access$5900(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6000(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6100(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6200(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6300(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6400(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6500(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6600(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6700(JavaUserAdvanced o, ActionEvent e) {}
    static void access$6800(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8100(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8200(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8300(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8400(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8500(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8600(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8700(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8800(JavaUserAdvanced o, ActionEvent e) {}
    static void access$8900(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9000(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9100(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9200(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9300(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9400(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9500(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9600(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9700(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9800(JavaUserAdvanced o, ActionEvent e) {}
    static void access$9900(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10000(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10100(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10200(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10300(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10400(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10500(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10600(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10700(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10800(JavaUserAdvanced o, ActionEvent e) {}
    static void access$10900(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11000(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11100(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11200(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11300(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11400(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11500(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11600(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11700(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11800(JavaUserAdvanced o, ActionEvent e) {}
    static void access$11900(JavaUserAdvanced o, ActionEvent e) {}
    static void access$12000(JavaUserAdvanced o, ActionEvent e) {}
    static void access$12100(JavaUserAdvanced o, ActionEvent e) {}
    static void access$12200(JavaUserAdvanced o, ActionEvent e) {}
    static void access$12300(JavaUserAdvanced o, ActionEvent e) {}
    static void access$12400(JavaUserAdvanced o, ActionEvent e) {}
    static void access$12500(JavaUserAdvanced o, ActionEvent e) {}
}
