/*
 * A wizard page that lets the user pick mailbox names for an Exchange restore. On entry, canEnter
 * starts a worker thread that runs this page's own run method. That method builds a request from
 * the shared RestoreOptions, sends it through the ApiManager, and fills the available list from
 * the reply. The Add and Remove buttons move labels between the available and selected list models
 * and keep both sorted. Next is enabled only while the selected list is non-empty, and canGoNext
 * writes that selection back into the options.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import app.userapi.AccountRecord3;
import app.userapi.NameRecord3;
import app.userapi.UserProfile2;
import ds.util.GuiUtils;
import ds.util.dialog.BasePage2;
import ds.util.dialog.WizardDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The page is also the Runnable for its own loading thread, so run and the Swing listeners share
 * the two list models and the loaded flag.
 */
public final class LocationDialog extends BasePage2 implements Runnable {
    private ApiManager restoreApi;

    WizardDialog wizard;

    /**
     * This options object is shared with the wizard: run reads its fields to build the request,
     * and canGoNext writes mountPoints and verified back into it.
     */
    private RestoreOptions options;

    /**
     * Holds the labels returned by the load; Add and Remove move each label out of one model and
     * into the other rather than copying it.
     */
    DefaultListModel availableModel = new DefaultListModel();

    /**
     * Whether this model is empty decides whether Next is enabled and whether canGoNext lets the
     * wizard advance.
     */
    DefaultListModel selectedModel = new DefaultListModel();

    /**
     * Set only after a load succeeds, so a failed load is tried again on the next canEnter.
     */
    private boolean loaded;

    JButton addButton;

    JButton removeButton;

    private JLabel availableLabel;

    private JLabel selectedLabel;

    private JScrollPane availableScroll;

    private JScrollPane selectedScroll;

    JList availableList;

    JList selectedList;

    /**
     * Creates new form LocationDialog
     */
    public LocationDialog(ApiManager restoreApi,
                          UserProfile2 profile,
                          WizardDialog wizard,
                          RestoreOptions options) {
        availableLabel = new JLabel();
        selectedLabel = new JLabel();
        availableScroll = new JScrollPane();
        availableList = new JList();
        addButton = new FlatButton();
        removeButton = new FlatButton();
        selectedScroll = new JScrollPane();
        selectedList = new JList();

        this.addAncestorListener(new AncestorListener() {
            public final void ancestorMoved(AncestorEvent event) {
            }

            // Runs each time the page is added to a visible hierarchy, so the button sizes and the
            // Next state are refreshed whenever the page is shown again.
            public final void ancestorAdded(AncestorEvent event) {
                GuiUtils.equalizeButtonSizes(new JButton[]{addButton, removeButton});
                LocationDialog.this.wizard.setNextEnabledDelayed(!selectedModel.isEmpty());
            }

            public final void ancestorRemoved(AncestorEvent event) {
            }
        });

        GridBagConstraints c;
        // Column 0 holds the labels and lists (available list in rows 1 to 3, selected list in
        // rows 5 to 7), and column 1 holds the Add button at row 1 and Remove at row 5. Both lists
        // have weight 1.0, so they share any extra space equally.
        setLayout(new GridBagLayout());

        availableLabel.setText(Messages.getString("exchange.server.granular.restore.available.mailbox"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 5, 0, 5);
        add(availableLabel, c);

        selectedLabel.setText(Messages.getString("exchange.server.granular.restore.selected.mailbox"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 5, 0, 5);
        add(selectedLabel, c);

        availableScroll.setPreferredSize(new Dimension(100, 100));

        availableList.addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent event) {
                updateAddButton();
            }
        });
        availableScroll.setViewportView(availableList);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 3;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        add(availableScroll, c);

        addButton.setIcon(new ImageIcon(getClass().getResource("/ds/user/pictures/icon_insert.png")));
        addButton.setText(Messages.getString("button.add"));
        addButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                int[] index = availableList.getSelectedIndices();
                if (index == null || index.length == 0) {
                    return;
                }
                String selected;
                // getSelectedIndices is ascending, so removal runs from the highest index down to
                // keep the lower indices valid. For a selection of {1, 3}, index 3 is removed
                // first; going forward would shift the old item 3 to index 2. Items are appended
                // in reverse, and the sort below reorders them.
                for (int i = index.length - 1; i >= 0; i--) {
                    selected = (String) availableModel.get(index[i]);
                    availableModel.remove(index[i]);
                    selectedModel.addElement(selected);
                }
                sortModel(selectedModel);
                // Adding can only make the selected list non-empty, but the same expression is
                // used everywhere so Next always matches the selected model.
                LocationDialog.this.wizard.setNextEnabledDelayed(!selectedModel.isEmpty());
            }
        });
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);
        add(addButton, c);

        removeButton.setIcon(new ImageIcon(getClass().getResource("/ds/pictures/button_remove.png")));
        removeButton.setText(Messages.getString("button.remove"));
        removeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                int[] index = selectedList.getSelectedIndices();
                if (index == null || index.length == 0) {
                    return;
                }
                String selected;
                // Same high-to-low removal as Add, here returning labels to the available model,
                // which is then re-sorted.
                for (int i = index.length - 1; i >= 0; i--) {
                    selected = (String) selectedModel.get(index[i]);
                    selectedModel.remove(index[i]);
                    availableModel.addElement(selected);
                }
                sortModel(availableModel);
                LocationDialog.this.wizard.setNextEnabledDelayed(!selectedModel.isEmpty());
            }
        });
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);
        add(removeButton, c);

        selectedScroll.setPreferredSize(new Dimension(100, 100));
        selectedList.addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent event) {
                updateRemoveButton();
            }
        });
        selectedScroll.setViewportView(selectedList);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 5;
        c.gridheight = 3;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        add(selectedScroll, c);

        this.restoreApi = restoreApi;
        this.wizard = wizard;
        this.options = options;

        // The models are attached only after the fields are assigned. Both buttons start disabled
        // until a list selection enables them through updateAddButton and updateRemoveButton.
        availableList.setModel(availableModel);
        selectedList.setModel(selectedModel);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
    }

    @Override
    public final String getTitle() {
        return HelpTopics.vssExchangeGranularRestoreSearchMailbox;
    }

    /**
     * Runs on the worker thread started from canEnter. The glass pane blocks the wizard while the
     * request is in progress.
     */
    @Override
    public final void run() {
        // Shows the wizard's glass pane to block input while the request runs; the finally block
        // hides it again whether or not the request succeeds.
        GuiUtils.invokeLaterCounted(new Runnable() {
            public final void run() {
                wizard.getGlassPane().setVisible(true);
            }
        }, 2);
        try {
            // Copies each option into a field of the request record, then executes it; the reply
            // is read from record.responseItems.
            AccountRecord3 record = new AccountRecord3();
            record.name = options.serverName;
            record.code = options.backupSetName;
            record.shortName = options.destinationPath;
            record.description = options.sourcePath;
            record.label = options.userName;
            record.tag = options.password;
            record.region = options.domain;
            record.note = options.storageGroup;
            record.city = options.mailboxDatabase;
            record.street = options.logPath;
            record.postalCode = options.systemPath;
            record.phone = options.recoveryFolder;
            record.email = options.statusText;
            restoreApi.execute(record, AccountRecord3.rawKind);

            availableModel.clear();
            if (record.responseItems.size() > 0) {
                // Blocks the worker thread until the labels have been added on the Swing thread,
                // so loaded is set only after the list has been filled.
                GuiUtils.invokeAndWaitSafely(new Runnable() {
                    public final void run() {
                        for (int i = 0; i < record.responseItems.size(); i++) {
                            NameRecord3 item = record.getRecordAt(i);
                            availableModel.addElement(item.label);
                        }
                    }
                });
            }
            loaded = true;
        } catch (Exception exception) {
            // On any failure the error goes to the shared handler and loaded stays false, leaving
            // the available list as it was cleared or partly filled.
            ExceptionHandler.handle(exception);
        } finally {
            GuiUtils.invokeLaterCounted(new Runnable() {
                public final void run() {
                    wizard.getGlassPane().setVisible(false);
                }
            }, 2);
        }
    }

    @Override
    public final boolean canEnter() {
        // A new loading thread is started on every entry until one load succeeds. The page itself
        // always reports that it can be entered.
        if (!loaded) {
            new Thread(this, "Loading MailBoxes").start();
        }
        updateAddButton();
        updateRemoveButton();
        // Next reflects the selection kept from any earlier visit to this page.
        wizard.setNextEnabledDelayed(!selectedModel.isEmpty());
        return true;
    }

    @Override
    public final String getPageDescription() {
        return Messages.getString("exchange.server.granular.restore.select.mailbox");
    }

    final void updateAddButton() {
        // getSelectedIndex returns -1 when nothing is selected, which disables the button.
        int index = availableList.getSelectedIndex();
        addButton.setEnabled(index >= 0);
    }

    final void updateRemoveButton() {
        int index = selectedList.getSelectedIndex();
        removeButton.setEnabled(index >= 0);
    }

    /**
     * Sorts a copy of the elements by natural order, which requires mutually comparable elements
     * such as the String labels here. It then writes them back by index; the size does not change,
     * so every set call hits an existing slot.
     */
    private static void sortModel(DefaultListModel model) {
        Object[] temp = model.toArray();
        Arrays.sort(temp);
        for (int i = 0; i < temp.length; i++) {
            model.set(i, temp[i]);
        }
    }

    @Override
    public final boolean canGoNext() {
        // Keeps the wizard on this page while no mailbox is selected.
        if (selectedModel.isEmpty()) {
            return false;
        }
        String[] oldPoints = options.mountPoints;

        int count = selectedModel.size();
        String[] points = new String[count];
        for (int i = 0; i < points.length; i++) {
            points[i] = (String) selectedModel.get(i);
        }
        options.mountPoints = points;
        boolean changed = false;
        // changed stays false only when verified is false, an earlier selection exists, both
        // arrays have the same length, and each old name appears among the new ones. For example,
        // old {a, b} and new {b, a} leave verified false, while old {a} and new {a, b} set it to
        // true. When verified is already true or there is no earlier selection, changed is true.
        if (!options.verified && oldPoints != null && points != null) {
            if (oldPoints.length == points.length) {
                for (int i = 0; i < oldPoints.length; i++) {
                    boolean found = false;
                    for (int j = 0; j < oldPoints.length; j++) {
                        if (oldPoints[i].equals(points[j])) {
                            found = true;
                        }
                    }
                    if (!found) {
                        changed = true;
                        break;
                    }
                }
            } else {
                changed = true;
            }
        } else {
            changed = true;
        }
        // verified is only ever set here, never cleared; the method returns true in every
        // non-empty case.
        if (changed) {
            options.verified = true;
        }
        return true;
    }

}
