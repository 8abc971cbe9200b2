/*
 * Wizard page where the user either leaves a backup set unscheduled or picks one of the server's
 * schedules from a combo box. Schedules come from the ApiManager, are sorted by name and grouped
 * so that entries sharing an id become one combo item whose data is the list of those entries; the
 * description area shows every entry in the selected group. Edit and New open a ScheduleDialog,
 * then reload the list and select the id the dialog reports. The list is loaded only once both the
 * wizard context and the API client are set, by whichever of initialize or setApiClient runs
 * second. canGoNext writes the chosen schedule id, or 0, into context.backupSet.score.
 */
package app.user.dialogs.newset.panels;

import app.user.UserSession;
import app.user.dialogs.misc.ScheduleDialog;
import ds.user.dialogs.newset.WizardContext;
import ds.user.dialogs.newset.WizardStep;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;
import app.userapi.ExtendedRecord2;
import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.help.HelpTopics;
import ds.plugin.MnemonicSupport;
import ds.util.ComboItem;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.dialog.WizardDialog;
import ds.util.dialog.WizardPage;
import ds.util.locale.CollatorUtils;
import ds.api.abstractapi.ApiManager;
import ds.api.exception.ApiException;
import widgets.beans.FlatButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
import javax.swing.ScrollPaneConstants;

public final class SchedulePanel extends JPanel implements WizardStep, WizardPage {

   /**
    * Builds the page as one titled panel whose grid rows are, top to bottom: the two radios, the
    * label, the combo, the spacer with the Edit and New buttons, and the description box.
    * Unscheduled starts selected, and the buttons are hidden at the end unless the session has at
    * least one of the two access flags.
    */
   public SchedulePanel() {
      radioGroup = new ButtonGroup();
      mainPanel = new JPanel();
      notScheduledRadio = new JRadioButton();
      scheduledRadio = new JRadioButton();
      scheduleLabel = new JLabel();
      scheduleCombo = new JComboBox();
      editButton = new FlatButton();
      newButton = new FlatButton();
      spacerPanel = new JPanel();
      descriptionPanel = new JPanel();
      descriptionScroll = new JScrollPane();
      descriptionArea = new JTextArea();

      this.setLayout(new GridBagLayout());

      mainPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.SelectSchedule.BackupSchedule")));
      mainPanel.setLayout(new GridBagLayout());

      radioGroup.add(notScheduledRadio);
      notScheduledRadio.setMnemonic('t');
      notScheduledRadio.setSelected(true);
      notScheduledRadio.setText(Messages.getString("dialogs.newset.panel.SelectSchedule.NotScheduled"));
      notScheduledRadio.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            updateEnabledState();
         }
      });

      GridBagConstraints gridBagConstraints;
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(0, 3, 0, 3);
      mainPanel.add(notScheduledRadio, gridBagConstraints);

      radioGroup.add(scheduledRadio);
      scheduledRadio.setMnemonic('s');
      scheduledRadio.setText(Messages.getString("dialogs.newset.panel.SelectSchedule.Scheduled"));
      scheduledRadio.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            updateEnabledState();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(0, 3, 0, 3);
      mainPanel.add(scheduledRadio, gridBagConstraints);

      scheduleLabel.setDisplayedMnemonic('a');
      scheduleLabel.setLabelFor(scheduleCombo);
      scheduleLabel.setText(Messages.getString("dialogs.newset.panel.SelectSchedule.AvailableSchedules"));

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);
      mainPanel.add(scheduleLabel, gridBagConstraints);

      scheduleCombo.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            updateDescription();
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(1, 3, 1, 3);
      mainPanel.add(scheduleCombo, gridBagConstraints);

      editButton.setIcon(Icons.editIcon);
      editButton.setText(Messages.getString("button.edit"));
      editButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent arg0) {
            try {
               // If enter throws ReentryException the click does nothing; the finally block still
               // calls exit.
               busyState.enter();

               ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();
               if (item == null) {
                  return;
               }

               List list = (List) item.getData();
               if (list == null) {
                  return;
               }

               // Only the first entry of the group is opened; every entry in the list shares the
               // item's id, so loading by that id reaches the same schedule.
               Schedule curSched = (Schedule) list.get(0);
               ScheduleDialog sdialog = new ScheduleDialog(dialogHost, true, api);
               sdialog.loadSchedule(curSched.id);
               Point p = GuiUtils.getCenteredLocation(dialogHost, sdialog);
               sdialog.setLocation(p);
               // The dialog is registered with the host's pending actions while it is shown and
               // removed again once show returns.
               dialogHost.pendingActions.enqueue(sdialog);
               sdialog.show();
               dialogHost.pendingActions.cancel(sdialog);

               // Reloading the whole combo picks up renames and changes made in the dialog before
               // the dialog's schedule id is selected again.
               selectSchedule(sdialog.getScheduleId());
            }
            catch (ReentryException e) {
            }
            finally {
               busyState.exit();
            }
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);
      mainPanel.add(editButton, gridBagConstraints);

      newButton.setIcon(Icons.newIcon);
      newButton.setText(Messages.getString("button.new2"));
      newButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            try {
               busyState.enter();
               ScheduleDialog sdialog = new ScheduleDialog(dialogHost, true, api);
               sdialog.prepareNew();
               Point p = GuiUtils.getCenteredLocation(dialogHost, sdialog);
               sdialog.setLocation(p);
               dialogHost.pendingActions.enqueue(sdialog);
               sdialog.show();
               dialogHost.pendingActions.cancel(sdialog);

               selectSchedule(sdialog.getScheduleId());

               // Creating a schedule can give an empty combo its first item, so the combo and Edit
               // are enabled only when at least one item now exists.
               boolean enable = scheduleCombo.getItemCount() > 0;
               editButton.setEnabled(enable);
               scheduleCombo.setEnabled(enable);
            }
            catch (ReentryException e1) {
            }
            finally {
               busyState.exit();
            }
         }
      });

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);
      mainPanel.add(newButton, gridBagConstraints);

      // The spacer takes all the extra width in column 0, which pushes Edit and New to the right
      // edge.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.weightx = 1.0;
      mainPanel.add(spacerPanel, gridBagConstraints);

      descriptionPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.SelectSchedule.Description")));
      descriptionPanel.setLayout(new GridBagLayout());

      descriptionScroll.setPreferredSize(new Dimension(200, 150));

      descriptionArea.setEditable(false);
      descriptionArea.setLineWrap(true);
      descriptionArea.setWrapStyleWord(true);
      descriptionArea.setOpaque(false);
      descriptionScroll.setViewportView(descriptionArea);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);
      descriptionPanel.add(descriptionScroll, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);
      mainPanel.add(descriptionPanel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0d;
      gridBagConstraints.weighty = 1.0d;
      gridBagConstraints.insets = new Insets(3, 3, 3, 3);
      add(mainPanel, gridBagConstraints);

      MnemonicSupport.applyMnemonics(this);

      // Privileged sessions also see schedules that loadSchedules filters out for everyone else.
      privileged = (UserSession.flags & UserSession.ACCESS_FLAG_1) != 0;
      if ((UserSession.flags & (UserSession.ACCESS_FLAG_1 | UserSession.ACCESS_FLAG_2)) == 0) {
         editButton.setVisible(false);
         newButton.setVisible(false);
      }
   }

   /**
    * Replaced by the wizard dialog's own lock in setDialog, so that this page and its host share
    * one guard.
    */
   ReentryGuard busyState = new ReentryGuard();
   ApiManager api;
   WizardDialog dialogHost;

   @Override
   public String getTitle() {
      return HelpTopics.propertiesScheduleTab;
   }

   private void loadSchedules() {
      try {
         scheduleCombo.removeAllItems();
         ScheduleRequest dsr = new ScheduleRequest();
         dsr.scheduleId = -2L;
         api.execute(dsr, ScheduleRequest.LIST_SCHEDULES);
         // An error reply is shown to the user, but the response items are still read and listed.
         if (Dialogs.hasMessage(dsr)) {
            Dialogs.reportError(context.parentComponent, dsr);
         }

         List schedules = dsr.responseItems;
         // Case-insensitive, collator-based ordering by name; because of it, each group's label is
         // the name that sorts first within that id.
         Collections.sort(schedules, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
               Schedule s1 = (Schedule) o1;
               Schedule s2 = (Schedule) o2;
               String n1 = s1.name;
               String n2 = s2.name;
               return CollatorUtils.compareValuesIgnoreCase(n1, n2);
            }
         });

         Iterator it = schedules.iterator();
         while (it.hasNext()) {
            Schedule s = (Schedule) it.next();
            // Without privilege, schedules of kind 1 or with bit 0x20 set in their flags are left
            // out.
            boolean skip = !privileged && (s.kind == 1 || (s.flags & 0x20L) != 0);
            if (skip) {
               continue;
            }

            // Entries sharing a schedule id are grouped under one combo item
            boolean needCreate = true;
            // Linear scan of the existing items. For example, with A (id 5) then B (id 5), A
            // creates an item labelled A with value 5, and B is appended to that item's list.
            for (int i = 0; i < scheduleCombo.getItemCount(); i++) {
               ComboItem item = (ComboItem) scheduleCombo.getItemAt(i);
               if (item.getValue() == s.id) {
                  needCreate = false;
                  List list = (List) item.getData();
                  list.add(s);
                  break;
               }
            }

            if (needCreate) {
               ComboItem item = new ComboItem(s.name, s.id);
               // The item is added before its list is attached. On an empty combo, addItem selects
               // the new item and fires itemStateChanged, so updateDescription sees null data and
               // clears the text; the call after the loop repaints it with the full lists.
               scheduleCombo.addItem(item);
               item.setData(new ArrayList());
               List list = (List) item.getData();
               list.add(s);
            }
         }

         updateDescription();
      }
      catch (IOException e) {
         ExceptionHandler.handle(e);
      }
      catch (ApiException e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Reloads first, so the id is looked up among fresh items. If no item matches, for example a
    * schedule now filtered out, the selection is whatever the reload left, which is the first item
    * or none.
    */
   private void selectSchedule(long schedId) {
      loadSchedules();
      for (int i = 0; i < scheduleCombo.getItemCount(); i++) {
         ComboItem item = (ComboItem) scheduleCombo.getItemAt(i);
         if (item.getValue() == schedId) {
            scheduleCombo.setSelectedIndex(i);
            return;
         }
      }
   }

   /**
    * First enables everything according to the radio. In scheduled mode it then narrows the combo
    * and Edit to whether an item is selected, while New stays enabled so a first schedule can be
    * created from an empty list. In unscheduled mode the description is hidden and its scroll bar
    * turned off.
    */
   void updateEnabledState() {
      scheduleCombo.setEnabled(scheduledRadio.isSelected());
      editButton.setEnabled(scheduledRadio.isSelected());
      newButton.setEnabled(scheduledRadio.isSelected());
      descriptionArea.setVisible(scheduledRadio.isSelected());

      if (scheduledRadio.isSelected()) {
         descriptionScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
         boolean enabled = scheduleCombo.getSelectedIndex() >= 0;
         scheduleCombo.setEnabled(enabled);
         editButton.setEnabled(enabled);
      }
      else {
         descriptionScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      }
   }

   private WizardContext context;

   @Override
   public boolean canGoNext() {
      // Reset on every call, so switching back to unscheduled clears any id chosen on an earlier
      // pass.
      context.backupSet.score = 0;
      if (scheduledRadio.isSelected()) {
         if (scheduleCombo.getItemCount() > 0) {
            ComboItem ci = (ComboItem) scheduleCombo.getSelectedItem();
            // The combo item's value is the schedule id, so the backup set records the group's
            // shared id; the page never blocks Next.
            context.backupSet.score = ci.getValue();
         }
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
      return true;
   }

   @Override
   public String getPageDescription() {
      // A status of 38 selects a different page description text.
      if (context.backupSet.status == 38) {
         return Messages.getString("dialogs.newset.SelectSchedule.DescVMR");
      }
      else {
         return Messages.getString("dialogs.newset.SelectSchedule.Desc");
      }
   }

   @Override
   public JComponent getPanel() {
      return this;
   }

   @Override
   public void execute() {
   }

   @Override
   public void initialize(WizardContext context, ExtendedRecord2 qr) {
      this.context = context;
      // Loading needs both context and API; if the API client is not set yet, setApiClient
      // performs the load later.
      if (api != null) {
         refreshSelection();
      }
   }

   @Override
   public void setDialog(WizardDialog w) {
      this.dialogHost = w;
      // A null dialog keeps the current guard rather than clearing it.
      if (w != null) {
         busyState = w.getLock();
      }
   }

   @Override
   public void setApiClient(ApiManager api) {
      this.api = api;
      // Mirrors initialize: this call loads the list only if the context is already present.
      if (context != null) {
         refreshSelection();
      }
   }

   /**
    * A positive session schedule id preselects it. For example, 7 selects the scheduled radio,
    * reloads and selects the item with value 7, while 0 or a negative id selects unscheduled and
    * just loads the list. updateEnabledState runs last because loading calls updateDescription,
    * which enables both buttons whatever the radio says.
    */
   private void refreshSelection() {
      long schedId = UserSession.scheduleId;
      if (schedId > 0) {
         scheduledRadio.setSelected(true);
         selectSchedule(schedId);
      }
      else {
         notScheduledRadio.setSelected(true);
         loadSchedules();
      }
      updateEnabledState();
   }

   /**
    * Joins the descriptions of every entry in the selected group with a blank line between them,
    * so two entries give the first text, two newlines, then the second. With no selection or no
    * list attached yet it clears the text and disables both buttons.
    */
   void updateDescription() {
      ComboItem item = (ComboItem) scheduleCombo.getSelectedItem();
      if (item == null) {
         descriptionArea.setText("");
         editButton.setEnabled(false);
         newButton.setEnabled(false);
         return;
      }

      List list = (List) item.getData();
      if (list == null) {
         descriptionArea.setText("");
         editButton.setEnabled(false);
         newButton.setEnabled(false);
         return;
      }

      editButton.setEnabled(true);
      newButton.setEnabled(true);
      StringBuilder sb = new StringBuilder("");
      for (int ij = 0; ij < list.size(); ij++) {
         Schedule sched = (Schedule) list.get(ij);
         if (ij > 0) {
            sb.append("\n\n");
         }
         sb.append(UserUtil.describeSchedule(sched));
      }
      descriptionArea.setText(sb.toString());
   }

   /**
    * Set once in the constructor from the session flags and read by loadSchedules on every reload.
    */
   private boolean privileged;
   private ButtonGroup radioGroup;
   private JPanel descriptionPanel;
   private JTextArea descriptionArea;
   private JScrollPane descriptionScroll;
   private JPanel spacerPanel;
   private JButton newButton;
   /**
    * Package-visible, unlike most fields, and read directly by the listeners and update methods.
    */
   JButton editButton;
   JComboBox scheduleCombo;
   private JRadioButton scheduledRadio;
   private JRadioButton notScheduledRadio;
   private JLabel scheduleLabel;
   private JPanel mainPanel;
}
