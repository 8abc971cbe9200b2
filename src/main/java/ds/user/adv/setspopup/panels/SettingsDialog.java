package ds.user.adv.setspopup.panels;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import ds.user.advanced.newset.panel.FileEntry;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.advanced.newset.panel.SelectItemsPanel;
import ds.user.pictures.Icons;
import app.userapi.UserProfile2;
import app.userapi.UserRecord3;
import ds.util.windows.QueuedDialog;
import widgets.beans.FlatButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal editor of the items of an existing set: the item selection page of the advanced new-set
 * wizard, loaded with the set's computer and items, with OK and Cancel.
 */
public final class SettingsDialog extends QueuedDialog {
    private final FilterSettings settings = new FilterSettings();
    private final SelectItemsPanel itemsPanel;
    private boolean canceled = true;

    public SettingsDialog(JDialog owner, ApiManager api, UserProfile2 set, List items) {
        super(owner, true);
        settings.options = set;
        settings.kind = set.status;
        settings.limit = set.createdTicks;
        // The computer path is built as for a clone: the token, then the destination; for kinds
        // 12 and 15 the part between the first backslash and the first double backslash is left
        // out.
        settings.name = set.token;
        String destination = set.secret != null ? set.secret : "";
        if (set.status == 12 || set.status == 15) {
            int first = destination.indexOf('\\');
            int dbl = destination.indexOf("\\\\");
            if (first > 0 && dbl > 0) {
                settings.name = settings.name + "\\\\" + destination.substring(0, first) + destination.substring(dbl);
            }
        } else if (destination.length() > 0) {
            settings.name = settings.name + "\\\\" + destination;
        }
        for (int i = 0; i < items.size(); i++) {
            UserRecord3 item = (UserRecord3) items.get(i);
            FileEntry entry = new FileEntry(item.kind, item.title, item.author, item.enabled);
            entry.priority = item.count;
            entry.size = item.size;
            settings.items.addEntry(entry);
        }
        itemsPanel = new SelectItemsPanel(settings, api, null);
        buildUi();
        pack();
    }

    @Override
    public final String getHelpTopic() {
        return itemsPanel.getTitle();
    }

    /**
     * Loads the computer's tree; false when it cannot be browsed.
     */
    public final boolean init() {
        return itemsPanel.canEnter();
    }

    /**
     * True unless the dialog was closed with OK.
     */
    public final boolean initialize() {
        return canceled;
    }

    /**
     * The edited items, in the form the properties page keeps them.
     */
    public final List collectItems() {
        List result = new ArrayList(settings.items.size());
        for (int i = 0; i < settings.items.size(); i++) {
            FileEntry entry = settings.items.getEntry(i);
            UserRecord3 item = new UserRecord3();
            item.kind = entry.id;
            item.title = entry.name;
            item.author = entry.path;
            item.enabled = entry.selected;
            item.count = entry.priority;
            item.size = entry.size;
            result.add(item);
        }
        return result;
    }

    private void buildUi() {
        getContentPane().setLayout(new GridBagLayout());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                canceled = true;
                setVisible(false);
                dispose();
            }
        });
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(itemsPanel, c);

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        JButton okButton = new FlatButton();
        okButton.setIcon(Icons.OK_ICON);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The page's own check: at least one item that is neither an exclude nor a regex.
                if (itemsPanel.canGoNext()) {
                    canceled = false;
                    setVisible(false);
                    dispose();
                }
            }
        });
        JButton cancelButton = new FlatButton();
        cancelButton.setIcon(Icons.CANCEL_ICON);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                setVisible(false);
                dispose();
            }
        });
        GridBagConstraints b = new GridBagConstraints();
        b.insets = new Insets(5, 10, 5, 10);
        buttonPanel.add(okButton, b);
        buttonPanel.add(cancelButton, b);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(buttonPanel, c);
    }
}
