/*
 * Modal date picker showing a calendar panel above a separator, with OK and Cancel buttons below.
 * A property listener on the panel keeps the window title showing the chosen date in long format
 * and enables OK only while the panel reports a valid selection. OK sets result to 1, while Cancel
 * or closing the window sets it to 0, and each of these hides and disposes the dialog. execute
 * clears result first, so a result from an earlier showing does not carry over.
 */
package widgets.beans;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.QueuedDialog;

public final class DateSelectionDialog  extends QueuedDialog  {
    private JButton cancelButton;
    JButton okButton;
    public CalendarPanel calendarPanel;
    private JPanel buttonPanel;
    private JSeparator separator;
    /**
     * 1 when the dialog was closed with OK; 0 for Cancel, the close box, or before any choice is
     * made.
     */
    public int result = 0;
    
    public DateSelectionDialog(Dialog parent, boolean modal) {
      super(parent, true);
      initialize();
    }

    public DateSelectionDialog(Frame parent, boolean modal) {
        super(parent, true);
        initialize();
    }

    public final int getResult() {
      return result;
    }

    public final void setSelectionMode(final CalendarValidator cv) {
        calendarPanel.setDateFilter(cv);
    }


    public final Date getSelectedDate() {
        return calendarPanel.getDate();
    }

    public final void setSelectedDate(Date d) {
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(d);
        calendarPanel.setYear(cal.get(Calendar.YEAR));
        calendarPanel.setMonth(cal.get(Calendar.MONTH));
        calendarPanel.setDate(d);
    }

    private void initialize() {
        // Captured for the listeners below, where this would refer to the anonymous class instead.
        final DateSelectionDialog self = this;
        calendarPanel = new CalendarPanel();
        buttonPanel = new JPanel();
        okButton = new FlatButton();
        cancelButton = new FlatButton();
        separator = new JSeparator();
        self.setTitle("Select Date");
        self.setModal(true);
        self.setResizable(false);
        self.addWindowListener(new WindowAdapter() {
           public final void windowClosing(WindowEvent e) {
               self.result = 0;
               self.setVisible(false);
               self.dispose();
           }
        });
      
        self.getContentPane().setLayout(new GridBagLayout());
        // Each change reported by the panel retitles the dialog with the date and decides again
        // whether OK may be pressed.
        self.calendarPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent e) {
               self.setTitle(DateFormatFactory.getDateFormatByStyle(DateFormat.LONG).format(self.calendarPanel.getDate()));
                okButton.setEnabled(self.calendarPanel.isSelectionValid());
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        self.getContentPane().add(calendarPanel, gridBagConstraints);

        self.buttonPanel.setLayout(new GridBagLayout());
        self.okButton.setIcon(PictureIcons.okIcon);
        self.okButton.setText(Messages.getString("button.ok"));
        // Not default-capable, so Enter does not fire it as the root pane's default button;
        // FlatButton handles Enter itself when it has focus.
        self.okButton.setDefaultCapable(false);
        self.okButton.setMaximumSize(new Dimension(100, 27));
        self.okButton.setMinimumSize(new Dimension(100, 27));
        self.okButton.setPreferredSize(new Dimension(120, 27));
        self.okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                self.result = 1;
                self.setVisible(false);
                self.dispose();
            }
        });
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 10, 5);
        self.buttonPanel.add(self.okButton, gridBagConstraints1);
        self.cancelButton.setIcon(PictureIcons.cancelIcon);
        self.cancelButton.setText(Messages.getString("button.cancel"));
        self.cancelButton.setDefaultCapable(false);
        self.cancelButton.setMaximumSize(new Dimension(100, 27));
        self.cancelButton.setMinimumSize(new Dimension(100, 27));
        self.cancelButton.setPreferredSize(new Dimension(120, 27));
        self.cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
               self.result = 0;
               self.setVisible(false);
               self.dispose();
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.insets = new Insets(5, 5, 10, 5);
        self.buttonPanel.add(self.cancelButton, gridBagConstraints2);

        // The separator sits in row 0 and spans both button columns; the buttons sit in row 1 with
        // equal weight, so they share the width.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth=2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(0, 10, 5, 10);

        self.buttonPanel.add(self.separator, c);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        // Stretches the button panel across the width of the calendar column.
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(0, 5, 5, 5);
        self.getContentPane().add(self.buttonPanel, gridBagConstraints3);
        setTitle(DateFormatFactory.getDateFormatByStyle(DateFormat.LONG).format(calendarPanel.getDate()));
        titleSuffix = null;
        pack();
    }

    /**
     * Recomputes the title from the panel's current date each time the dialog is shown, covering
     * dates set after construction.
     */
    public final void show() {

        setTitle(DateFormatFactory.getDateFormatByStyle(DateFormat.LONG).format(calendarPanel.getDate()));
        super.show();
    }

    /**
     * Resets result before showing, so a closing that sets nothing reads as a cancel.
     */
    public final void execute() {
        result = 0;
        super.execute();
    }
}
