/*
 * Shows and edits the properties of one backup set in a tabbed dialog. The full constructor
 * fetches two item lists into the shared WizardContext, fetches a destination record for type 38,
 * and then adds tabs chosen by the set's status and flags. Each tab gets the same model, the same
 * busy guard and, for most of them, pendingActions. OK and Apply run canClose, which commits the
 * items tab, validates input and calls applyChanges on each tab in the order the tabs were added.
 * testConnection and saveDestination send ProfileRecord4 requests and copy the returned fields
 * back into model.backupSet.
 */
package app.user.dialogs.setspopup;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;
import widgets.beans.MaximizeButton;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpLauncher;
import ds.help.HelpTopics;
import app.user.UserSession;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.ptov.P2hvOptionsPanel;
import ds.user.dialogs.newset.vmreplication.VMDestinationPanel;
import ds.user.dialogs.newset.vmreplication.VmrDestinationPanel;
import app.user.dialogs.setspopup.panel.ConnectionPanel;
import app.user.dialogs.setspopup.panel.DatabasePanel;
import app.user.dialogs.setspopup.panel.DatabasePanel2;
import app.user.dialogs.setspopup.panel.ExchangePanel;
import app.user.dialogs.setspopup.panel.ExchangePanel3;
import app.user.dialogs.setspopup.panel.GoogleAppsCredentialsPanel;
import app.user.dialogs.setspopup.panel.ItemsPanel;
import app.user.dialogs.setspopup.panel.NotificationSettingsPanel;
import app.user.dialogs.setspopup.panel.PerformancePanel;
import app.user.dialogs.setspopup.panel.RetentionPanel;
import app.user.dialogs.setspopup.panel.SalesforceParamPanel;
import app.user.dialogs.setspopup.panel.SchedulePanel;
import app.user.dialogs.setspopup.panel.SetInfoPanel;
import app.user.dialogs.setspopup.panel.SetsPopupPanel;
import app.user.dialogs.setspopup.panel.SetsSubpanelsPanel;
import app.user.dialogs.setspopup.panel.SharePanel;
import ds.user.dialogs.setspopup.panel.osubpanels.MessageDialog;
import ds.user.pictures.Icons;
import app.userapi.ExtraPage;
import app.userapi.ExtendedRecord2;
import app.userapi.ProfileRecord4;
import app.userapi.UserProfile2;
import app.userapi.UserScores;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.QueuedDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A modal dialog whose tabs are all SettingsTab panels. Every panel passed to addTab must
 * implement SettingsTab, because canClose and the tab change listener cast the panels to that
 * interface.
 */
public final class PropertiesDialog extends QueuedDialog {

    /**
     * Guard shared by the dialog's buttons and by the tabs. While a button handler holds it, a
     * second entry throws ReentryException, which the handlers catch and ignore.
     */
    ReentryGuard busy = new ReentryGuard();
    ApiManager api;
    private WizardContext model = new WizardContext();
    private ItemsPanel itemsPanel;
    private SetsPopupPanel optionsPanel;
    MessageDialog credentialsDialog;

    /**
     * Returns the options tab's isReadOnly value. It is false when no options tab exists, which
     * happens for a type 40 set or when the constructor left loaded false.
     */
    public final boolean isOptionsValid() {
        if (optionsPanel != null) {
            return optionsPanel.isReadOnly();
        } else {
            return false;
        }
    }
    /**
     * Filled by a request only for type 38 sets. Other sets pass an empty record to the panels
     * that take it.
     */
    private ExtendedRecord2 destRequest = new ExtendedRecord2();
    /**
     * Holds the tabs in the order they were added, which is also the order canClose applies them
     * in.
     */
    private ArrayList panels = new ArrayList();
    /**
     * Set true by the full constructor and cleared when the type 38 destination fetch reports an
     * error. While it is false no tabs are built and itemsPanel stays null.
     */
    public boolean loaded;
    public boolean locked = false;

    public final ReentryGuard getBusy() {
        return busy;
    }

    @Override
    public final String getHelpTopic() {
        return helpTopic;
    }
    /**
     * Starts as the contents topic, is replaced by the items tab's title, and is then updated on
     * each tab change.
     */
    String helpTopic = HelpTopics.contents;

    /**
     * Builds only the empty frame and buttons. There is no api and no tabs, so canClose and
     * testConnection cannot work on this instance.
     */
    public PropertiesDialog() {
        this.initComponents();
        this.registerComponents();
        this.pack();

        GuiUtils.addRecenterListener(this);
    }

    public PropertiesDialog(Frame parent, boolean modal, ApiManager api, UserProfile2 backupSet) {
        super(parent, true);

        this.api = api;
        this.model.backupSet = backupSet;

        this.initComponents();
        this.registerComponents();

        this.loaded = true;

        // Asks for the set's item list, keyed by createdTicks. On an exception the error is
        // handled and model.list keeps its previous value.
        ExtraPage request = new ExtraPage();
        request.amount = model.backupSet.createdTicks;
        try {
            api.execute(request, ExtraPage.KIND_TWO);
            Dialogs.showError(this, request);
            model.list = request.responseItems;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        // Asks for the set's scores, keyed by createdTicks, with offset passed as lossCount; the
        // result is stored in model.items.
        UserScores scores = new UserScores();
        scores.backupSetId = model.backupSet.createdTicks;
        scores.lossCount = model.backupSet.offset;
        try {
            api.execute(scores, UserScores.KIND_EPSILON);
            Dialogs.showError(this, scores);
            model.items = scores.responseItems;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        // True only for weight -2 or lower; -1 gives false. This flag and the 0x1000 typeFlags bit
        // on the next line are used only to decide on the retention tab.
        boolean databaseVerify = model.backupSet.weight < -1L;
        boolean newDatabase = (model.backupSet.typeFlags & 0x1000L) != 0;

        // Type 38 sets also need their destination record. If showError returns 1, the dialog is
        // left without tabs. IO and API failures are logged and any other exception is dropped.
        if (model.backupSet.status == 38) {
            destRequest = new ExtendedRecord2();
            try {
                destRequest.createdAt = model.backupSet.createdTicks;
                api.execute(destRequest, ExtendedRecord2.TYPE_SEVEN);
                int res = Dialogs.showError(this, destRequest);
                if (res == 1) {
                    loaded = false;
                }

            } catch (IOException ex) {
                Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ApiException ex) {
                Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
            }

        }
        if (loaded == true) {

            // The items tab comes first; its title becomes the first help topic, and canClose
            // relies on this panel existing.
            itemsPanel = new ItemsPanel(this, this.api, model, destRequest, pendingActions);
            itemsPanel.setTracker(busy);
            addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Items"), itemsPanel);
            helpTopic = itemsPanel.getTitle();
            if (model.backupSet.status == 38) {
                // Gets the same destination record and a reference to the items tab.
                VmrDestinationPanel destPanel = new VmrDestinationPanel(this, this.api, model, destRequest, pendingActions, itemsPanel);
                destPanel.onEvent(busy);
                addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.DestInfo"), destPanel);
            }
            // The notification tab needs either of the two low bits of featureFlags, and it is
            // never shown for type 33.
            if ((UserSession.featureFlags & 3L) != 0) {
                if (model.backupSet.status != 33) {
                    NotificationSettingsPanel notifPanel = new NotificationSettingsPanel(this, this.api, model, pendingActions);
                    notifPanel.setWaitCursor(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Notification"), notifPanel);
                }
            }
            // A type 40 set gets its own options tab in place of SetsPopupPanel, so optionsPanel
            // stays null.
            if (model.backupSet.status == 40) {
                P2hvOptionsPanel hvPanel = new P2hvOptionsPanel(this, this.api, model);

                addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Options"), hvPanel);
            } else {
                optionsPanel = new SetsPopupPanel(this, this.api, model, destRequest, pendingActions);
                addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Options"), optionsPanel);

                // When advanced subpanels apply, the options tab is wired to notify the subpanel
                // tab.
                if (SetsSubpanelsPanel.isSubpanelsEnabled(model)) {
                    SetsSubpanelsPanel subPanel = new SetsSubpanelsPanel(this, this.api, model, pendingActions);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.AdvancedOptions"), subPanel);
                    optionsPanel.setListener(subPanel);
                }
            }
            // The performance tab is added for types 0, 1, 3 and 4, and for any type that
            // isDateTimeType accepts.
            if (model.backupSet.status == 0
                    || GuiUtils.isDateTimeType(model.backupSet.status)
                    || model.backupSet.status == 1
                    || model.backupSet.status == 4
                    || model.backupSet.status == 3) {
                PerformancePanel perfPanel = new PerformancePanel(this, this.api, model, pendingActions);
                perfPanel.setBusyGuard(busy);
                addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Performance"), perfPanel);
            }
            // Type 34 adds one more parameter tab guarded by the busy flag.
            if (model.backupSet.status == 34) {
                SalesforceParamPanel salesforcePanel = new SalesforceParamPanel(this, this.api, model, pendingActions);
                salesforcePanel.onEvent(busy);
                addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Salesforce"), salesforcePanel);
            }
            // The info and schedule tabs are added for every set.
            SetInfoPanel setInfoPanel = new SetInfoPanel(this, this.api, model, pendingActions);
            addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.SetInfo"), setInfoPanel);

            SchedulePanel schedPanel = new SchedulePanel(this, this.api, model, pendingActions);
            schedPanel.setBusyCursor(busy);
            addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Schedule"), schedPanel);
            // Exactly one connection-style tab is chosen by type. For example, 1, 4 and 10 get
            // DatabasePanel, 3 and 9 get ExchangePanel, 6, 7, 16 and 17 get ExchangePanel3, and
            // any unlisted type such as 0 gets SharePanel.
            switch (model.backupSet.status) {
                case 1:
                case 4:
                case 10:
                    DatabasePanel dbPanel = new DatabasePanel(this, this.api, model, pendingActions);
                    dbPanel.setBusyIndicator(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Database"), dbPanel);
                    break;
                case 3:
                    ExchangePanel exPanel = new ExchangePanel(this, this.api, model);
                    exPanel.setTracker(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Connection"), exPanel);
                    break;
                case 6:
                case 7:
                case 16:
                case 17:
                    ExchangePanel3 exchangePanel = new ExchangePanel3(this, this.api, model, pendingActions);
                    exchangePanel.setOperationLock(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Connection"), exchangePanel);
                    break;

                case 9:
                    ExchangePanel ePanel = new ExchangePanel(this, this.api, model);
                    ePanel.setTracker(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Connection"), ePanel);
                    break;
                case 18:
                    ConnectionPanel connectionPanel = new ConnectionPanel(this, this.api, model, pendingActions);
                    connectionPanel.setBusy(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Connection"), connectionPanel);
                    break;
                case 23:
                    DatabasePanel2 dbPanel2 = new DatabasePanel2(this, this.api, model, pendingActions);
                    dbPanel2.setBusy(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Connection"), dbPanel2);
                    break;
                case 35:
                    GoogleAppsCredentialsPanel gApps = new GoogleAppsCredentialsPanel(this, this.api, model, pendingActions);
                    gApps.setBusy(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.ApiAccess"), gApps);
                    break;
                default:
                    SharePanel sharePanel = new SharePanel(this, this.api, model, destRequest, pendingActions);
                    sharePanel.setBusyIndicator(busy);
                    addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Share"), sharePanel);
                    break;
            }

            // Retention is offered only when neither flag above holds, the type is not 33, 40 or
            // 38, and a type 29 set does not have bit 0x40000000 of typeFlags set.
            if (databaseVerify == false && newDatabase == false && model.backupSet.status != 33 && model.backupSet.status != 40 && ((model.backupSet.status != 29) || (((model.backupSet.typeFlags & 0x40000000L) == 0))) && model.backupSet.status != 38) {
                // With the conditions above, a type 29 set whose typeFlags is 0x40000000 gets no
                // retention tab, while one with typeFlags 0 does.
                RetentionPanel refPanel = new RetentionPanel(this, this.api, model, pendingActions);
                refPanel.onUpdate(busy);
                addTab(Messages.getString("dialogs.setspopup.PropertiesDlg.Retention"), refPanel);
            }

            // The dialog is packed once more after all tabs exist, and Apply starts disabled, so
            // only a tab that calls enableApply makes canClose do real work. The title joins alias
            // and owner with a backslash.
            this.pack();
            this.applyButton.setEnabled(false);
            setTitle(Messages.format("dialogs.setspopup.PropertiesDlg.PropTitle", model.backupSet.alias + "\\" + model.backupSet.owner));
            GuiUtils.addRecenterListener(this);
        }

    }

    /**
     * Enables or disables the OK button.
     */
    public final void setOkEnabled(boolean enabled) {
        this.okButton.setEnabled(enabled);
    }

    /**
     * Enables the Apply button.
     */
    public final void enableApply() {
        this.applyButton.setEnabled(true);
    }

    /**
     * While Apply is disabled, canClose treats the dialog as having nothing to save.
     */
    public final void disableApply() {
        this.applyButton.setEnabled(false);
    }

    /**
     * True while the set is in continuous (CDP) mode, bit 0x400 of extraFlags (set by the
     * options tab).
     */
    public final boolean isCdpMode() {
        return (model.backupSet.extraFlags & 0x400L) != 0L;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Register mnemonics for all components.
     */
    private void registerComponents() {
        ArrayList buttons = new ArrayList();
        buttons.add(this.cancelButton);
        buttons.add(this.okButton);
        buttons.add(this.applyButton);

        mnemonics.register(buttons);
        mnemonics.registerTabs(this.tabs);
    }

    /**
     * Adds the panel as a tab, registers its mnemonics and records it for canClose. While the tab
     * titles wrap into more than one row, the button panel is widened by 25 pixels, capped at 600,
     * and the window is repacked. For example, a width of 540 goes to 565, then 590, then 600, and
     * the loop then stops even if the rows still wrap.
     */
    private void addTab(String title, JPanel panel) {
        tabs.add(title, panel);
        mnemonics.register(panel);
        panels.add(panel);

        packWindow(false);

        Dimension d = buttonPanel.getPreferredSize();
        while ((this.tabs.getTabRunCount() > 1) && (d.width < 600)) {
            // set new sizes for the button panel
            d.width += 25;
            if (d.width > 600) {
                d.width = 600;
            }
            buttonPanel.setPreferredSize(d);
            buttonPanel.setSize(d);
            packWindow(false);
        }
    }
    /**
     * A single request object reused on every test. The background thread below reads and fills
     * this same field.
     */
    ProfileRecord4 testRequest = new ProfileRecord4();

    /*
     * Do a Test Connection on the currently displayed settings return true if
     * Test Connect was successful, or false
     */
    public final boolean testConnection(String userName, String encodedPassword, String service) {
        try {
            // width 0 is the default request kind; type 36 switches it to 9 further down.
            testRequest.width = 0;
            testRequest.optionFlags = 7;
            // A negative level is passed through unchanged. Otherwise pageCount is 1 for service
            // ".", or for a special label when flag 4 is set, and 0 in every other case, including
            // "none".
            if (model.backupSet.level < 0) {
                testRequest.pageCount = model.backupSet.level;
            } else {
                // service must not be null when level is zero or more, or this call throws
                // NullPointerException, which the catch below turns into false.
                if (service.compareTo(".") == 0) {
                    testRequest.pageCount = 1;
                } else {
                    testRequest.pageCount = 0;
                    if (service.equalsIgnoreCase(Messages.getString("label.none")) == false) {
                        if ((model.backupSet.flags & 4) != 0) {
                            for (int i = 0; i < UserSession.serviceNames.length; i++) {
                                if (service.equalsIgnoreCase(UserSession.serviceNames[i])) {
                                    testRequest.pageCount = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The request carries the set description, the encoded password in path, the user name
            // in author, the service in owner and the alias in summary.
            testRequest.title = model.backupSet.description;
            testRequest.path = encodedPassword;
            testRequest.author = userName;
            testRequest.owner = service;
            testRequest.summary = model.backupSet.alias;
            if (model.backupSet.status == 36) {
                testRequest.width = 9;
                testRequest.createdAt = model.backupSet.counter;
                testRequest.updatedAt = model.backupSet.total;
            }
            testRequest.version = model.backupSet.typeFlags;

            // Types 36, 33, 29, 35, 38 and 34 run the request on a worker thread while a message
            // dialog is shown. Every other type runs it directly on the calling thread.
            if ((model.backupSet.status != 36)
                    && (model.backupSet.status != 33)
                    && (model.backupSet.status != 29)
                    && (model.backupSet.status != 35)
                    && (model.backupSet.status != 38)
                    && (model.backupSet.status != 34)) {
                api.execute(testRequest, ProfileRecord4.KIND_2);
            } else {
                // run the request in the background while a progress dialog is shown
                credentialsDialog = new MessageDialog(this, Messages.getString("dialogs.newset.SelectNetwork.EnterNetCred"));
                credentialsDialog.setMessage(Messages.getString("dialogs.newset.SelectNetwork.Conneting"));


                // The worker handles its own exceptions and always disposes the message dialog
                // through invokeLater, so the dispose happens on the event thread even when the
                // request fails.
                Thread t = new Thread() {

                    @Override
                    public final void run() {
                        try {
                            api.execute(testRequest, ProfileRecord4.KIND_2);
                        } catch (Exception ex) {
                            ExceptionHandler.handle(ex);
                        }

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                credentialsDialog.dispose();
                            }
                        });

                    }
                };
                t.start();

                credentialsDialog.setVisible(true);


                // A close result of 0 makes the test return false without looking at the response.
                if (credentialsDialog.getCloseResult() == 0) {
                    return false;
                }
            }
            // A showError result of 1 means the response carried an error, so nothing is copied
            // back.
            if (Dialogs.showError(this, testRequest) == 1) {
                return false;
            }
            // The service level computed above is replaced by the value the server returned. For
            // type 36, endTime goes into counter, startTime into total and rating into flags.
            model.backupSet.level = testRequest.pageCount;
            if (model.backupSet.status == 36) {
                model.backupSet.counter = testRequest.endTime;
                model.backupSet.total = testRequest.startTime;
                model.backupSet.flags = testRequest.rating;
            }
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    /*
     * Saves the destination settings; only sets of type 36 need this.
     */
    public final boolean saveDestination() {
        try {
            // Every type except 36 succeeds right away with no request.
            if(model.backupSet.status != 36) return true;
            ProfileRecord4 saveRequest = new ProfileRecord4();
            // width 10 selects the save kind, in contrast with 9 for the type 36 test; counter and
            // total are sent and then replaced from the response.
            saveRequest.width = 10;
            saveRequest.createdAt = model.backupSet.counter;
            saveRequest.updatedAt = model.backupSet.total;
            api.execute(saveRequest, ProfileRecord4.KIND_2);
            if (Dialogs.showError(this, saveRequest) != 1) {
                model.backupSet.counter = saveRequest.endTime;
                model.backupSet.total = saveRequest.startTime;
            } else {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    /*
     * Builds the label of a backup set path
     */
    public static String buildLabel(final String path) {
        String label;

        if ((path.length() > 0) && (path.charAt(0) == '*')) {
            if ((path.length() > 1) && (path.charAt(1) == '-')) {
                label = Messages.getString("label.DSClientPipe");
            } else {
                label = Messages.getString("label.DSClientBuffer");
            }
        } else {
            // drop the part between the first two '*'
            int start = path.indexOf('*');
            if (start == -1) {
                return "";
            }
            String host = path.substring(0, start);

            String sub = path.substring(start + 1, path.length());
            int end = sub.indexOf("*");
            if (end == -1) {
                return "";
            }

            String drive = sub.substring(end + 1, sub.length());
            label = host + drive;
        }

        return label;
    }

    /**
     * Builds the tab pane and a button row below it. Closing the window hides and disposes the
     * dialog without applying anything.
     */
    private void initComponents() {
        tabs = new JTabbedPane();
        buttonPanel = new JPanel();
        spacer = new MaximizeButton();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        applyButton = new FlatButton();
        statusLabel = new JLabel();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                PropertiesDialog.this.setVisible(false);
                PropertiesDialog.this.dispose();
            }
        });

        getContentPane().setLayout(new GridBagLayout());

        // On each tab change the selected tab's title becomes the help topic and the help listener
        // is attached again. When the options tab is selected, its subpanels are refreshed.
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                helpTopic = ((SettingsTab) tabs.getSelectedComponent()).getTitle();
                HelpLauncher.attachHelpListener(PropertiesDialog.this);
                Component panel = tabs.getSelectedComponent();
                if (panel instanceof SetsPopupPanel) {
                    SetsPopupPanel p = (SetsPopupPanel) panel;
                    p.refreshSubpanels();
                }
            }
        });

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        // The tab pane fills row 0 and takes all extra space, with a 10 pixel margin on every
        // side.
        getContentPane().add(tabs, gridBagConstraints1);

        buttonPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Column 0 of the button row holds the spacer, column 1 the status label, which takes the
        // extra width, and columns 2, 3 and 4 hold OK, Cancel and Apply.
        buttonPanel.add(spacer, gridBagConstraints);

        okButton.setIcon(Icons.OK_ICON);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        // OK shows the glass pane while it works, stops if validation fails, and closes only when
        // canClose returns true. The finally block releases the guard and hides the glass pane on
        // every path, including the early return.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    busy.enter();
                    PropertiesDialog.this.getGlassPane().setVisible(true);
                    // verify that user input is good.
                    if (GuiUtils.validateInputs(PropertiesDialog.this) == false) {
                        return;
                    }
                    if (canClose()) {
                        PropertiesDialog.this.setVisible(false);
                        PropertiesDialog.this.dispose();
                    }
                } catch (ReentryException re) {
                } finally {
                    busy.exit();
                    PropertiesDialog.this.getGlassPane().setVisible(false);
                }
            }
        });

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 5, 10, 5);
        buttonPanel.add(okButton, gridBagConstraints2);

        cancelButton.setIcon(Icons.CANCEL_ICON);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        // Cancel closes without calling canClose, so no tab's applyChanges runs.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    busy.enter();
                    PropertiesDialog.this.setVisible(false);
                    PropertiesDialog.this.dispose();
                } catch (ReentryException re) {
                } finally {
                    busy.exit();
                }
            }
        });

        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(0, 0, 10, 0);
        buttonPanel.add(cancelButton, gridBagConstraints3);

        applyButton.setIcon(Icons.APPLY_ICON);
        applyButton.setMnemonic('a');
        applyButton.setText(Messages.getString("button.apply"));
        // Apply runs the same save as OK but keeps the dialog open. On success canClose disables
        // Apply, and on failure Apply stays enabled.
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    busy.enter();
                    PropertiesDialog.this.getGlassPane().setVisible(true);
                    canClose();
                } catch (ReentryException re) {
                } finally {
                    PropertiesDialog.this.getGlassPane().setVisible(false);
                    busy.exit();
                }
            }
        });

        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 4;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.insets = new Insets(0, 5, 10, 19);
        buttonPanel.add(applyButton, gridBagConstraints4);

        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        buttonPanel.add(statusLabel, gridBagConstraints5);

        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        getContentPane().add(buttonPanel, gridBagConstraints6);

    }
    private FlatButton applyButton;
    private FlatButton cancelButton;
    private FlatButton okButton;
    private JLabel statusLabel;
    private JPanel buttonPanel;
    private MaximizeButton spacer;
    /**
     * Package-visible, and the registerComponents mnemonic setup and the change listener both read
     * it.
     */
    JTabbedPane tabs;

    final boolean canClose() {

        // The general panel's pending edit is committed before anything else, even when Apply is
        // disabled and the method returns true right away. itemsPanel is only created when
        // loaded is true, so this must not be reached on a dialog built with loaded false or with
        // the no-argument constructor.
        itemsPanel.commitEdit();
        if (applyButton.isEnabled() == false) {
            return true;
        }
        if (GuiUtils.validateInputs(this) == false) {
            return false;
        }

        // When bits 4 and 0x10 of deadline are both clear, for example deadline 0, a confirmation
        // message is shown and true is returned without calling any tab's applyChanges. A deadline
        // of 4 or 0x10 goes on to apply the tabs.
        boolean vssx = (model.backupSet.deadline & 4L) == 0;
        boolean nondefault = vssx && ((model.backupSet.deadline & 0x10L) == 0);
        if (nondefault) {
            Dialogs.confirm(this, Messages.getString("dialogs.setspopup.PropertiesDlg.DiscardAllMods"));
            return true;
        }

        // The first tab that returns false stops the loop, leaves Apply enabled and makes OK keep
        // the dialog open. Tabs applied before it are not undone here.
        for (int i = 0; i < panels.size(); i++) {
            SettingsTab panel = (SettingsTab) panels.get(i);
            if (panel.applyChanges() == false) {
                return false;
            }
        }
        // Disabling Apply here makes the next canClose call only commit the items tab and return
        // true.
        applyButton.setEnabled(false);
        return true;
    }
}
