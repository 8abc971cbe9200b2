/*
 * Wizard page for choosing a restore destination from a list fetched through ApiManager.
 * loadDestinations runs on construction, on every entry to the page and after the browse dialog
 * returns. Each run refills the combo box sorted by title while keeping the current choice. The
 * destinations request object is shared state: its responseItems back the combo, the description
 * text and the name lookup in canGoNext. Combo changes refresh the description and enable Next
 * only for an id above zero, and canGoNext stores the chosen id and title in the RestoreSettings.
 */
package user.snapvault.restore;

import app.user.snapvault.FilerManagerDialog;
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
import ds.api.abstractapi.ApiManager;
import wire.api.SpacerRecord;
import wire.api.TransferRecord;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final public class DestinationPage extends JPanel implements WizardPage {
  ApiManager api;

  WizardDialog dialog;

  /**
   * Reused for every load. Combo items carry each record's startTime as their id, and later
   * lookups match records on that value.
   */
  private SpacerRecord destinations = new SpacerRecord();

  private RestoreSettings settings;

  private JPanel topPanel = new JPanel();

  private JButton browseButton = new JButton();

  private JComboBox<ComboItem> destinationCombo = new JComboBox<>();

  private JPanel descPanel = new JPanel();

  private JScrollPane descScroll = new JScrollPane();

  private JTextArea descArea = new JTextArea();

  public DestinationPage(WizardDialog dialog, ApiManager api, RestoreSettings settings) {
    super();

    new ReentryGuard();

    jbInit();

    this.api = api;
    this.settings = settings;
    setDialog(dialog);

    loadDestinations();
  }

  private void jbInit() {
    this.setLayout(new GridBagLayout());
    topPanel.setLayout(new GridBagLayout());
    browseButton.setText("...");
    browseButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        browseButton_actionPerformed(e);
      }

    });
    topPanel.add(browseButton,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    destinationCombo.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        updateDescription();
        updateNextEnabled();
      }

    });
    topPanel.add(destinationCombo,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(topPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    descPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.setspopup.panel.RetentionPanel.Description")));
    descPanel.setLayout(new GridBagLayout());
    descScroll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    descArea.setEditable(false);
    descArea.setLineWrap(true);
    descArea.setWrapStyleWord(true);
    descArea.setOpaque(false);
    descScroll.setViewportView(descArea);
    descPanel.add(descScroll,
        new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    this.add(descPanel,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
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
    return Messages.getString("snapvault.filer.select.desctination");
  }

  @Override
  public String getTitle() {
    return HelpTopics.snapRestorePanelSelectFiler;
  }

  /**
   * An empty combo leaves id at 0, so Next is enabled only when a listed item with a positive id
   * is selected.
   */
  final void updateNextEnabled() {
    long id = 0;
    if (destinationCombo.getItemCount() > 0) {
      ComboItem cbi = (ComboItem)destinationCombo.getSelectedItem();
      id = cbi.getValue();
    }
    dialog.setNextEnabledDelayed(id > 0);
  }

  final boolean loadDestinations() {
    try {
      api.execute(destinations, SpacerRecord.KIND_THREE);
      if (Dialogs.showError(dialog, destinations) == 1) {
        return false;
      }

      // On the first load the combo is empty, so the saved destinationId is used. Later loads keep
      // the current selection, which removeAllItems would otherwise discard.
      long selected = settings.destinationId;
      if (destinationCombo.getItemCount() > 0) {
        ComboItem cbi = (ComboItem)destinationCombo.getSelectedItem();
        selected = cbi.getValue();
      }

      destinationCombo.removeAllItems();
      // Sorting the response itself, not just the combo, keeps responseItems in the same order as
      // the combo entries.
      GuiUtils.sortList(destinations.responseItems, new Comparator() {
        public int compare(Object o1, Object o2) {
          TransferRecord one = (TransferRecord)o1;
          TransferRecord two = (TransferRecord)o2;
          return CollatorUtils.compareValues(one.title, two.title);
        }
      });
      for (int i = 0; i < destinations.responseItems.size(); i++) {
        TransferRecord cur = (TransferRecord)destinations.responseItems.get(i);
        destinationCombo.addItem(new ComboItem(cur.title, cur.startTime));
      }

      // If the remembered id is no longer listed, no index is set here and the combo keeps the
      // selection it made while items were added.
      for (int i = 0; i < destinationCombo.getItemCount(); i++) {
        ComboItem cbi = destinationCombo.getItemAt(i);
        if (selected == cbi.getValue()) {
          destinationCombo.setSelectedIndex(i);
          break;
        }
      }
      updateDescription();
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return false;
    }
    // Reached only on success. On an error result or an exception, the Next state is left as it
    // was.
    updateNextEnabled();
    return true;
  }

  /**
   * Finds the record whose startTime equals the selected id and shows its note through a formatted
   * message. With no items or no match, the text is cleared.
   */
  final boolean updateDescription() {
    String desc = "";

    if (destinationCombo.getItemCount() > 0) {
      ComboItem cbi = (ComboItem)destinationCombo.getSelectedItem();
      long id = cbi.getValue();

      for (int i = 0; i < destinations.responseItems.size(); i++) {
        TransferRecord cur = (TransferRecord)destinations.responseItems.get(i);
        if (id == cur.startTime) {
          desc = Messages.format("snapvault.filer.select.desc.dest", cur.note);
          break;
        }
      }
    }
    descArea.setText(desc);
    return true;
  }

  @Override
  public boolean canGoNext() {
    long id = 0;
    String name = "";

    if (destinationCombo.getItemCount() > 0) {
      ComboItem cbi = (ComboItem)destinationCombo.getSelectedItem();
      id = cbi.getValue();
    }

    // The title is looked up in the response by id, and name stays empty if nothing matches.
    for (int i = 0; i < destinations.responseItems.size(); i++) {
      TransferRecord cur = (TransferRecord)destinations.responseItems.get(i);
      if (id == cur.startTime) {
        name = cur.title;
        break;
      }
    }

    // Id 0 means nothing is selected, as with an empty list. The page's own description is shown
    // as the message and the wizard stays here.
    if (id == 0) {
      Dialogs.showMessage(dialog, Messages.getString("snapvault.filer.select.desctination"));
      return false;
    }

    settings.destinationId = id;
    settings.destinationName = name;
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
    // Reloads on every entry so the list and selection follow the latest response. The load result
    // is ignored, and entry always succeeds.
    loadDestinations();
    return true;
  }

  private void setDialog(WizardDialog dialog) {
    this.dialog = dialog;
    if (dialog != null) {
      dialog.getLock();
    }
  }

  /**
   * The manager dialog is registered as a pending action of the wizard while shown and removed
   * once show returns. The list is then requested again so it reflects any changes made there.
   */
  void browseButton_actionPerformed(ActionEvent e) {
    FilerManagerDialog dlg = new FilerManagerDialog(dialog, true, api);
    dlg.setLocationRelativeTo(this);
    dialog.addPendingAction(dlg);
    dlg.show();
    dialog.removePendingAction(dlg);
    loadDestinations();
  }
}
