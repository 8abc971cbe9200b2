/*
 * Property page that either turns retention off or attaches one retention rule, chosen from the
 * server's list, to the shared options record. It tracks three ids: settings.options.delta (the
 * value in the options), ruleId (the current choice) and originalRuleId (the last value saved),
 * where 0 or less means no rule. loadRules fills the combo with the rule list sorted by name, and
 * loadDescription fetches the details of ruleId for the description area. editRules runs a wizard
 * that can create or change rules. isPageReady checks the chosen rule against the local storage
 * checkbox on storagePanel, and isCommitted sends the options to the server, asking first for an
 * email code when a rule is being set.
 */
package ds.user.adv.setspopup.panels;

import app.userapi.AccountRecord5;
import app.userapi.BackupListRequest;
import app.userapi.CountedLongMessage;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import app.userapi.UserProfile2;

import app.user.UserSession;
import app.user.dialogs.setup.EmailValidationDialog;
import ds.user.dialogs.retention.RetentionRulesWizard;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.userutil.UserUtil;

import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;

import ds.util.ComboItem;
import ds.util.dialog.BasePage;
import ds.util.dialog.TabbedPageDialog;
import ds.util.locale.CollatorUtils;
import ds.util.windows.PendingActionQueue;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Dialog page that provides the GUI for managing retention rules.
 */
public final class RetentionPanel extends BasePage {
  private final TabbedPageDialog owner;
  private final ApiManager api;
  final FilterSettings settings;
  private final PendingActionQueue wizardHost;
  private final SetOptionsPanel storagePanel;

  long ruleId = 0L;
  private long originalRuleId = 0L;
  private boolean retentionEnabled;
  //{{{ Declare variables
  private JButton browseButton;
  private ButtonGroup ruleGroup;
  JComboBox ruleCombo;
  private JLabel noteLabel;
  private JScrollPane contentScroll;
  private JLabel noteContentLabel;
  private JPanel descriptionPanel;
  JRadioButton noRetentionButton;
  private JRadioButton useRetentionButton;
  private JTextArea descriptionArea;
  //}}}

  //{{{ RetentionPanel() constructor

  public RetentionPanel(
      TabbedPageDialog owner,
      ApiManager api,
      FilterSettings settings,
      PendingActionQueue host,
      UserProfile2 options,
      SetOptionsPanel storagePanel) {
    this.api = api;
    this.settings = settings;
    // Replaces the options on the shared FilterSettings object, so this page and any other holder
    // of settings work on the same UserProfile2.
    this.settings.options = options;
    this.owner = owner;
    this.wizardHost = host;
    this.storagePanel = storagePanel;
    // The baseline for isCommitted; it moves only after a successful server update.
    this.originalRuleId = settings.options.delta;
    //{{{ Create the components
    this.ruleGroup = new ButtonGroup();
    this.noRetentionButton = new JRadioButton();
    this.useRetentionButton = new JRadioButton();
    this.ruleCombo = new JComboBox();
    this.browseButton = new JButton();
    this.noteLabel = new JLabel();
    this.noteContentLabel = new JLabel();
    this.descriptionPanel = new JPanel();
    this.contentScroll = new JScrollPane();
    this.descriptionArea = new JTextArea();
    //}}}

    //{{{ Adjust components
    setLayout(new GridBagLayout());
    this.ruleGroup.add(noRetentionButton);
    this.noRetentionButton.setSelected(true);
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    this.noRetentionButton.setText(
        bundle.getString("dialogs.setspopup.panel.RetentionPanel.NoRetentionRule"));
    noRetentionButton.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            updateControls();
            // Switching to no rule counts as a change only if the options currently carry a rule.
            if (settings.options.delta > 0L) {
              setModified(true);
            }
          }
        });
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(10, 10, 0, 0);
    add(noRetentionButton, gridBagConstraints);

    this.ruleGroup.add(useRetentionButton);
    this.useRetentionButton.setText(
        bundle.getString("dialogs.setspopup.panel.RetentionPanel.UseRetentionRule"));
    useRetentionButton.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            // Without any rules, open the wizard; fall back to no rule if none was created
            if (ruleCombo.getItemCount() <= 0 && editRules() == 0) {
              noRetentionButton.setSelected(true);
              return;
            }
            updateControls();
            // Choosing a rule counts as a change only if the options currently have none.
            if (settings.options.delta <= 0L) {
              setModified(true);
            }
          }
        });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    add(useRetentionButton, gridBagConstraints);

    this.ruleCombo.setPreferredSize(new Dimension(330, 22));
    ruleCombo.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            // Also fires while loadRules adds the first item or calls setSelectedIndex, so ruleId
            // and the description follow those selections as well.
            ComboItem comboItem = (ComboItem) ruleCombo.getSelectedItem();
            if (comboItem != null) {
              ruleId = comboItem.getValue();
              loadDescription();
              // Compared with delta rather than originalRuleId, so a rule set by editRules does
              // not count as a change here.
              if (ruleId != settings.options.delta) {
                setModified(true);
              }
            }
          }
        });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(4, 30, 0, 0);
    add(ruleCombo, gridBagConstraints);

    this.browseButton.setText("...");
    this.browseButton.setPreferredSize(new Dimension(24, 21));
    // Opens the wizard without changing the radio state; the button is enabled only through
    // updateControls.
    browseButton.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            editRules();
          }
        });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(4, 4, 0, 13);
    add(browseButton, gridBagConstraints);

    this.noteLabel.setText(
        bundle.getString("dialogs.setspopup.panel.RetentionPanel.Note"));
    noteLabel.setVerticalAlignment(SwingConstants.TOP);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    add(noteLabel, gridBagConstraints);

    // The html wrapper lets the label wrap its text inside the fixed 640x55 size.
    this.noteContentLabel.setText(
        "<html>"
            + bundle.getString("dialogs.setspopup.panel.RetentionPanel.NoteContent")
            + "</html>");
    noteContentLabel.setVerticalAlignment(SwingConstants.TOP);
    noteContentLabel.setPreferredSize(new Dimension(640, 55));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 0);
    add(noteContentLabel, gridBagConstraints);

    this.descriptionPanel.setBorder(
        BorderFactory.createTitledBorder(
            Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
    descriptionPanel.setPreferredSize(new Dimension(300, 150));
    descriptionPanel.setLayout(new GridBagLayout());

    this.contentScroll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    contentScroll.setMinimumSize(new Dimension(300, 100));
    contentScroll.setPreferredSize(new Dimension(300, 100));
    this.descriptionArea.setEditable(false);
    this.descriptionArea.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 12));
    this.descriptionArea.setLineWrap(true);
    this.descriptionArea.setWrapStyleWord(true);
    this.descriptionArea.setOpaque(false);
    this.contentScroll.setViewportView(descriptionArea);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    descriptionPanel.add(contentScroll, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(5, 27, 0, 10);
    add(descriptionPanel, gridBagConstraints);
    //}}}

    loadRules();
    // Resets ruleId to the stored setting, because the combo events fired during loadRules may
    // have moved it to another item.
    this.ruleId = this.settings.options.delta;
    if (ruleId <= 0L) {
      this.noRetentionButton.setSelected(true);
    } else {
      this.useRetentionButton.setSelected(true);
    }
    updateControls();
    // True when either of the two low bits of UserSession.licenseFlags is set. The second
    // updateControls call applies this value to the browse button, since the first call ran while
    // the flag was still false.
    this.retentionEnabled = (UserSession.licenseFlags & 0x3L) != 0L;
    browseButton.setEnabled(retentionEnabled);
    updateControls();
  }

  //}}}

  //{{{ getTitle() method

  @Override
  public final String getTitle() {
    return HelpTopics.propertiesRetentionTab;
  }

  //}}}

  //{{{ loadRules() method

  private boolean loadRules() {
    // Returns false if the list request shows an error or throws, and otherwise returns the result
    // of loadDescription. The combo is emptied first, so a reload never keeps stale entries.
    try {
      this.ruleCombo.removeAllItems();
      CounterRecord5 countReq = new CounterRecord5();
      this.api.execute(countReq, CounterRecord5.SHORT_FORM);
      // A showError result of 1 stops the load and leaves the combo empty.
      if (Dialogs.showError(this.owner, countReq) == 1) {
        return false;
      }
      // Sorted case-insensitively by name through the collator, so for example "alpha" comes
      // before "Beta".
      Collections.sort(
          countReq.responseItems,
          new Comparator<Object>() {
            @Override
            public int compare(Object x, Object y) {
              return CollatorUtils.compareValuesIgnoreCase(
                  ((NamedIdRecord) x).name, ((NamedIdRecord) y).name);
            }
          });
      for (int i = 0; i < countReq.responseItems.size(); i++) {
        NamedIdRecord rule = (NamedIdRecord) countReq.responseItems.get(i);
        ComboItem item = new ComboItem(rule.name, rule.recordId);
        this.ruleCombo.addItem(item);
        if (this.settings.options.delta == rule.recordId) {
          // Index i matches the combo position because items go into an emptied combo in sorted
          // order. An item is selected only when its id equals delta, and otherwise the combo
          // keeps the first item it selected itself.
          this.ruleCombo.setSelectedIndex(i);
        }
      }
      return loadDescription();
    } catch (Exception e) {
      ExceptionHandler.handle(e);
    }
    return false;
  }

  //}}}

  //{{{ loadDescription() method

  final boolean loadDescription() {
    // Fetches the full record for ruleId and, when bit 0x400 of scoreA is set, a second message
    // keyed by the same id. Both go to UserUtil.describeRetention, and message stays null when
    // that bit is clear. Any error leaves the old text in place and returns false.
    try {
      AccountRecord5 rule = new AccountRecord5();
      rule.recordId = this.ruleId;
      this.api.execute(rule, AccountRecord5.FULL_FORM);
      if (Dialogs.showError(this, rule) == 1) {
        return false;
      }

      CountedLongMessage message = null;
      if ((rule.scoreA & 0x400L) != 0L) {
        message = new CountedLongMessage();
        message.count = this.ruleId;
        this.api.execute(message, CountedLongMessage.FLAGS_1);
        if (Dialogs.showError(this, message) == 1) {
          return false;
        }
      }
      this.descriptionArea.setText(UserUtil.describeRetention(rule, message));
      return true;
    } catch (Exception e) {
      ExceptionHandler.handle(e);
    }
    return false;
  }

  //}}}

  //{{{ updateControls() method

  final void updateControls() {
    // The combo and the description follow the use-rule radio; the browse button also needs
    // retentionEnabled.
    this.browseButton.setEnabled(this.useRetentionButton.isSelected() && this.retentionEnabled);
    this.ruleCombo.setEnabled(this.useRetentionButton.isSelected());
    this.descriptionPanel.setEnabled(this.useRetentionButton.isSelected());
    this.descriptionArea.setVisible(this.useRetentionButton.isSelected());
  }

  //}}}

  //{{{ isCommitted() method

  @Override
  public final boolean isCommitted() {
    // Returns true without calling the server when the choice equals originalRuleId. It returns
    // false if the use-rule radio has no combo item, if email validation is cancelled, or if the
    // update fails or throws.
    try {
      if (this.noRetentionButton.isSelected()) {
        this.ruleId = 0L;
      } else {
        ComboItem comboItem = (ComboItem) this.ruleCombo.getSelectedItem();
        if (comboItem == null) {
          return false;
        }
        this.ruleId = comboItem.getValue();
      }
      if (this.originalRuleId == this.ruleId) {
        setModified(false);
        return true;
      }
      BackupListRequest request = new BackupListRequest();
      // The email code is asked for only when a rule is being set and the session is connected;
      // turning retention off sends no code.
      if ((this.ruleId > 0L) && (UserSession.isConnected(this.api))) {
        EmailValidationDialog dialog = new EmailValidationDialog(this.owner, true, this.api, false, 1);
        dialog.setLocationRelativeTo(this.owner);
        // Registered as a pending action on the owner for as long as it is shown, and removed
        // after it closes.
        this.owner.addPendingAction(dialog);
        dialog.setVisible(true);
        this.owner.removePendingAction(dialog);
        // Any close result other than 1 aborts the save before delta is touched.
        if (dialog.closeResult != 1) {
          return false;
        }
        request.emailCode = dialog.initialize();
      }
      // delta is written before the request is sent, so it keeps the new id even if the update
      // fails. originalRuleId moves only on success, so the next commit sends the update again.
      // For example, original 5 with no rule chosen sends delta 0.
      this.settings.options.delta = this.ruleId;
      request.requestItems.clear();
      request.requestItems.add(this.settings.options);
      this.api.execute(request, BackupListRequest.UPDATE);
      if (Dialogs.showError(this.owner, request) == 1) {
        return false;
      }
      this.originalRuleId = this.ruleId;
    } catch (Exception e) {
      ExceptionHandler.handle(e);
      return false;
    }
    setModified(false);
    return true;
  }

  //}}}

  //{{{ editRules() method

  final int editRules() {
    // The wizard is queued on wizardHost before it is shown and cancelled afterwards, whatever the
    // result. A nonzero result adopts the wizard's rule id into both ruleId and delta, reloads the
    // list so the combo selects it, and marks the page modified. The result is returned so the
    // use-rule listener can fall back to no rule.
    RetentionRulesWizard wizard = new RetentionRulesWizard();
    this.wizardHost.enqueue(wizard);
    int result;
    if ((result =
            wizard.showDialog(
                this.owner,
                this.api,
                this.ruleId,
                true,
                Messages.getString("dialogs.retention.RetentionRulesWizard.TitleProperty")))
        != 0) {
      this.ruleId = wizard.rule.recordId;
      this.settings.options.delta = this.ruleId;
      loadRules();
      setModified(true);
    }
    this.wizardHost.cancel(wizard);
    return result;
  }

  //}}}

  //{{{ isPageReady() method

  @Override
  public final boolean isPageReady() {
    // Runs the check only when the base page is ready and the enabled combo has an item with an id
    // above 0; a disabled combo leaves rule at 0 and skips it.
    boolean ready = super.isPageReady();
    if (ready) {
      long rule = 0L;
      if (this.ruleCombo.isEnabled()) {
        ComboItem comboItem = (ComboItem) this.ruleCombo.getSelectedItem();
        if (comboItem != null) {
          rule = comboItem.getValue();
        }
      }
      if (rule > 0) {
        try {
          AccountRecord5 accountRequest = new AccountRecord5();
          accountRequest.recordId = rule;
          this.api.execute(accountRequest, AccountRecord5.FULL_FORM);
          int serverErrorStatus;
          // A server message is reported and then treated as status 0, so the page stays ready.
          if (Dialogs.hasMessage(accountRequest)) {
            serverErrorStatus = 0;
            Dialogs.reportError(this.owner, accountRequest);
          } else {
            // If any bit in 0x380 of scoreA is set, the rule passes only when
            // saveLocalStorageCheck on storagePanel is selected.
            serverErrorStatus = (accountRequest.scoreA & 0x380L) == 0L ? 0 : 1;
          }
          if (serverErrorStatus != 0) {
            ready = this.storagePanel.saveLocalStorageCheck.isSelected();
            if (!ready) {
              Dialogs.showMessage(
                  this.owner, Messages.getString("enableLocalStorageForRetentionRule"));
            }
          }
        } catch (IOException e) {
          // IOException and ApiException make the page not ready, each with its own message; other
          // exceptions are not caught here.
          ready = false;
          Dialogs.showMessage(this.owner, Messages.getString("problemSendingMessageToDsClient"));
        } catch (ApiException e) {
          ready = false;
          Dialogs.showMessage(this.owner, Messages.getString("noConnectionToDsClient"));
        }
      }
    }
    return ready;
  }

  //}}}
}
