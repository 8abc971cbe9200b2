/*
 * Builds a Swing panel where the user picks a backup policy mode and schedules full backups by
 * interval, by weekday or by day of month, with optional skip days and a time window. The
 * constructor lays out the widgets and fills the combos, and `setData` must be called before
 * `refresh` to attach the wizard context whose `backupSet` both read. `refresh` trims the policy
 * list to suit the set's status and selects the mode held in `backupSet.flags`. The static
 * `access$` handlers write combo changes back into those flags and recompute which widgets are
 * enabled. `getOptions` packs the current choices into a `StatsRecord`, with times stored as
 * seconds since midnight.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import widgets.beans.DateField;
import widgets.beans.NumericSpinner;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.plugin.MnemonicSupport;
import ds.user.dialogs.newset.WizardContext;
import ds.user.userutil.UserUtil;
import app.userapi.ExtendedRecord2;
import app.userapi.StatsRecord;
import ds.util.GuiUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Keeps no schedule state of its own apart from the widgets, so `getOptions` always reads the
 * values straight from the checkboxes, combos and time fields.
 */
public final class BackupPolicyPanel extends JPanel implements SubPanel
{
   private ButtonGroup fullButtonGroup = new ButtonGroup();
   private JLabel policyLabel = new JLabel();
   /**
    * Package-private so the static handlers can read the selected index; its positions are matched
    * against `INDEX_FULL`, `INDEX_CUSTOM`, `INDEX_EXTENDED` and `INDEX_INCREMENTAL`.
    */
   JComboBox policyCombo = new JComboBox();
   private JPanel fullEveryPanel = new JPanel();
   private JCheckBox fullEveryCheck = new JCheckBox();
   private NumericSpinner everyDuration = new NumericSpinner();

   private JComboBox everyDaysCombo = new JComboBox();
   private JCheckBox fullWeeklyCheck = new JCheckBox();
   private JComboBox weeklyDayCombo = new JComboBox();
   private JLabel afterLabel = new JLabel();
   private DateField weeklyTime = new DateField();
   private JCheckBox fullMonthlyCheck = new JCheckBox();
   private JComboBox monthlyDayCombo = new JComboBox();
   private JLabel dayAfterLabel = new JLabel();
   private DateField monthlyTime = new DateField();
   private JCheckBox skipFullCheck = new JCheckBox();
   private JCheckBox mondayCheck = new JCheckBox();
   private JCheckBox tuesdayCheck = new JCheckBox();
   private JCheckBox wednesdayCheck = new JCheckBox();
   private JCheckBox thursdayCheck = new JCheckBox();
   private JCheckBox fridayCheck = new JCheckBox();
   private JCheckBox saturdayCheck = new JCheckBox();
   /**
    * Created in the constructor rather than here, so it is null until the Sunday row is built and
    * `weekdayMask` must not run before that point.
    */
   private JCheckBox sundayCheck;
   private JPanel fromToPanel = new JPanel();
   private JCheckBox fromCheck = new JCheckBox();
   private DateField fromTime = new DateField();
   private JCheckBox toCheck = new JCheckBox();
   private DateField toTime = new DateField();
   /**
    * Stays null until `setData`; while it is null, `access$000` does nothing and `getOptions`
    * returns null.
    */
   WizardContext dialog = null;
   /**
    * The first time-type code listed in `everyDaysCombo`, so a combo index plus this value gives
    * back the code: index 0 maps to 3 and index 4 maps to 7.
    */
   private int everyStart = 3;
   /**
    * Either 0 or 1, and used both to build the weekday list and to turn a chosen index back into a
    * `dayNameKeys` index, so the two uses stay in step.
    */
   private int weekStartOffset = 0;

   // -- indices, for various cases
   private static int NONE_INDEX = 0;
   /**
    * `INDEX_FULL` and `INDEX_INCREMENTAL` share position 1, because for status 6, 24 and 32 the
    * list is rebuilt with only two entries and position 1 then means the incremental choice.
    */
   static int INDEX_FULL = 1;
   static int INDEX_CUSTOM = 2;
   static int INDEX_EXTENDED = 3;
   static int INDEX_INCREMENTAL = 1;

   /**
    * The monthly combo lists days 1 to 27 followed by one extra "last" entry, so a selected index
    * above this bound is stored as 99 in `getOptions`.
    */
   private static int maxDayOfMonth = 27;

   /**
    * The outer grid puts the policy selector in rows 0–1, the skip-full checkbox in row 2 beside
    * the seven day checkboxes (columns 2–8), the from/to row in row 3 and the full-backup schedule
    * rows in row 4.
    */
   public BackupPolicyPanel()
   {
      setBorder(BorderFactory.createTitledBorder(Messages.getString("dialogs.newset.panel.DBBackupPolicy.title")));
      setLayout(new GridBagLayout());


      // -- policy selector --
      policyLabel.setLabelFor(policyCombo);
      // Widget labels come from this bundle, while the combo entries and titles use `Messages`, so
      // a new label key has to go into the bundle that matches where it is read.
      ResourceBundle errmsg = ResourceBundle.getBundle("ds/errmsg/UserMsg");
      policyLabel.setText(errmsg.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.full"));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 2;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(5, 10, 0, 0);
      add(policyLabel, gbc);
      // Together with the later `setNextFocusableComponent` calls, this sets the focus chain:
      // policy combo, skip-full checkbox, Monday, and then from Sunday on to the From checkbox.
      policyCombo.setNextFocusableComponent(skipFullCheck);
      policyCombo.addActionListener(new EClosure(this));


      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridheight = 2;
      gbc.fill = gbc.HORIZONTAL;
      gbc.anchor = gbc.EAST;
      gbc.insets = new Insets(5, 5, 0, 5);
      add(policyCombo, gbc);

      // long row
      fullEveryPanel.setLayout(new GridBagLayout());
      fullEveryCheck.setText(errmsg.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.fullEvery"));
      fullEveryCheck.addActionListener(new EClosure7(this));
      gbc = new GridBagConstraints();
      gbc.anchor = gbc.WEST;
      gbc.weightx = 1.0;
      gbc.insets = new Insets(0, 5, 0, 0);
      fullEveryPanel.add(fullEveryCheck, gbc);
      // The duration range is 1 to 99999, and `getOptions` still rejects values that truncate to
      // zero or below.
      everyDuration.setMaximum(99999.0);
      everyDuration.setMinimum(1.0);
      gbc = new GridBagConstraints();
      gbc.gridwidth = 2;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = new Insets(0, 5, 0, 5);
      fullEveryPanel.add(everyDuration, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = new Insets(0, 5, 0, 5);
      fullEveryPanel.add(everyDaysCombo, gbc);
      // next row
      fullWeeklyCheck.setText(errmsg.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.fullWeekly"));
      fullWeeklyCheck.addActionListener(new EClosure8(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(1, 5, 1, 0);
      fullEveryPanel.add(fullWeeklyCheck, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.fill = gbc.HORIZONTAL;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(0, 3, 0, 3);
      fullEveryPanel.add(weeklyDayCombo, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 1;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = new Insets(0, 5, 0, 5);
      fullEveryPanel.add(weeklyTime, gbc);
      afterLabel.setText(errmsg.getString("label.after"));
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.insets = new Insets(0, 3, 0, 3);
      fullEveryPanel.add(afterLabel, gbc);
      // next row
      fullMonthlyCheck.setText(errmsg.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.fullMonthly"));
      fullMonthlyCheck.addActionListener(new EClosure9(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(1, 5, 1, 0);
      fullEveryPanel.add(fullMonthlyCheck, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.fill = gbc.HORIZONTAL;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(0, 3, 0, 3);
      fullEveryPanel.add(monthlyDayCombo, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 2;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = new Insets(0, 5, 0, 5);
      fullEveryPanel.add(monthlyTime, gbc);
      dayAfterLabel.setText(errmsg.getString("label.dayAfter"));
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.insets = new Insets(0, 3, 0, 3);
      fullEveryPanel.add(dayAfterLabel, gbc);

      // The three schedule rows sit inside `fullEveryPanel`, which spans all nine outer columns in
      // row 4, below the from/to row.
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.gridwidth = 9;
      gbc.fill = gbc.HORIZONTAL;
      gbc.anchor = gbc.NORTH;
      gbc.weightx = 3f;
      add(fullEveryPanel, gbc);
      // -- end long row --

      // -- daily options --
      skipFullCheck.setText(errmsg.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.skipfull"));
      skipFullCheck.setNextFocusableComponent(mondayCheck);
      skipFullCheck.setVerticalAlignment(skipFullCheck.BOTTOM);
      skipFullCheck.setVerticalTextPosition(skipFullCheck.BOTTOM);
      skipFullCheck.addActionListener(new EClosure10(this));

      // `skipFullCheck` sits in row 2, while the day checkboxes span rows 1–2 anchored SOUTH, so
      // the day labels, drawn above their boxes, line up at the same height as the skip-full row.
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 2;
      gbc.anchor = gbc.WEST;
      gbc.weightx = 1f;
      gbc.insets = new Insets(0, 5, 1, 0);
      add(skipFullCheck, gbc);
      // next row
      mondayCheck.setText(errmsg.getString("label.MondayShort"));
      mondayCheck.setHorizontalAlignment(mondayCheck.CENTER);
      mondayCheck.setHorizontalTextPosition(mondayCheck.CENTER);
      mondayCheck.setVerticalTextPosition(mondayCheck.TOP);
      mondayCheck.addActionListener(new EClosure11(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridheight = 2;
      gbc.anchor = gbc.SOUTH;
      gbc.insets = new Insets(6, 3, 1, 3);
      add(mondayCheck, gbc);
      tuesdayCheck.setText(errmsg.getString("label.TuesdayShort"));
      tuesdayCheck.setHorizontalAlignment(tuesdayCheck.CENTER);
      tuesdayCheck.setHorizontalTextPosition(tuesdayCheck.CENTER);
      tuesdayCheck.setVerticalTextPosition(tuesdayCheck.TOP);
      tuesdayCheck.addActionListener(new EClosure12(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 1;
      gbc.gridheight = 2;
      gbc.anchor = gbc.SOUTH;
      gbc.insets = new Insets(6, 0, 1, 3);
      add(tuesdayCheck, gbc);
      wednesdayCheck.setText(errmsg.getString("label.WednesdayShort"));
      wednesdayCheck.setHorizontalAlignment(wednesdayCheck.CENTER);
      wednesdayCheck.setHorizontalTextPosition(wednesdayCheck.CENTER);
      wednesdayCheck.setVerticalTextPosition(wednesdayCheck.TOP);
      wednesdayCheck.addActionListener(new EClosure13(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 4;
      gbc.gridy = 1;
      gbc.gridheight = 2;
      gbc.anchor = gbc.SOUTH;
      gbc.insets = new Insets(6, 0, 1, 3);
      add(wednesdayCheck, gbc);
      thursdayCheck.setText(errmsg.getString("label.ThursdayShort"));
      thursdayCheck.setHorizontalAlignment(thursdayCheck.CENTER);
      thursdayCheck.setHorizontalTextPosition(thursdayCheck.CENTER);
      thursdayCheck.setVerticalTextPosition(thursdayCheck.TOP);
      thursdayCheck.addActionListener(new EClosure14(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 5;
      gbc.gridy = 1;
      gbc.gridheight = 2;
      gbc.anchor = gbc.SOUTH;
      gbc.insets = new Insets(6, 0, 1, 3);
      add(thursdayCheck, gbc);
      fridayCheck.setText(errmsg.getString("label.FridayShort"));
      fridayCheck.setHorizontalAlignment(fridayCheck.CENTER);
      fridayCheck.setHorizontalTextPosition(fridayCheck.CENTER);
      fridayCheck.setVerticalTextPosition(fridayCheck.TOP);
      fridayCheck.addActionListener(new EClosure2(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 6;
      gbc.gridy = 1;
      gbc.gridheight = 2;
      gbc.anchor = gbc.SOUTH;
      gbc.insets = new Insets(6, 0, 1, 3);
      add(fridayCheck, gbc);
      saturdayCheck.setText(errmsg.getString("label.SaturdayShort"));
      saturdayCheck.setHorizontalAlignment(saturdayCheck.CENTER);
      saturdayCheck.setHorizontalTextPosition(saturdayCheck.CENTER);
      saturdayCheck.setVerticalTextPosition(saturdayCheck.TOP);
      saturdayCheck.addActionListener(new EClosure3(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 7;
      gbc.gridy = 1;
      gbc.gridheight = 2;
      gbc.anchor = gbc.SOUTH;
      gbc.insets = new Insets(6, 0, 1, 3);
      add(saturdayCheck, gbc);
      // Built here instead of at declaration; `weekdayMask` reads this field, so it has to exist
      // before any listener that recomputes enabled states can fire.
      sundayCheck = new JCheckBox();
      sundayCheck.setText(errmsg.getString("label.SundayShort"));
      sundayCheck.setHorizontalAlignment(sundayCheck.CENTER);
      sundayCheck.setHorizontalTextPosition(sundayCheck.CENTER);
      sundayCheck.setNextFocusableComponent(fromCheck);
      sundayCheck.setVerticalTextPosition(sundayCheck.TOP);
      sundayCheck.addActionListener(new EClosure4(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 8;
      gbc.gridy = 1;
      gbc.gridheight = 2;
      gbc.anchor = gbc.SOUTH;
      gbc.insets = new Insets(6, 0, 1, 5);
      add(sundayCheck, gbc);
      // The From and To checkboxes each gate their own time field, and `updateEnabledStates`
      // enables the whole row only when at least one skip day is ticked.
      fromToPanel.setLayout(new GridBagLayout());
      fromCheck.setText(errmsg.getString("label.From"));
      fromCheck.addActionListener(new EClosure5(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      gbc.weightx = 0.5f;
      gbc.insets = new Insets(0, 20, 5, 5);
      fromToPanel.add(fromCheck, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      gbc.weightx = 0.8;
      gbc.insets = new Insets(0, 0, 5, 5);
      fromToPanel.add(fromTime, gbc);
      toCheck.setText(errmsg.getString("label.To"));
      toCheck.addActionListener(new EClosure6(this));

      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.weightx = 0.5f;
      gbc.insets = new Insets(0, 5, 5, 5);
      fromToPanel.add(toCheck, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      gbc.weightx = 0.8;
      gbc.insets = new Insets(0, 0, 5, 5);
      fromToPanel.add(toTime, gbc);

      // Placed in row 3 across all nine columns, so the time window sits directly under the day
      // checkboxes it applies to.
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 9;
      gbc.fill = gbc.HORIZONTAL;
      gbc.anchor = gbc.NORTH;
      gbc.weightx = 8f;
      add(fromToPanel, gbc);

      // -- populate solutions --
      for (int i = 0; i < UserUtil.backupPolicyKeys.length; i++)
         policyCombo.addItem(Messages.getString(UserUtil.backupPolicyKeys[i]));

      // Selecting an item fires the combo's action listeners; at this point `dialog` is still
      // null, so the flag-writing handler leaves the flags untouched.
      policyCombo.setSelectedIndex(0);

      // Adds time-type names for codes 3 to 7, which is five entries; `getOptions` rebuilds the
      // code as index + `everyStart`.
      for (int i = everyStart; i <= 7; i++)
         everyDaysCombo.addItem(GuiUtils.getTimeTypeName(i));

      // Preselects code 4: index 4 − 3 = 1.
      everyDaysCombo.setSelectedIndex(4 - everyStart);

      // German locale shifts the first listed weekday by one
      if (Messages.getLanguageCode().equalsIgnoreCase("DE"))
         weekStartOffset = 1;

      // Rotates the day names by the offset, so with offset 1 combo index 0 shows `dayNameKeys[1]`
      // and index 6 shows `dayNameKeys[0]`.
      for (int i = 0; i < 7; i++)
         weeklyDayCombo.addItem(Messages.getString(UserUtil.dayNameKeys[(i + weekStartOffset) % 7]));

      // Entries 0 to 26 stand for days 1 to 27, and the entry added next is index 27, the last-day
      // choice.
      for (int i = 1; i <= maxDayOfMonth; i++)
         monthlyDayCombo.addItem(UserUtil.describeDayOfMonth(i));
      monthlyDayCombo.addItem(Messages.getString("userutil.UserUtil.Last"));

      // Only the time of day is read back, because `getOptions` parses each field's time text into
      // hours, minutes and seconds. The defaults are From 07:00, To 18:00, and 19:00 for both the
      // weekly and monthly full backups.
      GregorianCalendar calendar = new GregorianCalendar();
      calendar.set(2001, 1, 1, 7, 0, 0);
      fromTime.setDate(calendar.getTime());
      calendar.set(Calendar.HOUR_OF_DAY, 18);
      toTime.setDate(calendar.getTime());
      calendar.set(Calendar.HOUR_OF_DAY, 19);
      weeklyTime.setDate(calendar.getTime());
      monthlyTime.setDate(calendar.getTime());

      // -- mnemonics support --
      MnemonicSupport.applyMnemonics(this);
   }


   // ---------------------------------------------------------------------------

   // bit 0x01 - sunday, 0x02 - monday, ... 0x40 - saturday
   private int weekdayMask()
   {
      // Example: with Monday and Friday ticked the result is 0x02 | 0x20 = 0x22, and with no day
      // ticked it is 0.
      int result = 0;
      if (sundayCheck.isSelected())
          result |= 0x01;
      if (mondayCheck.isSelected())
          result |= 0x02;
      if (tuesdayCheck.isSelected())
          result |= 0x04;
      if (wednesdayCheck.isSelected())
          result |= 0x08;
      if (thursdayCheck.isSelected())
          result |= 0x10;
      if (fridayCheck.isSelected())
          result |= 0x20;
      if (saturdayCheck.isSelected())
          result |= 0x40;
      return result;
   }


   /**
    * Recomputes enabled flags in dependency order. The policy mode gates the four top-level
    * checkboxes, and each of those, when both enabled and selected, gates its own detail widgets.
    * The checkbox listeners and `access$000` call this after every change.
    */
   final void updateEnabledStates()
   {
      // Index 0 is the first policy entry and index 3 exists only when the list was not trimmed;
      // in both modes every schedule option is disabled.
      boolean noneMode = (policyCombo.getSelectedIndex() == 0);
      boolean extendedMode = (policyCombo.getSelectedIndex() == INDEX_EXTENDED);

      skipFullCheck.setEnabled(!noneMode && !extendedMode);
      fullEveryCheck.setEnabled(!noneMode && !extendedMode);
      fullWeeklyCheck.setEnabled(!noneMode && !extendedMode);
      fullMonthlyCheck.setEnabled(!noneMode && !extendedMode);

      // Testing `isEnabled` as well as `isSelected` keeps day checkboxes disabled in index 0 and 3
      // modes, even when the skip checkbox was left ticked from an earlier mode.
      boolean skipFullEnabled = skipFullCheck.isEnabled() && skipFullCheck.isSelected();
      mondayCheck.setEnabled(skipFullEnabled);
      tuesdayCheck.setEnabled(skipFullEnabled);
      wednesdayCheck.setEnabled(skipFullEnabled);
      thursdayCheck.setEnabled(skipFullEnabled);
      fridayCheck.setEnabled(skipFullEnabled);
      saturdayCheck.setEnabled(skipFullEnabled);
      sundayCheck.setEnabled(skipFullEnabled);

      // A time window only makes sense with at least one skip day, so From/To stay disabled while
      // the weekday mask is 0.
      boolean weekSkipEnabled = skipFullEnabled && (weekdayMask() != 0);
      fromCheck.setEnabled(weekSkipEnabled);
      toCheck.setEnabled(weekSkipEnabled);
      fromTime.setEnabled(weekSkipEnabled && fromCheck.isSelected());
      toTime.setEnabled(weekSkipEnabled && toCheck.isSelected());

      // Same gating pattern as for skip-full: the interval spinner and unit combo follow their
      // checkbox only while it is enabled.
      boolean everyEnabled = fullEveryCheck.isEnabled() && fullEveryCheck.isSelected();
      everyDuration.setEnabled(everyEnabled);
      everyDaysCombo.setEnabled(everyEnabled);

      boolean fullWeeklyEnabled = fullWeeklyCheck.isEnabled() && fullWeeklyCheck.isSelected();
      weeklyDayCombo.setEnabled(fullWeeklyEnabled);
      afterLabel.setEnabled(fullWeeklyEnabled);
      weeklyTime.setEnabled(fullWeeklyEnabled);

      boolean fullMonthlyEnabled = fullMonthlyCheck.isEnabled() && fullMonthlyCheck.isSelected();
      monthlyDayCombo.setEnabled(fullMonthlyEnabled);
      dayAfterLabel.setEnabled(fullMonthlyEnabled);
      monthlyTime.setEnabled(fullMonthlyEnabled);
   }


   // ---------------------------------------------------------------------------


   public final StatsRecord getOptions()
   {
      // Also returns null when the set's status is outside the accepted list below or when the
      // interval check fails, so callers must treat null as "no policy record".
      if ((dialog == null) || (dialog.backupSet == null))
      {
         return null;
      }

      // Status 1 qualifies only when `version` is at least 90; statuses 25, 28, 6, 26, 24 and 32
      // qualify at any version.
      if (((dialog.backupSet.status == 1) && (dialog.backupSet.version >= 90))
         || (dialog.backupSet.status == 25)
         || (dialog.backupSet.status == 28)
         || (dialog.backupSet.status == 6)
         || (dialog.backupSet.status == 26)
         || (dialog.backupSet.status == 24)
         || (dialog.backupSet.status == 32))
      {
         StatsRecord result = new StatsRecord();

         // policyFlags is a bit set of enabled options. 0x01 means skip full on chosen days, 0x02 a
         // from time, 0x04 a to time, 0x08 full every N, 0x10 full weekly and 0x20 full monthly. A
         // fully enabled record gives 0x3F.
         if (skipFullCheck.isSelected())
         {
            result.policyFlags |= 0x01;
            // The day bits in `flags` use the `weekdayMask` layout, so Sunday alone is stored as
            // 0x01.
            result.flags = weekdayMask();
            if (fromCheck.isSelected())
            {
               result.policyFlags |= 0x02;
               // Each time is stored as seconds since midnight: 07:00:00 gives 7·3600 = 25200, and
               // 18:30:15 gives 18·3600 + 30·60 + 15 = 66615.
               GregorianCalendar gc = GuiUtils.parseTime(fromTime.timeField.getText());
               result.bytesIn = gc.get(Calendar.HOUR_OF_DAY) * 3600 + gc.get(Calendar.MINUTE) * 60
                  + gc.get(Calendar.SECOND);
            }
            if (toCheck.isSelected())
            {
               result.policyFlags |= 0x04;
               GregorianCalendar gc = GuiUtils.parseTime(toTime.timeField.getText());
               result.bytesOut = gc.get(Calendar.HOUR_OF_DAY) * 3600 + gc.get(Calendar.MINUTE) * 60
                  + gc.get(Calendar.SECOND);
            }
         }
         if (fullEveryCheck.isSelected())
         {
            result.policyFlags |= 0x08;
            // The cast to long drops any fraction, so 2.9 is stored as 2. `packetsOut` holds the
            // time-type code: index 1 + 3 = 4.
            result.packetsIn = (long) everyDuration.field.getValue();
            result.packetsOut = everyDaysCombo.getSelectedIndex() + everyStart;
            // On failure, no partial record is returned: the message is shown, focus moves to the
            // spinner and the method returns null.
            if (result.packetsIn <= 0)
            {
               Dialogs.showMessage(this,
                  Messages.getString("dialogs.retention.panel.GenericRetentionRules.ErrAccurateTime"));   // reuse!
               everyDuration.requestFocus();
               return null;
            }
         }
         if (fullWeeklyCheck.isSelected())
         {
            result.policyFlags |= 0x10;
            // Maps the shown entry back to its `dayNameKeys` index: with offset 1, index 6 gives
            // (6+1)%7 = 0 and index 0 gives 1.
            result.weekday = (weeklyDayCombo.getSelectedIndex() + weekStartOffset) % 7;
            GregorianCalendar gc = GuiUtils.parseTime(weeklyTime.timeField.getText());
            result.latency = gc.get(Calendar.HOUR_OF_DAY) * 3600 + gc.get(Calendar.MINUTE) * 60
               + gc.get(Calendar.SECOND);
         }
         if (fullMonthlyCheck.isSelected())
         {
            result.policyFlags |= 0x20;
            // Index 0 becomes day 1, and index 26 becomes day 27.
            result.retries = monthlyDayCombo.getSelectedIndex() + 1;
            // Picking the last entry, index 27, gives 28, which exceeds 27 and is stored as 99.
            if (result.retries > maxDayOfMonth)
                result.retries = 99;   // last day
            // 19:00:00 is stored as 19·3600 = 68400.
            GregorianCalendar gc = GuiUtils.parseTime(monthlyTime.timeField.getText());
            result.total = gc.get(Calendar.HOUR_OF_DAY) * 3600 + gc.get(Calendar.MINUTE) * 60
               + gc.get(Calendar.SECOND);
         }
         return result;
      }
      else
         return null;
   }


   // ---------------------------------------------------------------------------


   @Override
   public final void refresh()
   {
      // -- hide inapplicable choices & customize selections --
      // changing the combo items fires its listener, which alters the flags
      long old = dialog.backupSet.flags;
      // Status 25 and 28 keep only entries 0 and 1; status 6 and status 24/32 rebuild the list
      // with keys 0 and 2; any other status except 1 keeps entries 0 to 2; status 1 keeps the full
      // list. Calling `refresh` again cannot bring back removed entries, because they are only
      // added in the constructor.
      if ((dialog.backupSet.status == 25)
         || (dialog.backupSet.status == 28))
      {
         while (policyCombo.getItemCount() > INDEX_CUSTOM)
            policyCombo.removeItemAt(INDEX_CUSTOM);
      }
      else if (dialog.backupSet.status == 6)
      {
         // This cast only works because the constructor installed a `TitledBorder`; replacing the
         // border elsewhere would make this throw.
         String title = Messages.getString("dialogs.backup.panel.BackupOptions.EMailScanPolicy.title");
         TitledBorder title2 = ((TitledBorder) this.getBorder());
         title2.setTitle(title);     // applies the change above
         String text = Messages.getString("dialogs.backup.panel.BackupOptions.EMailScanPolicy.fullscan") + ":";
         policyLabel.setText(text);
         // After the rebuild, index 1 holds the entry for `backupPolicyKeys[2]`, which
         // `access$000` treats as `INDEX_INCREMENTAL` for this status.
         policyCombo.removeAllItems();
         policyCombo.addItem(Messages.getString(UserUtil.backupPolicyKeys[0]));
         policyCombo.addItem(Messages.getString(UserUtil.backupPolicyKeys[2]));
         skipFullCheck.setText(Messages.getString("dialogs.backup.panel.BackupOptions.EMailScanPolicy.skipfull"));
      }
      else if ((dialog.backupSet.status == 24)
         || (dialog.backupSet.status == 32))
      {
         String title = Messages.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.HyperV.title");
         TitledBorder title2 = ((TitledBorder) this.getBorder());
         title2.setTitle(title);
         policyCombo.removeAllItems();
         policyCombo.addItem(Messages.getString(UserUtil.backupPolicyKeys[0]));
         policyCombo.addItem(Messages.getString(UserUtil.backupPolicyKeys[2]));
      }
      else if (dialog.backupSet.status != 1)
      {
         // Leaves entries 0, 1 and 2, so `INDEX_EXTENDED` can only be chosen for status 1.
         while (policyCombo.getItemCount() > INDEX_EXTENDED)
            policyCombo.removeItemAt(INDEX_EXTENDED);
      }

      // Restoring the saved value undoes the flag rewrites caused by removing and adding items
      // above, before those flags decide the selection below.
      dialog.backupSet.flags = (int) old;

      // The selection follows the two mode bits: 0x4000000 selects 1. With 0x8000000, status 24,
      // 32 and 6 select 1, status 1 with 0x400000 selects 3, and any other status selects 2. With
      // neither bit set, 0 is selected. `access$000` writes the same mapping, so a choice survives
      // another `refresh`.
      if ((dialog.backupSet.flags & 0x4000000L) != 0)
         policyCombo.setSelectedIndex(INDEX_FULL);
      else if ((dialog.backupSet.flags & 0x8000000L) != 0)
      {
         if ((dialog.backupSet.status == 24)
            || (dialog.backupSet.status == 32)
            || (dialog.backupSet.status == 6))
            policyCombo.setSelectedIndex(INDEX_INCREMENTAL);
         else if ((dialog.backupSet.status == 1)
            && ((dialog.backupSet.flags & 0x400000L) != 0))
            policyCombo.setSelectedIndex(INDEX_EXTENDED);
         else
            policyCombo.setSelectedIndex(INDEX_CUSTOM);
      }
      else
         policyCombo.setSelectedIndex(0);

      // Needed even when the selection did not change, because a selection that stays the same may
      // not fire the listener that would otherwise refresh enabled states.
      updateEnabledStates();
   }

   // ---------------------------------------------------------------------------


   @Override
   public final void setData(WizardContext dialog, ExtendedRecord2 data)
   {
      // `data` is not kept; this panel reads and writes only `dialog.backupSet`, so `refresh` and
      // `getOptions` depend on this call.
      this.dialog = dialog;
   }

   // ---------------------------------------------------------------------------


   // policy selection changed: store the chosen mode in the backup set flags
   static void access$000(BackupPolicyPanel panel, ActionEvent event)
   {
      // Takes the panel and its event and translates the policy combo selection into the two mode
      // bits of `backupSet.flags`. For status 1 it also sets or clears bit 0x400000.
      if (panel.dialog != null)
      {
         // For status 24 or 32 with `version` below 60020, position 1 is refused: the selection
         // goes back to 0 and the flags are left as they were in this call.
         if (((panel.dialog.backupSet.status == 24) || (panel.dialog.backupSet.status == 32))
            && (panel.dialog.backupSet.version < 60020L)
            && (panel.policyCombo.getSelectedIndex() == INDEX_INCREMENTAL))
         {
            // Resetting the selection fires the combo's action listeners again, so this runs
            // before the message is shown and before the early return.
            panel.policyCombo.setSelectedIndex(0);
            Dialogs.showMessage(panel,
               Messages.getString("dialogs.backup.panel.BackupOptions.DBBackupPolicy.IncrementalNotSupportForOldVer"));
            return;
         }
         // 0xc000000 is 0x4000000 | 0x8000000, so both mode bits are cleared first and only one
         // mode can be set at a time; index 0 leaves both cleared.
         panel.dialog.backupSet.flags &= ~0xc000000L;
         // Statuses 6, 24 and 32 use the two-entry list, where only position 1 (incremental) sets
         // a bit; every other status uses the full, custom and extended positions.
         if ((panel.dialog.backupSet.status != 6) && (panel.dialog.backupSet.status != 24)
            && (panel.dialog.backupSet.status != 32))
         {
            // Example for status 1: index 2 sets 0x8000000 and clears 0x400000, while index 3 sets
            // both; `refresh` later reads these back as 2 and 3.
            if (panel.policyCombo.getSelectedIndex() == INDEX_FULL)
               panel.dialog.backupSet.flags |= 0x4000000L;
            else if (panel.policyCombo.getSelectedIndex() == INDEX_CUSTOM)
            {
               panel.dialog.backupSet.flags |= 0x8000000L;
               if (panel.dialog.backupSet.status == 1)
                  panel.dialog.backupSet.flags &= ~0x400000L;
            }
            else if (panel.policyCombo.getSelectedIndex() == INDEX_EXTENDED)
            {
               panel.dialog.backupSet.flags |= 0x8000000L;
               if (panel.dialog.backupSet.status == 1)
                  panel.dialog.backupSet.flags |= 0x400000L;
            }
         }
         else if (panel.policyCombo.getSelectedIndex() == INDEX_INCREMENTAL)
            panel.dialog.backupSet.flags |= 0x8000000L;
         // Runs after the flags are written, so the widget states always match the stored mode.
         panel.updateEnabledStates();
      }
   }

   /**
    * Handlers from here on only recompute enabled states, so ticking any schedule, day or
    * time-window checkbox immediately updates which dependent widgets can be edited.
    */
   static void access$100(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$200(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$300(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$400(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$500(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$600(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$700(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$800(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$900(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$1000(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$1100(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$1200(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }

   static void access$1300(BackupPolicyPanel panel, ActionEvent event)
   {
      panel.updateEnabledStates();
   }
}
