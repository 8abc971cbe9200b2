/*
 * Time entry panel that shows a TimeTextField as the editor of a JSpinner. The spinner arrows and
 * the up and down keys step whichever two-digit part of the time holds the caret. A spinner change
 * reaches applySpin through SpinnerChangeListener. applySpin adds the spinner's value to that
 * part, wraps it, writes the text back and resets the spinner to 0. Action events from the field
 * with the TimeField command, and the null event applySpin raises, go on to listeners added
 * through addActionListener.
 */
package widgets.beans;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JSpinner;

public final class DateField extends JPanel
{

    public TimeTextField timeField  = null;
    /**
     * Holds only a pending step: the arrows or keys move it off 0, and applySpin adds that amount
     * and sets it back to 0.
     */
    JSpinner             spinner    = null;
    /**
     * Guards applySpin against re-entry: resetting the spinner to 0 fires the change listener
     * again on the same thread, and synchronized does not block that.
     */
    private boolean      updating   = false;
    // When set, a disabled field is drawn see-through so it shows the parent's background.
    private boolean      shaded     = true;

    public DateField()
    {
        BorderLayout borderLayout = new BorderLayout();
        timeField = new TimeTextField();
        spinner = new JSpinner();
        setLayout(borderLayout);
        addKeyListener(new SpinnerKeyListener(this));
        timeField.addActionListener(new SpinnerActionListener(this));
        add(timeField, java.awt.BorderLayout.CENTER);
        // The field is shown inside the spinner as its editor, and the spinner fills the panel's
        // centre.
        spinner.setEditor(timeField);
        add(spinner, java.awt.BorderLayout.CENTER);
        spinner.setValue(new Integer(0));
        spinner.getModel().addChangeListener(new SpinnerChangeListener(this));
    }

    public final void addChangeListener2(javax.swing.event.ChangeListener p1)
    {
        timeField.addChangeListener(p1);
    }

    public final void setSeconds(boolean b)
    {
        timeField.setSeconds(b);
    }

    public final void setEditable(boolean b)
    {
        timeField.setEditable(b);
        timeField.setOpaque(b);
        spinner.setEnabled(b);
    }

    public final java.util.Date getDate()
    {
        return timeField.getDate();
    }

    public final void setDate(java.util.Date d)
    {
        timeField.setDate(d);
    }

    public final void setEnabled(boolean p1)
    {
        super.setEnabled(p1);
        timeField.setEnabled(p1);
        spinner.setEnabled(p1);
        timeField.setOpaque(p1 || !shaded);
    }

    /**
     * With false, a disabled field keeps its own background instead of the parent's.
     */
    public final void setShaded(boolean b)
    {
        shaded = b;
        timeField.setOpaque(isEnabled() || !shaded);
        repaint();
    }

    public final String getText()
    {
        return timeField.getText();
    }

    public final void setText(String p1)
    {
        timeField.setText(p1);
    }

    public final void setFont(java.awt.Font p1)
    {
        super.setFont(p1);
        // setFont can run from the panel's own constructor before timeField is assigned, hence the
        // null check.
        if (timeField != null)
        {
            timeField.setFont(p1);
        }
    }

    public final synchronized void applySpin()
    {
        if (updating)
        {
            return;
        }
        updating = true;
        try
        {
            String text   = timeField.getText();
            // Part index from the caret. Each part is two digits followed by a colon, so caret 0
            // to 2 gives part 0, 3 to 5 gives part 1 and 6 to 8 gives part 2.
            int    curpos = timeField.getCaretPosition() / 3;
            String curT   = text.substring(curpos * 3, curpos * 3 + 2);
            int    val    = Integer.parseInt(curT);
            // adding 1440 keeps the value non-negative before the modulo
            val += ((Integer) spinner.getValue()).intValue() + 1440;
            // Example: minutes 45 stepped by 1 give 45 + 1 + 1440 = 1486, and 1486 % 60 = 46.
            // Hours 00 stepped by -1 give 1439 % 24 = 23. 1440 is a multiple of both 24 and 60, so
            // it never shifts the result.
            int maxV = (curpos == 0) ? 24 : 60;
            val %= maxV;
            String addT = "00" + Integer.toString(val);
            addT = addT.substring(addT.length() - 2);
            // Replaces just the two digits of the part and keeps the colon after it: 10:45:30 with
            // part 1 becomes 10:46:30.
            timeField.setText(text.substring(0, curpos * 3) + addT + text.substring((curpos + 1) * 3 - 1));
            spinner.setValue(new Integer(0));
            fireActionPerformed((ActionEvent) null);
            timeField.setSelectionStart(curpos * 3);
            timeField.setSelectionEnd(curpos * 3 + 2);
        }
        catch (Exception ex)
        {
            // On any failure, such as a blank part that fails to parse, the step is dropped and
            // the spinner returns to 0.
            spinner.setValue(new Integer(0));
        }
        updating = false;
    }

    public final synchronized void addActionListener(java.awt.event.ActionListener p1)
    {
        if (listenerList == null)
        {
            listenerList = new javax.swing.event.EventListenerList();
        }
        listenerList.add(java.awt.event.ActionListener.class, p1);
    }

    private void fireActionPerformed(java.awt.event.ActionEvent p1)
    {
        if (listenerList == null)
        {
            return;
        }
        Object[] listeners   = listenerList.getListenerList();
        // The list stores class and listener in pairs. Walking back from the end calls the last
        // added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] != ActionListener.class)
            {
                continue;
            }
            ActionListener l = (ActionListener) listeners[i + 1];
            l.actionPerformed(p1);
        }
    }

    final class SpinnerChangeListener implements javax.swing.event.ChangeListener
    {

        private DateField owner;

        SpinnerChangeListener(DateField dateField)
        {
            owner = dateField;
        }

        public final void stateChanged(javax.swing.event.ChangeEvent p1)
        {
            owner.applySpin();
        }
    }

    final class SpinnerKeyListener extends KeyAdapter
    {

        private DateField owner;

        SpinnerKeyListener(DateField dateField)
        {
            owner = dateField;
        }

        /**
         * Added to the panel itself, so it acts on key presses the panel receives. The arrow keys
         * are consumed so nothing else handles them.
         */
        public final void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == java.awt.event.KeyEvent.VK_UP)
            {
                e.consume();
                owner.spinner.setValue(new Integer(1));
                owner.applySpin();
            }
            else if (e.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN)
            {
                e.consume();
                owner.spinner.setValue(new Integer(-1));
                owner.applySpin();
            }
        }
    }

    final class SpinnerActionListener implements java.awt.event.ActionListener
    {

        private DateField owner;

        SpinnerActionListener(DateField dateField)
        {
            owner = dateField;
        }

        public final void actionPerformed(java.awt.event.ActionEvent e)
        {
            if ((e == null) || (e.getActionCommand().equals("TimeField")))
            {
                owner.fireActionPerformed(e);
            }
        }
    }

}
