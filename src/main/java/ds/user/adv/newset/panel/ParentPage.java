/*
 * Swing wizard page where the user picks either no retention rule or one rule from a list fetched
 * from the server, and the choice is written into settings.options.delta. The constructor builds
 * the layout in jbInit, then, when an ApiManager is given, initFromSettings seeds retentionRuleId
 * from the current user and calls loadRetentionRules, which fills the combo and calls
 * refreshDescription to show the rule's details. retentionRuleId is the shared record of the rule
 * being shown, and updatingRules keeps the combo listener quiet while the list is rebuilt.
 * canEnter adjusts the radio buttons on entry and canGoNext writes the selection back to the
 * settings.
 */
package ds.user.adv.newset.panel;


import ds.user.advanced.newset.panel.FilterSettings;
import app.userapi.AccountRecord5;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.ExtendedRecord2;
import app.userapi.NamedIdRecord;
import app.user.UserSession;
import ds.user.dialogs.retention.RetentionRulesWizard;
import ds.user.userutil.UserUtil;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.CollatorUtils;
import ds.util.windows.PendingActionQueue;
import ds.api.abstractapi.ApiManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public final class ParentPage
    extends JPanel
    implements WizardPage {

  private WizardDialog ownerDialog;
  private ApiManager api;
  private ExtendedRecord2 dataContext;
  private FilterSettings settings;
  /**
   * Id of the rule being described and preselected; set from the user default, the combo, the
   * rules wizard or selectRule, and a value of 0 or less is treated as no rule.
   */
  long retentionRuleId;
  /**
   * True only while loadRetentionRules rebuilds the combo, so the combo listener ignores the
   * events that removeAllItems, addItem and setSelectedIndex fire.
   */
  boolean updatingRules = false;
  /**
   * Computed once in the constructor and used only to gate the edit button.
   */
  private boolean hasRetentionPrivilege;

  private ButtonGroup radioGroup = new ButtonGroup();
  JRadioButton noRetentionButton = new JRadioButton();
  private JRadioButton useRetentionButton = new JRadioButton();
  JComboBox ruleCombo = new JComboBox();
  private JButton editButton = new JButton();
  private JPanel descPanel = new JPanel();
  private JScrollPane descScrollPane = new JScrollPane();
  private JTextArea descriptionArea = new JTextArea();
  private JLabel noteLabel = new JLabel();
  private JLabel noteContentLabel;

  public ParentPage(
      FilterSettings settings,
      ApiManager api) {

    super();
    new ReentryGuard();
    this.jbInit();
    this.api = api;
    this.settings = settings;
    this.dataContext = dataContext;
    // Without an api no rules are loaded, so the combo stays empty and retentionRuleId stays 0.
    if (this.api != null) {
      initFromSettings();
    }

    if ( (this.ownerDialog = settings.progressDialog) != null) {
      this.ownerDialog.getLock();
    }

    // Granted when either access bit is set; with only ACCESS_FLAG_2 set the masked value is
    // nonzero, so the privilege is true.
    this.hasRetentionPrivilege = ( (UserSession.flags & (UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2)) != 0);
    // Same rule as updateEnabledState: the edit button needs both the "use rule" choice and the
    // privilege.
    this.editButton.setEnabled(this.useRetentionButton.isSelected() &&
                               this.hasRetentionPrivilege);
  }

  @Override
  public String getTitle() {
    return HelpTopics.propertiesRetentionTab;
  }

  private void jbInit() {
    this.setLayout(new GridBagLayout());

    // add this to the button group, so that buttons behave like radio buttons
    this.radioGroup.add(noRetentionButton);
    this.noRetentionButton.setSelected(true);
    ResourceBundle msg = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    this.noRetentionButton.setText(msg.getString(
        "dialogs.newset.panel.RetentionPanel.NoRetentionRule"));

    // Choosing no rule only changes enabled state; the combo keeps its items and selection for a
    // later switch back.
    this.noRetentionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateEnabledState();
      }
    });

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    gridBagConstraints2.insets = new Insets(5, 0, 0, 0);
    this.add(this.noRetentionButton, gridBagConstraints2);

    this.radioGroup.add(useRetentionButton);
    this.useRetentionButton.setText(msg.getString(
        "dialogs.setspopup.panel.RetentionPanel.UseRetentionRule"));

    this.useRetentionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // An empty combo means there is nothing to pick, so the rules wizard is opened to create
        // one; a return of 0 counts as cancel and reverts to no rule.
        if (ruleCombo.getItemCount() <= 0) {
          // no rules in place. Create the rules
          if (openRulesWizard() == 0 // cancel detected
              ) {
            noRetentionButton.setSelected(true);
            return;
          }
        }

        updateEnabledState();
        // Once enabled, the combo's current item becomes the active rule and its description is
        // fetched.
        ComboItem ci = (ComboItem) ruleCombo.getSelectedItem();
        if (ci != null) {
          retentionRuleId = ci.getValue();
          refreshDescription();
        }
      }
    });

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    this.add(useRetentionButton, gridBagConstraints1);

    this.ruleCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Skipped during repopulation, otherwise every added item would trigger a description
        // request to the server.
        if (updatingRules) {
          return;
        }

        ComboItem item = (ComboItem) ruleCombo.getSelectedItem();
        if (item != null) {
          retentionRuleId = item.getValue();
          refreshDescription();
        }
      }
    });

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = 2;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(4, 20, 0, 0);
    this.add(ruleCombo, constraints);

    // Opens the rules wizard positioned on the current retentionRuleId.
    this.editButton.setText("...");
    this.editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openRulesWizard();
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.insets = new Insets(4, 4, 0, 13);
    this.add(editButton, gridBagConstraints1);

    // add the description pane
    this.descPanel.setBorder(BorderFactory.createTitledBorder(Messages.
        getString("dialogs.setspopup.panel.RetentionPanel.Description")));
    this.descPanel.setLayout(new GridBagLayout());

    this.descScrollPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    // Read-only, word-wrapped and non-opaque, so the text shows on the titled panel's background.
    this.descriptionArea.setEditable(false);
    this.descriptionArea.setLineWrap(true);
    this.descriptionArea.setWrapStyleWord(true);
    this.descriptionArea.setOpaque(false);
    this.descScrollPane.setViewportView(descriptionArea);

    constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(5, 5, 5, 5);
    this.descPanel.add(this.descScrollPane, constraints);

    // Row 3 spans all three columns and takes all vertical weight, so the description grows with
    // the dialog.
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.gridwidth = 3;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(5, 17, 0, 10);
    this.add(descPanel, constraints);

    // add the information pane
    this.noteLabel.setText(msg.getString(
        "dialogs.setspopup.panel.RetentionPanel.Note"));
    this.noteLabel.setVerticalAlignment(SwingConstants.TOP);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    this.add(noteLabel, gridBagConstraints1);

    // wrap text
    noteContentLabel = new JLabel(
        "<html>" +
        ResourceBundle.getBundle("ds/errmsg/UserMsg").
        getString("dialogs.setspopup.panel.RetentionPanel.NoteContent") +
        "</html>");

    noteContentLabel.setVerticalAlignment(SwingConstants.TOP);
    // NOTE:
    // we need to initialize the label with "some" preferred size to force it
    // to get wrapped. Failure to do this will render a very wide label.
    noteContentLabel.setPreferredSize(new Dimension(
        ruleCombo.getPreferredSize().width +
        editButton.getPreferredSize().width,
        ruleCombo.getPreferredSize().height +
        editButton.getPreferredSize().height));

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
    this.add(noteContentLabel, gridBagConstraints1);
  }

  /**
   * Returns true only when the list loads and the description of retentionRuleId is refreshed; an
   * error dialog or an exception gives false.
   */
  private boolean loadRetentionRules() {
    try {
      CounterRecord5 b = new CounterRecord5();
      api.execute(b, CounterRecord5.SHORT_FORM);
      // A result of 1 from showError is treated as failure, and the combo is left untouched.
      if (Dialogs.showError(ownerDialog, b) == 1) {
        return false;
      }

      // initialize rules
      updatingRules = true;
      ruleCombo.removeAllItems();

      ArrayList v = b.responseItems;

      // sort retention rules by name
      GuiUtils.sortList(v, new Comparator() {
        public int compare(Object o1, Object o2) {
          NamedIdRecord cong1 = (NamedIdRecord) o1;
          NamedIdRecord cong2 = (NamedIdRecord) o2;
          return CollatorUtils.compareValuesIgnoreCase(cong1.name, cong2.name);
        }
      });
      for (int n = 0; n < v.size(); n++) {
        NamedIdRecord cong = (NamedIdRecord) v.get(n);
        ComboItem item = new ComboItem(cong.name, cong.recordId);
        ruleCombo.addItem(item);
        // if current, preselect
        if (retentionRuleId == cong.recordId) {
          ruleCombo.setSelectedIndex(n);
        }

      }
      updatingRules = false;

      // Describes retentionRuleId, which may have been set independently of the combo's selection.
      if (refreshDescription()) {
        return true;
      }

      return false;
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
    return false;
  }

  /**
   * Fetches the full form of the rule with id retentionRuleId; when bit 0x400 of scoreA is set, a
   * second request keyed by the same id is made, and both results (the second null otherwise) go
   * to describeRetention. On an error dialog or exception it returns false and the previous text
   * stays.
   */
  boolean refreshDescription() {
    try {
      AccountRecord5 cong = new AccountRecord5();
      cong.recordId = retentionRuleId;
      api.execute(cong, AccountRecord5.FULL_FORM);
      // Errors here are shown relative to this panel rather than ownerDialog.
      if (Dialogs.showError(this, cong) == 1) {
        return false;
      }

      CountedLongMessage locs = null;
      if ( (cong.scoreA & 0x400L) != 0L) {
        // fetch the additional details as well
        locs = new CountedLongMessage();
        locs.count = retentionRuleId;
        api.execute(locs, CountedLongMessage.FLAGS_1);
        if (Dialogs.showError(this, locs) == 1) {
          return false;
        }
      }
      descriptionArea.setText(UserUtil.describeRetention(cong, locs));
      return true;
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }

    return false;
  }

  /**
   * When no rule is used the description area is hidden rather than cleared, so it reappears with
   * its text on switching back.
   */
  void updateEnabledState() {
    this.editButton.setEnabled(this.useRetentionButton.isSelected() &&
                               this.hasRetentionPrivilege);
    this.ruleCombo.setEnabled(this.useRetentionButton.isSelected());
    this.descPanel.setEnabled(this.useRetentionButton.isSelected());
    this.descriptionArea.setVisible(this.useRetentionButton.isSelected());
  }

  @Override
  public boolean canGoNext() {
    // Resetting to 0 first means that choosing no rule, or having an empty combo, leaves 0 instead
    // of an earlier rule id.
    settings.options.delta = 0; // keep this clean
    if (this.useRetentionButton.isSelected() &&
        ruleCombo.getItemCount() > 0) {
      ComboItem retention = (ComboItem) this.ruleCombo.getSelectedItem();
      settings.options.delta = retention.getValue();
    }
    return true;
  }

  @Override
  public boolean canGoBack() {
    return true;
  }

  @Override
  public boolean applyPage() {
    return true;
  }

  @Override
  public boolean canEnter() {
    // Kinds 27 and 38 force no rule and disable both radio buttons; for other kinds a delta of 0
    // forces no rule, while a nonzero delta keeps the current radio state.
    if (settings.kind == 27 ||
        settings.kind == 38) {
      // no retention rule can be chosen for these kinds
      noRetentionButton.setSelected(true);
      noRetentionButton.setEnabled(false);
      useRetentionButton.setEnabled(false);
    }
    else {
      if (settings.options.delta == 0) {
        noRetentionButton.setSelected(true);
      }
    }
    updateEnabledState();
    return true;
  }

  @Override
  public String getPageDescription() {
    // Status 38 picks a different page description text; every other status uses the general one.
    if (settings.options.status == 38) {
      return Messages.getString("dialogs.newset.SelectRetention.DescVMR");
    }
    return Messages.getString("dialogs.newset.SelectRetention.Desc");
  }

  @Override
  public JComponent getPanel() {
    return this;
  }

  /**
   * Nothing to do here; the choice is stored in canGoNext.
   */
  @Override
  public void execute() {
  }

  /**
   * Seeds the page from the current user's createdTime, loads the rules with that id preselected,
   * and writes the id into delta so the settings carry the default even before canGoNext runs.
   */
  private void initFromSettings() {
    // start with the user's default retention rule
    retentionRuleId = UserSession.getCurrentUser().createdTime;

    loadRetentionRules();

    // A positive id selects "use rule", e.g. 12 selects it, while 0 selects no rule.
    if (retentionRuleId > 0) {
      this.useRetentionButton.setSelected(true);
    }
    else {
      noRetentionButton.setSelected(true);
    }
    settings.options.delta = retentionRuleId;

    this.updateEnabledState();

  }

  /**
   * Shows the rules wizard modally and returns its result, which callers treat as cancel when it
   * is 0; the wizard is held in a PendingActionQueue while shown and cancelled from it afterwards.
   */
  int openRulesWizard() {
    RetentionRulesWizard rulesWizard = new RetentionRulesWizard();

    // register the wizard while it is shown
    PendingActionQueue queue = new PendingActionQueue();
    queue.enqueue(rulesWizard);

    int ret = rulesWizard.showDialog((Dialog) ownerDialog, api, retentionRuleId,
                              true,
                              Messages.getString(
        "dialogs.retention.RetentionRulesWizard.TitleProperty"));
    if (ret != 0) {
      // Reloads only when the wizard's rule differs from the id in delta; that rule then becomes
      // current and is preselected in the rebuilt combo.
      if (settings.options.delta != rulesWizard.rule.recordId) {
        retentionRuleId = rulesWizard.rule.recordId;
        loadRetentionRules();
      }
    }

    // remove rulesWizard from queue.
    queue.cancel(rulesWizard);

    return ret;
  }

  /**
   * Ignores ids of 0 or less; otherwise selects "use rule", reloads the list with id preselected
   * and updates enabled state, leaving delta to be set by canGoNext.
   */
  public void selectRule(long id) {
    if (id > 0) {
      useRetentionButton.setSelected(true);
      retentionRuleId = id;
      loadRetentionRules();
      refreshDescription();
      updateEnabledState();
    }

  }

}
