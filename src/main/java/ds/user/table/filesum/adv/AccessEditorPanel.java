package ds.user.table.filesum.adv;

import ds.errmsg.Messages;
import ds.util.ComboItem;
import widgets.beans.NumericSpinner;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** The Panel that allows a custom renderer and editor for access limits. */
public final class AccessEditorPanel extends JPanel
{
  private JLabel label = new JLabel();
  public NumericSpinner numberField = new NumericSpinner();
  public JComboBox unitCombo = new JComboBox();

  // <| 3 [ days/weeks/months/years v] |>>
  public AccessEditorPanel()
  {
    AccessEditorPanel panel = this;
  this.addAncestorListener(new AncestorListener()
  {
    public void ancestorMoved(AncestorEvent event)
    {
    }

    public void ancestorAdded(AncestorEvent event)
    {
      panel.repaint();
    }

    public void ancestorRemoved(AncestorEvent event)
    {
    }
  });
    
    this.setLayout(new GridBagLayout());

    label.setText("<");

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 5, 0, 5);
    this.add(label, gbc);

    numberField.setColumns(4);
    // The count is limited to 1 to 9999, with at most four integer digits.
    numberField.setMaximum(9999.0);
    numberField.setMinimum(1.0);
    numberField.setMaxIntegerDigitsValue(4);

    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    this.add(numberField, gbc);

    unitCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
      }
    });

    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    this.add(unitCombo, gbc);
    AccessEditorPanel panel2 = this;
    // Order matters to setAccessDate, which keeps the largest exact divisor; the values are 1, 7,
    // 30 and 365 days.
    unitCombo.removeAllItems();
    panel2.unitCombo.addItem(new ComboItem(
        Messages.getString("table.filesum.adv.AccessEditorPanel.days"), 1L));
    panel2.unitCombo.addItem(new ComboItem(
        Messages.getString("table.filesum.adv.AccessEditorPanel.weeks"), 7L));
    panel2.unitCombo.addItem(new ComboItem(
        Messages.getString("table.filesum.adv.AccessEditorPanel.months"), 30L));
    panel2.unitCombo.addItem(new ComboItem(
        Messages.getString("table.filesum.adv.AccessEditorPanel.years"), 365L));

  }

  public NumericSpinner getNumberField()
  {
    return this.numberField;
  }

  /**
   * Calculates the last access date given the number of units and the actual
   * time unit specified.
   * @return a date.
   */
  public Date getAccessDate()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0); // clear all values less than a day
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 1); // second's not significant
    calendar.set(Calendar.MILLISECOND, 0);
    // Unlike AccDateRenderer this moves one hour forward, not one day, so the base stays today.
    calendar.add(Calendar.HOUR_OF_DAY, 1); // add one hour

    // Throws if no unit is selected; the product is truncated to whole days.
    long count = (long) (((ComboItem)(unitCombo.getSelectedItem())).getValue() * numberField.field.getValue());
    long secDiff = calendar.getTime().getTime() - (count * 1000 * 60 * 60 * 24);

    return new Date(secDiff);
  }

  /**
   * Sets the actual number and time unit for a specified date.
   * @param date
   *          a date from which to get the data.
   */
  public void setAccessDate(Date date)
  {
    // A null date leaves the spinner and combo unchanged.
    if (date == null)
    {
      return;
    }

    // First calculate the days between today and the date.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0); // clear all values less than a day
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 1); // second's not significant
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.add(Calendar.HOUR_OF_DAY, 1); // add one hour

    // A date at or after the base gives 0 days or fewer; 0 is chosen as years with count 0, below
    // the spinner's minimum of 1.
    long millisDiff = calendar.getTime().getTime() - date.getTime();
    long secDiff = millisDiff / 1000;
    long minutes = secDiff / 60;
    long hours = minutes / 60;
    long days = hours / 24;

    // Now search for a ComboItem with largest value that can be an exact
    // divisor of the days
    long bestComboItemValue = -1;
    int bestComboItemIndex = -1;
    // Scans every item so the largest exact divisor wins: 90 days gives 3 months, 14 gives 2
    // weeks.
    for (int i = 0; i < unitCombo.getItemCount(); i++)
    {
      ComboItem item = (ComboItem) (unitCombo.getItemAt(i));
      if (item.getValue() > bestComboItemValue && days % item.getValue() == 0)
      {
        bestComboItemValue = item.getValue();
        bestComboItemIndex = i;
      }
    }
    if (bestComboItemIndex >= 0)
    {
      this.numberField.setValue(days / bestComboItemValue);
      this.unitCombo.setSelectedIndex(bestComboItemIndex);
    }

  }

}
