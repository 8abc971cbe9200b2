/*
 * Combines a date picker and a time picker into one Swing panel that reads and writes a single
 * Date. Both pickers sit side by side in a GridBag row with equal horizontal weight. setDate and
 * setEnabled push the same value to both pickers. getDate merges the date picker's day with the
 * time typed in the time field.
 */
package app.user.adv.beans;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

import widgets.beans.DateField;
import widgets.beans.DateField2;
import ds.util.GuiUtils;

/**
 * DateTimePanel - UI Component
 *
 */
public final class DateTimePanel extends JPanel
{
 /* @formatter:off */
 /**
  * DateTimePanel
  * */
 public DateTimePanel()
   {
   super();
   setLayout(new GridBagLayout());
   GridBagConstraints my_con;
   my_con       = new GridBagConstraints();
   my_con.fill  = GridBagConstraints.HORIZONTAL;
   my_con.anchor= GridBagConstraints.WEST;
   my_con.weightx=1.0;
   my_con.weighty=1.0;
   
   add(datePicker, my_con);
   
   my_con       = new GridBagConstraints();
   my_con.fill  = GridBagConstraints.HORIZONTAL;
   my_con.anchor= GridBagConstraints.WEST;
   my_con.weightx=1.0;
   my_con.weighty=1.0;
   
   add(timePicker, my_con);
   
   date = null;
   }
 
 public final void setDate(Date d)
   {
   datePicker.setDate(d);
   timePicker.setDate(d);
   }
 
 public final Date getDate()
   {
   // Starts from the picked day, then overwrites its clock fields with the parsed time.
   GregorianCalendar new_gc = new GregorianCalendar();
   new_gc.setTime(datePicker.date);
   
   GregorianCalendar tmp_gc = GuiUtils.parseTime(timePicker.timeField.getText());
   new_gc.set(Calendar.HOUR_OF_DAY, tmp_gc.get(Calendar.HOUR_OF_DAY));
   new_gc.set(Calendar.MINUTE,      tmp_gc.get(Calendar.MINUTE));
   new_gc.set(Calendar.SECOND,      tmp_gc.get(Calendar.SECOND));
   // The parsed time's day-of-year beyond the first shifts the result forward; a parse yielding
   // day 1 adds zero days, day 2 adds one.
   new_gc.add(Calendar.DAY_OF_YEAR, tmp_gc.get(Calendar.DAY_OF_YEAR) - 1);
   
   return new_gc.getTime();
   }
 
 public final void setEnabled(boolean x)
   {
   datePicker.setEnabled(x);
   timePicker.setEnabled(x);
   }
 
 public final boolean isEnabled()
   {
   // Reports only the date picker, relying on setEnabled having kept both pickers equal.
   return datePicker.isEnabled();
   }

 private DateField2 datePicker = new DateField2();
 private DateField  timePicker = new DateField();
 private Date       date;
 }
/* @formatter:on */
