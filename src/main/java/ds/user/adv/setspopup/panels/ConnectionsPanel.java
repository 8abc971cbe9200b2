/*
 * Builds a settings tab of rows, each a check box, a read-only text field and a browse button,
 * split between a connection group and a dump group, and keeps them in step with a server reached
 * through ApiManager. loadRows asks the server for the setting items of the profile's category. It
 * adds local path rows chosen by the profile status, links each row to a prerequisite row and
 * fills every row from further queries. The static handler methods pass clicks through a reentry
 * guard to browse methods that save prerequisite rows, open a chooser dialog and copy its result
 * into the row and the shared FilterSettings model. isModified2 and isCommitted send the checked
 * rows' options and the edited profile record back. The modified flag tracks row options, while
 * dirty tracks paths and the profile record.
 */
package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.user.adv.beans.BackupItem;
import app.user.adv.beans.CertificateInfo;
import app.user.adv.beans.CheckListPanel;
import app.user.adv.beans.SetupOption;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.adv.newset.tree.FolderNode;
import user.dialogs.restore.panels.DirectorySelectDialog;
import ds.user.userutil.UserUtil;
import app.userapi.BackupListRequest;
import app.userapi.ChatMessage;
import app.userapi.OrderRecord5;
import app.userapi.TradeRecord;
import app.userapi.MailboxPickerDialog;
import app.userapi.UserDetails;
import app.userapi.UserProfile2;
import ds.util.ReentryGuard;
import ds.util.ReentryException;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final
class ConnectionsPanel
        extends BasePage
        implements ValueEditor {

    /**
     * Owning dialog: it parents error and chooser dialogs, supplies the glass pane and
     * pendingActions queue, and is told through onModifiedChanged whenever this tab changes.
     */
    TabbedPageDialog parentDialog;
    // -------------------------------------------------------------------------
    private ApiManager apiClient;
    /**
     * Shared model. Its options field is the profile record that most requests read and
     * isCommitted writes back. Its criteria and exclusions lists hold the per-setting certificate
     * items edited by browseConnection and browseRowSet.
     */
    private FilterSettings panelModel;
    /**
     * Queue that SetupOption dialogs are enqueued on while they are shown and cancelled from once
     * they close.
     */
    private PendingActionQueue windowManager;
    /**
     * Starts as the profile secret in loadRows and is replaced by setValue. isCommitted copies it
     * into the profile only for statuses other than 12, 15 and 22, and only when confirmConnect
     * allows.
     */
    private String currentPath;
    /**
     * Loaded in loadRows for the same category as the rows. Its check boxes and item ids are
     * matched against a row's settingId to pick the id and title of the SetupOption dialog.
     */
    private CheckListPanel checkListPanel;
    /**
     * Parallel to ids: index k of both refers to the same checklist entry. Both arrays are re-read
     * from checkListPanel before each lookup.
     */
    private JCheckBox[] checkBoxes;
    private long[] ids;
    /**
     * Set by path edits (setValue, browseRow, unchecking a type 2 or 3 row, typing in an editable
     * field). When set, isCommitted writes paths into the profile and sends it. The inherited
     * modified flag instead governs saving row options.
     */
    boolean dirty = false;
    /**
     * Extra rows made from the status come first, then one row per server setting item. A row's
     * index is also its grid row in whichever group panel holds it.
     */
    SettingItem[] rows;
    /**
     * Shared by every click handler so that a second click during a browse, which shows modal
     * dialogs, is dropped.
     */
    ReentryGuard actionLock = new ReentryGuard();
    /**
     * Ordered chain of setting ids: a row whose id is found here depends on the nearest earlier id
     * that some row has. With these values, a row with id 21 depends on the row with id 1 when
     * there is one.
     */
    private int[] connectionTypes = {
        1, 21
    };
    /**
     * Chain used instead of connectionTypes for status 12, so id 21 then depends on id 4.
     */
    private int[] dumpTypes = {
        4, 21
    };
    /**
     * Group for rows of typeCode 0; all other rows go to dumpPanel.
     */
    private javax.swing.JPanel connectionPanel;
    /**
     * Group for path rows and non-zero typeCode server rows. Its visibility is set by the status
     * switch in loadRows.
     */
    private javax.swing.JPanel dumpPanel;
    /**
     * Empty filler whose vertical weight keeps the two groups at the top of the tab.
     */
    private javax.swing.JPanel spacerPanel;

    public
    ConnectionsPanel() {
        // initComponents must run before loadRows, which adds row components to the group panels
        // and changes dumpPanel visibility.
        initComponents();
        loadRows();
    }

    public
    ConnectionsPanel(
            TabbedPageDialog propAdvDlg,
            ApiManager apiClient,
            FilterSettings adv,
            PendingActionQueue windowManager,
            UserProfile2 pOption) {
        this.apiClient = apiClient;
        parentDialog = propAdvDlg;
        panelModel = adv;
        // The profile is stored in the shared model before loadRows because loadRows and every
        // browse and save method read panelModel.options.
        panelModel.options = pOption;
        this.windowManager = windowManager;
        initComponents();
        loadRows();
    }

    @Override
    public final
    String getTitle() {
        return HelpTopics.propertiesDialogConnectionTabLinux;
    }

    /**
     * Finds the setting id a row depends on: the nearest entry before id in types that some row
     * has, or -1 for none. With types {1, 21}: id 21 gives 1 when a row has id 1, else -1. Id 1
     * gives -1. An id not in types, say 5, starts from the end: 21 if a row has it, else 1, else
     * -1.
     */
    private static
    long pickConnectionId(
            long id,
            SettingItem[] rows,
            int[] types) {
        boolean found;
        int j;
        int i;
        // position of the id in the list; all types are candidates if it is missing
        for (i = 0; i < types.length; i++) {
            if (id == types[i]) {
                break;
            }
        }
        // nearest preceding type that one of the rows has
        for (j = i - 1; j >= 0; j--) {
            found = false;
            for (i = 0; i < rows.length; i++) {
                if (rows[i].settingId == types[j]) {
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        // j stays at or above zero only when the inner search found a row, since otherwise the
        // outer loop runs j down to -1.
        if (j >= 0) {
            return types[j];
        } else {
            return -1;
        }
    }

    /**
     * Before a row is browsed, sends the options of the row it depends on (its flags id) to the
     * server for path, after first doing the same for that row's own prerequisite. For a chain
     * where row 21 depends on row 1 and row 1 has flags -1, the recursion on row 1 returns true at
     * once, and then row 1's options are sent. Returns false if a request fails or if no row has
     * the flags id, which makes the calling browse stop.
     */
    private
    boolean saveRowDependencies(
            SettingItem row,
            String path) throws Exception {
        int i;
        // -1 is the value pickConnectionId gives when there is no prerequisite, so there is
        // nothing to save.
        if (row.flags == -1L) {
            return true;
        }
        for (i = 0; i < rows.length; i++) {
            if (rows[i].settingId == row.flags) {
                // Recursion first, so each chain is sent from its first link down to the direct
                // prerequisite.
                if (!saveRowDependencies(rows[i], path)) {
                    return false;
                }
                // A prerequisite that is blank or unchecked sends nothing and still counts as
                // success.
                if (rows[i].getValue().length() > 0) {
                    if (rows[i].checkBox.isSelected()) {
                        int j;
                        UserDetails option;
                        TradeRecord request;
                        request = new TradeRecord();
                        request.createdAt = rows[i].settingId;
                        request.label = path;
                        // Plain descriptions are copied so the finally block below can put them
                        // back even when execute throws.
                        String[] plain = new String[rows[i].options.size()];
                        for (j = 0; j < rows[i].options.size(); j++) {
                            option = rows[i].getOption(j);
                            plain[j] = option.description;
                            // Options with sequence 2 are encrypted before sending. The row's
                            // option keeps its original description once the request is sent.
                            if (option.sequence == 2L) {
                                option.description = UserUtil.encrypt(option.description);
                            }
                            request.requestItems.add(option);
                        }
                        try {
                            apiClient.execute(request, TradeRecord.KIND_1);
                        } finally {
                            for (j = 0; j < plain.length; j++) {
                                rows[i].getOption(j).description = plain[j];
                            }
                        }
                        // A result of 1 from showError is taken as failure and ends the chain with
                        // false.
                        if (Dialogs.showError(parentDialog, request) == 1) {
                            return false;
                        }
                    }
                }
                // Only the first row whose settingId matches the flags id is handled.
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server, with the profile title and createdTicks, for a list of items. True as soon
     * as one item has sequence 2 and region "YES". A row of typeCode 3 is offered only in that
     * case.
     */
    private
    boolean hasYesAnswer() throws Exception {
        ChatMessage request;
        OrderRecord5 option;

        request = new ChatMessage();
        request.text = panelModel.options.title;
        request.sentAt = panelModel.options.createdTicks;
        request.edited = true;
        apiClient.execute(request, ChatMessage.KIND_FOUR);
        for (int i = 0; i < request.responseItems.size(); i++) {
            option = (OrderRecord5) request.responseItems.get(i);
            if (option.sequence == 2L
                    && option.region.equals("YES")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text of the first row of typeCode 2, or an empty string when no such row exists. browseRow
     * and browseRowSet derive their category from it.
     */
    private
    String getPathText() {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].typeCode == 2) {
                return rows[i].textField.getText();
            }
        }
        return "";
    }

    /**
     * Called with the new path by the DumpPathPanel, which loadRows gives this panel as its
     * editor. The path is kept in currentPath and written to the profile only when isCommitted
     * runs.
     */
    @Override
    public final
    void setValue(String value) {
        currentPath = value;
        dirty = true;
        setModified(true);
    }

    /**
     * Rows used for status 15: a path row of typeCode 2 whose check box is disabled, and a
     * typeCode 3 row when hasYesAnswer is true. hasYesAnswer is called once to size the array and
     * again to fill it, and each call is a server request.
     */
    private
    SettingItem[] createRows() throws Exception {
        SettingItem[] rows;
        if (hasYesAnswer()) {
            rows = new SettingItem[2];
        } else {
            rows = new SettingItem[1];
        }
        rows[0] = new SettingItem();
        rows[0].typeCode = 2;
        rows[0].enabled = false;
        if (hasYesAnswer()) {
            rows[1] = new SettingItem();
            rows[1].typeCode = 3;
        }
        return rows;
    }

    /**
     * True when a connection should be offered. On an error result it falls back to whether the
     * profile already has a non-empty secret; otherwise it uses the server's locked flag. The
     * backupType -1 is sent as is.
     */
    private
    boolean confirmConnect() throws Exception {
        MailboxPickerDialog req = new MailboxPickerDialog();
        req.backupType = -1L;
        apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
        if (Dialogs.showError(this, req) == 1) {
            if (panelModel.options.secret.length() > 0) {
                return true;
            }
            return false;
        }
        return req.locked;
    }

    /**
     * Builds every row. It lists the server's setting items for the category, adds extra rows by
     * status, and sets each row's prerequisite. Then it places the row's components in a group and
     * fills the row from a detail query or from the profile. Any exception is handed to
     * ExceptionHandler, leaving rows and panels as far as they got.
     */
    private
    void loadRows() {
        int i;
        int j;
        String category;
        try {
            currentPath = panelModel.options.secret;
            TradeRecord request = new TradeRecord();
            category = panelModel.options.token;
            // The category is the token, plus the two-backslash separator and the part of the
            // secret before its own separator. For token "srv" and secret "db" + separator + "x",
            // the category is "srv" + separator + "db". A secret with no separator, or one
            // starting with it, leaves the category as the token.
            if (panelModel.options.secret.indexOf("\\\\") > 0) {
                category += "\\\\" + panelModel.options.secret.substring(0, panelModel.options.secret.indexOf("\\\\"));
            }
            request.label = category;
            // KIND_2 returns one UserDetails item per setting, and each becomes a row below. An
            // error is shown, and loading goes on with whatever items came back.
            apiClient.execute(request, TradeRecord.KIND_2);
            Dialogs.showError(this, request);
            checkListPanel = new CheckListPanel();
            checkListPanel.load(apiClient, category);
            int[] types = connectionTypes;
            SettingItem[] otherRows;
            // Status 15 takes its path rows from createRows. Status 22 gets one path row with an
            // active browse button. Status 12 gets one path row with the button disabled and uses
            // dumpTypes. Any other status gets no extra rows, and the dump group shows a
            // DumpPathPanel only if confirmConnect agrees.
            switch (panelModel.options.status) {
                case 15:
                    dumpPanel.setVisible(true);
                    otherRows = createRows();
                    break;
                case 22:
                    dumpPanel.setVisible(true);
                    otherRows = new SettingItem[1];
                    otherRows[0] = new SettingItem();
                    otherRows[0].typeCode = 2;
                    otherRows[0].enabled = false;
                    otherRows[0].visible = true;
                    break;
                case 12:
                    dumpPanel.setVisible(true);
                    otherRows = new SettingItem[1];
                    otherRows[0] = new SettingItem();
                    otherRows[0].typeCode = 2;
                    otherRows[0].enabled = false;
                    otherRows[0].visible = false;
                    types = dumpTypes;
                    break;
                default:
                    // The DumpPathPanel takes grid cell 0,0 of dumpPanel. For these statuses no
                    // rows are added there, so nothing else shares that cell.
                    if (confirmConnect()) {
                        dumpPanel.setVisible(true);
                        DumpPathPanel panel = new DumpPathPanel(apiClient, panelModel.options, this);
                        GridBagConstraints gridBagConstraints0 = new java.awt.GridBagConstraints(
                                0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0);
                        dumpPanel.add(panel, gridBagConstraints0);

                    } else {
                        dumpPanel.setVisible(false);
                    }
                    otherRows = new SettingItem[0];
                    break;
            }
            // Extra rows first, then server rows. For example, status 22 with three server items
            // gives four rows, and the path row is row 0.
            rows = new SettingItem[request.responseItems.size() + otherRows.length];
            j = 0;
            for (i = 0; i < otherRows.length; i++) {
                rows[j++] = otherRows[i];
            }
            for (i = 0; i < request.responseItems.size(); i++) {
                SettingItem newRow;
                newRow = new SettingItem();
                newRow.selectedOption = (UserDetails) request.responseItems.get(i);
                newRow.settingId = newRow.selectedOption.sequence;
                // For statuses 15 and 12, server rows other than id 1 become typeCode 1. The id 1
                // row keeps the typeCode SettingItem starts with and gets a disabled check box.
                if (panelModel.options.status == 15
                        || panelModel.options.status == 12) {
                    if (newRow.settingId != 1L) {
                        newRow.typeCode = 1;
                    } else {
                        newRow.enabled = false;
                    }
                }
                rows[j++] = newRow;
            }
            // Prerequisites are worked out only after the array is complete, because
            // pickConnectionId searches all rows.
            for (i = 0; i < rows.length; i++) {
                rows[i].flags = pickConnectionId(
                        rows[i].settingId, rows, types);
            }
            // Each row gets a check box in column 0, a text field in column 1 and a button in
            // column 2, all at grid row i of its group.
            for (i = 0; i < rows.length; i++) {
// setup check box at row[i].
                rows[i].checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                rows[i].checkBox.setMargin(new Insets(0, 0, 0, 0));
                rows[i].checkBox.addActionListener(new BClosure4(this));
                if (!rows[i].enabled) {
                    rows[i].checkBox.setEnabled(false);
                }
                GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = i;
                gridBagConstraints1.anchor = GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(3, 10, 5, 5);

// setup text box at column 1
                rows[i].textField.setEditable(false);
                rows[i].textField.setMaximumSize(new Dimension(290, 24));
                rows[i].textField.setMinimumSize(new Dimension(290, 24));
                rows[i].textField.setPreferredSize(new Dimension(290, 24));
                rows[i].textField.addKeyListener(new BClosure5(this));
                GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
                gridBagConstraints2.gridx = 1;
                gridBagConstraints2.gridy = i;
                gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints2.weightx = 1.0;
                gridBagConstraints2.insets = new Insets(0, 0, 5, 0);

// setup button at column 2
                rows[i].button.setText("...");
                rows[i].button.setMargin(new Insets(2, 2, 2, 2));
                rows[i].button.setMaximumSize(new Dimension(30, 24));
                rows[i].button.setMinimumSize(new Dimension(30, 24));
                rows[i].button.setPreferredSize(new Dimension(30, 24));
                // The button's listener depends on typeCode: 1 and 0 each have their own, and
                // every other type shares a third.
                if (rows[i].typeCode == 1) {
                    rows[i].button.addActionListener(new BClosure(this));
                } else if (rows[i].typeCode == 0) {
                    rows[i].button.addActionListener(new BClosure2(this));
                } else {
                    rows[i].button.addActionListener(new BClosure3(this));
                }
                GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
                gridBagConstraints3.gridx = 2;
                gridBagConstraints3.gridy = i;
                gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints3.insets = new Insets(0, 0, 5, 10);
                // Only typeCode 0 rows go to the connection group; all other types, including the
                // extra path rows, go to the dump group.
                if (rows[i].typeCode == 0) {
                    connectionPanel.add(rows[i].checkBox, gridBagConstraints1);
                    connectionPanel.add(rows[i].textField, gridBagConstraints2);
                    connectionPanel.add(rows[i].button, gridBagConstraints3);
                } else {
                    dumpPanel.add(rows[i].checkBox, gridBagConstraints1);
                    dumpPanel.add(rows[i].textField, gridBagConstraints2);
                    dumpPanel.add(rows[i].button, gridBagConstraints3);
                }

                // set query request for detail options for current row.
                switch (rows[i].typeCode) {
                    case 0:
                    case 1:
                        // KIND_3 returns the detail options of this setting for the category and
                        // the profile's createdTicks.
                        TradeRecord request2 = new TradeRecord();
                        request2.createdAt = rows[i].settingId;
                        request2.label = category;
                        request2.updatedAt = panelModel.options.createdTicks;
                        apiClient.execute(request2, TradeRecord.KIND_3);
                        Dialogs.showError(this, request2);
                        BackupItem criteriaItem = new BackupItem(rows[i].settingId);
                        for (UserDetails option0 : (ArrayList<UserDetails>) request2.responseItems) {
                            rows[i].options.add(option0);
                            // Only options with a non-empty description become certificates, so a
                            // setting with all-empty options adds nothing to criteria.
                            if (!option0.description.equals("")) {
                                criteriaItem.certificates.addCertificate(new CertificateInfo(option0.sequence, option0.description, option0.version));
                            }
                        }
                        // The row's displayed value comes from the profile region, and a non-blank
                        // value checks the box.
                        rows[i].setValue(panelModel.options.region);
                        if (rows[i].getValue().trim().length() > 0) {
                            rows[i].checkBox.setSelected(true);
                        } else {
                            rows[i].checkBox.setSelected(false);
                        }
                        // The label ends in ":^", and isCommitted drops that last character when
                        // it names the row in a message, so "Host:^" is shown as "Host:".
                        rows[i].checkBox.setText(rows[i].selectedOption.name + ":^");
                        if (criteriaItem.certificates.items.size() != 0) {
                            panelModel.criteria.addItem(criteriaItem);
                        }
                        break;
                    case 2:
                        // For status 12 the path row was made with visible false, so its browse
                        // button is disabled.
                        rows[i].button.setEnabled(rows[i].visible);
                        if (panelModel.options.secret.length() != 0) {
                            rows[i].textField.setText(panelModel.options.secret);
                            rows[i].checkBox.setSelected(true);
                        } else {
                            rows[i].checkBox.setSelected(false);
                        }
                        rows[i].checkBox.setText(Messages.getString("adv.setspopup.panels.BSProp_Connections.dump.dumpto"));
                        break;
                    case 3:
                        if (panelModel.options.province.length() != 0) {
                            rows[i].textField.setText(panelModel.options.province);
                            rows[i].checkBox.setSelected(true);
                        } else {
                            rows[i].checkBox.setSelected(false);
                        }
                        rows[i].checkBox.setText(Messages.getString("adv.setspopup.panels.BSProp_Connections.archiveLogPath"));
                        break;
                    case 4:
                        rows[i].textField.setText("");
                        rows[i].textField.setVisible(false);
                        rows[i].checkBox.setSelected(false);
                        rows[i].checkBox.setVisible(false);
                        break;
                    default:
                        // A typeCode outside 0 to 4 only gets this label. Its button still has the
                        // listener for other types.
                        rows[i].checkBox.setText("ERROR!");
                        break;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Lets the user pick a folder for a path row. It derives the category, saves prerequisites,
     * shows DirectorySelectDialog and writes the choice into the row. The glass pane shown at the
     * start is hidden by the click handlers' finally blocks, not here.
     */
    private
    void browseRow(
            int index) {
        String category;
        String path;
        int i;
        MailboxPickerDialog req;
        try {
            parentDialog.getGlassPane().setVisible(true);
            req = new MailboxPickerDialog();
            // For status 22 the backup type is set to the status, and a TradeRecord with createdAt
            // -2 and the profile title is sent. The category is the token up to its separator.
            if (panelModel.options.status == 22) {
                req.backupType = panelModel.options.status;
                apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
                Dialogs.showError(this, req);
                TradeRecord request = new TradeRecord();
                request.createdAt = -2L;
                request.updatedAt = panelModel.options.createdTicks;
                request.label = panelModel.options.title;
                apiClient.execute(request, TradeRecord.KIND_1);
                Dialogs.showError(this, req);
                category = panelModel.options.token;
                i = category.indexOf("\\\\");
                if (i >= 0) {
                    category = category.substring(0, i);
                }
            } else {
                req.backupType = 0L;
                apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
                Dialogs.showError(this, req);
                // For other statuses the backup type is set to 0, and the category is the path
                // row's text up to its separator.
                path = getPathText();
                i = path.indexOf("\\\\");
                category = i >= 0 ? path.substring(0, i) : path;
            }

            if (rows[index].flags != -1L) {
                if (!saveRowDependencies(rows[index], category)) {
                    return;
                }
            }

            // One-element array passed to the dialog to carry a path. The text written below is
            // read from the dialog's getSelectedDirectory instead.
            String[] selectedPath = new String[1];
            selectedPath[0] = "";
            // row selection dialog.
            DirectorySelectDialog dialog = new DirectorySelectDialog(parentDialog,
                    apiClient, category, category + "\\\\", selectedPath,
                    false, 0L, false);
            dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
            // The dialog is held in the parent's pending queue only while it is shown modally.
            parentDialog.pendingActions.enqueue(dialog);
            dialog.show();
            parentDialog.pendingActions.cancel(dialog);

            String selectedNode = dialog.getSelectedDirectory();
            // An empty choice leaves the text as it was. Otherwise status 22 stores the choice as
            // given, and other statuses prefix the category with one backslash, so "srv" and
            // "logs" give "srv\logs".
            if (selectedNode.length() > 0) {
                if (panelModel.options.status == 22) {
                    rows[index].textField.setText(dialog.getSelectedDirectory());
                } else {
                    rows[index].textField.setText(category + "\\" + dialog.getSelectedDirectory());
                }
            }
            // The box ends up checked unless both the choice and the row text are blank. A
            // disabled box is left alone.
            if (rows[index].checkBox.isEnabled()) {
                rows[index].checkBox.setSelected(dialog.getSelectedDirectory().trim().equals("") && rows[index].textField.getText().trim().equals("") ? false : true);
            }
            dirty = true;
            setModified(true);
            parentDialog.onModifiedChanged();
            // The profile status is sent as the backup type again here, and once more in the
            // finally block. That way it is also sent when the method returns early or fails.
            req.backupType = panelModel.options.status;
            apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
            Dialogs.showError(this, req);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } finally {
            try {
                req = new MailboxPickerDialog();
                req.backupType = panelModel.options.status;
                apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
                Dialogs.showError(this, req);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
    }

    /**
     * Edits the options of a typeCode 1 row. It saves prerequisites, opens SetupOption for the
     * matching checklist entry, replaces the setting's exclusions item with the dialog's config
     * and copies the certificates back into the row.
     */
    final
    void browseRowSet(
            int index) {
        String category;
        String path;
        path = getPathText();
        // The category is the path text cut at its separator. For "srv" + separator + "data", the
        // separator is at 3, so j becomes 5, the substring is "srv" + separator, and the second
        // cut leaves "srv". With no separator j becomes 1, so "srv" gives "s". An empty path gives
        // "".
        int j = path.indexOf("\\\\");
        j += 2;
        category = path.substring(0, Math.min(j, path.length()));
        j = category.indexOf("\\\\");
        if (j >= 0) {
            category = category.substring(0, j);
        }
        try {
            MailboxPickerDialog req = new MailboxPickerDialog();
            req.backupType = 0L;
            apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
            Dialogs.showError(this, req);
            TradeRecord request2 = new TradeRecord();
            request2.createdAt = -1L;
            request2.label = category;
            apiClient.execute(request2, TradeRecord.KIND_1);
            // A failed request ends the method here, before the finally block below exists, so the
            // status is not sent back on this path.
            if (Dialogs.showError(parentDialog, request2) == 1) {
                return;
            }
            if (rows[index].flags != -1L) {
                if (!saveRowDependencies(rows[index], category)) {

                    return;
                }
            }
        } catch (
                Exception e) {
            ExceptionHandler.handle(e);
            return;
        }
        try {
            int i;
            checkBoxes = checkListPanel.getCheckBoxes();
            ids = checkListPanel.getItemIds();
            // Only the checklist entry whose id equals the row's settingId opens a dialog.
            for (i = 0; i < checkBoxes.length; i++) {
                if (ids[i] != rows[index].settingId) {
                    continue;
                }
                SetupOption dialog = new SetupOption(parentDialog,
                        apiClient, ids[i], category, panelModel.options.createdTicks);
                dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
                dialog.setTitle(checkBoxes[i].getText());
                windowManager.enqueue(dialog);
                dialog.show();
                windowManager.cancel(dialog);
                // A result of 0 leaves the model untouched. The return still runs the finally
                // block, which sends the status back.
                if (dialog.getResult() == 0) {
                    return;
                }
                // Removing before adding keeps at most one exclusions item per setting from this
                // path.
                panelModel.exclusions.removeItem(rows[index].settingId);
                panelModel.exclusions.addItem(dialog.getConfig());
            }
            // Every exclusions item for this setting pushes its certificates into the row's
            // options. The value is then re-read from the region, and the box follows it.
            for (i = 0; i < panelModel.exclusions.items.size(); i++) {
                if (panelModel.exclusions.getItem(i).id == rows[index].settingId) {
                    for (int j2 = 0; j2 < panelModel.exclusions.getItem(i).certificates.items.size(); j2++) {
                        rows[index].updateOption(panelModel.exclusions.getItem(i).certificates.getCertificate(j2));
                    }
                    rows[index].setValue(panelModel.options.region);
                    if (rows[index].getValue().trim().length() > 0) {
                        rows[index].checkBox.setSelected(true);
                    } else {
                        rows[index].checkBox.setSelected(false);
                    }
                }
            }
            // Only modified is raised, not dirty, so a commit saves row options without resending
            // the profile record.
            setModified(true);
            parentDialog.onModifiedChanged();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        } finally {
            try {
                MailboxPickerDialog req = new MailboxPickerDialog();
                req.backupType = panelModel.options.status;
                apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
                Dialogs.showError(this, req);
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * Same flow as browseRowSet for a typeCode 0 row, but the category is the token up to its
     * separator, the backup type is the profile status, and the dialog's config goes into
     * criteria. No status is resent afterwards.
     */
    private
    void browseConnection(
            int index) {
        String category;
        String path;
        int i;
        path = panelModel.options.token;
        i = path.indexOf("\\\\");
        if (i >= 0) {
            category = path.substring(0, i);
        } else {
            category = path;
        }
        try {
            MailboxPickerDialog req = new MailboxPickerDialog();
            req.backupType = panelModel.options.status;
            apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
            Dialogs.showError(this, req);
            TradeRecord request2 = new TradeRecord();
            request2.createdAt = -1L;
            request2.label = category;
            apiClient.execute(request2, TradeRecord.KIND_1);
            if (Dialogs.showError(parentDialog, request2) == 1) {
                return;
            }
            if (rows[index].flags != -1L) {
                if (!saveRowDependencies(rows[index], category)) {
                    return;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return;
        }
        try {
            int j;
            checkBoxes = checkListPanel.getCheckBoxes();
            ids = checkListPanel.getItemIds();
            for (i = 0; i < checkBoxes.length; i++) {
                if (ids[i] != rows[index].settingId) {
                    continue;
                }
                SetupOption dialog = new SetupOption(parentDialog,
                        apiClient, ids[i], category, panelModel.options.createdTicks);
                dialog.setLocation(GuiUtils.getCenteredLocation(parentDialog, dialog));
                dialog.setTitle(checkBoxes[i].getText());
                windowManager.enqueue(dialog);
                dialog.show();
                windowManager.cancel(dialog);
                if (dialog.getResult() == 0) {
                    return;
                }
                BackupItem criteriaItem;
                // Setting id 1 clears every criteria item before adding its config. Any other id
                // replaces only its own item.
                if (rows[index].settingId == 1L) {
                    panelModel.criteria.items.clear();
                } else {
                    panelModel.criteria.removeItem(rows[index].settingId);
                }
                criteriaItem = dialog.getConfig();
                panelModel.criteria.addItem(criteriaItem);
            }

            for (i = 0; i < panelModel.criteria.items.size(); i++) {
                if (panelModel.criteria.getItem(i).id == rows[index].settingId) {
                    for (j = 0; j < panelModel.criteria.getItem(i).certificates.items.size(); j++) {
                        rows[index].updateOption(panelModel.criteria.getItem(i).certificates.getCertificate(j));
                    }
                    rows[index].setValue(panelModel.options.region);
                    if (rows[index].getValue().trim().length() > 0) {
                        rows[index].checkBox.setSelected(true);
                    } else {
                        rows[index].checkBox.setSelected(false);
                    }
                }
            }
            // As in browseRowSet, only modified is raised here.
            setModified(true);
            parentDialog.onModifiedChanged();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Reports the outcome of a full saveSettings run, which sends the checked rows' options to the
     * server.
     */
    @Override
    public final
    boolean isModified2() {
        return saveSettings();
    }

    /**
     * Sends the status and a folder request for the category, then the options of each checked
     * row. It builds a FolderNode for the category plus the names of criteria certificates with id
     * 17. True only when everything succeeds and that folder has children.
     */
    private
    boolean saveSettings() {
        try {
            String category;
            MailboxPickerDialog req;
            int i;
            category = panelModel.options.token;
            i = category.indexOf("\\\\");
            if (i >= 0) {
                category = category.substring(0, i);
            }

            req = new MailboxPickerDialog();
            req.backupType = panelModel.options.status;
            apiClient.execute(req, MailboxPickerDialog.KIND_COUNT);
            Dialogs.showError(this, req);

            TradeRecord request = new TradeRecord();
            // Status 22 uses createdAt -2 with the profile's createdTicks; every other status uses
            // -1.
            if (panelModel.options.status == 22) {
                request.createdAt = -2L;
                request.updatedAt = panelModel.options.createdTicks;
            } else {
                request.createdAt = -1L;
            }
            request.label = category;
            apiClient.execute(request, TradeRecord.KIND_1);
            if (Dialogs.showError(parentDialog, request) == 1) {
                return false;
            }

            // Unchecked rows are skipped. The first failing row stops the loop with false.
            for (i = 0; i < rows.length; i++) {
                if (rows[i].checkBox.isSelected()) {
                    int j;
                    UserDetails option;
                    TradeRecord request1 = new TradeRecord();
                    request1.createdAt = rows[i].settingId;
                    request1.label = category;
                    // The file system type is derived from the category and sent with each row.
                    request1.expiresAt = UserUtil.getFileSystemType(category);

                    String[] plain = new String[rows[i].options.size()];
                    for (j = 0; j < rows[i].options.size(); j++) {
                        option = rows[i].getOption(j);
                        plain[j] = option.description;
                        // Each option description is passed through encryptIfRequired. The row's
                        // option keeps its original description once the request is sent.
                        option.description = UserUtil.encryptIfRequired(
                                apiClient, category, option.sequence, option.description);
                        request1.requestItems.add(option);
                    }
                    try {
                        apiClient.execute(request1, TradeRecord.KIND_1);
                    } finally {
                        for (j = 0; j < plain.length; j++) {
                            rows[i].getOption(j).description = plain[j];
                        }
                    }
                    if (Dialogs.showError(parentDialog, request1) == 1) {
                        return false;
                    }
                }
            }

            // The path is the category, the separator, then every id 17 certificate name joined
            // with nothing between. Category "srv" with one such name "db" gives "srv" + separator
            // + "db".
            category += "\\\\";
            for (i = 0; i < panelModel.criteria.items.size(); i++) {
                for (int j2 = 0; j2 < panelModel.criteria.getItem(i).certificates.items.size(); j2++) {
                    if ((panelModel.criteria.getItem(i).certificates.getCertificate(j2).id == 17L)) {
                        category += panelModel.criteria.getItem(i).certificates.getCertificate(j2).name;
                    }
                }
            }
            // A node with no children makes the save report false even though every request
            // succeeded.
            FolderNode fnode = new FolderNode("???", 0, category, apiClient, this, 2);
            if (fnode.getChildCount() != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Commits the tab. When modified, it saves options, requires a value in every checked row and
     * drops settings for unchecked rows. When dirty, it copies paths into the profile and sends
     * it. Returns false at the first failure, leaving both flags set; on success it clears them.
     */
    @Override
    public final
    boolean isCommitted() {
        BackupListRequest req;
        String path;
        if (modified) {
            if (!saveSettings()) {
                return false;
            }
            for (int i = 0; i < rows.length; i++) {
                if (rows[i].checkBox.isSelected()) {
                    // A checked row with a blank value blocks the commit. Its label minus the last
                    // character is named in the message, and focus moves to its button.
                    if (rows[i].getValue().trim().length() == 0) {
                        String lbl = rows[i].checkBox.getText();
                        lbl = lbl.substring(0, lbl.length() - 1);
                        Dialogs.showMessage(parentDialog, Messages.format("adv.setpopup.SetInfoPanel.InputValue", lbl));
                        rows[i].button.grabFocus();
                        return false;
                    }
                } else {
                    // An unchecked row is emptied. For types 0 and 1 its criteria and exclusions
                    // items are removed, and a KIND_0 request is sent for its setting id with the
                    // profile's createdTicks.
                    rows[i].textField.setText("");
                    switch (rows[i].typeCode) {
                        case 0:
                        case 1:
                            panelModel.criteria.removeItem(rows[i].settingId);
                            panelModel.exclusions.removeItem(rows[i].settingId);
                            try {
                                TradeRecord request2 = new TradeRecord();
                                request2.createdAt = rows[i].settingId;
                                request2.updatedAt = panelModel.options.createdTicks;
                                apiClient.execute(request2, TradeRecord.KIND_0);
                            } catch (Exception e) {
                                ExceptionHandler.handle(e);
                                return false;
                            }
                            break;
                    }
                }
            }
        }
        if (dirty) {
            path = panelModel.options.token;

            try {
                // Statuses 15 and 12 take the secret from the typeCode 2 row and the province from
                // the typeCode 3 row, both trimmed.
                if (panelModel.options.status == 15
                        || panelModel.options.status == 12) {
                    for (int i = 0; i < rows.length; i++) {
                        switch (rows[i].typeCode) {
                            case 2:
                                panelModel.options.secret = rows[i].textField.getText().trim();
                                break;
                            case 3:
                                panelModel.options.province = rows[i].textField.getText().trim();
                                break;
                        }
                    }
                } else if (panelModel.options.status == 22) {
                    // For status 22 the path row's text becomes the secret, and it is appended to
                    // the token only when the token has no separator yet. Token "srv" with text
                    // "logs" becomes "srv" + separator + "logs", and later commits leave that
                    // token as it is.
                    for (int i = 0; i < rows.length; i++) {
                        switch (rows[i].typeCode) {
                            case 2:
                                if (panelModel.options.token.indexOf("\\\\") < 0) {
                                    panelModel.options.token = panelModel.options.token + "\\\\";
                                    panelModel.options.token = panelModel.options.token + rows[i].textField.getText().trim();
                                }
                                panelModel.options.secret = rows[i].textField.getText().trim();
                                break;
                        }
                    }
                } else {
                    // For other statuses the DumpPathPanel path replaces any path after the token's
                    // separator on every commit that confirmConnect allows.
                    if (confirmConnect()) {
                        panelModel.options.secret = currentPath;
                        // Any old path after the separator is replaced. Token "srv" + separator +
                        // "old" with currentPath "new" becomes "srv" + separator + "new", and a
                        // token with no separator simply gains one.
                        int k = path.indexOf("\\\\");
                        panelModel.options.token = (k >= 0 ? path.substring(0, k) : path) + "\\\\" + currentPath;
                    }
                }
                // The whole profile record is sent as the only item, with action -1 and the
                // profile's createdTicks.
                req = new BackupListRequest();
                req.requestItems.clear();
                req.requestItems.add(panelModel.options);
                req.action = -1;
                req.ticks = panelModel.options.createdTicks;
                apiClient.execute(req, BackupListRequest.KIND_1);
                if (1 == Dialogs.showError(parentDialog, req)) {
                    return false;
                }
            } catch (Exception e) {
                // The token is restored after an exception, and the flags stay set.
                panelModel.options.token = path;
                ExceptionHandler.handle(e);
                return false;
            }
        }
        // Reached on success, or when neither flag was set; both flags are cleared.
        dirty = false;
        setModified(false);
        return true;
    }

    /**
     * Lays out the tab: the connection group at grid row 0 and the dump group at row 1, both
     * stretching across. A weighted spacer at row 6 takes the spare height. loadRows adds the row
     * components later.
     */
    private void initComponents() {
        connectionPanel = new javax.swing.JPanel();
        dumpPanel = new javax.swing.JPanel();
        spacerPanel = new javax.swing.JPanel();

        setLayout(new GridBagLayout());

        connectionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.setspopup.panels.BSProp_Connections.connection.title")));
        connectionPanel.setLayout(new GridBagLayout());


        GridBagConstraints consGridConnPanel = new GridBagConstraints();

        consGridConnPanel.gridx = 0;
        consGridConnPanel.gridy = 0;
        consGridConnPanel.fill = GridBagConstraints.HORIZONTAL;
        consGridConnPanel.anchor = GridBagConstraints.NORTH;
        consGridConnPanel.weightx = 1.0d;
        consGridConnPanel.insets = new Insets(5, 5, 0, 5);
        add(connectionPanel, consGridConnPanel);

        dumpPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("adv.setspopup.panels.BSProp_Connections.dump.title")));
        dumpPanel.setLayout(new GridBagLayout());


        GridBagConstraints consGridDumpPanel = new GridBagConstraints();

        consGridDumpPanel.gridx = 0;
        consGridDumpPanel.gridy = 1;
        consGridDumpPanel.fill = GridBagConstraints.HORIZONTAL;
        consGridDumpPanel.anchor = GridBagConstraints.NORTH;
        consGridDumpPanel.weightx = 1.0d;
        consGridDumpPanel.insets = new Insets(5, 5, 0, 5);
        add(dumpPanel, consGridDumpPanel);


        spacerPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        GridBagConstraints consGridSpacer = new GridBagConstraints();
        consGridSpacer.gridx = 0;
        consGridSpacer.gridy = 6;
        consGridSpacer.weighty = 1.0d;
        add(spacerPanel, consGridSpacer);
    }

    // button of a row of type 1: edit the options of that row
    static void access$000(ConnectionsPanel panel, ActionEvent evt) {
        // A ReentryException from enter is caught and ignored, so a click during another action
        // does nothing.
        try {
            panel.actionLock.enter();
            for (int i = 0; i < panel.rows.length; i++) {
                if (evt.getSource() == panel.rows[i].button) {
                    // The row whose button sent the event is found by identity, and only that row
                    // is browsed.
                    panel.browseRowSet(i);
                    break;
                }
            }
        } catch (ReentryException e) {
        } finally {
            panel.actionLock.exit();
        }
    }

    // button of a row of type 0: edit the connection options of that row
    static void access$100(ConnectionsPanel panel, ActionEvent evt) {
        try {
            panel.actionLock.enter();
            for (int i = 0; i < panel.rows.length; i++) {
                if (evt.getSource() == panel.rows[i].button) {
                    panel.browseConnection(i);
                    break;
                }
            }
        } catch (ReentryException e) {
        } finally {
            panel.actionLock.exit();
        }
    }

    // button of any other row: choose a folder
    static void access$200(ConnectionsPanel panel, ActionEvent evt) {
        try {
            panel.actionLock.enter();
            for (int i = 0; i < panel.rows.length; i++) {
                if (evt.getSource() == panel.rows[i].button) {
                    panel.browseRow(i);
                    break;
                }
            }
        } catch (ReentryException e) {
        } finally {
            panel.actionLock.exit();
            // Hides the glass pane that browseRow shows, whether or not a row was browsed.
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }

    // check box of a row: clear the row, or ask for its value
    static void access$300(ConnectionsPanel panel, ActionEvent evt) {
        try {
            panel.actionLock.enter();
            for (int i = 0; i < panel.rows.length; i++) {
                if (evt.getSource() == panel.rows[i].checkBox) {
                    // Unchecking clears the row and marks the tab modified. Only the path rows
                    // (types 2 and 3) also set dirty, because isCommitted copies those into the
                    // profile under dirty.
                    if (!panel.rows[i].checkBox.isSelected()) {
                        panel.rows[i].textField.setText("");
                        panel.setModified(true);
                        panel.parentDialog.onModifiedChanged();
                        switch (panel.rows[i].typeCode) {
                            case 2:
                            case 3:
                                panel.dirty = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Checking a row opens the browser for its type, so the row gets a value
                    // straight away.
                    switch (panel.rows[i].typeCode) {
                        case 0:
                            panel.browseConnection(i);
                            break;
                        case 1:
                            panel.browseRowSet(i);
                            break;
                        case 2:
                        case 3:
                            panel.browseRow(i);
                            break;
                        default:
                            break;
                    }
                    // If the browse left the row blank, for example because the dialog was
                    // cancelled, the box is unchecked again.
                    if (panel.rows[i].getValue().trim().equals("")) {
                        panel.rows[i].checkBox.setSelected(false);
                    }
                    break;
                }
            }
        } catch (ReentryException e) {
        } finally {
            panel.actionLock.exit();
            panel.parentDialog.getGlassPane().setVisible(false);
        }
    }

    /**
     * Key handler for the row text fields: a key in an editable field marks the tab modified and
     * dirty. loadRows makes every row's field read-only, so typing there changes nothing.
     */
    static void access$400(ConnectionsPanel panel, KeyEvent evt) {
        if (((JTextField) evt.getSource()).isEditable()) {
            panel.setModified(true);
            panel.parentDialog.onModifiedChanged();
            panel.dirty = true;
        }
    }
}
