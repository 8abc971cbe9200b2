/*
 * Wizard page that edits a bandwidth limit and a free-text field of a SnapvaultEntry and sends
 * them when the user moves forward. The constructor builds the form and then fills it from the
 * entry. The radio listeners keep the numeric spinner enabled only while the limited option is
 * chosen. canGoNext writes the form back into the shared entry, copies the entry into one
 * FileRecord and sends it through ApiManager. The next step is allowed only if that call throws
 * nothing and showError does not return 1.
 */
package ds.user.snapvault.migration;

import app.user.snapvault.SnapvaultEntry;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.util.GuiUtils;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.api.abstractapi.ApiManager;
import widgets.beans.NumericSpinner;
import wire.api.FileRecord;
import wire.api.TimestampRecord2;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final public class MigrationPage extends JPanel implements WizardPage {
  private ApiManager api;

  private WizardDialog dialog;

  /**
   * Shared with the caller. canGoNext overwrites its retention and lastSize fields even when
   * validation or the request then fails, so lastSize may already have been reset to 0.
   */
  private SnapvaultEntry settings;

  private ButtonGroup throttleGroup = new ButtonGroup();

  private JPanel formPanel = new JPanel();

  private JLabel bandwidthLabel = new JLabel();

  private JPanel limitPanel = new JPanel();

  JRadioButton unlimitedRadio = new JRadioButton();

  JRadioButton limitedRadio = new JRadioButton();

  /**
   * Limit in the unit shown by unitLabel, with a minimum of 1 and at most six integer digits. It
   * holds 64 until the constructor loads a stored value.
   */
  NumericSpinner limitField = new NumericSpinner();

  private JLabel unitLabel = new JLabel();

  private JLabel descLabel = new JLabel();

  private JScrollPane descScroll = new JScrollPane();

  private JTextArea descArea = new JTextArea();

  public MigrationPage(WizardDialog dialog, ApiManager api, SnapvaultEntry settings) {
    super();

    new ReentryGuard();

    // Must run before the settings are applied, because jbInit selects the unlimited option and
    // sets the spinner to 64, which would otherwise overwrite the loaded values.
    jbInit();

    this.api = api;
    this.settings = settings;
    setDialog(dialog);

    descArea.setText(settings.retention);

    // A stored lastSize above zero means a limit is active, so a value of 128 selects the limited
    // option with 128 in the spinner. Zero or a negative value selects unlimited and disables the
    // spinner.
    if (settings.lastSize > 0) {
      limitField.setValue(settings.lastSize);
      limitedRadio.setSelected(true);
      limitField.setEnabled(true);
    }
    else {
      unlimitedRadio.setSelected(true);
      limitField.setEnabled(false);
    }
  }

  private void jbInit() {
    this.setLayout(new GridBagLayout());
    formPanel.setLayout(new GridBagLayout());
    bandwidthLabel.setLabelFor(limitField);
    ResourceBundle bundle = ResourceBundle.getBundle("ds/errmsg/UserMsg");
    bandwidthLabel.setText(bundle.getString("snapvault.bandwidth.label"));
    formPanel.add(bandwidthLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    limitPanel.setLayout(new GridBagLayout());
    // Grouping both radios makes them mutually exclusive, so selecting one fires item events on
    // both. Each handler therefore reads the current button state rather than the event.
    throttleGroup.add(unlimitedRadio);
    unlimitedRadio.setSelected(true);
    unlimitedRadio.setText(bundle.getString("dialogs.BandwidthThrottle.Unlimited"));
    unlimitedRadio.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        unlimitedRadio_itemStateChanged(e);
      }

    });
    limitPanel.add(unlimitedRadio,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    throttleGroup.add(limitedRadio);
    limitedRadio.setText(bundle.getString("dialogs.BandwidthThrottle.LimitedTo"));
    limitedRadio.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        limitedRadio_itemStateChanged(e);
      }

    });
    limitPanel.add(limitedRadio,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    limitField.setMinimum(1.0);
    limitField.setValue(64.0);
    limitField.setMaxIntegerDigitsValue(6);
    limitField.addFocusLostListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        limitField_focusLost(e);
      }
    });
    limitPanel.add(limitField,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    unitLabel.setText(ds.errmsg.Messages.getString("dialogs.BandwidthThrottle.KBPerSecond"));
    limitPanel.add(unitLabel,
        new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
    formPanel.add(limitPanel,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    descLabel.setText(bundle.getString("snapvault.desc.label"));
    formPanel.add(descLabel,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    descArea.setColumns(20);
    descArea.setRows(5);
    descScroll.setViewportView(descArea);
    formPanel.add(descScroll,
        new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));
    this.add(formPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
  }

  @Override
  public void execute() {
  }

  @Override
  public JComponent getPanel() {
    return this;
  }

  @Override
  public String getPageDescription() {
    return Messages.getString("snapvault.migration.desc");
  }

  @Override
  public String getTitle() {
    return HelpTopics.snapMigrationPanelMigration;
  }

  @Override
  public boolean canGoNext() {
    String retn = descArea.getText().trim();
    settings.retention = retn;

    settings.lastSize = 0;
    if (limitedRadio.isSelected()) {
      // Range checks run only for the limited option. A failure keeps the user on the page with
      // lastSize already reset to 0.
      if (!GuiUtils.validateRanges((Component) this, true)) {
        return false;
      }
      // The spinner value is truncated to a whole number, so 99.9 is stored as 99.
      settings.lastSize = new Double(limitField.field.getValue()).longValue();
    }

    try {
      TimestampRecord2 request = new TimestampRecord2();

      // The entry is sent as a single row whose fields are copied from the settings, including the
      // retention text and limit written just above.
      FileRecord row = new FileRecord();
      row.size = settings.id;
      row.owner = settings.name;
      row.title = settings.schedule;
      row.path = settings.retention;
      row.code = settings.nextRun;
      row.revision = settings.lastSize;

      request.requestItems.add(row);

      api.execute(request, TimestampRecord2.KIND_SIX);
      // A result of 1 from showError keeps the wizard on this page.
      if (Dialogs.showError(dialog, request) == 1) {
        return false;
      }

      return true;
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return false;
    }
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
    return true;
  }

  /**
   * Stores the dialog used as parent for error messages and, only when it is non-null, calls its
   * getLock.
   */
  private void setDialog(WizardDialog dialog) {
    this.dialog = dialog;
    if (dialog != null) {
      dialog.getLock();
    }
  }

  /**
   * Both radio handlers share this logic, so the spinner is editable only while the limited option
   * is selected.
   */
  void unlimitedRadio_itemStateChanged(ItemEvent e) {
    if (unlimitedRadio.isSelected()) {
      limitField.setEnabled(false);
    }
    else if (limitedRadio.isSelected()) {
      limitField.setEnabled(true);
    }
  }

  void limitedRadio_itemStateChanged(ItemEvent e) {
    if (unlimitedRadio.isSelected()) {
      limitField.setEnabled(false);
    }
    else if (limitedRadio.isSelected()) {
      limitField.setEnabled(true);
    }
  }

  /**
   * On focus loss the spinner is set back to its whole-number part, so a typed 12.7 is shown as
   * 12.
   */
  void limitField_focusLost(FocusEvent e) {
    limitField.setValue((long) limitField.field.getValue());
  }
}
