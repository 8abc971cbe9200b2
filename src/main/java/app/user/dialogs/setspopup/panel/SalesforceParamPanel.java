/*
 * Settings tab of a properties dialog that shows six source options for one backup set: four
 * numeric spinners and two checkboxes. The full constructor builds the widgets and then calls
 * loadSettings. loadSettings fetches the option list through the ApiManager, fills each widget by
 * option id and keeps the returned list in settings.filteredItems. Every widget edit calls
 * markChanged, which raises the changed flag and enables the dialog's Apply. applyChanges
 * validates the spinners, writes the widget values back into that same list by id and sends the
 * whole list in one define request, so filteredItems is both the load result and the request
 * payload.
 */
package app.user.dialogs.setspopup.panel;

import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import app.user.dialogs.setspopup.PropertiesDialog;
import app.user.dialogs.setspopup.SettingsTab;
import app.userapi.TradeRecord;
import app.userapi.UserDetails;
import ds.util.ReentryGuard;
import ds.util.windows.PendingActionQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SalesforceParamPanel extends JPanel implements SettingsTab {
    // option ids of the Salesforce source parameters
    private static final int SF_KEEP_ON_DISK = 35;
    private static final int SF_QUERY_TIMEOUT = 36;
    private static final int SF_BUFFER_SIZE = 37;
    private static final int SF_QUERY_BATCH = 38;
    private static final int SF_DEST_BATCH = 39;
    /**
     * The ids run 35 to 41 with 40 unused here; applyChanges walks this whole numeric range, so an
     * id added outside it would never be written back.
     */
    private static final int SF_INCLUDE_REFS = 41;

    private JCheckBox includeRefCheckBox;
    private JCheckBox keepDbCheckBox;
    private JLabel bufferSizeLabel;
    private JLabel destBatchLabel;
    private JLabel queryBatchLabel;
    private JLabel timeoutLabel;
    private JPanel optionPanel;
    private NumericSpinner bufferSizeField;
    private NumericSpinner destBatchField;
    private NumericSpinner queryBatchField;
    private NumericSpinner timeoutField;

    /**
     * Used for both the read in loadSettings and the write in applyChanges; the no-argument
     * constructor leaves it null.
     */
    private ApiManager api;
    /**
     * Holds the backup set whose createdTicks keys both requests, and owns filteredItems, the
     * option list shared between load and apply.
     */
    private WizardContext settings;
    private PropertiesDialog controller;
    /**
     * False until a widget listener fires; applyChanges returns early while it is false and clears
     * it only after a successful send.
     */
    private boolean changed = false;

    @Override
    public String getTitle() {return HelpTopics.backupFromCloudParametersTab;}

    public void onEvent(ReentryGuard busy) {
    }

    // the guard instance is created but not kept
    public SalesforceParamPanel() {new ReentryGuard();initComponents();MnemonicSupport.applyMnemonics(this);}

    public SalesforceParamPanel(
            PropertiesDialog controller,
            ApiManager api,
            WizardContext settings,
            PendingActionQueue pendingQueue) {
        new ReentryGuard();
        this.api = api;
        this.settings = settings;
        this.controller = controller;
        if (null!=this.controller)
            this.controller.getBusy();
        // The widgets must exist before loadSettings runs, because it writes straight into them;
        // calling it first would hit null fields.
        initComponents();
        MnemonicSupport.applyMnemonics(this);
        // The boolean result is not used here; on failure the error has already been shown or
        // handled inside loadSettings, and the widgets keep their defaults.
        loadSettings(settings);
    }

    private boolean loadSettings(WizardContext settings) {
        boolean ok = false;
        try {
            if (null == settings.filteredItems)
                settings.filteredItems = new ArrayList();
            // Clearing first means that if the fetch fails, filteredItems stays empty. A later
            // apply then appends fresh entries for ids 35 to 41 instead of reusing stale ones.
            settings.filteredItems.clear();
            TradeRecord transaction = new TradeRecord();
            transaction.tradeObject = 30L;
            transaction.tradeCategory = this.settings.backupSet.createdTicks;
            api.execute(transaction, TradeRecord.KIND_SECURED_OBJECT);
            // A non-zero result from Dialogs.showError is treated as a failed call, and the method
            // returns before any widget is touched.
            if (0 != Dialogs.showError(this, transaction)) {
                return false;
            }
            for (int i = 0; i < transaction.responseItems.size(); i++) {
                UserDetails param = transaction.getItem(i);
                switch ((int) param.sequence) {
                    case SF_BUFFER_SIZE:
                        bufferSizeField.setValue(Integer.parseInt(param.description));
                        break;
                    case SF_QUERY_TIMEOUT:
                        timeoutField.setValue(Integer.parseInt(param.description));
                        break;
                    case SF_DEST_BATCH:
                        destBatchField.setValue(Integer.parseInt(param.description));
                        break;
                    case SF_QUERY_BATCH:
                        queryBatchField.setValue(Integer.parseInt(param.description));
                        break;
                    case SF_KEEP_ON_DISK:
                        // Any non-zero value checks the box, so "2" shows as checked. applyChanges
                        // later writes it back as "1".
                        keepDbCheckBox.setSelected(0 != Integer.parseInt(param.description));
                        break;
                    case SF_INCLUDE_REFS:
                        includeRefCheckBox.setSelected(0 != Integer.parseInt(param.description));
                        break;
                    default:
                        break;
                }
            }
            // The response list itself becomes the shared list, so applyChanges edits these same
            // entries and resends the ones with ids this panel does not show.
            settings.filteredItems = transaction.responseItems;
            ok = true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return ok;
    }

    /**
     * On an invalid value it shows one message naming the range, moves focus to the field and
     * returns false. For the timeout field the message is formatted with "1" and "1000", the casts
     * dropping the fraction of the double bounds.
     */
    private boolean validateField(NumericSpinner field) {
        boolean ok = field.isValueValid();
        if (!ok) {
            String min = String.valueOf((int) field.field.getMinimum());
            String max = String.valueOf((int) field.getMaximum());
            String msg = Messages.format("Please_enter_interger_range", min, max);
            Dialogs.showMessage(this, msg);
            field.requestFocus();
        }
        return ok;
    }

    /**
     * Returns true with no server call when nothing was edited. Otherwise it returns false on the
     * first invalid field, on a failed define call or on an exception, and the dialog can treat
     * false as "stay open".
     */
    @Override
    public boolean applyChanges() {
        if (!changed) {
            return true;
        }
        try {
            // Checks run in a fixed order: timeout, buffer size, query batch, destination batch.
            // The first bad field stops the apply, so only one message appears and focus lands on
            // that field.
            if (!validateField(timeoutField)) {
                return false;
            }

            if (!validateField(bufferSizeField)) {
                return false;
            }

            if (!validateField(queryBatchField)) {
                return false;
            }

            if (!validateField(destBatchField)) {
                return false;
            }
            // For each id the loop finds the existing entry by sequence or appends a new one, then
            // sets its description from the matching widget. For id 40, which has no constant, an
            // existing entry is left as it is, or a new entry is appended with no description set.
            for (int i = SF_KEEP_ON_DISK; i <= SF_INCLUDE_REFS; ++i) {
                UserDetails option = null;
                for (int j = 0; j < settings.filteredItems.size(); ++j) {
                    UserDetails p = (UserDetails)settings.filteredItems.get(j);
                    if (p.sequence == i) {
                        option = p;
                        break;
                    }
                }
                // Appending missing ids means the request carries an entry for every id from 35 to
                // 41, even when the load returned fewer or failed.
                if (null==option) {
                    option = new UserDetails();
                    option.sequence = i;
                    settings.filteredItems.add(option);
                }
                switch (i) {
                    case SF_BUFFER_SIZE:
                        if (null != option) {
                            // The spinner's raw text is stored rather than a parsed number; the
                            // validateField calls above have already checked it.
                            option.description = bufferSizeField.field.getText();
                        }
                        break;
                    case SF_QUERY_TIMEOUT:
                        if (null != option) {
                            option.description = timeoutField.field.getText();
                        }
                        break;
                    case SF_DEST_BATCH:
                        if (null != option) {
                            option.description = destBatchField.field.getText();
                        }
                        break;
                    case SF_QUERY_BATCH:
                        if (null != option) {
                            option.description = queryBatchField.field.getText();
                        }
                        break;

                    // Checkbox states are encoded as "1" or "0", which loadSettings reads back as
                    // non-zero or zero.
                    case SF_KEEP_ON_DISK:
                        if (null != option) {
                            if (keepDbCheckBox.isSelected()) {
                                option.description = "1";
                            } else {
                                option.description = "0";
                            }
                        }
                        break;

                    case SF_INCLUDE_REFS:
                        if (null != option) {
                            if (includeRefCheckBox.isSelected()) {
                                option.description = "1";
                            } else {
                                option.description = "0";
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            if (settings.filteredItems.isEmpty()) {
                return false;
            }
            // The request uses the same object code and createdTicks key as the read in
            // loadSettings, but a different kind, KIND_DEFINE_SOURCES.
            TradeRecord transact = new TradeRecord();
            transact.tradeCategory = settings.backupSet.createdTicks;
            transact.tradeObject = 30L;
            // The shared list is assigned as the request items, so every entry edited or appended
            // above, plus any extra ids from the load, goes out in this one call.
            transact.requestItems = (ArrayList)settings.filteredItems;

            api.execute(transact,TradeRecord.KIND_DEFINE_SOURCES);

            if (0 != Dialogs.showError(this, transact)) {
                return false;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
        // Reached only on success. After any failure the flag stays true, so the next Apply
        // validates and sends again.
        changed = false;
        return true;
    }

    /**
     * Every widget listener calls this. It uses controller without a check, so it relies on the
     * controller passed to the full constructor.
     */
    void markChanged() {
        this.changed = true;
        controller.enableApply();
    }

    /**
     * Builds the option grid: the two checkboxes span both columns in rows 0 and 1, and rows 2 to
     * 5 hold a label in column 0 and its spinner in column 1. The titled option panel is then
     * added as this panel's only child.
     */
    private void initComponents() {
        optionPanel = new JPanel();
        timeoutField = new NumericSpinner();
        timeoutLabel = new JLabel();
        keepDbCheckBox = new JCheckBox();
        bufferSizeField = new NumericSpinner();
        bufferSizeLabel = new JLabel();
        queryBatchLabel = new JLabel();
        queryBatchField = new NumericSpinner();
        destBatchLabel = new JLabel();
        destBatchField = new NumericSpinner();
        includeRefCheckBox = new JCheckBox();

        setLayout(new GridBagLayout());

        optionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.SalesforceParam.Option")));
        optionPanel.setPreferredSize(new Dimension(311, 250));
        optionPanel.setLayout(new GridBagLayout());

        timeoutField.setClampOnFocusLost(false);
        // Timeout range is 1 to 1000, with a default of "100". applyChanges enforces the range
        // through validateField before sending.
        timeoutField.setMaximum(1000.0);
        timeoutField.setMaximumSize(new Dimension(70, 20));
        timeoutField.setMinimum(1.0);
        timeoutField.setMinimumSize(new Dimension(70, 20));
        // This default, like the other spinner defaults below, is overwritten by loadSettings
        // whenever the server returns that option's id.
        timeoutField.setText("100");

        timeoutField.setMaxIntegerDigitsValue(4);
        // Both the item and the action listener mark the tab as changed, so either kind of spinner
        // event enables Apply.
        timeoutField.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                markChanged();
            }
        });
        timeoutField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                markChanged();
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 11);
        optionPanel.add(timeoutField, gridBagConstraints);

        timeoutLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.Timeout"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 11, 5, 5);
        optionPanel.add(timeoutLabel, gridBagConstraints);

        // The bundle is loaded once and reused for the timeout label's accessible name and the
        // keep-on-disk checkbox text.
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("ds/errmsg/UserMsg"); // NOI18N
        timeoutLabel.getAccessibleContext().setAccessibleName(bundle.getString("dialogs.setspopup.panel.SalesforceParam.Timeout")); // NOI18N

        keepDbCheckBox.setText(bundle.getString("dialogs.setspopup.panel.SalesforceParam.KeepDB")); // NOI18N
        keepDbCheckBox.setMaximumSize(new Dimension(403, 23));
        keepDbCheckBox.setPreferredSize(new Dimension(303, 23));
        keepDbCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                markChanged();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 11, 5, 5);
        optionPanel.add(keepDbCheckBox, gridBagConstraints);

        bufferSizeField.setClampOnFocusLost(false);
        // Buffer size allows 1 to 128 with a default of 20, a smaller range than the other three
        // spinners.
        bufferSizeField.setMaximum(128.0);
        bufferSizeField.setMaximumSize(new Dimension(70, 20));
        bufferSizeField.setMinimum(1.0);
        bufferSizeField.setMinimumSize(new Dimension(70, 20));
        bufferSizeField.setValue(20.0);

        bufferSizeField.setMaxIntegerDigitsValue(4);
        bufferSizeField.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                markChanged();
            }
        });
        bufferSizeField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                markChanged();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 11);
        optionPanel.add(bufferSizeField, gridBagConstraints);

        bufferSizeLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.BufferSize"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 11, 5, 5);
        optionPanel.add(bufferSizeLabel, gridBagConstraints);

        queryBatchLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.QueryBatch"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 11, 5, 5);
        optionPanel.add(queryBatchLabel, gridBagConstraints);

        queryBatchField.setClampOnFocusLost(false);
        // Query batch allows 1 to 1000 with a default of 200.
        queryBatchField.setMaximum(1000.0);
        queryBatchField.setMaximumSize(new Dimension(70, 20));
        queryBatchField.setMinimum(1.0);
        queryBatchField.setMinimumSize(new Dimension(70, 20));
        queryBatchField.setValue(200.0);

        queryBatchField.setMaxIntegerDigitsValue(4);
        queryBatchField.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                markChanged();
            }
        });
        queryBatchField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                markChanged();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 11);
        optionPanel.add(queryBatchField, gridBagConstraints);

        destBatchLabel.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.DestBatch"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 11, 5, 5);
        optionPanel.add(destBatchLabel, gridBagConstraints);

        destBatchField.setClampOnFocusLost(false);
        // Destination batch allows 1 to 1000 with a default of "100", set as text like the timeout
        // field.
        destBatchField.setMaximum(1000.0);
        destBatchField.setMaximumSize(new Dimension(70, 20));
        destBatchField.setMinimum(1.0);
        destBatchField.setMinimumSize(new Dimension(70, 20));
        destBatchField.setText("100");

        destBatchField.setMaxIntegerDigitsValue(4);
        destBatchField.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                markChanged();
            }
        });
        destBatchField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                markChanged();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 11);
        optionPanel.add(destBatchField, gridBagConstraints);

        includeRefCheckBox.setText(Messages.getString("dialogs.setspopup.panel.SalesforceParam.IncludeRef"));
        includeRefCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                markChanged();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 1 places this checkbox directly under the keep-on-disk box, spanning both columns
        // like it.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 11, 5, 5);
        optionPanel.add(includeRefCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // The option panel fills both directions with weights of 1, so it stretches with the tab
        // inside a 10 by 20 pixel margin.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 10, 20);
        add(optionPanel, gridBagConstraints);
    }}
