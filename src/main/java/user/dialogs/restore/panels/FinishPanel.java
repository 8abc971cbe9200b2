package user.dialogs.restore.panels;

import app.userapi.LocationDialog;
import app.userapi.ServerEndpoint;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.restore.wizardpagemanager.AbstractRestorePage;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.NumberFormats;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.TableModel;

/**
 * Last page of the restore wizards: a summary of the restore about to be sent. The page has no
 * input of its own; the page manager that owns it (passed in) holds the archived-data totals
 * counted when the wizard started, and the earlier pages whose choices it lists.
 */
public final class FinishPanel
        extends JPanel
        implements WizardPage {
    ApiManager api;
    WizardDialog dialog;
    private UserProfile2 backupSet;
    private AbstractRestorePage pages;
    private boolean locked;
    /**
     * Restore type given with setLocked: 0 is a normal restore, 3 a restore from disc/tape media
     * and 9 a restore from an archive.
     */
    private int restoreType;
    /**
     * Size of the data to restore; -1 until setSize gives one, and then no size line is shown.
     */
    private long restoreSize;
    private String title;
    private JScrollPane scrollPane;
    private JTextArea summaryArea;

    public FinishPanel(WizardDialog dialog, ApiManager api, UserProfile2 backupSet,
                       AbstractRestorePage pages) {
        this.dialog = dialog;
        this.api = api;
        this.backupSet = backupSet;
        this.pages = pages;
        this.locked = false;
        this.restoreType = 0;
        this.restoreSize = -1L;
        this.title = Messages.getString("dialogs.restore.panels.FinishPanel.Title");
        initComponents();
        MnemonicSupport.applyMnemonics(this);
    }

    /**
     * Set the panel's locked state; a locked page (any type but 0) names the restore type in its
     * summary.
     */
    public final void setLocked(boolean lock, int type) {
        this.locked = lock;
        this.restoreType = type;
    }

    /**
     * Size of the data to restore, shown in the summary.
     */
    public final void setSize(long size) {
        this.restoreSize = size;
    }

    /**
     * The summary page adds nothing to the request: every field is filled by the earlier pages.
     */
    public final void fillRequest(UserProfile request) {
    }

    /**
     * The summary page adds nothing to the request: every field is filled by the earlier pages.
     */
    public final void fillRequest(LocationDialog request) {
    }

    /**
     * The summary text: backup set, restore type when locked, size when known, archived data
     * when the set has any, and the closing hint.
     */
    final String buildSummary() {
        StringBuilder text = new StringBuilder();
        // The set reads "alias\owner", or just "owner" when alias is blank.
        String name = "";
        if (this.backupSet.alias != null && this.backupSet.alias.trim().length() > 0) {
            name = this.backupSet.alias + "\\";
        }
        name += this.backupSet.owner;
        text.append(Messages.format("dialogs.restore.panels.FinishPanel.BackupSet", name));
        text.append('\n');
        if (this.locked) {
            String type;
            if (this.restoreType == 3) {
                type = Messages.getString("dialogs.restore.panels.FinishPanel.TypeMedia");
            } else if (this.restoreType == 9) {
                type = Messages.getString("dialogs.restore.panels.FinishPanel.TypeArchive");
            } else {
                type = String.valueOf(this.restoreType);
            }
            text.append(Messages.format("dialogs.restore.panels.FinishPanel.RestoreType", type));
            text.append('\n');
        }
        if (this.restoreSize >= 0) {
            text.append(Messages.format("dialogs.restore.panels.FinishPanel.Size",
                    NumberFormats.getIntegerFormat().format(this.restoreSize)));
            text.append('\n');
        }
        if (this.pages != null && !this.pages.isEmpty()) {
            text.append(Messages.format("dialogs.restore.panels.FinishPanel.Archived",
                    NumberFormats.getIntegerFormat().format(this.pages.totalBytes),
                    NumberFormats.getIntegerFormat().format(this.pages.totalCount)));
            text.append('\n');
        }
        // What the earlier pages were given: the items, the location and the options.
        for (int i = 0; this.pages != null && i < this.pages.indexOf(this); i++) {
            WizardPage page = this.pages.getStep(i);
            if (page instanceof RestoreSelectionPanel) {
                UserProfile items = new UserProfile();
                ((RestoreSelectionPanel) page).fillSelection(items, false);
                for (Object item : items.responseItems) {
                    text.append(Messages.format("dialogs.restore.panels.FinishPanel.Item", ((ServerEndpoint) item).path));
                    text.append('\n');
                }
            } else {
                text.append(page.getPageDescription()).append(':');
                appendChoices(page.getPanel(), text);
                text.append('\n');
            }
        }
        text.append('\n');
        text.append(Messages.getString("dialogs.restore.panels.FinishPanel.ClickFinish"));
        return text.toString();
    }

    /** The chosen buttons, the fields that can be filled and the table rows below c, in order. */
    private static void appendChoices(Container c, StringBuilder text) {
        for (Component child : c.getComponents()) {
            if (!child.isVisible() || child instanceof JPasswordField) {
                continue;
            }
            if (child instanceof JToggleButton) {
                if (((JToggleButton) child).isSelected()) {
                    text.append(' ').append(((JToggleButton) child).getText()).append(';');
                }
            } else if (child instanceof JTextField) {
                if (child.isEnabled() && ((JTextField) child).getText().length() > 0) {
                    text.append(' ').append(((JTextField) child).getText()).append(';');
                }
            } else if (child instanceof JTable) {
                TableModel rows = ((JTable) child).getModel();
                for (int r = 0; r < rows.getRowCount(); r++) {
                    for (int col = 0; col < rows.getColumnCount(); col++) {
                        if (rows.getValueAt(r, col) instanceof String) {
                            text.append(' ').append(rows.getValueAt(r, col));
                        }
                    }
                    text.append(';');
                }
            } else if (child instanceof Container) {
                appendChoices((Container) child, text);
            }
        }
    }

    private void initComponents() {
        this.summaryArea = new JTextArea();
        this.summaryArea.setEditable(false);
        this.summaryArea.setLineWrap(true);
        this.summaryArea.setWrapStyleWord(true);
        this.summaryArea.setOpaque(false);
        this.scrollPane = new JScrollPane(this.summaryArea);
        this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(this.scrollPane, BorderLayout.CENTER);
    }

    @Override
    public final boolean canGoNext() {
        return true;
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final boolean applyPage() {
        return true;
    }

    /**
     * Builds the summary each time the page is entered, so it shows the latest choices.
     */
    @Override
    public final boolean canEnter() {
        this.summaryArea.setText(buildSummary());
        this.summaryArea.setCaretPosition(0);
        return true;
    }

    @Override
    public final String getTitle() {
        return HelpTopics.RESTORE_OPTIONS;
    }

    @Override
    public final String getPageDescription() {
        return this.title;
    }

    @Override
    public final JComponent getPanel() {
        return this;
    }

    @Override
    public final void execute() {
    }
}
