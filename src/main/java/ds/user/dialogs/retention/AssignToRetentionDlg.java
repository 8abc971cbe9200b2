/*
 * Shows a modal dialog where the user either clears the retention rule of a UserProfile2 record or
 * picks one of the rules listed by the API, with a read-only description of the picked rule. The
 * constructor builds the layout, sets the radio buttons from the record's delta field, then loads,
 * sorts and lists the rules and fills the description. Choosing a radio button or changing the
 * combo selection reloads the description through showRuleDetails. OK compares the chosen ID with
 * the initial one and sends an assign request only when they differ; both OK and cancel run under
 * the same ReentryGuard.
 */
package ds.user.dialogs.retention;

import app.userapi.AccountRecord5;
import app.userapi.BackupListRequest;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import app.userapi.UserProfile2;
import app.user.UserSession;
import app.user.dialogs.setup.EmailValidationDialog;
import ds.user.userutil.UserUtil;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.CollatorUtils;
import ds.util.windows.QueuedDialog;
import ds.api.abstractapi.ApiManager;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * A dialog that lets the user choose a stored retention rule or no retention
 * rule, and sends a BackupListRequest to the API when the choice changes.
 */
public final class AssignToRetentionDlg extends QueuedDialog {
    /** Guards against reentry of the OK and cancel handlers. */
    ReentryGuard ruleCount = new ReentryGuard();
    
    /**
     * Used for every request the dialog sends; the no-argument constructor never sets it.
     */
    ApiManager api;
    /**
     * Reused by the constructor to load the list of rules; its responseItems hold NamedIdRecord
     * entries.
     */
    private CounterRecord5 request = new CounterRecord5();
    
    /** The record whose retention rule gets assigned. */
    UserProfile2 retentionRule;
    
    /** The initial retention rule ID. */
    long originalRuleId;

    private FlatButton cancelButton;
    private FlatButton okButton;
    JComboBox ruleCombo;
    private JPanel mainPanel;
    private JPanel descriptionPanel;
    private JScrollPane descriptionScroll;
    JRadioButton noRuleRadio;
    private JRadioButton useRuleRadio;
    JTextArea descriptionArea;

    /** Constructs the dialog. */
    public AssignToRetentionDlg() {
        initialize();
        pack();
    }

    /**
     * Constructs the dialog.
     * @param parent the parent of the dialog.
     * @param modal unused; the dialog is always modal.
     * @param api the API used to request data.
     * @param retention the record whose retention rule is assigned.
     */
    public AssignToRetentionDlg(Frame parent, boolean modal, ApiManager api,
            UserProfile2 retention) {
        
        // The modal argument is ignored and true is always passed, so setVisible blocks the caller
        // until the dialog is hidden.
        super(parent, true);
        this.api = api;
        retentionRule = retention;
        // Kept so that save can tell whether the choice changed; save writes the new ID into
        // retention.delta but leaves this value as it was.
        originalRuleId = retention.delta;
        initialize();
        pack();
        // The group can only be built after initialize, because initialize creates both radio
        // buttons; it makes selecting one clear the other.
        ButtonGroup group = new ButtonGroup();
        group.add(noRuleRadio);
        group.add(useRuleRadio);
        
        // initialize the controls so they reflect the initial retention rule ID
        if (retention.delta > 0) {
        	useRuleRadio.setSelected(true);
        } else {
        	noRuleRadio.setSelected(true);
        	ruleCombo.setEnabled(false);
            descriptionArea.setEnabled(false);
        }

        try {
            api.execute(request, CounterRecord5.SHORT_FORM);
            Dialogs.showError(this, request);
            
            ArrayList items = request.responseItems;
            // The rules are sorted by name, ignoring case and using the collator, before any are
            // added, so the combo lists them alphabetically.
            GuiUtils.sortList(items, new Comparator() {
                public int compare(Object o1, Object o2) {
                    NamedIdRecord item1 = (NamedIdRecord) o1;
                    NamedIdRecord item2 = (NamedIdRecord) o2;
                    return CollatorUtils.compareValuesIgnoreCase(item1.name, item2.name);
                }
            });

            for (int i = 0; i < items.size(); i++) {
                NamedIdRecord rule = (NamedIdRecord) items.get(i);
                ComboItem item = new ComboItem(rule.name, rule.recordId);
                // Adding the first item to the empty combo selects it and fires the combo's action
                // listener, so showRuleDetails may already run here even in "no rule" mode.
                ruleCombo.addItem(item);
                // When no listed rule has the record's ID, the first item stays selected; for
                // example, with rules 7 and 9 and delta 5, rule 7 is shown.
                if (rule.recordId == retention.delta) {
                    ruleCombo.setSelectedItem(item);
                }
            }
            // In "no rule" mode, any text loaded while the combo was being filled is cleared here,
            // so the disabled area stays empty.
            if (useRuleRadio.isSelected()) {
                showRuleDetails();
            }
            else {
                descriptionArea.setText("");
            }
        }
        catch(Exception err) {
            ExceptionHandler.handle(err);
        }
    }
    
    //Initialize the dialog layout.
    private void initialize() {
        mainPanel = new JPanel();
        noRuleRadio = new JRadioButton();
        useRuleRadio = new JRadioButton();
        ruleCombo = new JComboBox();
        descriptionPanel = new JPanel();
        descriptionScroll = new JScrollPane();
        descriptionArea = new JTextArea();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        
        // The content pane has two rows: mainPanel spans both columns in row 0, and OK and cancel
        // sit in row 1.
        getContentPane().setLayout(new GridBagLayout());
        
        setTitle(Messages.getString("dialogs.retention.AssignToRetentionDlg.title")); // NOI18N
        setResizable(false);
        // Closing from the title bar goes through close, which hides and disposes the dialog
        // without taking the reentry guard.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                close(evt);
            }
        });
        
        mainPanel.setLayout(new GridBagLayout());
        
        mainPanel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        noRuleRadio.setMnemonic('n');
        noRuleRadio.setText(Messages.getString("dialogs.retention.AssignToRetentionDlg.NoRetentionRule")); // NOI18N
        noRuleRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectNone(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        mainPanel.add(noRuleRadio, gridBagConstraints);
        
        useRuleRadio.setMnemonic('s');
        useRuleRadio.setText(Messages.getString("dialogs.retention.AssignToRetentionDlg.UseRetentionRule")); // NOI18N
        useRuleRadio.addActionListener(new ActionListener() {
        	
            public void actionPerformed(ActionEvent evt) {
                selectRule(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        mainPanel.add(useRuleRadio, gridBagConstraints);
        
        // The small preferred width is widened by the HORIZONTAL fill of its grid cell, so the
        // combo takes the width of the panel.
        ruleCombo.setPreferredSize(new Dimension(29, 20));
        // Every change of the combo selection, including the ones made while the constructor fills
        // it, reloads the description.
        ruleCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showRuleDetails();
            }
        });
               
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The left inset of 30, against 10 for the radio buttons, indents the combo under the "use
        // rule" option.
        gridBagConstraints.insets = new Insets(0, 30, 6, 10);
        mainPanel.add(ruleCombo, gridBagConstraints);
                
        descriptionPanel.setLayout(new GridBagLayout());
        
        descriptionPanel.setBorder(new TitledBorder(Messages.getString("dialogs.retention.AssignToRetentionDlg.Description")));
        descriptionPanel.setMinimumSize(new Dimension(400, 200));
        descriptionPanel.setPreferredSize(new Dimension(400, 200));
        descriptionScroll.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        descriptionScroll.setMinimumSize(new Dimension(300, 100));
        descriptionScroll.setPreferredSize(new Dimension(300, 100));
        descriptionArea.setEditable(false);
        descriptionArea.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 12)); // NOI18N
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        descriptionScroll.setViewportView(descriptionArea);
        
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        descriptionPanel.add(descriptionScroll, gridBagConstraints1);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 27, 5, 7);
        mainPanel.add(descriptionPanel, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(mainPanel, gridBagConstraints);
        
        okButton.setIcon(ds.user.pictures.Icons.OK_ICON);
        okButton.setMnemonic('o');
        okButton.setText(Messages.getString("button.ok")); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // OK and cancel have the same weightx, anchored EAST and WEST, so each takes half of the
        // row and they meet at the centre.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(10, 0, 10, 20);
        getContentPane().add(okButton, gridBagConstraints);
        
        cancelButton.setIcon(ds.user.pictures.Icons.CANCEL_ICON);
        cancelButton.setMnemonic('c');
        cancelButton.setText(Messages.getString("button.cancel")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(10, 20, 10, 0);
        getContentPane().add(cancelButton, gridBagConstraints);
    }

    /** Loads the selected rule and shows its description. */
    final void showRuleDetails() {
        // The selection is null when the combo has no items, and then the current text is left
        // unchanged.
        ComboItem item = (ComboItem) ruleCombo.getSelectedItem();
        if (item == null) {
            return;
        }
        try {
            AccountRecord5 rule = new AccountRecord5();
            rule.recordId = item.getValue();
            api.execute(rule, AccountRecord5.FULL_FORM);
            // A result of 1 from showError ends the method before the text is replaced, so the
            // area keeps the previous description.
            if (Dialogs.showError(this, rule) == 1) {
                return;
            }
            CountedLongMessage details = null;
            // some rules need a second request for their details
            if ((rule.scoreA & 0x400L) != 0) {
                details = new CountedLongMessage();
                details.count = item.getValue();
                api.execute(details, CountedLongMessage.FLAGS_1);
                if (Dialogs.showError(this, details) == 1) {
                    return;
                }
            }
           String text = UserUtil.describeRetention(rule, details);
            descriptionArea.setText(text);
        }
        catch(Exception err) {
            ExceptionHandler.handle(err);
        }
    }
    
    // Cancel the operation and close the window.
    private  void close(WindowEvent evt) {
        // The dialog is hidden before it is disposed; save only hides it, while this method and
        // cancel also dispose it.
        setVisible(false);
        dispose();
    }

    /** Method when no retention rule is selected. */
    private void selectNone(ActionEvent evt) {
        // The combo keeps its selection while disabled, so switching back to "use rule" shows the
        // same rule again.
        ruleCombo.setEnabled(false);
        descriptionArea.setEnabled(false);
        descriptionArea.setText("");
    }
   
    /** Method when a retention rule is selected*/
    private void selectRule(ActionEvent evt) {
        ruleCombo.setEnabled(true);
        descriptionArea.setEnabled(true);
        // The description is reloaded from the API on every switch to "use rule", because
        // selectNone cleared it.
        showRuleDetails();
    }

    /** Method when OK is selected*/
    private void save(ActionEvent evt) {
        try {
            // A ReentryException from enter sends control to the catch below, which returns
            // without action; the finally still calls exit.
            ruleCount.enter();
            long ruleId;
            if (noRuleRadio.isSelected()) {
                // Zero stands for "no rule", matching the test in the constructor where only IDs
                // above zero select a rule.
                ruleId = 0;
            }
            else {
            	// With "use rule" selected and an empty combo, the item is null and there is
            	// nothing to save, so the dialog stays open.
            	ComboItem item = (ComboItem) ruleCombo.getSelectedItem();
                if (item == null) {
                    return;
                }
                ruleId = item.getValue();
            }

            // When nothing changed, for example an original ID of 12 with rule 12 still selected,
            // the dialog is hidden and no request is sent.
            if (originalRuleId == ruleId) {
                setVisible(false);
                return;
            }
            try {
                // The glass pane is shown during the request and hidden in the finally block, even
                // on the early return after the validation dialog.
                getGlassPane().setVisible(true);
                BackupListRequest request = new BackupListRequest();
                // Only assigning a rule, not clearing one, and only with a connected session,
                // needs a validation code from the nested modal dialog.
                if (ruleId > 0 && UserSession.isConnected(api)) {
                    EmailValidationDialog dialog = new EmailValidationDialog(this, true, api, 
                            false, 1);
                    dialog.setLocationRelativeTo(this);
                    // The nested dialog is registered as pending only while it is open, and is
                    // removed right after its modal setVisible returns.
                    addPendingAction(dialog);
                    dialog.setVisible(true);
                    removePendingAction(dialog);
                    // Any close result other than 1 ends the save with this dialog still open and
                    // no request sent.
                    if (dialog.closeResult != 1) {
                        return;
                    }
                    request.validationCode = dialog.initialize();
                }
                // The caller's record is changed in place before the request runs, and it keeps
                // the new ID whatever the request returns.
                retentionRule.delta = ruleId;
                request.createdTicks = retentionRule.createdTicks;
                request.requestItems.add(retentionRule);
                // The assign request holds the single changed record plus its createdTicks.
                api.execute(request, BackupListRequest.ASSIGN_RULE);
                Dialogs.showError(this, request);
            }
            catch(Exception err) {
                ExceptionHandler.handle(err);
            }
            finally {
                getGlassPane().setVisible(false);
            }
            // This runs after the request whether it succeeded, reported an error or threw, so the
            // dialog is then hidden but not disposed.
            setVisible(false);
        }
        catch(ReentryException err) {
            return;
        }
        finally {
            ruleCount.exit();
        }
    }

    /**
     * Holding the same guard as save means a cancel click during a running save is ignored.
     */
    private void cancel(ActionEvent evt) {
        try {
            ruleCount.enter();
            setVisible(false);
            dispose();
        }
        catch(ReentryException err) {
            return;
        }
        finally {
            ruleCount.exit();
        }
    }

    @Override
    public final String getHelpTopic() {
        return HelpTopics.assignToRetention;
    }

}
