/*
 * Shows and edits the options of one backup set. The options are flag bits in form.backupSet and,
 * for statuses 29, 33 and 38, settings entries fetched and stored through api. loadFromSettings
 * fills the widgets from the set and sets loading to false when it finishes. bind attaches the
 * shared WizardContext and recomputes the continuous, buffer and pre-scan states. Static access$
 * handlers react to widget events: they set modified, call owner.enableApply unless loading is
 * true, and keep the buffer, pre-scan and continuous options mutually consistent. applyChanges
 * writes every box back into the flag words and, for the VMware statuses, checks the input and
 * sends the settings as a chain of requests. Settings entries are matched by their sequence
 * number, both in outgoing requests and in form.filteredItems, which several handlers upsert into
 * directly.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import wire.api.NoopRecord;
import wire.api.SessionInfo;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.StreamCodec;
import widgets.beans.FlatButton;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import app.user.UserSession;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.SetupOption;
import app.user.dialogs.misc.ContinuousBackupDialog;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.newset.panels.NimbleOptionDialog;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.panel.BackupPathDialog;
import app.user.dialogs.setspopup.panel.EnterPathDialog;
import app.user.dialogs.setspopup.panel.SetsPopupPanel;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.BookRecord;
import app.userapi.ExtendedRecord2;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Panel with the options of a backup set.
 */
public final class SetOptions extends JPanel implements OptionsSubpanel {
    /**
     * Shared wizard state set by bind. backupSet holds the flag words this panel edits, and
     * filteredItems is the settings list that handlers and addSetting upsert into by sequence.
     * Nearly every method dereferences it, so bind must run before loadFromSettings or any
     * handler.
     */
    WizardContext form;
    /**
     * Record supplied with bind. For status 38, loadFromSettings reads its first response item as
     * a BookRecord to decide whether the init-backup controls can be used.
     */
    private ExtendedRecord2 model;
    /**
     * Owning dialog. Every accepted user edit calls its enableApply next to setting modified.
     */
    PropertiesDialog owner;
    /**
     * Sibling panel. The status 29 path reads its two check states into settingString, and the
     * continuous handler tells it whether continuous options apply.
     */
    SetsPopupPanel popupPanel;
    /**
     * Set to true by handlers on user edits. While it is false, applyChanges writes nothing and
     * returns true.
     */
    public boolean modified = false;
    /**
     * True while widgets are filled by code, so that handlers skip marking the panel modified. It
     * starts true. Only the two-argument constructor, loadFromSettings and bind clear it, so with
     * the no-argument constructor handlers stay inert until one of those methods finishes.
     */
    boolean loading = true;
    /**
     * Stops a second modal picker from opening while one is shown. enter throws ReentryException
     * when the guard is already held, and the pickers treat that as "a dialog is already open".
     */
    ReentryGuard busyGuard = new ReentryGuard();
    /**
     * Each modal dialog is enqueued just before show and cancelled right after show returns.
     */
    PendingActionQueue modalHelper = new PendingActionQueue();

    public ApiManager api;

    /**
     * Id of the backup chosen as the initial backup, where 0 means none. applyChanges copies it
     * into backupSet only while initBackupBox is checked, and otherwise writes 0.
     */
    long initBackupId = 0;
    /**
     * Local storage path from the path dialog, stored untrimmed. applyChanges writes it to
     * backupSet when save-local, local-cache or replicate is checked.
     */
    String localPath = "";
    /**
     * True when the set has no start date, no runs, no last backup and zero size. Then a new
     * init-backup source is accepted without asking for confirmation.
     */
    private boolean backupAllowed;
    /**
     * Starts true and is overwritten in both constructors from bit 0 of the session license flags.
     * The local path button is enabled only while this is set.
     */
    boolean licensed = true;
    /**
     * Working copy of the continuous bit 0x400 of extraFlags. It is read from the set in bind and
     * loadFromSettings and changed by the continuous picker and its check box handler.
     */
    boolean continuous = false;
    /**
     * Set when the integration dialog is accepted. The next applyChanges with the integration box
     * checked sends the integration record once and then clears this flag.
     */
    private boolean integrationPending = false;

    /**
     * Host credential pair, sent as sequences 1024 and 1025. vcenterUser and vcenterPassword below
     * are the separate pair, sent as sequences 6 and 7.
     */
    String userName = "";
    String password = "";
    /**
     * Raw ';'-separated host list from the sequence-5 response item. buildSettings sends it back
     * as the path of the host entry.
     */
    String datastores = "";
    /**
     * Joined datastore list built by loadSettings. Its tokens are "host\datastore" group starts
     * followed by bare datastore names, which is the layout fillComboBox walks.
     */
    String pathList = "";
    String vcenterUser = "";
    String vcenterPassword = "";
    /**
     * Raw ';'-separated datacenter list from the sequence-3 item, sent back as the path of the
     * datacenter entry.
     */
    String datacenters = "";
    /**
     * Localized captions assigned in loadFromSettings. Until then they are "", so credential
     * dialogs opened earlier show empty captions.
     */
    private String userNameTitle = "";
    private String passwordTitle = "";
    String vcenterUserTitle = "";
    String vcenterPasswordTitle = "";
    /**
     * vcenterHostField text saved by one focus handler, so that the other can tell whether the
     * host was edited.
     */
    String previousVcenterHost = "";
    /**
     * "Windows" or "Linux", derived from guestOsCombo index 0 or 1. Any other index keeps the
     * previous value.
     */
    String guestOs = "";
    /**
     * Helper network values cached from their fields by focus handlers and applyChanges.
     * buildSettings and settingString read these caches rather than the fields.
     */
    String helperIp = "";
    String helperNetmask = "";
    String helperGateway = "";
    /**
     * "1" or "0" from incrementalBox, refreshed by its handler and, for a Windows guest, by
     * applyChanges.
     */
    String incrementalFlag = "";
    /**
     * Progress dialog shown while a loader runs. It is replaced each time a loader starts.
     */
    MessageDialog loadingDialog;


    private JCheckBox lastSnapshotBox;
    JButton localPathButton;
    private JButton nimbleButton;
    JCheckBox blmInfiniteBox;
    JCheckBox continuousBox;
    private JCheckBox detailedLogBox;
    JCheckBox initBackupBox;
    JCheckBox saveLocalBox;
    JCheckBox localCacheBox;
    private JCheckBox noCommonFilesBox;
    private JCheckBox posixBox;
    JCheckBox preScanBox;
    JCheckBox replicateBox;
    JCheckBox bufferBox;
    JCheckBox namedPipeBox;
    private JComboBox compressionCombo;
    private JCheckBox nimbleBox;
    JComboBox localDatastoreCombo;
    private JComboBox vmDatastoreCombo;
    private JButton vmDatastoreButton;
    JButton continuousButton;
    JButton initBackupButton;
    private JLabel stopOnErrLabel;
    private JLabel compressionLabel;
    private JPanel spacerPanel;
    public JPanel localPanel;
    private JPanel nimblePanel;
    private JLabel localStorageLabel;
    public JPanel backupPanel;
    JComboBox exportDatacenterCombo;
    JComboBox exportDatastoreCombo;
    JTextField helperGatewayField;
    JTextField helperIpField;
    JTextField helperNetmaskField;
    JComboBox exportHostCombo;
    private JButton exportHostButton;
    JComboBox guestOsCombo;
    JTextField vcenterHostField;
    private JButton exportDatacenterButton;
    JCheckBox incrementalBox;
    private JPanel vmwareExportPanel;
    private JLabel exportDatacenterLabel;
    private JLabel exportDatastoreLabel;
    JLabel exportGatewayLabel;
    JLabel exportIpLabel;
    JLabel exportNetmaskLabel;
    private JLabel exportHostLabel;
    private JLabel exportSourceOsLabel;
    private JLabel exportVcenterLabel;
    public JPanel optionsPanel;
    private JLabel vmDatastoreLabel;
    private JLabel vmHostLabel;
    private NumericSpinner stopOnErrSlider;
    public JPanel vmwarePanel;

    /**
     * Builds the widgets without an owner, popup panel or model. compressionCombo stays empty, so
     * loadFromSettings selects nothing and applyChanges keeps the stored compression code.
     */
    public SetOptions() {
        buildComponents();
        // Bit 0 of the session license flags decides whether the local path button can ever be
        // enabled.
        licensed = (UserSession.licenseFlags & 1L) != 0L;
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Main constructor. It builds the widgets, keeps the collaborators and fills the compression
     * choices, but binds no form; bind must be called before loadFromSettings or any handler.
     */
    public SetOptions(PropertiesDialog owner, final SetsPopupPanel popupPanel, ExtendedRecord2 model) {
        buildComponents();
        this.owner = owner;
        this.popupPanel = popupPanel;
        this.model = model;

        // Each item's value is the code stored in backupSet.compression: 3, 2, 131, 134, 137 and
        // 16. loadFromSettings selects an item by comparing these values, so the list must match
        // the codes its switch accepts.
        ComboItem item = new ComboItem(Messages.getString("compressiontype.lzop"), 3);
        compressionCombo.addItem(item);

        item = new ComboItem(Messages.getString("compressiontype.zlib.global"), 2);
        compressionCombo.addItem(item);

        item = new ComboItem(Messages.getString("compressiontype.zlib.low"), 0x83);
        compressionCombo.addItem(item);

        item = new ComboItem(Messages.getString("compressiontype.zlib.medium"), 0x86);
        compressionCombo.addItem(item);

        item = new ComboItem(Messages.getString("compressiontype.zlib.high"), 0x89);
        compressionCombo.addItem(item);

        item = new ComboItem(Messages.getString("compressiontype.none"), 16);
        compressionCombo.addItem(item);

        // Handlers become live from here on. loadFromSettings and bind set loading back to true
        // while they fill widgets.
        loading = false;

        licensed = (UserSession.licenseFlags & 1L) != 0L;
    } // constructor

    @Override
    public final String getTitle() {
        return "Contents";
    }

    /**
     * Adds the entry to the outgoing request and upserts it into form.filteredItems. The first
     * entry with the same sequence is replaced; otherwise the entry is appended. Example: with
     * filteredItems sequences [2, 6, 9], adding sequence 6 replaces index 1, while adding 11
     * appends at index 3. form.filteredItems must be non-null.
     */
    private void addSetting(UserDetails setting, TradeRecord record) {
        record.requestItems.add(setting);
        int i = 0;
        while (i < form.filteredItems.size() && ((UserDetails) form.filteredItems.get(i)).sequence != setting.sequence) {
            i++;
        }

        // i equals the size only when the scan found no entry with this sequence.
        if (i == form.filteredItems.size())
            form.filteredItems.add(setting);
        else
            form.filteredItems.set(i, setting);
    }

    /**
     * Joins the path fragments of the datastore entry into pathList and drops the continuation entries.
     */
    private void loadSettings(TradeRecord record) {
        // genIndex is the next fragment generation expected. The generation-0 entry stays in the
        // list and starts pathList; each later fragment is appended to pathList and removed from
        // responseItems.
        int genIndex = 0;
        pathList = "";
        // Path fragments are looked for under sequence 4, or under sequence 5 for requests created
        // with kind 31 or 37, which is what loadVmwareSettings sends.
        long idIndex = 4;
        if (record.createdAt == 31L)
            idIndex = 5;
        if (record.createdAt == 37L)
            idIndex = 5;
        // Fragments are taken in generation order, wherever they sit in the list. Example with [g0
        // "a;", g2 "c", g1 "b;"]: g0 is found at index 0; g1 is found at index 2, appended and
        // removed; g2 is then found at index 1. The result is pathList "a;b;c", and only g0
        // remains in the list.
        for (int i = 0; i < record.responseItems.size(); i++) {
            if (record.getItem(i).sequence == idIndex && record.getItem(i).generation == genIndex) {
                if (genIndex == 0) {
                    pathList = record.getItem(i).path;
                    genIndex++;
                } else {
                    pathList = pathList + record.getItem(i).path;
                    record.responseItems.remove(i);
                    genIndex++;
                    // Restarting at -1 makes the next pass begin at index 0. This is needed
                    // because the removal shifts later items down and the next generation may sit
                    // before the current position.
                    i = -1;
                }
            }
        }
    }

    /**
     * Adds the datastores of one host from a ';' token stream. A token that starts with
     * selectedHost and has a backslash after position 0 opens the group, and its part after the
     * backslash is added. Bare tokens that follow are added whole, and the next token with a
     * backslash ends the group. Example: "h1\d1;d2;h2\d3;d4" with host h1 adds d1 and d2, then
     * stops at h2\d3.
     */
    private static void fillComboBox(JComboBox datastoresCombo, String selectedHost, StringTokenizer strdata) {
        boolean found = false;
        while (strdata.hasMoreTokens()) {
            String str = strdata.nextToken();
            if (str.startsWith(selectedHost) && str.indexOf("\\") > 0) {
                found = true;
                datastoresCombo.addItem(str.substring(str.indexOf("\\") + 1));
            } else {
                // Tokens before the host's group are skipped. If no token matches, the combo stays
                // unchanged.
                if (!found)
                    continue;
                if (str.indexOf("\\") >= 0)
                    break;
                datastoresCombo.addItem(str);
            }
        }
    }

    /**
     * Adds thirteen export settings to the request, and upserts each into filteredItems, from the
     * combos, the vCenter field and the cached strings. The host and datacenter entries also carry
     * the full cached lists in path, so the server gets both the choice and the choices. Password
     * entries (1025 and 7) use version 1 and generation 2, while every other entry uses version 0.
     * form.filteredItems must be non-null.
     */
    private void buildSettings(TradeRecord record) {

        UserDetails details = new UserDetails();
        details.version = 0;
        details.sequence = 5;
        details.generation = 3;
        details.description = (String) exportHostCombo.getSelectedItem();
        details.path = datastores;
        details.name = exportHostLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 4;
        details.generation = 3;
        details.description = (String) exportDatastoreCombo.getSelectedItem();
        details.path = "";
        details.name = exportDatastoreLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 3;
        details.generation = 3;
        details.description = (String) exportDatacenterCombo.getSelectedItem();
        details.path = datacenters;
        details.name = exportDatacenterLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 1024;
        details.generation = 1;
        // The host credentials come from fields filled by pickVmwareHost or by the load methods,
        // not from any widget.
        details.description = userName;
        details.path = "";
        details.name = userNameTitle;
        addSetting(details, record);

        details = new UserDetails();
        details.version = 1;
        details.sequence = 1025;
        details.generation = 2;
        details.description = password;
        details.path = "";
        details.name = passwordTitle;
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 2;
        details.generation = 1;
        details.description = vcenterHostField.getText();
        details.path = "";
        details.name = exportVcenterLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 6;
        details.generation = 1;
        details.description = vcenterUser;
        details.path = "";
        details.name = vcenterUserTitle;
        addSetting(details, record);

        details = new UserDetails();
        details.version = 1;
        details.sequence = 7;
        details.generation = 2;
        details.description = vcenterPassword;
        details.path = "";
        details.name = vcenterPasswordTitle;
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 9;
        details.generation = 1;
        details.description = guestOs;
        details.path = "";
        details.name = exportSourceOsLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 10;
        details.generation = 1;
        // The helper network values come from the cached strings, which the focus handlers and
        // applyChanges refresh, so text typed into a field counts only after one of those has run.
        details.description = helperIp;
        details.path = "";
        details.name = exportIpLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 11;
        details.generation = 1;
        details.description = helperNetmask;
        details.path = "";
        details.name = exportNetmaskLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 12;
        details.generation = 1;
        details.description = helperGateway;
        details.path = "";
        details.name = exportGatewayLabel.getText();
        addSetting(details, record);

        details = new UserDetails();
        details.version = 0;
        details.sequence = 13;
        details.generation = 1;
        // The value is incrementalFlag as last cached; applyChanges refreshes it before building
        // only when the guest combo is at index 0.
        details.description = incrementalFlag;
        details.path = "";
        details.name = exportGatewayLabel.getText();
        addSetting(details, record);
    }

    @Override
    public final boolean applyChanges() {
        // With no user edit recorded, nothing is written, no request is sent and bind is not
        // re-run.
        if (!modified) {
            return true;
        }

        // Each box maps to one bit. Every AND mask is the complement of its OR value, so an
        // unchecked box clears just its own bit. Example: unchecking bufferBox ANDs the flags with
        // 0xFFFFFFFE, clearing bit 0 and nothing else.
        if (detailedLogBox.isSelected())
            form.backupSet.flags |= 268435456;
        else
            form.backupSet.flags &= 0xEFFFFFFF;

        if (bufferBox.isSelected())
            form.backupSet.flags |= 0x1;
        else
            form.backupSet.flags &= 0xFFFFFFFE;

        // Pre-scan is stored only while the buffer box is off, so a checked buffer wins even if
        // the pre-scan box was left checked.
        if (preScanBox.isSelected() && !bufferBox.isSelected())
            form.backupSet.flags |= 0x2000; // PreScanning

        else
            form.backupSet.flags &= 0xFFFFDFFF; // PreScanning

        if (posixBox.isSelected())
            form.backupSet.flags |= 0x2; // POSIX

        else
            form.backupSet.flags &= 0xFFFFFFFD;

        // The OR literal sets bit 31 and every bit above it; the AND with 0x7FFFFFFF clears
        // exactly the bits that OR sets.
        if (namedPipeBox.isSelected())
            form.backupSet.flags |= 0xFFFFFFFF80000000L;
        else
            form.backupSet.flags &= 0x7FFFFFFF;

        // This runs after the named-pipe step and writes the same bit. When the integration box is
        // off, it clears the bit only if the named-pipe box is not checked.
        if (nimbleBox.isSelected()) {
            form.backupSet.flags |= 0xFFFFFFFF80000000L;

            // The integration record (kind 39) sends form.filteredItems as its request items,
            // keyed by the set's creation ticks and host. A failure is only reported, and the
            // pending flag is cleared either way, so the record is not re-sent on the next apply.
            if (integrationPending) {
                try {
                    TradeRecord record = new TradeRecord();
                    record.createdAt = 39L;
                    record.updatedAt = form.backupSet.createdTicks;
                    record.label = form.backupSet.host;
                    record.requestItems = (ArrayList<UserDetails>) form.filteredItems;
                    api.execute(record, TradeRecord.KIND_0); // Integration

                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
                integrationPending = false;
            }
        } else if (!namedPipeBox.isSelected()) {
            form.backupSet.flags &= 0x7FFFFFFF;
        }
        // The error limit is copied from the spinner's field on every apply that has modified set,
        // whether or not the spinner itself changed.
        NumericSpinner spinner = stopOnErrSlider;
        form.backupSet.stopOnErrCount = (int) spinner.field.getValue();

        // localPath is written whenever any of the three local boxes is checked. Unchecking all
        // three clears their bits but leaves the stored backupSet.localPath as it was.
        if (saveLocalBox.isSelected()) {
            form.backupSet.extraFlags |= 0x10;
            form.backupSet.localPath = localPath;
        } else {
            form.backupSet.extraFlags &= 0xFFFFFFEF; // !Save Local
        }

        if (localCacheBox.isSelected()) {
            form.backupSet.extraFlags |= 0x00020000L; // Local Cache

            form.backupSet.localPath = localPath;
        } else {
            form.backupSet.extraFlags &= 0xFFFDFFFF; // !Local Cache

        }

        if (replicateBox.isSelected()) {
            form.backupSet.extraFlags |= 0x10000000; // Replicate

            form.backupSet.localPath = localPath;
        } else {
            form.backupSet.extraFlags &= 0xEFFFFFFF; // !Replicate

        }

        if (noCommonFilesBox.isSelected()) {
            form.backupSet.extraFlags |= 0x80;
        } else {
            form.backupSet.extraFlags &= 0xFFFFFF7F;
        }

        if (blmInfiniteBox.isSelected()) {
            form.backupSet.extraFlags |= 0x200;
        } else {
            form.backupSet.extraFlags &= 0xFFFFFDFF;
        }

        // The selection is null when the combo has no items, as after the no-argument constructor;
        // the stored compression code is then kept.
        ComboItem ci = (ComboItem) compressionCombo.getSelectedItem();
        if (ci != null) {
            form.backupSet.compression = ci.getValue();
        }

        // The clearing mask 0xFFFFD7FF is the complement of 0x2800, so unchecking removes 0x800
        // and also 0x2000. loadFromSettings tests 0x2000 before it enables initBackupButton.
        if (initBackupBox.isSelected()) {
            form.backupSet.extraFlags |= 0x800;
            form.backupSet.initBackupId = initBackupId;
        } else {
            form.backupSet.extraFlags &= 0xFFFFD7FF;
            form.backupSet.initBackupId = 0;
        }

        if (continuousBox.isSelected()) {
            form.backupSet.extraFlags |= 0x400;
        } else {
            form.backupSet.extraFlags &= 0xFFFFFBFF;
        }

        // VMware settings are checked and sent only for users who are not limited. A failed check
        // shows a message, focuses the control and returns false, with the flag bits above already
        // written into form.backupSet, and without the closing bind.
        if (!UserSession.isLimitedUser()) {
            if (form.backupSet.status == 33) // VMWarevADP

            {
                // Combo selections are read as text. A null selection becomes "", which the
                // emptiness checks below catch.
                String datastore = "";
                String host = "";
                String ds = "";

                if (exportDatacenterCombo.getSelectedItem() != null)
                    ds = exportDatacenterCombo.getSelectedItem().toString();
                if (exportHostCombo.getSelectedItem() != null)
                    host = exportHostCombo.getSelectedItem().toString();
                if (exportDatastoreCombo.getSelectedItem() != null)
                    datastore = exportDatastoreCombo.getSelectedItem().toString();

                // Checks run in screen order and stop at the first gap: vCenter host, vCenter
                // credentials, datacenter, host, host credentials, datastore, then the helper IP,
                // netmask and gateway. The three helper fields are required only when the guest
                // combo is at index 1.
                if (vcenterHostField.getText().equalsIgnoreCase("")) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    vcenterHostField.requestFocus();
                    return false;
                }

                if (vcenterUser.isEmpty() || vcenterPassword.isEmpty()) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.SpecifyDatacenterCredentials"));
                    exportDatacenterButton.requestFocus();
                    return false;
                }

                if (ds.equalsIgnoreCase("")) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    exportDatacenterCombo.requestFocus();
                    return false;
                }

                if (host.equalsIgnoreCase("")) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    exportHostCombo.requestFocus();
                    return false;
                }

                if (userName.isEmpty() || password.isEmpty()) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.SpecifyCredentials"));
                    exportHostButton.requestFocus();
                    return false;
                }

                if (datastore.equalsIgnoreCase("")) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    exportDatastoreCombo.requestFocus();
                    return false;
                }

                if (helperIpField.getText().equalsIgnoreCase("") && guestOsCombo.getSelectedIndex() == 1) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    helperIpField.requestFocus();
                    return false;
                }

                if (helperNetmaskField.getText().equalsIgnoreCase("") && guestOsCombo.getSelectedIndex() == 1) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    helperNetmaskField.requestFocus();
                    return false;
                }

                if (helperGatewayField.getText().equalsIgnoreCase("") && guestOsCombo.getSelectedIndex() == 1) {
                    Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                    helperGatewayField.requestFocus();
                    return false;
                }

                if (guestOsCombo.getSelectedIndex() == 0)
                    guestOs = "Windows";
                else if (guestOsCombo.getSelectedIndex() == 1)
                    guestOs = "Linux";

                if (guestOsCombo.getSelectedIndex() == 1) {
                    // saveNetmask writes into form.filteredItems, so the list is created first
                    // when it is missing.
                    if (null == form.filteredItems) {
                        form.filteredItems = new ArrayList<UserDetails>();
                    }
                    saveNetmask();
                    // The helper values are cached from the fields here, so buildSettings and
                    // settingString below send what is on screen.
                    helperIp = helperIpField.getText();
                    helperNetmask = helperNetmaskField.getText();
                    helperGateway = helperGatewayField.getText();
                } else if (guestOsCombo.getSelectedIndex() == 0) {
                    // Only a Windows guest refreshes incrementalFlag; for a Linux guest,
                    // settingString carries the last cached value.
                    incrementalFlag = incrementalBox.isSelected() ? "1" : "0";
                }

                form.backupSet.settingString = datastore + "\\" + host + "\\" + ds + "\\" + vcenterHostField.getText() + "\\" + UserUtil.normalizeSeparators(vcenterUser) + "\\" + UserUtil.normalizeSeparators(vcenterPassword) + "\\" + guestOs + "\\" + helperIp + "\\" + helperNetmask + "\\" + helperGateway + "\\" + incrementalFlag;
                form.backupSet.userName = userName;
                form.backupSet.password = password;

                // Request chain: fetch the stored settings with KIND_3, add the export entries,
                // send the same record with KIND_4 and then KIND_0, and finally update the set
                // through BackupListRequest KIND_1. A nonzero showError result at any step returns
                // false. An exception is only reported; control then reaches bind and the method
                // returns true.
                try {
                    TradeRecord record = new TradeRecord();
                    record.createdAt = 32L;
                    record.updatedAt = form.backupSet.createdTicks;
                    record.label = form.backupSet.host;
                    api.execute(record, TradeRecord.KIND_3);
                    if (0 != Dialogs.showError(this, record))
                        return false;

                    if (null == form.filteredItems) {
                        form.filteredItems = new ArrayList<UserDetails>();
                    }
                    // The record from the fetch is reused, so its createdAt, updatedAt and label
                    // carry into both send calls.
                    buildSettings(record);
                    api.execute(record, TradeRecord.KIND_4);
                    if (0 != Dialogs.showError(this, record))
                        return false;

                    api.execute(record, TradeRecord.KIND_0);
                    if (0 != Dialogs.showError(this, record))
                        return false;

                    BackupListRequest listReq = new BackupListRequest();
                    listReq.backupSetId = form.backupSet.createdTicks;
                    listReq.requestItems.add(form.backupSet);
                    api.execute(listReq, BackupListRequest.KIND_1);
                    if (0 != Dialogs.showError(this, listReq))
                        return false;


                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
            } else if (form.backupSet.status == 29) // VMWare

            {
                // With the popup's first option checked, datastore, host and host credentials are
                // required and sent. Otherwise only the snapshot flag and the popup's second flag
                // are stored.
                if (popupPanel.isFirstChecked()) {
                    String datastore = "";
                    String ds = "";

                    if (localDatastoreCombo.getSelectedItem() != null)
                        datastore = localDatastoreCombo.getSelectedItem().toString();
                    if (vmDatastoreCombo.getSelectedItem() != null)
                        ds = vmDatastoreCombo.getSelectedItem().toString();

                    if (ds.equalsIgnoreCase("")) {
                        Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                        vmDatastoreCombo.requestFocus();
                        return false;
                    }
                    if (userName.isEmpty() || password.isEmpty()) {
                        Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.SpecifyCredentials"));
                        vmDatastoreButton.requestFocus();
                        return false;
                    }
                    if (datastore.equalsIgnoreCase("")) {
                        Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.CompleteFields"));
                        localDatastoreCombo.requestFocus();
                        return false;
                    }

                    // Four backslash-separated fields. Example: local datastore L, host datastore
                    // H, snapshot box checked and second popup option off give "L\H\1\0".
                    form.backupSet.settingString = datastore + "\\" + ds + "\\" + (lastSnapshotBox.isSelected() ? "1" : "0") + "\\" + (popupPanel.isSecondChecked() ? "1" : "0");
                    form.backupSet.userName = userName;
                    form.backupSet.password = password;

                    try {
                        TradeRecord record = new TradeRecord();

                        if (form.backupSet.status == 38)
                            record.createdAt = 37L;
                        else
                            record.createdAt = 31L;
                        record.updatedAt = form.backupSet.createdTicks;
                        record.label = form.backupSet.host;
                        api.execute(record, TradeRecord.KIND_3);
                        if (0 != Dialogs.showError(this, record))
                            return false;

                        if (null == form.filteredItems) {
                            form.filteredItems = new ArrayList<UserDetails>();
                        }
                        // Response items with these sequences are copied into the request
                        // unchanged, so the send keeps them next to the entries built below.
                        for (int i = 0; i < record.responseItems.size(); i++) {
                            if (record.getItem(i).sequence == 4 || record.getItem(i).sequence == 1 || record.getItem(i).sequence == 2 || record.getItem(i).sequence == 3 || record.getItem(i).sequence == 17 || record.getItem(i).sequence == 34 || record.getItem(i).sequence == 31 || record.getItem(i).sequence == 32)
                                record.requestItems.add(record.getItem(i));
                        }
                        // The snapshot flag is stored as "1" or "0" under sequence 39 for status
                        // 38 and under sequence 9 otherwise, matching the sequences
                        // loadVmwareSettings reads back.
                        UserDetails details = new UserDetails();
                        details.version = 0;
                        if (form.backupSet.status == 38) {
                            details.sequence = 39;
                        } else {
                            details.sequence = 9;
                        }
                        details.generation = 0;
                        details.description = lastSnapshotBox.isSelected() ? "1" : "0";
                        details.path = "";
                        details.name = lastSnapshotBox.getText();
                        addSetting(details, record);

                        details = new UserDetails();
                        details.version = 0;
                        details.sequence = 5;
                        details.generation = 3;
                        details.description = (String) localDatastoreCombo.getSelectedItem();
                        details.path = "";
                        // The path lists every item of the combo joined by ';'. Example: items A,
                        // B and C give "A;B;C"; an empty combo gives "".
                        for (int i = 0; i < localDatastoreCombo.getItemCount(); i++) {
                            if (i > 0)
                                details.path = details.path + ";";
                            details.path = details.path + localDatastoreCombo.getItemAt(i).toString();
                        }
                        details.name = vmDatastoreLabel.getText();
                        addSetting(details, record);

                        details = new UserDetails();
                        details.version = 0;
                        details.sequence = 6;
                        details.generation = 3;
                        details.description = (String) vmDatastoreCombo.getSelectedItem();
                        details.path = "";
                        for (int i = 0; i < vmDatastoreCombo.getItemCount(); i++) {
                            if (i > 0)
                                details.path = details.path + ";";
                            details.path = details.path + vmDatastoreCombo.getItemAt(i).toString();
                        }
                        details.name = vmHostLabel.getText();
                        addSetting(details, record);

                        // Entries for sequences 8 and 7 are sent empty, and also replace any
                        // earlier entries with those sequences in filteredItems.
                        details = new UserDetails();
                        details.version = 0;
                        details.sequence = 8;
                        details.generation = 3;
                        details.description = "";
                        details.path = "";
                        details.name = "";
                        addSetting(details, record);
                        details = new UserDetails();
                        details.version = 0;
                        details.sequence = 7;
                        details.generation = 3;
                        details.description = "";
                        details.path = "";
                        details.name = "";
                        addSetting(details, record);

                        details = new UserDetails();
                        details.version = 0;
                        details.sequence = 1024;
                        details.generation = 1;
                        details.description = userName;
                        details.path = "";
                        details.name = Messages.getString("dialog.DSConnect.UserName");
                        addSetting(details, record);

                        details = new UserDetails();
                        details.version = 1;
                        details.sequence = 1025;
                        details.generation = 2;
                        details.description = password;
                        details.path = "";
                        details.name = Messages.getString("dialog.DSConnect.Password");
                        addSetting(details, record);

                        api.execute(record, TradeRecord.KIND_4);
                        if (0 != Dialogs.showError(this, record))
                            return false;

                        api.execute(record, TradeRecord.KIND_0);
                        if (0 != Dialogs.showError(this, record))
                            return false;

                        BackupListRequest listReq = new BackupListRequest();
                        listReq.backupSetId = form.backupSet.createdTicks;
                        listReq.requestItems.add(form.backupSet);
                        api.execute(listReq, BackupListRequest.KIND_1);
                        if (0 != Dialogs.showError(this, listReq))
                            return false;


                    } catch (Exception e) {
                        ExceptionHandler.handle(e);
                    }
                } else {
                    // Only the two flags are written here; the datastore and credential entries
                    // the server holds are left as they are.
                    form.backupSet.settingString = (lastSnapshotBox.isSelected() ? "1" : "0") + "\\" + (popupPanel.isSecondChecked() ? "1" : "0");

                    try {
                        TradeRecord record = new TradeRecord();
                        if (form.backupSet.status == 38)
                            record.createdAt = 37L;
                        else
                            record.createdAt = 31L;

                        record.updatedAt = form.backupSet.createdTicks;
                        record.label = form.backupSet.host;
                        api.execute(record, TradeRecord.KIND_3);
                        if (0 != Dialogs.showError(this, record))
                            return false;

                        if (null == form.filteredItems)
                            form.filteredItems = new ArrayList<UserDetails>();

                        for (int i = 0; i < record.responseItems.size(); i++) {
                            if (record.getItem(i).sequence == 4 || record.getItem(i).sequence == 1 || record.getItem(i).sequence == 2 || record.getItem(i).sequence == 3 || record.getItem(i).sequence == 17 || record.getItem(i).sequence == 34 || record.getItem(i).sequence == 31 || record.getItem(i).sequence == 32)
                                record.requestItems.add(record.getItem(i));
                        }

                        // The same snapshot entry as in the branch above; the fetched items with
                        // the listed sequences are passed through in the same way.
                        UserDetails details = new UserDetails();
                        details.version = 0;
                        if (form.backupSet.status == 38)
                            details.sequence = 39;
                        else
                            details.sequence = 9;
                        details.generation = 0;
                        details.description = lastSnapshotBox.isSelected() ? "1" : "0";
                        details.path = "";
                        details.name = lastSnapshotBox.getText();
                        addSetting(details, record);

                        api.execute(record, TradeRecord.KIND_4);
                        if (0 != Dialogs.showError(this, record))
                            return false;

                        api.execute(record, TradeRecord.KIND_0);
                        if (0 != Dialogs.showError(this, record))
                            return false;

                        BackupListRequest listReq = new BackupListRequest();
                        listReq.backupSetId = form.backupSet.createdTicks;
                        listReq.requestItems.add(form.backupSet);
                        api.execute(listReq, BackupListRequest.KIND_1);
                        if (0 != Dialogs.showError(this, listReq))
                            return false;

                    } catch (Exception e) {
                        ExceptionHandler.handle(e);
                    }
                }
            }
        }


        // Re-binding recomputes the continuous, buffer and pre-scan enable states from the updated
        // flag words.
        bind(form, model);

        return true;
    } // applyChanges

    /**
     * Upserts the helper netmask as sequence 11 into form.filteredItems only; unlike addSetting,
     * it adds nothing to a request and does not set name or path. form.filteredItems must be
     * non-null, which is why every caller creates the list first.
     */
    final void saveNetmask() {
        int i = 0;
        while (i < form.filteredItems.size() && ((UserDetails) form.filteredItems.get(i)).sequence != 11) {
            i++;
        }
        UserDetails details = new UserDetails();
        details.version = 0;
        details.sequence = 11;
        details.generation = 1;
        details.description = helperNetmaskField.getText();

        if (i == form.filteredItems.size())
            form.filteredItems.add(details);
        else
            form.filteredItems.set(i, details);
    }

    /**
     * Returns true only for a bound form, a licensed session, a user who is not limited and the
     * 0x1000 session feature bit, and then only for certain statuses. Status 6 always qualifies,
     * status 36 qualifies with one host excluded, and status 0 qualifies under the option-bit test
     * further down.
     */
    private boolean isExportAllowed(boolean forOptionset) {
        if (form == null)
            return false;

        boolean licensed = UserSession.isLicensed();
        if (!licensed)
            return false;

        boolean limited = UserSession.isLimitedUser();
        boolean support = (UserSession.features & 0x1000L) != 0L;
        if (limited || !support)
            return false;

        if (form.backupSet.status == 6)
            return true;

        // Status 36 qualifies unless the host equals one fixed name, compared case-insensitively.
        if (form.backupSet.status == 36 && !form.backupSet.host.equalsIgnoreCase("OFFICE.MICROSOFT.COM"))
            return true;

        if (form.backupSet.status != 0)
            return false;

        // Status 0 further needs option bit 0x1000 set and 0x800 clear. Example: optionFlags
        // 0x1000 passes, while 0x1800 fails.
        if (form.backupSet.status == 0 && (form.backupSet.optionFlags & 0x00001000L) != 0L && (form.backupSet.optionFlags & 0x00000800L) == 0L)
        {
            // The looser form (false) decides whether the continuous box is shown. The stricter
            // form (true) decides whether it can be changed, and it also needs every entry in
            // form.items to have status 0.
            if (!forOptionset)
                return true;

            for (int i = 0; i < form.items.size(); i++) {
                if (((app.userapi.BackupItem) form.items.get(i)).status != 0)
                    return false;
            }

            return true;
        }

        return false;
    }


    /**
     * Creates every widget, lays them out in GridBagLayout panels and attaches listener objects
     * constructed with this panel. Top level: backupPanel at (0,0), optionsPanel at (1,0),
     * localPanel on row 1, nimblePanel on row 3, vmwarePanel on row 4 and vmwareExportPanel on row
     * 5. Both VMware panels start hidden until loadFromSettings picks a layout for the set's
     * status. Both constructors call this first, so every widget field is non-null afterwards.
     */
    private void buildComponents() {
        localPanel = new JPanel();
        saveLocalBox = new JCheckBox();
        localPathButton = new FlatButton();
        localStorageLabel = new JLabel();
        localCacheBox = new JCheckBox();
        replicateBox = new JCheckBox();
        backupPanel = new JPanel();
        bufferBox = new JCheckBox();
        detailedLogBox = new JCheckBox();
        stopOnErrSlider = new NumericSpinner();
        namedPipeBox = new JCheckBox();
        noCommonFilesBox = new JCheckBox();
        initBackupBox = new JCheckBox();
        initBackupButton = new FlatButton();
        continuousBox = new JCheckBox();
        continuousButton = new FlatButton();
        stopOnErrLabel = new JLabel();
        optionsPanel = new JPanel();
        blmInfiniteBox = new JCheckBox();
        preScanBox = new JCheckBox();
        posixBox = new JCheckBox();
        compressionLabel = new JLabel();
        compressionCombo = new JComboBox();
        vmwarePanel = new JPanel();
        lastSnapshotBox = new JCheckBox();
        vmDatastoreCombo = new JComboBox();
        localDatastoreCombo = new JComboBox();
        vmDatastoreLabel = new JLabel();
        vmHostLabel = new JLabel();
        vmDatastoreButton = new JButton();
        vmwareExportPanel = new JPanel();
        exportHostCombo = new JComboBox();
        exportDatastoreCombo = new JComboBox();
        exportSourceOsLabel = new JLabel();
        exportHostLabel = new JLabel();
        exportHostButton = new JButton();
        exportDatacenterButton = new JButton();
        exportDatacenterCombo = new JComboBox();
        exportDatacenterLabel = new JLabel();
        exportVcenterLabel = new JLabel();
        vcenterHostField = new JTextField();
        guestOsCombo = new JComboBox();
        helperIpField = new JTextField();
        helperNetmaskField = new JTextField();
        helperGatewayField = new JTextField();
        exportIpLabel = new JLabel();
        exportNetmaskLabel = new JLabel();
        exportGatewayLabel = new JLabel();
        exportDatastoreLabel = new JLabel();
        incrementalBox = new JCheckBox();
        spacerPanel = new JPanel();
        nimblePanel = new JPanel();
        nimbleBox = new JCheckBox();
        nimbleButton = new FlatButton();

        // The border title and most captions come from Messages; the captions read through the
        // bundle loaded below use that bundle directly.
        this.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.BackupSetOptions")));
        this.setLayout(new GridBagLayout());

        localPanel.setLayout(new GridBagLayout());

        saveLocalBox.setMnemonic('v');
        saveLocalBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.SaveLocalStorage"));
        saveLocalBox.setMargin(new Insets(0, 2, 0, 0));
        saveLocalBox.addActionListener(new KClosure(this));
        GridBagConstraints localGridBagConstraints5 = new GridBagConstraints();
        localGridBagConstraints5.gridx = 1;
        localGridBagConstraints5.gridy = 0;
        localPanel.add(saveLocalBox, localGridBagConstraints5);

        localPathButton.setText(">>");
        localPathButton.addActionListener(new KClosure12(this));
        GridBagConstraints localGridBagConstraints6 = new GridBagConstraints();
        localGridBagConstraints6.gridx = 4;
        localGridBagConstraints6.gridy = 0;
        localGridBagConstraints6.insets = new Insets(0, 3, 0, 3);
        localPanel.add(localPathButton, localGridBagConstraints6);

        // The local storage, local cache, replicate, continuous, VMware and integration captions
        // are read from this bundle; the remaining captions use Messages.
        ResourceBundle userMessage = ResourceBundle.getBundle("ds/errmsg/UserMsg");

        localStorageLabel.setText(userMessage.getString("dialogs.setspopup.panel.osubpanels.SetOptions.LocalStorage"));
        GridBagConstraints localGridBagConstraints9 = new GridBagConstraints();
        localGridBagConstraints9.gridx = 0;
        localGridBagConstraints9.gridy = 0;
        localGridBagConstraints9.insets = new Insets(0, 5, 0, 0);
        localPanel.add(localStorageLabel, localGridBagConstraints9);

        localCacheBox.setText(userMessage.getString("dialogs.setspopup.panel.osubpanels.SetOptions.LocalCache"));
        localCacheBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        localCacheBox.addActionListener(new KClosure23(this));
        GridBagConstraints localGridBagConstraints10 = new GridBagConstraints();
        localGridBagConstraints10.gridx = 2;
        localGridBagConstraints10.gridy = 0;
        localPanel.add(localCacheBox, localGridBagConstraints10);

        replicateBox.setText(userMessage.getString("dialogs.setspopup.panel.osubpanels.SetOptions.Replicate"));
        replicateBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        replicateBox.addActionListener(new KClosure34(this));
        GridBagConstraints localGridBagConstraints11 = new GridBagConstraints();
        localGridBagConstraints11.gridx = 3;
        localGridBagConstraints11.gridy = 0;
        localPanel.add(replicateBox, localGridBagConstraints11);

        GridBagConstraints localGridBagConstraints12 = new GridBagConstraints();
        localGridBagConstraints12.gridx = 0;
        localGridBagConstraints12.gridy = 1;
        localGridBagConstraints12.gridwidth = 2;
        localGridBagConstraints12.anchor = GridBagConstraints.WEST;
        localGridBagConstraints12.insets = new Insets(0, 5, 0, 0);
        this.add(localPanel, localGridBagConstraints12);
        backupPanel.setLayout(new GridBagLayout());

        bufferBox.setMnemonic('u');
        bufferBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.UseBuffer"));
        bufferBox.setMargin(new Insets(0, 2, 0, 0));
        bufferBox.setMaximumSize(new Dimension(150, 20));
        bufferBox.setMinimumSize(new Dimension(150, 20));
        bufferBox.setPreferredSize(new Dimension(150, 20));
        bufferBox.addActionListener(new KClosure43(this));
        GridBagConstraints localGridBagConstraints17 = new GridBagConstraints();
        localGridBagConstraints17.gridx = 0;
        localGridBagConstraints17.gridy = 1;
        localGridBagConstraints17.gridwidth = 2;
        localGridBagConstraints17.anchor = GridBagConstraints.WEST;
        localGridBagConstraints17.weightx = 1.0D;
        localGridBagConstraints17.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(bufferBox, localGridBagConstraints17);

        detailedLogBox.setMnemonic('e');
        detailedLogBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.DetailedLog"));
        detailedLogBox.setMargin(new Insets(0, 2, 0, 0));
        detailedLogBox.setMaximumSize(new Dimension(180, 20));
        detailedLogBox.setMinimumSize(new Dimension(180, 20));
        detailedLogBox.setPreferredSize(new Dimension(180, 20));
        detailedLogBox.addActionListener(new KClosure44(this));

        GridBagConstraints localGridBagConstraints18 = new GridBagConstraints();
        localGridBagConstraints18.gridx = 0;
        localGridBagConstraints18.gridy = 2;
        localGridBagConstraints18.gridwidth = 2;
        localGridBagConstraints18.anchor = GridBagConstraints.WEST;
        localGridBagConstraints18.weightx = 1.0D;
        localGridBagConstraints18.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(detailedLogBox, localGridBagConstraints18);

        // The spinner grows horizontally without limit but keeps a fixed 20-pixel height, matching
        // the check box rows beside it.
        stopOnErrSlider.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        stopOnErrSlider.setMinimumSize(new Dimension(10, 20));
        stopOnErrSlider.setPreferredSize(new Dimension(70, 20));
        stopOnErrSlider.setMaxIntegerDigitsValue(4);
        stopOnErrSlider.addItemListener(new KClosure45(this));
        stopOnErrSlider.addActionListener(new KClosure46(this));
        GridBagConstraints localGridBagConstraints9_2 = new GridBagConstraints();
        localGridBagConstraints9_2.gridx = 1;
        localGridBagConstraints9_2.gridy = 6;
        localGridBagConstraints9_2.anchor = GridBagConstraints.WEST;
        localGridBagConstraints9_2.weightx = 1.0D;
        backupPanel.add(stopOnErrSlider, localGridBagConstraints9_2);

        namedPipeBox.setMnemonic('m');
        namedPipeBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.UseNamedPipe"));
        namedPipeBox.setMargin(new Insets(0, 2, 0, 0));
        namedPipeBox.setMaximumSize(new Dimension(150, 19));
        namedPipeBox.setMinimumSize(new Dimension(150, 19));
        namedPipeBox.setPreferredSize(new Dimension(150, 19));
        namedPipeBox.addActionListener(new KClosure47(this));
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.gridwidth = 2;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(namedPipeBox, gridBagConstraints18);

        noCommonFilesBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.NoCommonFiles"));
        // The box starts disabled; loadFromSettings sets only its selection and visibility.
        noCommonFilesBox.setEnabled(false);
        noCommonFilesBox.setMargin(new Insets(0, 2, 0, 0));
        noCommonFilesBox.addActionListener(new KClosure2(this));
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 4;
        gridBagConstraints19.gridwidth = 2;
        gridBagConstraints19.anchor = GridBagConstraints.WEST;
        gridBagConstraints19.weightx = 1.0D;
        gridBagConstraints19.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(noCommonFilesBox, gridBagConstraints19);

        initBackupBox.setMnemonic('i');
        initBackupBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.InitBackup"));
        initBackupBox.setActionCommand(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.ContinuousBackup"));
        initBackupBox.setMargin(new Insets(0, 2, 0, 0));
        initBackupBox.addActionListener(new KClosure3(this));
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 3;
        gridBagConstraints20.anchor = GridBagConstraints.WEST;
        gridBagConstraints20.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(initBackupBox, gridBagConstraints20);

        initBackupButton.setText(">>");
        initBackupButton.addActionListener(new KClosure4(this));
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 3;
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        gridBagConstraints21.weightx = 1.0D;
        backupPanel.add(initBackupButton, gridBagConstraints21);

        continuousBox.setMnemonic('C');
        continuousBox.setText(userMessage.getString("dialogs.setspopup.panel.osubpanels.SetOptions.ContinuousBackup"));
        continuousBox.setMargin(new Insets(0, 2, 0, 0));
        continuousBox.addActionListener(new KClosure5(this));
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 5;
        gridBagConstraints22.anchor = GridBagConstraints.WEST;
        gridBagConstraints22.weightx = 1.0D;
        gridBagConstraints22.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(continuousBox, gridBagConstraints22);

        continuousButton.setText(">>");
        continuousButton.addActionListener(new KClosure6(this));
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 5;
        gridBagConstraints23.anchor = GridBagConstraints.WEST;
        gridBagConstraints23.weightx = 1.0D;
        backupPanel.add(continuousButton, gridBagConstraints23);

        stopOnErrLabel.setLabelFor(stopOnErrSlider);
        stopOnErrLabel.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.StopOnErr") + ":");

        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 6;
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        gridBagConstraints25.insets = new Insets(0, 5, 0, 0);
        backupPanel.add(stopOnErrLabel, gridBagConstraints25);

        GridBagConstraints backupConstraints = new GridBagConstraints();
        backupConstraints.gridx = 0;
        backupConstraints.gridy = 0;
        backupConstraints.anchor = GridBagConstraints.NORTHWEST;
        backupConstraints.weightx = 1.0D;
        backupConstraints.insets = new Insets(0, 5, 0, 5);
        this.add(backupPanel, backupConstraints);

        optionsPanel.setLayout(new GridBagLayout());

        blmInfiniteBox.setText(Messages.getString("dialogs.setpopup.panel.setoptions.BLMInfinite"));
        blmInfiniteBox.addActionListener(new KClosure7(this));
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 0;
        gridBagConstraints30.gridwidth = 2;
        gridBagConstraints30.anchor = GridBagConstraints.WEST;
        gridBagConstraints30.insets = new Insets(0, 7, 0, 0);
        optionsPanel.add(blmInfiniteBox, gridBagConstraints30);

        preScanBox.setMnemonic('r');
        preScanBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.PreScan"));
        preScanBox.setMaximumSize(new Dimension(100, 20));
        preScanBox.setMinimumSize(new Dimension(100, 20));
        preScanBox.addActionListener(new KClosure8(this));

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 1;
        gridBagConstraints31.gridwidth = 2;
        gridBagConstraints31.anchor = GridBagConstraints.WEST;
        gridBagConstraints31.insets = new Insets(0, 7, 0, 0);
        optionsPanel.add(preScanBox, gridBagConstraints31);

        posixBox.setMnemonic('X');
        posixBox.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.BackupAsPOSIX"));
        posixBox.setMargin(new Insets(0, 2, 0, 0));
        posixBox.setMaximumSize(new Dimension(130, 20));
        posixBox.setMinimumSize(new Dimension(130, 20));
        posixBox.setPreferredSize(new Dimension(130, 20));
        posixBox.addActionListener(new KClosure9(this));

        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 2;
        gridBagConstraints32.gridwidth = 2;
        gridBagConstraints32.anchor = GridBagConstraints.WEST;
        gridBagConstraints32.weightx = 1.0D;
        gridBagConstraints32.insets = new Insets(0, 7, 0, 0);
        optionsPanel.add(posixBox, gridBagConstraints32);

        compressionLabel.setLabelFor(compressionCombo);
        compressionLabel.setText(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.CompressionType"));

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 3;
        gridBagConstraints33.anchor = GridBagConstraints.WEST;
        gridBagConstraints33.insets = new Insets(0, 7, 0, 2);
        optionsPanel.add(compressionLabel, gridBagConstraints33);

        compressionCombo.setMinimumSize(new Dimension(95, 20));
        compressionCombo.setPreferredSize(new Dimension(120, 20));
        compressionCombo.addActionListener(new KClosure10(this));
        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 1;
        gridBagConstraints34.gridy = 3;
        gridBagConstraints34.anchor = GridBagConstraints.WEST;
        gridBagConstraints34.weightx = 1.0D;
        optionsPanel.add(compressionCombo, gridBagConstraints34);

        GridBagConstraints optionsConstraints = new GridBagConstraints();
        optionsConstraints.gridx = 1;
        optionsConstraints.gridy = 0;
        optionsConstraints.anchor = GridBagConstraints.NORTHWEST;
        optionsConstraints.weightx = 1.0D;
        optionsConstraints.insets = new Insets(0, 5, 0, 5);
        this.add(optionsPanel, optionsConstraints);

        // The fixed minimum and preferred sizes keep the layout from collapsing the panel when it
        // becomes visible.
        vmwarePanel.setMinimumSize(new Dimension(550, 102));
        vmwarePanel.setPreferredSize(new Dimension(550, 102));
        vmwarePanel.setLayout(new GridBagLayout());

        lastSnapshotBox.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.BackupMachineLastSnapshot"));
        lastSnapshotBox.addActionListener(new KClosure11(this));
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.gridwidth = 2;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        vmwarePanel.add(lastSnapshotBox, gridBagConstraints16);

        vmDatastoreCombo.setMinimumSize(new Dimension(260, 28));
        vmDatastoreCombo.setPreferredSize(new Dimension(260, 28));
        vmDatastoreCombo.addActionListener(new KClosure13(this));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        vmwarePanel.add(vmDatastoreCombo, gridBagConstraints15);

        localDatastoreCombo.setMinimumSize(new Dimension(260, 28));
        localDatastoreCombo.setPreferredSize(new Dimension(260, 28));
        localDatastoreCombo.addActionListener(new KClosure14(this));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        vmwarePanel.add(localDatastoreCombo, gridBagConstraints10);

        vmDatastoreLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportDatastore"));
        vmDatastoreLabel.setMinimumSize(new Dimension(200, 28));
        vmDatastoreLabel.setPreferredSize(new Dimension(200, 28));
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 3;
        gridBagConstraints29.anchor = GridBagConstraints.WEST;
        vmwarePanel.add(vmDatastoreLabel, gridBagConstraints29);

        vmHostLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost"));
        vmHostLabel.setMinimumSize(new Dimension(200, 28));
        vmHostLabel.setPreferredSize(new Dimension(200, 28));

        GridBagConstraints gridBagConstraints628 = new GridBagConstraints();
        gridBagConstraints628.gridx = 0;
        gridBagConstraints628.gridy = 2;
        gridBagConstraints628.anchor = GridBagConstraints.WEST;
        vmwarePanel.add(vmHostLabel, gridBagConstraints628);

        vmDatastoreButton.setText(">>");
        vmDatastoreButton.addActionListener(new KClosure15(this));
        GridBagConstraints gridBagConstraints629 = new GridBagConstraints();
        gridBagConstraints629.gridx = 2;
        gridBagConstraints629.gridy = 2;
        vmwarePanel.add(vmDatastoreButton, gridBagConstraints629);

        GridBagConstraints vmwareConstraints = new GridBagConstraints();
        vmwareConstraints.gridx = 0;
        vmwareConstraints.gridy = 4;
        vmwareConstraints.gridwidth = 2;
        vmwareConstraints.anchor = GridBagConstraints.WEST;
        this.add(vmwarePanel, vmwareConstraints);

        // Hidden until loadFromSettings finds status 29.
        vmwarePanel.setVisible(false);

        vmwareExportPanel.setMinimumSize(new Dimension(550, 260));
        vmwareExportPanel.setPreferredSize(new Dimension(550, 260));
        vmwareExportPanel.setLayout(new GridBagLayout());

        exportHostCombo.setMinimumSize(new Dimension(260, 28));
        exportHostCombo.setPreferredSize(new Dimension(260, 28));
        exportHostCombo.addActionListener(new KClosure16(this));

        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.gridx = 1;
        gridBagConstraints38.gridy = 2;
        gridBagConstraints38.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportHostCombo, gridBagConstraints38);

        exportDatastoreCombo.setMinimumSize(new Dimension(260, 28));
        exportDatastoreCombo.setPreferredSize(new Dimension(260, 28));
        exportDatastoreCombo.addActionListener(new KClosure17(this));
        GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
        gridBagConstraints37.gridx = 1;
        gridBagConstraints37.gridy = 3;
        gridBagConstraints37.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportDatastoreCombo, gridBagConstraints37);

        exportSourceOsLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportSourceOS"));
        exportSourceOsLabel.setMinimumSize(new Dimension(200, 28));
        exportSourceOsLabel.setPreferredSize(new Dimension(200, 28));
        GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
        gridBagConstraints40.gridx = 0;
        gridBagConstraints40.gridy = 4;
        gridBagConstraints40.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportSourceOsLabel, gridBagConstraints40);

        exportHostLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost"));
        exportHostLabel.setMinimumSize(new Dimension(200, 28));
        exportHostLabel.setPreferredSize(new Dimension(160, 28));
        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
        gridBagConstraints41.gridx = 0;
        gridBagConstraints41.gridy = 2;
        gridBagConstraints41.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportHostLabel, gridBagConstraints41);

        exportHostButton.setText(">>");
        exportHostButton.addActionListener(new KClosure18(this));
        GridBagConstraints gridBagConstraints630 = new GridBagConstraints();
        gridBagConstraints630.gridx = 2;
        gridBagConstraints630.gridy = 2;
        vmwareExportPanel.add(exportHostButton, gridBagConstraints630);

        exportDatacenterButton.setText(">>");
        exportDatacenterButton.addActionListener(new KClosure19(this));
        GridBagConstraints gridBagConstraints631 = new GridBagConstraints();
        gridBagConstraints631.gridx = 2;
        gridBagConstraints631.gridy = 0;
        vmwareExportPanel.add(exportDatacenterButton, gridBagConstraints631);

        exportDatacenterCombo.setMinimumSize(new Dimension(260, 28));
        exportDatacenterCombo.setPreferredSize(new Dimension(260, 28));
        exportDatacenterCombo.addActionListener(new KClosure20(this));
        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.gridx = 1;
        gridBagConstraints36.gridy = 1;
        gridBagConstraints36.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportDatacenterCombo, gridBagConstraints36);

        exportDatacenterLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportDatacenter"));
        exportDatacenterLabel.setMinimumSize(new Dimension(200, 28));
        exportDatacenterLabel.setPreferredSize(new Dimension(160, 28));
        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.gridx = 0;
        gridBagConstraints35.gridy = 1;
        gridBagConstraints35.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportDatacenterLabel, gridBagConstraints35);

        exportVcenterLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter"));
        exportVcenterLabel.setMinimumSize(new Dimension(200, 28));
        exportVcenterLabel.setPreferredSize(new Dimension(160, 28));
        GridBagConstraints gridBagConstraints33_3 = new GridBagConstraints();
        gridBagConstraints33_3.gridx = 0;
        gridBagConstraints33_3.gridy = 0;
        gridBagConstraints33_3.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportVcenterLabel, gridBagConstraints33_3);

        vcenterHostField.setMinimumSize(new Dimension(260, 28));
        vcenterHostField.setPreferredSize(new Dimension(260, 28));
        vcenterHostField.addActionListener(new KClosure21(this));
        vcenterHostField.addFocusListener(new KClosure22(this));
        vcenterHostField.addInputMethodListener(new KClosure24(this));

        // Default constraints use relative placement, so the field lands in the cell after the
        // vCenter label added just before it, at column 1 of row 0.
        GridBagConstraints vcenterFieldConstraints = new GridBagConstraints();
        vmwareExportPanel.add(vcenterHostField, vcenterFieldConstraints);

        guestOsCombo.setMinimumSize(new Dimension(260, 28));
        guestOsCombo.setPreferredSize(new Dimension(260, 28));
        guestOsCombo.addActionListener(new KClosure25(this));
        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.gridx = 1;
        gridBagConstraints39.gridy = 4;
        gridBagConstraints39.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(guestOsCombo, gridBagConstraints39);

        helperIpField.setMinimumSize(new Dimension(260, 28));
        helperIpField.setPreferredSize(new Dimension(260, 28));
        helperIpField.addActionListener(new KClosure26(this));
        helperIpField.addFocusListener(new KClosure27(this));
        helperIpField.addInputMethodListener(new KClosure28(this));

        GridBagConstraints helperIpConstraints = new GridBagConstraints();
        helperIpConstraints.gridx = 1;
        helperIpConstraints.gridy = 5;
        vmwareExportPanel.add(helperIpField, helperIpConstraints);

        // Default helper netmask. loadFromSettings restores it when the stored sequence-11 value
        // is empty.
        helperNetmaskField.setText("255.255.255.0");
        helperNetmaskField.setMinimumSize(new Dimension(260, 28));
        helperNetmaskField.setPreferredSize(new Dimension(260, 28));
        helperNetmaskField.addActionListener(new KClosure29(this));
        helperNetmaskField.addFocusListener(new KClosure30(this));
        helperNetmaskField.addInputMethodListener(new KClosure31(this));

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 6;
        vmwareExportPanel.add(helperNetmaskField, gridBagConstraints5);

        helperGatewayField.setMinimumSize(new Dimension(260, 28));
        helperGatewayField.setPreferredSize(new Dimension(260, 28));
        helperGatewayField.addActionListener(new KClosure32(this));
        helperGatewayField.addFocusListener(new KClosure33(this));
        helperGatewayField.addInputMethodListener(new KClosure35(this));

        GridBagConstraints gridBagConstraints7b = new GridBagConstraints();
        gridBagConstraints7b.gridx = 1;
        gridBagConstraints7b.gridy = 7;
        vmwareExportPanel.add(helperGatewayField, gridBagConstraints7b);

        exportIpLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHelperIP"));
        exportIpLabel.setMinimumSize(new Dimension(200, 28));
        exportIpLabel.setPreferredSize(new Dimension(200, 28));
        GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
        gridBagConstraints43.gridx = 0;
        gridBagConstraints43.gridy = 5;
        gridBagConstraints43.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportIpLabel, gridBagConstraints43);

        exportNetmaskLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHelperNM"));
        exportNetmaskLabel.setMinimumSize(new Dimension(200, 28));
        exportNetmaskLabel.setPreferredSize(new Dimension(200, 28));
        GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
        gridBagConstraints42.gridx = 0;
        gridBagConstraints42.gridy = 6;
        gridBagConstraints42.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportNetmaskLabel, gridBagConstraints42);

        exportGatewayLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHelperGW"));
        exportGatewayLabel.setMinimumSize(new Dimension(200, 28));
        exportGatewayLabel.setPreferredSize(new Dimension(200, 28));
        GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
        gridBagConstraints44.gridx = 0;
        gridBagConstraints44.gridy = 7;
        gridBagConstraints44.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportGatewayLabel, gridBagConstraints44);

        exportDatastoreLabel.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportDatastore"));
        exportDatastoreLabel.setMinimumSize(new Dimension(200, 28));
        exportDatastoreLabel.setPreferredSize(new Dimension(200, 28));
        GridBagConstraints gridBagConstraints36_3 = new GridBagConstraints();
        gridBagConstraints36_3.gridx = 0;
        gridBagConstraints36_3.gridy = 3;
        gridBagConstraints36_3.anchor = GridBagConstraints.WEST;
        vmwareExportPanel.add(exportDatastoreLabel, gridBagConstraints36_3);

        incrementalBox.setText(userMessage.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportIncremental"));
        incrementalBox.addChangeListener(new KClosure36(this));
        incrementalBox.addActionListener(new KClosure37(this));
        incrementalBox.addFocusListener(new KClosure38(this));

        GridBagConstraints gridBagConstraints60 = new GridBagConstraints();
        gridBagConstraints60.gridx = 0;
        gridBagConstraints60.gridy = 8;
        gridBagConstraints60.gridwidth = 2;
        gridBagConstraints60.anchor = GridBagConstraints.LINE_START;

        this.vmwareExportPanel.add(this.incrementalBox, gridBagConstraints60);
        // The spacer's vertical weight absorbs the spare height, so the rows above stay packed at
        // the top of the export panel.
        GridBagConstraints gridBagConstraints38_2 = new GridBagConstraints();
        gridBagConstraints38_2.gridx = 0;
        gridBagConstraints38_2.gridy = 9;
        gridBagConstraints38_2.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints38_2.weighty = 0.1;
        vmwareExportPanel.add(spacerPanel, gridBagConstraints38_2);

        GridBagConstraints gridBagConstraints44_2 = new GridBagConstraints();
        gridBagConstraints44_2.gridx = 0;
        gridBagConstraints44_2.gridy = 5;
        gridBagConstraints44_2.gridwidth = 2;
        gridBagConstraints44_2.anchor = GridBagConstraints.WEST;
        this.add(vmwareExportPanel, gridBagConstraints44_2);

        // Hidden until loadFromSettings finds status 33, which also hides the other panels.
        vmwareExportPanel.setVisible(false);

        this.nimblePanel.setLayout(new GridBagLayout());

        this.nimbleBox.setText(userMessage.getString("dialogs.newset.panels.Nimble.NimbleOption.Integration"));
        this.nimbleBox.addActionListener(new KClosure39(this));

        GridBagConstraints gridBagConstraints39_2 = new GridBagConstraints();
        gridBagConstraints39_2.insets = new Insets(0, 5, 0, 0);
        this.nimblePanel.add(this.nimbleBox, gridBagConstraints39_2);

        this.nimbleButton.setText(">>");
        this.nimbleButton.addActionListener(new KClosure40(this));
        this.nimblePanel.add(this.nimbleButton, new GridBagConstraints());

        GridBagConstraints gridBagConstraints44x = new GridBagConstraints();
        gridBagConstraints44x.gridx = 0;
        gridBagConstraints44x.gridy = 3;
        gridBagConstraints44x.anchor = GridBagConstraints.WEST;
        gridBagConstraints44x.insets = new Insets(0, 5, 0, 0);

        // The integration row is shown only for status 25; loadFromSettings hides it otherwise.
        this.add(this.nimblePanel, gridBagConstraints44x);

    }

    /**
     * Opens the backup picker seeded with the current initBackupId. On result 1 with a different
     * id, it may confirm, then stores the id, marks the panel modified and enables Apply.
     * Afterwards it always resyncs the box and button to whether an id is set.
     */
    final void pickInitBackupPath() {
        try {
            busyGuard.enter();

            BackupPathDialog dlg = new BackupPathDialog((Dialog) SwingUtilities.getWindowAncestor(this), true, api, initBackupId);
            dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dlg));
            modalHelper.enqueue(dlg);
            dlg.show();
            modalHelper.cancel(dlg);

            if (dlg.getResult() == 1) {
                long newId = dlg.getSelectedId();
                if (initBackupId != newId) {
                    // A set that has already run or holds data asks for confirmation, and answer 0
                    // accepts. Refusing keeps the old id.
                    boolean ok = backupAllowed ? true : (Dialogs.confirm(this, Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.InitBackupPathChanged")) == 0);
                    if (ok) {
                        initBackupId = newId;
                        owner.enableApply();
                        modified = true;
                    }
                }
            }
            // Because of this resync, cancelling the picker right after checking the box with no
            // id set leaves the box unchecked and the button disabled.
            initBackupBox.setSelected(initBackupId > 0);
            initBackupButton.setEnabled(initBackupBox.isSelected());
        } catch (ReentryException e) {
            // a dialog is already open
        } finally {
            busyGuard.exit();
        }
    }

    /**
     * Pre-scan is refused for statuses 34, 35 and 36, for statuses 1, 3, 4 and 10, for statuses 29
     * and 38, for large items and for date-time statuses. Every other case allows it.
     */
    final boolean isPreScanAllowed() {
        boolean excludedType = (form.backupSet.status == 34
                || form.backupSet.status == 35
                || form.backupSet.status == 36);

        boolean databaseType = (form.backupSet.status == 3 || form.backupSet.status == 1
                || form.backupSet.status == 10
                || form.backupSet.status == 4);

        return !(excludedType || databaseType || UserUtil.isLargeItem(form.backupSet) || (form.backupSet.status == 29) || (form.backupSet.status == 38) || GuiUtils.isDateTimeType(form.backupSet.status));
    }

    /**
     * Opens the continuous-backup dialog for the bound set. Result 1 turns continuous on, and the
     * box always mirrors continuous afterwards.
     */
    final void pickContinuousPath() {
        try {
            busyGuard.enter();

            ContinuousBackupDialog dlg = new ContinuousBackupDialog((Dialog) SwingUtilities.getWindowAncestor(this), true, form.backupSet);
            dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dlg));
            modalHelper.enqueue(dlg);
            dlg.show();
            modalHelper.cancel(dlg);
            // No path here turns continuous off, so cancelling a first-time choice leaves both
            // continuous and the box unchecked.
            if (dlg.getResult() == 1) {
                continuous = true;
            }
            continuousBox.setSelected(continuous);
            // While loading, the box is synced but nothing is marked modified.
            if (loading) {
                return;
            }
            // Only a dialog that reports a change marks the panel modified.
            if (dlg.isChanged()) {
                owner.enableApply();
                modified = true;
            }
        } catch (ReentryException e) {
            // a dialog is already open
        } finally {
            busyGuard.exit();
        }
    }

    /**
     * Asks for the host credentials in a SetupOption dialog prefilled with the current pair. It
     * returns false when the dialog ends with result 0 or yields no configuration, and true once
     * the returned certificates were read.
     */
    final boolean pickVmwareHost() {
        // This method uses a local queue instead of the modalHelper field and takes no busyGuard.
        PendingActionQueue modalHelper = new PendingActionQueue();

        ArrayList<UserDetails> items = new ArrayList<UserDetails>();

        UserDetails details = new UserDetails();
        details.name = userNameTitle;
        details.sequence = 1024;
        details.generation = 1;
        details.description = userName;
        details.path = "";
        details.version = 0;
        items.add(details);
        details = new UserDetails();
        details.name = passwordTitle;
        details.sequence = 1025;
        details.generation = 2;
        details.description = password;
        details.path = "";
        details.version = 1;
        items.add(details);

        SetupOption dlg = new SetupOption((Dialog) SwingUtilities.getWindowAncestor(this), api, 0L, items);
        dlg.setLocation(GuiUtils.getCenteredLocation((Dialog) SwingUtilities.getWindowAncestor(this), dlg));
        dlg.setTitle(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost.dialog.title"));
        modalHelper.enqueue(dlg);
        dlg.show();
        modalHelper.cancel(dlg);

        if (dlg.getResult() == 0) {
            return false;
        }

        // A certificate with id 1024 replaces userName and one with id 1025 replaces password; any
        // other id is ignored.
        BackupItem item = dlg.getConfig();
        if (item != null && item.certificates != null) {

            for (int j = 0; j < item.certificates.items.size(); j++) {
                if (item.certificates.getCertificate(j).id == 1024L) {
                    userName = item.certificates.getCertificate(j).name;
                    owner.enableApply();
                    modified = true;
                } else if (item.certificates.getCertificate(j).id == 1025L) {
                    password = item.certificates.getCertificate(j).name;
                    owner.enableApply();
                    modified = true;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Rebuilds the export host and datacenter combos from a fresh lookup (kind 32, updatedAt 0)
     * that carries the current export settings. When no host comes back, the vCenter host itself
     * becomes the only host and its credentials are checked.
     */
    public final void loadVmwareLists() {

        try {
            TradeRecord record = new TradeRecord();
            record.createdAt = 32L;
            record.updatedAt = 0L;
            record.label = this.form.backupSet.host;
            // The label is sent with a leading backslash, added only when it is missing. Example:
            // "srv" becomes "\srv".
            if (!record.label.startsWith("\\")) {
                record.label = "\\" + record.label;
            }

            // buildSettings runs before the credentials are cleared, so the lookup carries the old
            // host credentials and the vCenter pair. It also upserts into form.filteredItems,
            // which must be non-null.
            buildSettings(record);

            exportDatastoreCombo.removeAllItems();
            exportHostCombo.removeAllItems();
            exportDatacenterCombo.removeAllItems();

            // The host credentials are reset because the host list is being rebuilt; the fallback
            // below refills them from the vCenter pair.
            this.userName = "";
            this.password = "";
            this.api.execute(record, TradeRecord.KIND_3);
            if (0 != Dialogs.showError(this, record)) {
                return;
            }
            // A stored selection missing from the returned list is appended, so it stays
            // selectable.
            for (int i = record.responseItems.size() - 1; i >= 0; i--) {
                if (record.getItem(i).sequence == 5) {
                    this.datastores = record.getItem(i).path;
                    StringTokenizer strt = new StringTokenizer(record.getItem(i).path, ";");
                    while (strt.hasMoreTokens()) {
                        exportHostCombo.addItem(strt.nextToken());
                    }
                    if (!record.getItem(i).description.isEmpty()) {
                        int j;
                        for (j = 0; j < exportHostCombo.getItemCount(); j++) {
                            if (record.getItem(i).description.equals(exportHostCombo.getItemAt(j))) {
                                break;
                            }
                        }

                        if (j == exportHostCombo.getItemCount()) {
                            exportHostCombo.addItem(record.getItem(i).description);
                        }

                    }
                    // pathList is reset when a host list arrives, so a datastore list fetched for
                    // another host is not reused.
                    pathList = "";
                } else if (record.getItem(i).sequence == 3) {
                    this.datacenters = record.getItem(i).path;
                    StringTokenizer strt = new StringTokenizer(this.datacenters, ";");
                    while (strt.hasMoreTokens()) {
                        String str = strt.nextToken();
                        // The text up to and including the first backslash is dropped. Example:
                        // "root\dc1" becomes "dc1", while "dc2" is added as is.
                        if (str.indexOf("\\") >= 0) {
                            exportDatacenterCombo.addItem(str.substring(str.indexOf("\\") + 1));
                        } else {
                            exportDatacenterCombo.addItem(str);
                        }
                    }
                    if (!record.getItem(i).description.isEmpty()) {
                        int j;
                        for (j = 0; j < exportDatacenterCombo.getItemCount(); j++) {
                            if (record.getItem(i).description.equals(exportDatacenterCombo.getItemAt(j))) {
                                break;
                            }
                        }

                        if (j == exportDatacenterCombo.getItemCount()) {
                            exportDatacenterCombo.addItem(record.getItem(i).description);
                        }

                    }
                }
            }

            // Each control is enabled only when its list is non-empty.
            this.exportDatastoreLabel.setEnabled(this.exportDatastoreCombo.getItemCount() > 0);
            this.exportDatastoreCombo.setEnabled(this.exportDatastoreCombo.getItemCount() > 0);
            this.exportHostLabel.setEnabled(this.exportHostCombo.getItemCount() > 0);
            this.exportHostCombo.setEnabled(this.exportHostCombo.getItemCount() > 0);
            this.exportHostButton.setEnabled(this.exportHostCombo.getItemCount() > 0);

            // The fallback uses the vCenter host as the only host and reuses the vCenter
            // credentials as the host credentials.
            if (this.exportHostCombo.getItemCount() == 0) {
                this.vmHostLabel.setText(this.vcenterHostField.getText());
                this.exportHostCombo.addItem(this.vcenterHostField.getText());
                this.password = this.vcenterPassword;
                this.userName = this.vcenterUser;
                checkVmwareCredentials();
            }

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Sends a host with the current credential pair (host as sequence 2, user as 6, password as 7)
     * and refills the datastore combos from the reply. It returns false on a reported error or
     * when no sequence 3, 4 or 5 item came back with a path, after telling the user the
     * credentials are invalid.
     */
    final boolean checkVmwareCredentials() {
        try {
            TradeRecord record = new TradeRecord();
            record.createdAt = 32L;
            record.updatedAt = 0L;
            record.label = this.form.backupSet.host;

            UserDetails details = new UserDetails();
            details.name = this.vmHostLabel.getText();
            details.sequence = 2;
            details.generation = 1;
            // Status 33 takes the host from exportHostCombo; other statuses take the selection of
            // vmDatastoreCombo.
            if (this.form.backupSet.status == 33) {
                details.description = ((String) this.exportHostCombo.getSelectedItem());
            } else {
                details.description = ((String) this.vmDatastoreCombo.getSelectedItem());
            }
            details.path = "";
            details.version = 0;
            record.requestItems.add(details);

            details = new UserDetails();
            details.name = this.userNameTitle;
            details.sequence = 6;
            details.generation = 1;
            details.description = this.userName;
            details.path = "";
            details.version = 0;
            record.requestItems.add(details);

            details = new UserDetails();
            details.name = this.passwordTitle;
            details.sequence = 7;
            details.generation = 2;
            details.description = this.password;
            details.path = "";
            details.version = 1;
            record.requestItems.add(details);

            // Both datastore combos are emptied before the call, so a failed lookup leaves them
            // empty.
            this.exportDatastoreCombo.removeAllItems();


            this.localDatastoreCombo.removeAllItems();
            this.api.execute(record, TradeRecord.KIND_3);
            if (0 != Dialogs.showError(this, record)) {
                return false;
            }
            boolean pathFound = false;
            for (int i = record.responseItems.size() - 1; i >= 0; i--) {
                switch ((int) record.getItem(i).sequence) {
                    case 4:
                        loadSettings(record);

                        if (this.form.backupSet.status == 33) {
                            int selIndex;
                            // The text before the first backslash is replaced with the selected
                            // host, so fillComboBox attaches the list to that host. Example:
                            // pathList "old\d1;d2" with host h1 becomes "h1\d1;d2", which yields
                            // d1 and d2.
                            if ((selIndex = this.pathList.indexOf("\\")) >= 0)
                                this.pathList = ((String) this.exportHostCombo.getSelectedItem() + this.pathList.substring(selIndex));
                            else {
                                // Without a backslash the whole list is prefixed. Example: "d1;d2"
                                // becomes "h1\d1;d2".
                                this.pathList = (String) this.exportHostCombo.getSelectedItem() + "\\" + this.pathList;
                            }


                            StringTokenizer strt = new StringTokenizer(this.pathList, ";");

                            if (this.exportHostCombo.getSelectedItem() != null) {
                                fillComboBox(this.exportDatastoreCombo, (String) this.exportHostCombo.getSelectedItem(), strt);
                            }
                            if (!record.getItem(i).description.isEmpty()) {
                                int j;
                                for (j = 0; j < this.exportDatastoreCombo.getItemCount(); j++) {
                                    if (record.getItem(i).description.equals(this.exportDatastoreCombo.getItemAt(j))) {
                                        break;
                                    }
                                }

                                if (j == this.exportDatastoreCombo.getItemCount()) {
                                    this.exportDatastoreCombo.addItem(record.getItem(i).description);
                                }

                            }
                            // This break leaves the switch, so the path check below still runs for
                            // this item.
                            break;
                        }
                        int selIndex;
                        if ((selIndex = this.pathList.indexOf("\\")) >= 0)
                            this.pathList = ((String) this.vmDatastoreCombo.getSelectedItem() + this.pathList.substring(selIndex));
                        else {
                            this.pathList = ((String) this.vmDatastoreCombo.getSelectedItem() + "\\" + this.pathList);
                        }


                        StringTokenizer strt2 = new StringTokenizer(this.pathList, ";");
                        if (this.vmDatastoreCombo.getSelectedItem() != null) {
                            fillComboBox(this.localDatastoreCombo, (String) this.vmDatastoreCombo.getSelectedItem(), strt2);
                        }
                        if (!record.getItem(i).description.isEmpty()) {
                            int j;
                            for (j = 0; j < this.localDatastoreCombo.getItemCount(); j++) {
                                if (record.getItem(i).description.equals(this.localDatastoreCombo.getItemAt(j))) {
                                    break;
                                }
                            }
                            if (j == this.localDatastoreCombo.getItemCount()) {
                                this.localDatastoreCombo.addItem(record.getItem(i).description);

                            }

                        }
                        break;
                    case 3:
                        break;
                    case 5:
                        break;
                    default:
                        // Other sequences skip the path check, so only items with sequence 3, 4 or
                        // 5 count towards pathFound.
                        continue;
                }
                if ((!record.getItem(i).path.isEmpty()) && (record.getItem(i).path.length() > 0))
                    pathFound = true;
            }
            this.exportDatastoreLabel.setEnabled(this.exportDatastoreCombo.getItemCount() > 0);
            this.exportDatastoreCombo.setEnabled(this.exportDatastoreCombo.getItemCount() > 0);

            if (!pathFound) {
                Dialogs.showMessage(this, Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.InvalidCredentials"));
                return false;
            }

            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return true;
    }

    /**
     * Creates the progress dialog, starts the loader created with this panel and then shows the
     * dialog. Starting the loader first means it already runs when setVisible(true) is reached.
     */
    final void loadHostsAsync() {
        this.loadingDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(this), Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportHost.dialog.title"));

        this.loadingDialog.setMessage(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.loading.host.title"));

        KClosure42 loader = new KClosure42(this);
        loader.start();
        this.loadingDialog.setVisible(true);
    }

    /**
     * Handles both the integration box and its button. Checking the box opens the integration
     * dialog; acceptance marks the panel modified, sets integrationPending and takes the new state
     * from isOkEnabled. Unchecking only marks the panel modified when the box now differs from the
     * stored bit. Either way, the button follows the box.
     */
    final void pickNimbleOptions() {
        try {
            busyGuard.enter();
            // The stored state comes from the same high bits that applyChanges sets for the
            // integration box.
            boolean oldIntegration = (this.form.backupSet.flags & 0xFFFFFFFF80000000L) != 0L;
            if (this.nimbleBox.isSelected()) {
                NimbleOptionDialog dlg = new NimbleOptionDialog((Dialog) SwingUtilities.getWindowAncestor(this), true, this.api, this.form, false);

                dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(this), dlg));
                this.modalHelper.enqueue(dlg);
                dlg.show();
                this.modalHelper.cancel(dlg);

                // A cancelled dialog restores the stored state into the box. Example: with the bit
                // clear, checking the box and cancelling unchecks it again.
                boolean newIntegration = oldIntegration;
                if (dlg.isAccepted()) {
                    this.modified = true;
                    this.owner.enableApply();
                    newIntegration = dlg.isOkEnabled();
                    this.integrationPending = true;
                }
                this.nimbleBox.setSelected(newIntegration);
            } else if (oldIntegration != this.nimbleBox.isSelected()) {
                this.modified = true;
                this.owner.enableApply();
            }
            this.nimbleButton.setEnabled(this.nimbleBox.isSelected());
        } catch (ReentryException e) {
            // a dialog is already open
        } finally {
            this.busyGuard.exit();
        }
    }

    /**
     * Fetches the status 29 or 38 settings and fills the snapshot box, the host and local
     * datastore combos and the host credentials. When no host is listed and the sequence-3 value
     * is 1, it falls back to the set's own host and credentials and checks them.
     */
    private void loadVmwareSettings() {
        try {
            TradeRecord record = new TradeRecord();
            if (this.form.backupSet.status == 38)
                record.createdAt = 37L;
            else {
                record.createdAt = 31L;
            }
            record.updatedAt = this.form.backupSet.createdTicks;
            record.label = this.form.backupSet.host;

            this.api.execute(record, TradeRecord.KIND_3);
            if (0 != Dialogs.showError(this, record)) {
                return;
            }
            // With createdAt 31 or 37, loadSettings joins the sequence-5 fragments into pathList.
            loadSettings(record);

            boolean v2p = false;
            // Items are visited from last to first. The local datastore list depends on
            // vmDatastoreCombo's selection, so it is filled from the intended host only if the
            // sequence 6 or 36 item was visited first, that is, if it sits later in the list.
            for (int i = record.responseItems.size() - 1; i >= 0; i--) {
                if (record.getItem(i).sequence == 3) {
                    // A description that is not a number throws NumberFormatException. The outer
                    // catch then reports it and the remaining items are skipped.
                    v2p = Integer.parseInt(record.getItem(i).description) == 1;
                } else if ((record.getItem(i).sequence == 9) || (record.getItem(i).sequence == 39)) {
                    this.lastSnapshotBox.setSelected(Integer.parseInt(record.getItem(i).description) == 1);

                } else if ((record.getItem(i).sequence == 5) || (record.getItem(i).sequence == 35)) {
                    this.localDatastoreCombo.removeAllItems();
                    StringTokenizer strt = new StringTokenizer(this.pathList, ";");
                    if (this.vmDatastoreCombo.getSelectedItem() != null) {
                        fillComboBox(this.localDatastoreCombo, (String) this.vmDatastoreCombo.getSelectedItem(), strt);
                    }
                    if (record.getItem(i).description.isEmpty()) {
                        if (this.localDatastoreCombo.getItemCount() > 0)
                            this.localDatastoreCombo.setSelectedIndex(0);
                    } else {
                        int j;
                        for (j = 0; j < this.localDatastoreCombo.getItemCount(); j++) {
                            if (record.getItem(i).description.equals(this.localDatastoreCombo.getItemAt(j))) {
                                break;
                            }
                        }
                        if (j == this.localDatastoreCombo.getItemCount()) {
                            this.localDatastoreCombo.addItem(record.getItem(i).description);
                        }

                        // j is either the index of the match or the index of the item just
                        // appended, so the stored choice always ends up selected.
                        this.localDatastoreCombo.setSelectedIndex(j);
                    }
                } else if ((record.getItem(i).sequence == 6) || (record.getItem(i).sequence == 36)) {
                    this.vmDatastoreCombo.removeAllItems();
                    StringTokenizer strt = new StringTokenizer(record.getItem(i).path, ";");
                    while (strt.hasMoreTokens())
                        this.vmDatastoreCombo.addItem(strt.nextToken());
                    if (record.getItem(i).description.isEmpty()) {
                        if (this.vmDatastoreCombo.getItemCount() > 0)
                            this.vmDatastoreCombo.setSelectedIndex(0);
                    } else {
                        int j;
                        for (j = 0; j < this.vmDatastoreCombo.getItemCount(); j++) {
                            if (record.getItem(i).description.equals(this.vmDatastoreCombo.getItemAt(j))) {
                                break;
                            }
                        }
                        if (j == this.vmDatastoreCombo.getItemCount()) {
                            this.vmDatastoreCombo.addItem(record.getItem(i).description);
                        }

                        this.vmDatastoreCombo.setSelectedIndex(j);
                    }
                } else if ((record.getItem(i).sequence != 7) && (record.getItem(i).sequence != 8)) {
                    if (record.getItem(i).sequence == 1024) {
                        this.userName = record.getItem(i).description;
                    } else if (record.getItem(i).sequence == 1025) {
                        this.password = record.getItem(i).description;
                    }

                }

            }

            // The host controls are enabled only when at least one host is listed.
            this.vmHostLabel.setEnabled(this.vmDatastoreCombo.getItemCount() > 0);
            this.vmDatastoreCombo.setEnabled(this.vmDatastoreCombo.getItemCount() > 0);
            this.vmDatastoreButton.setEnabled(this.vmDatastoreCombo.getItemCount() > 0);

            if ((this.vmDatastoreCombo.getItemCount() == 0) && (v2p)) {
                this.vmDatastoreCombo.addItem(this.form.backupSet.host);
                this.userName = this.form.backupSet.description;
                // The fallback takes the user name from the set's description and decodes the
                // stored password through StreamCodec.
                this.password = StreamCodec.decodeString(this.form.backupSet.encodedPassword);
                checkVmwareCredentials();
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Returns true whenever publishTime is 0. Otherwise it returns false for publishTime 2 or 5,
     * or when downloads differs from 1. Example: publishTime 3 with downloads 1 gives true, while
     * publishTime 3 with downloads 0 gives false.
     */
    private static boolean supportsContinuous(BookRecord skuRecord) {
        if (skuRecord.publishTime != 0) {
            if ((skuRecord.publishTime == 2) || (skuRecord.publishTime == 5) || (skuRecord.downloads != 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills every widget from form.backupSet and the session bits inside a loading window, then
     * lays out the panel for the set's status. Statuses 29 and 38 also load their VMware settings,
     * and status 33 fetches the export settings. bind must have set form first.
     */
    @Override
    public final void loadFromSettings() {
        this.loading = true;
        // The buffer box shows as checked only when bit 0 is set and the replicate bit 0x10000000
        // of extraFlags is clear.
        this.bufferBox.setSelected(((this.form.backupSet.flags & 0x1) != 0) && ((this.form.backupSet.extraFlags & 0x10000000) == 0));
        this.preScanBox.setSelected((this.form.backupSet.flags & 0x2000) != 0);
        this.detailedLogBox.setSelected((this.form.backupSet.flags & 0x10000000) != 0);
        this.posixBox.setSelected((this.form.backupSet.flags & 0x2) != 0);
        this.stopOnErrSlider.setValue((double) this.form.backupSet.stopOnErrCount);
        // The POSIX box is always read-only here; it is shown only when session feature bit
        // 0x10000 is set.
        this.posixBox.setEnabled(false);
        this.posixBox.setVisible((UserSession.features & 0x10000) != 0);

        boolean advancedUser = (UserSession.uiBits & 0x100) != 0;
        boolean exportSupport = (UserSession.features & 0x1000) != 0;
        boolean allowFilePath = UserSession.installPath.length() > 0;
        // The install path counts as not local when it is longer than two characters and its
        // second character is not ':'. Example: "C:\Backup" is local, while "\\srv\share" is not;
        // replicate is offered only for a local path and status 23.
        boolean notLocal = (UserSession.installPath.length() > 2) && (UserSession.installPath.charAt(1) != ':');
        // The local storage row is hidden without export support, or for a user without the
        // advanced bit unless extraFlags has 0x400000. It is also hidden for an empty install path
        // and for special nodes.
        if ((!exportSupport) || ((!advancedUser) && ((this.form.backupSet.extraFlags & 0x00400000) == 0)) || (!allowFilePath) || (UserUtil.isSpecialNode(this.form.backupSet))) {
            this.saveLocalBox.setVisible(false);
            this.localCacheBox.setVisible(false);
            this.replicateBox.setVisible(false);
            this.localPathButton.setVisible(false);
            this.localStorageLabel.setVisible(false);
        } else if ((this.form.backupSet.extraFlags & 0x401000) != 0) {
            this.saveLocalBox.setSelected(true);
            this.saveLocalBox.setEnabled(false);
            this.localPathButton.setEnabled(true);
            this.localPathButton.setVisible(true);
            this.localCacheBox.setEnabled(false);
            this.replicateBox.setSelected((this.form.backupSet.extraFlags & 0x10000000) != 0);
            this.replicateBox.setVisible((!notLocal) && (this.form.backupSet.status == 23));
        } else {
            this.saveLocalBox.setSelected((this.form.backupSet.extraFlags & 0x10) != 0);
            this.localCacheBox.setSelected((this.form.backupSet.extraFlags & 0x00020000L) != 0);

            this.replicateBox.setSelected((this.form.backupSet.extraFlags & 0x10000000) != 0);

            this.replicateBox.setVisible((!notLocal) && (this.form.backupSet.status == 23));

            this.localPathButton.setEnabled((this.licensed) && ((this.saveLocalBox.isSelected()) || (this.localCacheBox.isSelected()) || (this.replicateBox.isSelected())));
            this.localPathButton.setVisible(true);
        }
        // Pre-scan stays disabled while the buffer is on, and a checked buffer also unchecks it.
        this.preScanBox.setEnabled((!this.bufferBox.isSelected()) && (isPreScanAllowed()));
        this.preScanBox.setVisible(isPreScanAllowed());
        if (this.bufferBox.isSelected())
            this.preScanBox.setSelected(false);
        // Pre-scan is also hidden for statuses 1, 4 and 10 when settingString is "*-", for a
        // continuous set, for large items, for status 35 and for date-time statuses.
        if ((((this.form.backupSet.status == 4) || (this.form.backupSet.status == 10) || (this.form.backupSet.status == 1)) && (this.form.backupSet.settingString.equals("*-"))) || ((this.form.backupSet.extraFlags & 0x400) != 0) || (UserUtil.isLargeItem(this.form.backupSet)) || (this.form.backupSet.status == 35) || (GuiUtils.isDateTimeType(this.form.backupSet.status)))
            this.preScanBox.setVisible(false);
        if (this.form.backupSet.status == 38) {
            this.bufferBox.setVisible(false);
            this.blmInfiniteBox.setVisible(false);
        }
        if (this.form.backupSet.status != 25) {
            this.nimblePanel.setVisible(false);
        } else {
            boolean integration = (this.form.backupSet.flags & 0xFFFFFFFF80000000L) != 0L;
            this.nimbleBox.setSelected(integration);
            this.nimbleButton.setEnabled(integration);
        }

        // The named-pipe box is shown only for status 4 with option bit 0x800. When its high flag
        // bits are set, it is checked and pre-scan is hidden and cleared.
        if ((this.form.backupSet.status == 4) && ((this.form.backupSet.optionFlags & 0x00000800) != 0)) {
            if ((this.form.backupSet.flags & 0xFFFFFFFF80000000L) != 0L) {
                this.namedPipeBox.setSelected(true);
                this.preScanBox.setVisible(false);
                this.preScanBox.setSelected(false);
            }
        } else
            this.namedPipeBox.setVisible(false);
        boolean commonFilesSupport = (UserSession.uiBits & 0x1000) != 0;
        this.noCommonFilesBox.setSelected((this.form.backupSet.extraFlags & 0x80) != 0);
        this.noCommonFilesBox.setVisible((this.form.backupSet.status == 0) && (commonFilesSupport));

        boolean blmInfinite = (UserSession.uiBits & 0x2000) != 0;
        // The infinite-generation box is hidden without session bit 0x2000, for replicated sets
        // (0x401000) and for special nodes.
        if ((!blmInfinite) || ((this.form.backupSet.extraFlags & 0x00401000) != 0) || (UserUtil.isSpecialNode(this.form.backupSet))) {
            this.blmInfiniteBox.setVisible(false);

        } else {
            this.blmInfiniteBox.setSelected((this.form.backupSet.extraFlags & 0x200) != 0L);
        }

        boolean replication = (this.form.backupSet.extraFlags & 0x00401000) != 0;

        // Special and replicated sets lose any init-backup setting in the form immediately, before
        // the user applies anything; the mask clears both 0x800 and 0x2000.
        if ((UserUtil.isSpecialNode(this.form.backupSet)) || (replication)) {
            this.form.backupSet.extraFlags &= 0xFFFFD7FF;
            this.form.backupSet.initBackupId = 0;

        }

        this.backupAllowed = ((this.form.backupSet.startDate.getTime() == 0) && (this.form.backupSet.lastRunTime == 0) && (this.form.backupSet.lastBackupTime == 0) && (this.form.backupSet.sizeBytes == 0));
        boolean opt = (UserSession.licenseFlags & 0x3) != 0;
        boolean restricted = UserSession.isRestricted();

        boolean initBackupState = (this.form.backupSet.extraFlags & 0x800) != 0;

        // The init-backup controls are shown only when either the set is fresh with a license bit
        // from 0x3, or init-backup is already on. In both cases there must also be no retention
        // count, no restricted session and no replication. Example: a fresh set with
        // retentionCount 2 hides them.
        boolean initEnabled = ((this.backupAllowed && opt) || (initBackupState)) && (this.form.backupSet.retentionCount == 0) && (!restricted) && (!replication);

        this.initBackupBox.setVisible(initEnabled);
        this.initBackupButton.setVisible(initEnabled);
        this.initBackupBox.setSelected(initBackupState);
        // Each hasHostMatch call sends its own request, so this line and the next make two calls.
        this.initBackupButton.setEnabled((opt) && (initBackupState) && ((this.form.backupSet.extraFlags & 0x2000) == 0) && (!hasHostMatch(this.form.backupSet)));
        this.initBackupBox.setEnabled((opt) && (this.backupAllowed) && (!hasHostMatch(this.form.backupSet)));

        this.localPath = this.form.backupSet.localPath;
        if (initBackupState) {
            this.initBackupId = this.form.backupSet.initBackupId;
        }

        this.continuous = ((this.form.backupSet.extraFlags & 0x400) != 0);

        // The continuous box is shown when the set is already continuous or when the looser export
        // test passes.
        this.continuousBox.setVisible((this.continuous) || (isExportAllowed(false)));
        if (!this.continuousBox.isVisible()) {
            this.continuousButton.setVisible(false);
            this.continuousBox.setSelected(false);
            // A hidden continuous box also clears the 0x400 bit in the form directly, without
            // waiting for applyChanges.
            this.form.backupSet.extraFlags &= 0xFFFFFBFF;
        } else {
            this.continuousBox.setSelected(this.continuous);
            // A continuous set that has a host match cannot have its continuous setting changed.
            boolean canUpdate = isExportAllowed(true);
            if (this.continuous) {
                if (hasHostMatch(this.form.backupSet)) {
                    canUpdate = false;
                }
            }

            this.continuousBox.setEnabled(canUpdate);
            this.continuousButton.setEnabled(canUpdate);

            this.continuousButton.setVisible(isExportAllowed(true));
        }

        // The stored code is normalized, then the item with the same value is selected. The
        // normalization is recomputed for each item but gives the same result every time.
        for (int j = 0; j < this.compressionCombo.getItemCount(); j++) {
            ComboItem ci = (ComboItem) this.compressionCombo.getItemAt(j);

            long value = ci.getValue();

            long settings = this.form.backupSet.compression;
            boolean isLimited = UserSession.isLimitedUser();
            // At most two passes. An unknown code is replaced by the session default and checked
            // again; a code equal to the default becomes 2. Example: code 5 with default 3
            // resolves to 3; code 5 with default 5 resolves to 2. Code 16 is kept for users who
            // are not limited, and code 0 for limited users.
            for (int i = 0; i < 2; i++) {
                switch ((int) settings) {
                    case 0:
                    case 16:
                        // Otherwise 0 or 16 is handled like an unknown code. No item has value 0,
                        // so a kept 0 selects nothing and the combo keeps its current selection.
                        if (!isLimited && settings == 16L || isLimited && settings == 0L) {
                            i++;
                            break;
                        }
                        // otherwise resolved like an unknown value
                    default:
                        if (settings == UserSession.defaultCompression) {
                            settings = 2L;
                            i++;
                        } else {
                            settings = UserSession.defaultCompression;
                        }
                        break;
                    case 2:
                    case 3:
                    case 131:
                    case 134:
                    case 137:
                        i++;
                        break;
                }
            }

            if (value == settings) {
                this.compressionCombo.setSelectedIndex(j);
                break;
            }
        }

        // The captions are needed before any credential dialog or buildSettings call, so they are
        // set here, ahead of the status-specific loading.
        this.userNameTitle = Messages.getString("dialog.DSConnect.UserName");
        this.passwordTitle = Messages.getString("dialog.DSConnect.Password");

        this.vcenterUserTitle = Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.user");
        this.vcenterPasswordTitle = Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.password");

        // Users who are not limited get a status-specific layout. Status 29 shows the VMware row
        // and hides the buffer; status 38 relabels init-backup and hides compression and the
        // detailed log; status 33 replaces the option panels with the export panel.
        if (!UserSession.isLimitedUser()) {
            if (this.form.backupSet.status == 29) {
                this.backupPanel.setVisible(true);
                this.optionsPanel.setVisible(true);
                this.localPanel.setVisible(false);
                this.vmwarePanel.setVisible(true);
                this.vmwareExportPanel.setVisible(false);
                this.bufferBox.setVisible(false);
                this.bufferBox.setSelected(false);
                loadVmwareSettings();
            } else if (this.form.backupSet.status == 38) {
                this.initBackupBox.setText(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.InitReplication"));
                // For status 38, the first response item of model decides whether the init-backup
                // box and button are enabled.
                if ((this.model != null) && (this.model.responseItems.size() != 0)) {
                    BookRecord skuRecord = (BookRecord) this.model.responseItems.get(0);

                    if (skuRecord != null) {
                        this.initBackupButton.setEnabled(supportsContinuous(skuRecord));
                        this.initBackupBox.setEnabled(supportsContinuous(skuRecord));
                    }
                }

                this.backupPanel.setVisible(true);
                this.optionsPanel.setVisible(true);
                this.localPanel.setVisible(false);
                this.vmwarePanel.setVisible(false);
                this.compressionCombo.setVisible(false);
                this.detailedLogBox.setVisible(false);
                this.compressionLabel.setVisible(false);
                this.vmwareExportPanel.setVisible(false);
                loadVmwareSettings();
            } else if (this.form.backupSet.status == 33) {
                this.guestOsCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.OSWindows"));
                this.guestOsCombo.addItem(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.OSLinux"));

                this.backupPanel.setVisible(false);
                this.optionsPanel.setVisible(false);
                this.localPanel.setVisible(false);
                this.vmwarePanel.setVisible(false);
                this.vmwareExportPanel.setVisible(true);
                try {
                    TradeRecord record = new TradeRecord();
                    record.createdAt = 32L;
                    record.updatedAt = this.form.backupSet.createdTicks;
                    record.label = this.form.backupSet.host;
                    this.api.execute(record, TradeRecord.KIND_3);
                    if (0 != Dialogs.showError(this, record)) {
                        return;
                    }
                    loadSettings(record);

                    // Items are visited from last to first. The datastore list for sequence 4 uses
                    // exportHostCombo's selection, so it matches the intended host only if the
                    // sequence-5 item was visited first.
                    for (int i = record.responseItems.size() - 1; i >= 0; i--) {
                        // Sequence-1 items are ignored.
                        if (record.getItem(i).sequence != 1) {
                            if (record.getItem(i).sequence == 4) {
                                this.exportDatastoreCombo.removeAllItems();
                                StringTokenizer strt = new StringTokenizer(this.pathList, ";");
                                if (this.exportHostCombo.getSelectedItem() != null) {
                                    fillComboBox(this.exportDatastoreCombo, (String) this.exportHostCombo.getSelectedItem(), strt);
                                }
                                if (record.getItem(i).description.isEmpty()) {
                                    if (this.exportDatastoreCombo.getItemCount() > 0)
                                        this.exportDatastoreCombo.setSelectedIndex(0);
                                } else {
                                    int j;
                                    for (j = 0; j < this.exportDatastoreCombo.getItemCount(); j++) {
                                        if (record.getItem(i).description.equals(this.exportDatastoreCombo.getItemAt(j))) {
                                            break;
                                        }
                                    }
                                    if (j == this.exportDatastoreCombo.getItemCount()) {
                                        this.exportDatastoreCombo.addItem(record.getItem(i).description);

                                    }

                                    this.exportDatastoreCombo.setSelectedIndex(j);
                                }
                            } else if (record.getItem(i).sequence == 5) {
                                this.datastores = record.getItem(i).path;
                                this.exportHostCombo.removeAllItems();
                                StringTokenizer strt = new StringTokenizer(record.getItem(i).path, ";");
                                while (strt.hasMoreTokens()) {
                                    this.exportHostCombo.addItem(strt.nextToken());
                                }
                                if (record.getItem(i).description.isEmpty()) {
                                    if (this.exportHostCombo.getItemCount() > 0)
                                        this.exportHostCombo.setSelectedIndex(0);
                                } else {
                                    int j;
                                    for (j = 0; j < this.exportHostCombo.getItemCount(); j++) {
                                        if (record.getItem(i).description.equals(this.exportHostCombo.getItemAt(j))) {
                                            break;
                                        }
                                    }

                                    if (j == this.exportHostCombo.getItemCount()) {
                                        this.exportHostCombo.addItem(record.getItem(i).description);
                                    }

                                    this.exportHostCombo.setSelectedIndex(j);
                                }
                            } else if (record.getItem(i).sequence == 3) {
                                this.datacenters = record.getItem(i).path;
                                this.exportDatacenterCombo.removeAllItems();
                                StringTokenizer strt = new StringTokenizer(record.getItem(i).path, ";");
                                while (strt.hasMoreTokens()) {
                                    this.exportDatacenterCombo.addItem(strt.nextToken());
                                }
                                if (record.getItem(i).description.isEmpty()) {
                                    if (this.exportDatacenterCombo.getItemCount() > 0)
                                        this.exportDatacenterCombo.setSelectedIndex(0);
                                } else {
                                    int j;
                                    for (j = 0; j < this.exportDatacenterCombo.getItemCount(); j++) {
                                        if (record.getItem(i).description.equals(this.exportDatacenterCombo.getItemAt(j))) {
                                            break;
                                        }
                                    }

                                    if (j == this.exportDatacenterCombo.getItemCount()) {
                                        this.exportDatacenterCombo.addItem(record.getItem(i).description);
                                    }

                                    this.exportDatacenterCombo.setSelectedIndex(j);
                                }
                            } else if (record.getItem(i).sequence == 1024) {
                                this.userName = record.getItem(i).description;
                            } else if (record.getItem(i).sequence == 1025) {
                                this.password = record.getItem(i).description;
                            } else if (record.getItem(i).sequence == 2) {
                                // The vCenter host is read back into the field, and the vCenter
                                // credentials into their cached strings.
                                this.vcenterHostField.setText(record.getItem(i).description);
                            } else if (record.getItem(i).sequence == 6) {
                                this.vcenterUser = record.getItem(i).description;
                            } else if (record.getItem(i).sequence == 7) {
                                this.vcenterPassword = record.getItem(i).description;
                            } else if (record.getItem(i).sequence != 1) {
                                if (record.getItem(i).sequence == 9) {
                                    if (record.getItem(i).description.equals("Windows")) {
                                        this.guestOsCombo.setSelectedIndex(0);
                                    } else if (record.getItem(i).description.equals("Linux")) {
                                        this.guestOsCombo.setSelectedIndex(1);
                                    }
                                } else if (record.getItem(i).sequence == 10) {
                                    this.helperIpField.setText(record.getItem(i).description);
                                } else if (record.getItem(i).sequence == 11) {
                                    this.helperNetmaskField.setText(record.getItem(i).description);
                                    if (this.helperNetmaskField.getText().isEmpty()) {
                                        this.helperNetmaskField.setText("255.255.255.0");
                                    }
                                } else if (record.getItem(i).sequence == 12) {
                                    this.helperGatewayField.setText(record.getItem(i).description);
                                } else if (record.getItem(i).sequence == 13) {
                                    this.incrementalBox.setSelected(Integer.parseInt(record.getItem(i).description) == 1);
                                }
                            }
                        }
                    }

                    // When the only host is the vCenter host itself, as loadVmwareLists leaves it
                    // in its fallback, the host label, combo and button are disabled.
                    this.exportHostLabel.setEnabled(!this.exportHostCombo.getItemAt(0).equals(this.vcenterHostField.getText()));
                    this.exportHostCombo.setEnabled(!this.exportHostCombo.getItemAt(0).equals(this.vcenterHostField.getText()));
                    this.exportHostButton.setEnabled(!this.exportHostCombo.getItemAt(0).equals(this.vcenterHostField.getText()));
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
            }
        }
        this.loading = false;
    }

    /**
     * Attaches the form and model and recomputes the controls that depend on the continuous bit,
     * the export tests and the replicate bit, all inside a loading window. applyChanges calls it
     * again at its end.
     */
    @Override
    public final void bind(WizardContext form, ExtendedRecord2 model) {
        this.loading = true;
        this.form = form;
        this.model = model;

        this.continuous = ((this.form.backupSet.extraFlags & 0x400) != 0);

        this.continuousBox.setVisible((this.continuous) || (isExportAllowed(false)));
        if (!this.continuousBox.isVisible()) {
            this.continuousBox.setSelected(false);
            this.continuousButton.setVisible(false);
        } else {
            this.continuousBox.setSelected(this.continuous);
            boolean canUpdate = isExportAllowed(true);
            if (this.continuous) {
                if (hasHostMatch(this.form.backupSet)) {
                    canUpdate = false;
                }
            }

            this.continuousBox.setEnabled(canUpdate);
            this.continuousButton.setVisible(isExportAllowed(true));
            // Unlike loadFromSettings, the continuous button is enabled here from the continuous
            // state alone.
            this.continuousButton.setEnabled(this.continuous);
        }
        // The buffer is allowed only by isBufferAllowed and when the replicate bit 0x10000000 is
        // clear. A continuous set also loses a checked buffer.
        this.bufferBox.setEnabled((isBufferAllowed()) && ((this.form.backupSet.extraFlags & 0x10000000) == 0L));

        this.bufferBox.setSelected((this.bufferBox.isSelected()) && (!this.continuous) && ((this.form.backupSet.extraFlags & 0x10000000) == 0L));
        this.loading = false;
    }

    /**
     * Asks the server for its session list and returns true if any entry's flags equal the
     * machine's creation ticks and its version is neither 112 nor 138. An exception is reported
     * and counts as no match.
     */
    private boolean hasHostMatch(UserProfile2 machine) {
        try {
            NoopRecord record = new NoopRecord();
            this.api.execute(record, NoopRecord.KIND_ZERO);
            // The showError result is ignored; the loop runs over whatever items came back.
            Dialogs.showError(this, record);

            for (int i = 0; i < record.responseItems.size(); i++) {
                SessionInfo info = (SessionInfo) record.responseItems.get(i);
                if (info.flags == machine.createdTicks && info.version != 112L && info.version != 138L) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * The buffer needs a license bit from 0x3 and continuous off. It is also limited to the listed
     * statuses, where status 4 counts only with option bit 0x800 and the high flag bits set.
     */
    final boolean isBufferAllowed() {
        boolean license = ((UserSession.licenseFlags & 0x3) != 0) && (!this.continuous);

        boolean machineType = (this.form.backupSet.status == 0)
                || (this.form.backupSet.status == 23)
                || (this.form.backupSet.status == 6)
                || (this.form.backupSet.status == 16)
                || (this.form.backupSet.status == 18)
                || (this.form.backupSet.status == 17)
                || (this.form.backupSet.status == 7)
                || (this.form.backupSet.status == 29)
                || (this.form.backupSet.status == 38)
                || (this.form.backupSet.status == 36)
                || ((this.form.backupSet.status == 4)
                        && ((this.form.backupSet.optionFlags & 0x00000800) != 0)
                        && ((this.form.backupSet.flags & 0xFFFFFFFF80000000L) != 0));

        return (machineType) && (license);
    }

    /**
     * Local storage check box handler. It marks the panel modified and enables the path button
     * when licensed and any of the three local boxes is checked.
     */
    static void access$000(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
            panel.localPathButton.setEnabled(panel.licensed && (panel.saveLocalBox.isSelected() || panel.localCacheBox.isSelected() || panel.replicateBox.isSelected()));
        }
    }

    /**
     * Opens the local path dialog. A confirmed path is stored only when it differs from the
     * current one, ignoring one trailing backslash and letter case, and only if the user confirms
     * with answer 0. With no path stored yet, the install path is the comparison base.
     */
    static void access$100(SetOptions panel, ActionEvent event) {
        try {
            panel.busyGuard.enter();
            EnterPathDialog dlg = new EnterPathDialog((Dialog) SwingUtilities.getWindowAncestor(panel), true, panel.localPath, panel.api);
            dlg.setLocation(GuiUtils.getCenteredLocation(SwingUtilities.getWindowAncestor(panel), dlg));
            panel.modalHelper.enqueue(dlg);
            dlg.show();
            panel.modalHelper.cancel(dlg);
            if (dlg.isConfirmed()) {
                String newPath = dlg.getPath();
                String installPath = UserSession.installPath;
                String newTrimmed;
                // One trailing backslash is dropped before comparing. Example: "C:\Data\" and
                // "c:\data" compare equal, so no confirmation is asked and nothing changes.
                if (newPath.endsWith("\\")) {
                    newTrimmed = newPath.substring(0, newPath.length() - 1);
                } else {
                    newTrimmed = newPath;
                }
                String oldTrimmed;
                if (panel.localPath.endsWith("\\")) {
                    oldTrimmed = panel.localPath.substring(0, panel.localPath.length() - 1);
                } else {
                    oldTrimmed = panel.localPath;
                }
                String installTrimmed;
                if (installPath.endsWith("\\")) {
                    installTrimmed = installPath.substring(0, installPath.length() - 1);
                } else {
                    installTrimmed = installPath;
                }
                if ((panel.localPath.isEmpty() && !newTrimmed.equalsIgnoreCase(installTrimmed) || !panel.localPath.isEmpty() && !newTrimmed.equalsIgnoreCase(oldTrimmed))
                        && Dialogs.confirm(panel,
                        Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.LocalPathChanged")) == 0) {
                    // The path is stored as typed, including any trailing backslash.
                    panel.localPath = newPath;
                    panel.owner.enableApply();
                    panel.modified = true;
                }
            }
        } catch (ReentryException e) {
            return;
        } finally {
            panel.busyGuard.exit();
        }
    }

    /**
     * Same handling as the first local storage handler: mark modified and recompute whether the
     * path button is enabled.
     */
    static void access$200(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
            panel.localPathButton.setEnabled(panel.licensed && (panel.saveLocalBox.isSelected() || panel.localCacheBox.isSelected() || panel.replicateBox.isSelected()));
        }
    }

    /**
     * Besides the path button, replicate and buffer exclude each other: checking replicate
     * disables and unchecks the buffer, and unchecking it re-enables the buffer where
     * isBufferAllowed permits.
     */
    static void access$300(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
            panel.localPathButton.setEnabled(panel.licensed && (panel.saveLocalBox.isSelected() || panel.localCacheBox.isSelected() || panel.replicateBox.isSelected()));
            panel.bufferBox.setEnabled(panel.isBufferAllowed() && !panel.replicateBox.isSelected());
            panel.bufferBox.setSelected(panel.bufferBox.isSelected() && !panel.replicateBox.isSelected());
        }
    }

    /**
     * Buffer check box handler. Checking the buffer disables and clears both pre-scan and
     * continuous. Unchecking it re-enables continuous when pre-scan is off, and re-enables
     * pre-scan when continuous is off and pre-scan is allowed. These states update even while
     * loading; only the modified mark waits for loading to end.
     */
    static void access$400(SetOptions panel, ActionEvent event) {
        panel.preScanBox.setEnabled(!panel.bufferBox.isSelected() && panel.isPreScanAllowed());
        if (panel.bufferBox.isSelected()) {
            panel.preScanBox.setSelected(false);
            panel.preScanBox.setEnabled(false);
            panel.continuousBox.setSelected(false);
            panel.continuousBox.setEnabled(false);
        } else {
            if (!panel.preScanBox.isSelected()) {
                panel.continuousBox.setEnabled(true);
            }
            if (!panel.continuousBox.isSelected() && panel.isPreScanAllowed()) {
                panel.preScanBox.setEnabled(true);
            }
        }
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Plain edit handler: it marks the panel modified and enables Apply once loading is over.
     */
    static void access$500(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * The item-event variant of the plain edit handler, with the same loading check.
     */
    static void access$600(SetOptions panel, ItemEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Plain edit handler, guarded by loading like the others.
     */
    static void access$700(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * For status 4 with option bit 0x800, the buffer can be used only while the named-pipe box is
     * checked; disabling the buffer also unchecks it.
     */
    static void access$800(SetOptions panel, ActionEvent event) {
        if (panel.form.backupSet.status == 4 && (panel.form.backupSet.optionFlags & 0x800L) != 0L) {
            panel.bufferBox.setEnabled(panel.namedPipeBox.isSelected());
            if (!panel.bufferBox.isEnabled()) {
                panel.bufferBox.setSelected(false);
            }
        }
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Plain edit handler with the usual loading guard.
     */
    static void access$900(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Checking the init-backup box opens the picker at once. Unchecking it clears initBackupId, so
     * applyChanges writes 0.
     */
    static void access$1000(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            if (panel.initBackupBox.isSelected()) {
                panel.initBackupButton.setEnabled(true);
                panel.pickInitBackupPath();
            } else {
                panel.initBackupButton.setEnabled(false);
                panel.initBackupId = 0L;
            }
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * The ">>" button reopens the picker for the current id.
     */
    static void access$1100(SetOptions panel, ActionEvent event) {
        panel.pickInitBackupPath();
    }

    /**
     * Checking the continuous box opens the continuous dialog; unchecking turns continuous off. A
     * continuous set gets continuousMode 1 for status 6 and 0 otherwise, and loses buffer and
     * pre-scan. The buffer, pre-scan and popup continuous states are then recomputed.
     */
    static void access$1200(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            if (panel.continuousBox.isSelected()) {
                panel.continuousButton.setEnabled(true);
                panel.pickContinuousPath();
            } else {
                panel.continuousButton.setEnabled(false);
                panel.continuous = false;
            }
            if (panel.continuous) {
                if (panel.form.backupSet.status == 6) {
                    panel.form.backupSet.continuousMode = 1L;
                } else {
                    panel.form.backupSet.continuousMode = 0L;
                }
                panel.bufferBox.setSelected(false);
                panel.preScanBox.setSelected(false);
            }
            panel.bufferBox.setEnabled(panel.isBufferAllowed() && !panel.replicateBox.isSelected());
            panel.preScanBox.setEnabled(!panel.continuous && !panel.bufferBox.isSelected() && panel.isPreScanAllowed());
            // The popup panel's continuous options need continuous on, replicate off and pre-scan
            // allowed for the set.
            panel.popupPanel.setContinuousEnabled(panel.continuous && !panel.replicateBox.isSelected() && panel.isPreScanAllowed());
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$1300(SetOptions panel, ActionEvent event) {
        panel.pickContinuousPath();
    }

    /**
     * Checking the infinite-generation box shows an informational message of type 2 even while
     * loading, and marks the panel modified only once loading is over.
     */
    static void access$1400(SetOptions panel, ActionEvent event) {
        if (panel.blmInfiniteBox.isSelected()) {
            Dialogs.showMessage(panel, Messages.getString("adv.setspopup.panels.AdditionalOptions.BLMInfiniteGen"), 2);
        }
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Pre-scan check box handler. Checking pre-scan disables and clears both the buffer and
     * continuous, and sets continuous to false. Unchecking it re-enables continuous when the
     * buffer is off and re-enables the buffer when continuous is off.
     */
    static void access$1500(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
            if (panel.preScanBox.isSelected()) {
                panel.bufferBox.setSelected(false);
                panel.bufferBox.setEnabled(false);
                panel.continuousBox.setSelected(false);
                panel.continuousBox.setEnabled(false);
                panel.continuous = false;
                return;
            }
            if (!panel.bufferBox.isSelected()) {
                panel.continuousBox.setEnabled(true);
            }
            if (!panel.continuousBox.isSelected()) {
                panel.bufferBox.setEnabled(panel.isBufferAllowed() && !panel.replicateBox.isSelected());
            }
        }
    }

    /**
     * Plain edit handler with the usual loading guard.
     */
    static void access$1600(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$1700(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$1800(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * A changed host selection voids the host credentials and the local datastore list, and clears
     * datacenters, so the credentials must be entered again.
     */
    static void access$1900(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.userName = "";
            panel.password = "";
            panel.localDatastoreCombo.removeAllItems();
            panel.datacenters = "";
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Plain edit handler with the usual loading guard.
     */
    static void access$2000(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Asks for host credentials; after a successful dialog it reloads the lists in the background.
     */
    static void access$2100(SetOptions panel, ActionEvent event) {
        if (!panel.loading && panel.pickVmwareHost()) {
            panel.loadHostsAsync();
        }
    }

    /**
     * A changed selection voids the host credentials and the export datastore list, and clears
     * datacenters.
     */
    static void access$2200(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.userName = "";
            panel.password = "";
            panel.exportDatastoreCombo.removeAllItems();
            panel.datacenters = "";
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$2300(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    /**
     * Same flow as the other host credential button: the credential dialog, then a background
     * reload.
     */
    static void access$2400(SetOptions panel, ActionEvent event) {
        if (!panel.loading && panel.pickVmwareHost()) {
            panel.loadHostsAsync();
        }
    }

    /**
     * Asks for the vCenter credentials, prefilled as sequences 6 and 7. The loader runs when the
     * dialog was confirmed or when either stored credential is still empty. Certificates with ids
     * 6 and 7 replace the vCenter pair. After the progress dialog returns, three empty export
     * combos are reported as invalid credentials.
     */
    static void access$2500(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            PendingActionQueue queue = new PendingActionQueue();
            ArrayList<UserDetails> items = new ArrayList<UserDetails>();
            UserDetails details = new UserDetails();
            details.name = panel.vcenterUserTitle;
            details.sequence = 6;
            details.generation = 1;
            details.description = panel.vcenterUser;
            details.path = "";
            details.version = 0;
            items.add(details);
            details = new UserDetails();
            details.name = panel.vcenterPasswordTitle;
            details.sequence = 7;
            details.generation = 2;
            details.description = panel.vcenterPassword;
            details.path = "";
            details.version = 1;
            items.add(details);
            SetupOption dlg = new SetupOption((Dialog) SwingUtilities.getWindowAncestor(panel), panel.api, 0L, items);
            dlg.setLocation(GuiUtils.getCenteredLocation((Dialog) SwingUtilities.getWindowAncestor(panel), dlg));
            dlg.setTitle(Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.title"));
            queue.enqueue(dlg);
            dlg.show();
            queue.cancel(dlg);
            if (dlg.getResult() != 0 || panel.vcenterUser.equalsIgnoreCase("") || panel.vcenterPassword.equalsIgnoreCase("")) {
                BackupItem item = dlg.getConfig();
                // Without a configuration or certificates, the handler stops before starting the
                // loader.
                if (item == null || item.certificates == null) {
                    return;
                }
                for (int i = 0; i < item.certificates.items.size(); i++) {
                    if (item.certificates.getCertificate(i).id == 6L) {
                        panel.vcenterUser = item.certificates.getCertificate(i).name;
                        panel.owner.enableApply();
                        panel.modified = true;
                    } else if (item.certificates.getCertificate(i).id == 7L) {
                        panel.vcenterPassword = item.certificates.getCertificate(i).name;
                        panel.owner.enableApply();
                        panel.modified = true;
                    }
                }
                panel.loadingDialog = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(panel),
                        Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.ExportVcenter.dialog.title"));
                panel.loadingDialog.setMessage(Messages.getString("dialogs.setspopup.panel.osubpanels.SetOptions.loading.title"));
                KClosure41 loader = new KClosure41(panel);
                loader.start();
                panel.loadingDialog.setVisible(true);
                if (panel.exportDatacenterCombo.getItemCount() <= 0 && panel.exportHostCombo.getItemCount() <= 0 && panel.exportDatastoreCombo.getItemCount() <= 0) {
                    Dialogs.showMessage(panel,
                            Messages.getString("dialogs.newset.panel.osubpanels.SetOptions.VMwareVADP.InvalidCredentials"));
                }
            }
        }
    }

    static void access$2600(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$2700(SetOptions panel, ActionEvent event) {}

    /**
     * Saves the vCenter host text, so that the companion focus handler can tell whether it was
     * edited.
     */
    static void access$2800(SetOptions panel, FocusEvent event) {
        panel.previousVcenterHost = panel.vcenterHostField.getText();
    }

    /**
     * Editing the vCenter host voids everything derived from it: both credential pairs, the cached
     * lists, all three export combos and the whole form.filteredItems list.
     */
    static void access$2900(SetOptions panel, FocusEvent event) {
        if (!panel.loading && !panel.vcenterHostField.getText().contentEquals(panel.previousVcenterHost)) {
            panel.userName = "";
            panel.password = "";
            panel.datastores = "";
            panel.pathList = "";
            panel.vcenterUser = "";
            panel.vcenterPassword = "";
            panel.datacenters = "";
            panel.exportDatacenterCombo.removeAllItems();
            panel.exportHostCombo.removeAllItems();
            panel.exportDatastoreCombo.removeAllItems();
            if (panel.form.filteredItems != null) {
                panel.form.filteredItems.clear();
            }
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$3000(SetOptions panel, InputMethodEvent event) {}

    /**
     * The helper network fields show only for guest index 1 and the incremental box only for index
     * 0. After loading, the guest OS is upserted into filteredItems as sequence 9 with generation
     * 3. buildSettings also writes sequence 9, with generation 1, so whichever runs last holds the
     * slot.
     */
    static void access$3100(SetOptions panel, ActionEvent event) {
        panel.helperIpField.setVisible(panel.guestOsCombo.getSelectedIndex() == 1);
        panel.helperNetmaskField.setVisible(panel.guestOsCombo.getSelectedIndex() == 1);
        panel.helperGatewayField.setVisible(panel.guestOsCombo.getSelectedIndex() == 1);
        panel.exportIpLabel.setVisible(panel.guestOsCombo.getSelectedIndex() == 1);
        panel.exportNetmaskLabel.setVisible(panel.guestOsCombo.getSelectedIndex() == 1);
        panel.exportGatewayLabel.setVisible(panel.guestOsCombo.getSelectedIndex() == 1);
        panel.incrementalBox.setVisible(panel.guestOsCombo.getSelectedIndex() == 0);
        if (!panel.loading) {
            if (panel.form.filteredItems == null) {
                panel.form.filteredItems = new ArrayList<UserDetails>();
            }
            int i = 0;
            while (i < panel.form.filteredItems.size() && ((UserDetails) panel.form.filteredItems.get(i)).sequence != 9) {
                i++;
            }
            UserDetails details = new UserDetails();
            details.version = 0;
            details.sequence = 9;
            details.generation = 3;
            if (panel.guestOsCombo.getSelectedIndex() == 0) {
                panel.guestOs = "Windows";
            } else if (panel.guestOsCombo.getSelectedIndex() == 1) {
                panel.guestOs = "Linux";
            }
            details.description = panel.guestOs;
            if (i == panel.form.filteredItems.size()) {
                panel.form.filteredItems.add(details);
            } else {
                panel.form.filteredItems.set(i, details);
            }
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$3200(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$3300(SetOptions panel, FocusEvent event) {}

    /**
     * Runs on every matching focus event, loading or not. It upserts the helper IP as sequence 10
     * into filteredItems and caches it for buildSettings.
     */
    static void access$3400(SetOptions panel, FocusEvent event) {
        if (panel.form.filteredItems == null) {
            panel.form.filteredItems = new ArrayList<UserDetails>();
        }
        int i = 0;
        while (i < panel.form.filteredItems.size() && ((UserDetails) panel.form.filteredItems.get(i)).sequence != 10) {
            i++;
        }
        UserDetails details = new UserDetails();
        details.version = 0;
        details.sequence = 10;
        details.generation = 1;
        details.description = panel.helperIpField.getText();
        if (i == panel.form.filteredItems.size()) {
            panel.form.filteredItems.add(details);
        } else {
            panel.form.filteredItems.set(i, details);
        }
        panel.helperIp = panel.helperIpField.getText();
        panel.owner.enableApply();
        panel.modified = true;
    }

    static void access$3500(SetOptions panel, InputMethodEvent event) {}

    static void access$3600(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$3700(SetOptions panel, FocusEvent event) {}

    /**
     * Creates the list if needed before saveNetmask, which requires it. It then caches the netmask
     * for buildSettings and settingString.
     */
    static void access$3800(SetOptions panel, FocusEvent event) {
        if (panel.form.filteredItems == null) {
            panel.form.filteredItems = new ArrayList<UserDetails>();
        }
        panel.saveNetmask();
        panel.helperNetmask = panel.helperNetmaskField.getText();
        panel.owner.enableApply();
        panel.modified = true;
    }

    static void access$3900(SetOptions panel, InputMethodEvent event) {}

    static void access$4000(SetOptions panel, ActionEvent event) {
        if (!panel.loading) {
            panel.owner.enableApply();
            panel.modified = true;
        }
    }

    static void access$4100(SetOptions panel, FocusEvent event) {}

    /**
     * Upserts the helper gateway as sequence 12 and caches it for buildSettings. Like the IP
     * handler, it has no loading check.
     */
    static void access$4200(SetOptions panel, FocusEvent event) {
        if (panel.form.filteredItems == null) {
            panel.form.filteredItems = new ArrayList<UserDetails>();
        }
        int i = 0;
        while (i < panel.form.filteredItems.size() && ((UserDetails) panel.form.filteredItems.get(i)).sequence != 12) {
            i++;
        }
        UserDetails details = new UserDetails();
        details.version = 0;
        details.sequence = 12;
        details.generation = 1;
        details.description = panel.helperGatewayField.getText();
        if (i == panel.form.filteredItems.size()) {
            panel.form.filteredItems.add(details);
        } else {
            panel.form.filteredItems.set(i, details);
        }
        panel.helperGateway = panel.helperGatewayField.getText();
        panel.owner.enableApply();
        panel.modified = true;
    }

    static void access$4300(SetOptions panel, InputMethodEvent event) {}

    static void access$4400(SetOptions panel, ChangeEvent event) {}

    /**
     * Upserts the incremental flag as sequence 13 ("1" or "0") and caches it in incrementalFlag,
     * which buildSettings sends.
     */
    static void access$4500(SetOptions panel, ActionEvent event) {
        if (panel.form.filteredItems == null) {
            panel.form.filteredItems = new ArrayList<UserDetails>();
        }
        int i = 0;
        while (i < panel.form.filteredItems.size() && ((UserDetails) panel.form.filteredItems.get(i)).sequence != 13) {
            i++;
        }
        UserDetails details = new UserDetails();
        details.version = 0;
        details.sequence = 13;
        details.generation = 1;
        details.description = panel.incrementalBox.isSelected() ? "1" : "0";
        if (i == panel.form.filteredItems.size()) {
            panel.form.filteredItems.add(details);
        } else {
            panel.form.filteredItems.set(i, details);
        }
        panel.incrementalFlag = panel.incrementalBox.isSelected() ? "1" : "0";
        panel.owner.enableApply();
        panel.modified = true;
    }

    static void access$4600(SetOptions panel, FocusEvent event) {}

    /**
     * Both the integration box and its ">>" button go through pickNimbleOptions, which decides by
     * the box's state whether to open the dialog.
     */
    static void access$4700(SetOptions panel, ActionEvent event) {
        panel.pickNimbleOptions();
    }

    static void access$4800(SetOptions panel, ActionEvent event) {
        panel.pickNimbleOptions();
    }
}
