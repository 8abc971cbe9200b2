/*
 * Text field for a time of day, held as two-digit parts separated by colons in HH:mm:ss or HH:mm
 * form, so the part under the caret is caret / 3. The key listener edits parts in place. Digits
 * are checked against 23 and 59, a colon jumps to the next part, Delete blanks a digit, and Enter
 * calls normalizeText to pad and clamp every part. While the field has focus, a MaskFormatter
 * allows only digits and blanks. Every document change reaches the ChangeListeners unless updating
 * is false, which the focus listener sets while it swaps formatters.
 */
package widgets.beans;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public final class TimeTextField extends JFormattedTextField
{

    /**
     * Pattern used by setText, setDate and getDate; setSeconds changes it together with seconds.
     */
    private java.text.SimpleDateFormat format;
    /**
     * Also picks the mask the focus listener installs, so it must agree with format.
     */
    boolean                            seconds              = true;
    javax.swing.event.EventListenerList listeners            = null;
    /**
     * While false, document edits are not passed to the ChangeListeners. It is true by default, so
     * outside calls to setText and setDate do notify them.
     */
    boolean                            updating             = true;

    public TimeTextField()
    {
        format = new SimpleDateFormat("HH:mm:ss");
        addKeyListener(new TimeFieldKeyListener(this));
        setInputVerifier(new TimeFieldInputVerifier(this));
        addFocusListener(new TimeFieldFocusListener(this));
        getDocument().addDocumentListener(new TimeFieldDocumentListener(this));
        try
        {
            // Starts at midnight; this parse matches the pattern, so the empty catch only meets
            // the checked exception.
            setDate(format.parse("00:00:00"));
        }
        catch (Exception ex)
        {
        }
        setCaretPosition(0);
    }

    public final synchronized void addChangeListener(javax.swing.event.ChangeListener p1)
    {
        if (listeners == null)
        {
            listeners = new EventListenerList();
        }
        listeners.add(javax.swing.event.ChangeListener.class, p1);
    }

    public final void setSeconds(boolean b)
    {
        // Normalizes the text and reads the time with the old pattern before swapping it, so the
        // time carries over: 12:34:56 becomes 12:34 when seconds is turned off.
        normalizeText();
        java.util.Date d = getDate();
        seconds = b;
        if (seconds)
        {
            format = new SimpleDateFormat("HH:mm:ss");
        }
        else
        {
            format = new SimpleDateFormat("HH:mm");
        }
        setDate(d);
    }

    @Override
    public final void setText(String text)
    {
        java.util.Date date = new java.util.Date();
        try
        {
            date = format.parse(text);
        }
        catch (Exception ex4)
        {
            // Text that does not parse with the current pattern is replaced by midnight. With the
            // HH:mm pattern, the fallback parse reads only the leading 00:00 and ignores the rest.
            Calendar now = Calendar.getInstance();
            try
            {
                date = format.parse("00:00:00");
            }
            catch (Exception ex5)
            {
            }
        }
        setDate(date);
    }

    public final void setDate(Date d)
    {
        // Writes through super.setText, so the text is not parsed again by the setText above.
        super.setText(format.format(d));
    }

    public final Date getDate()
    {
        try
        {
            // Returns null when the text does not parse with the current pattern.
            return format.parse(super.getText());
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Reads part idx, the two characters starting at idx * 3, with blanks trimmed. For 12:5 :00
     * and idx 1 it returns 5; anything unreadable gives 0.
     */
    static int parseField(String DT, int idx)
    {
        try
        {
            return Integer.parseInt(DT.substring(idx * 3, (idx + 1) * 3 - 1).trim());
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    /**
     * Rewrites every colon-separated part as two digits, treating a blank part as 0 and clamping
     * hours to 23 and other parts to 59, so 7 :75:3 becomes 07:59:03. The text is set only when it
     * changed, which avoids an extra document event.
     */
    final void normalizeText()
    {
        StringTokenizer st   = new StringTokenizer(super.getText(), ":");
        String          text = super.getText();
        int             idx  = 0;
        String          newT = "";
        while (st.hasMoreTokens())
        {
            String curT = st.nextToken().trim();
            // The leading 0 makes an empty token, which a blank part leaves after trim, parse as
            // 0.
            curT = "0" + curT;
            int maxV = (idx == 0) ? 23 : 59;
            int val  = Integer.parseInt(curT);
            val = Math.min(val, maxV);
            String addT = "00" + Integer.toString(val);
            addT = addT.substring(addT.length() - 2);
            newT += addT + ":";
            idx++;
        }
        newT = newT.substring(0, newT.length() - 1);
        if (newT.compareTo(text) != 0)
        {
            super.setText(newT);
        }
    }

    final class TimeFieldKeyListener extends KeyAdapter
    {

        private TimeTextField owner;

        TimeFieldKeyListener(TimeTextField textField)
        {
            owner = textField;
        }

        public final void keyPressed(KeyEvent e)
        {
            // A colon inside a part moves to the next part. With 12:34:56 and the caret at 4, the
            // rest of the part is blanked to give 12:3 :56. normalizeText makes that 12:03:56, and
            // 56 is selected. At a part start nothing happens here.
            if (e.getKeyChar() == ':')
            {
                int len = owner.getCaretPosition();
                if (len % 3 != 0)
                {
                    int newpos = (owner.getCaretPosition() / 3 + 1) * 3;
                    // len becomes the index of the colon that ends the current part.
                    len = (len / 3 + 1) * 3 - 1;
                    if (owner.getCaretPosition() < len)
                    {
                        String text = TimeTextField.super.getText();
                        text = text.substring(0, owner.getCaretPosition()) + "  ".substring(0, len - owner.getCaretPosition()) + text.substring(len);
                        TimeTextField.super.setText(text);
                    }
                    owner.normalizeText();
                    e.consume();
                    owner.setSelectionStart(newpos);
                    owner.setSelectionEnd(newpos + 2);
                }
            }
            else if (e.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE && owner.getSelectionStart() == owner.getSelectionEnd())
            {
                int    oldCaret = owner.getCaretPosition();
                String text     = TimeTextField.super.getText();
                String newValue;
                // Delete with no selection keeps the length. At a part start the second digit
                // moves left and a blank takes its place, so "12:34" becomes "2 :34". Before a
                // colon or at the end nothing changes. Elsewhere the character at the caret
                // becomes a blank.
                if (oldCaret % 3 == 0)
                {
                    newValue = text.substring(0, oldCaret) + text.charAt(oldCaret + 1) + " ";
                    if (oldCaret + 2 < text.length())
                    {
                        newValue += text.substring(oldCaret + 2);
                    }
                }
                else if (oldCaret % 3 == 2)
                {
                    newValue = text;
                }
                else
                {
                    newValue = text.substring(0, oldCaret) + " ";
                    if (oldCaret + 1 < text.length())
                    {
                        newValue += text.substring(oldCaret + 1);
                    }
                }
                TimeTextField.super.setText(newValue);
                // Puts the caret back where it was before the text was replaced.
                TimeTextField.super.setCaretPosition(oldCaret);
                e.consume();
            }
            else if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
            {
                // Enter tidies the text; the key is not consumed, so the field still sees it.
                owner.normalizeText();
            }
        }

        public final void keyTyped(KeyEvent e)
        {
            if (e.getKeyChar() == ':')
            {
                // A colon is never inserted; keyPressed has already handled the jump.
                e.consume();
                return;
            }
            if (e.getKeyChar() >= 48 && e.getKeyChar() <= 57)
            {
                String text     = TimeTextField.super.getText();
                int    selstart = TimeTextField.super.getCaretPosition();
                // At a part start both digits are selected, so the typed digit replaces the whole
                // part.
                if (selstart % 3 == 0)
                {
                    owner.setSelectionStart(selstart);
                    owner.setSelectionEnd(selstart + 2);
                }
                // let the text component handle the key without re-entering its key listeners
                KeyListener[] list = owner.getKeyListeners();
                for (int i = 0; i < list.length; i++)
                {
                    owner.removeKeyListener(list[i]);
                }
                TimeTextField.super.processKeyEvent(e);
                for (int i = 0; i < list.length; i++)
                {
                    owner.addKeyListener(list[i]);
                }
                String DT       = TimeTextField.super.getText();
                int    newstart = TimeTextField.super.getCaretPosition();
                // Checks each part after the edit; a blank part reads as 0 because of the leading
                // 0.
                boolean isvalid = true;
                StringTokenizer st  = new StringTokenizer(DT, ":");
                int             idx = 0;
                while (st.hasMoreTokens() && isvalid)
                {
                    String t = st.nextToken().trim();
                    t = "0" + t;
                    int val = Integer.parseInt(t);
                    if (idx == 0 && val >= 24)
                    {
                        isvalid = false;
                    }
                    else if (val >= 60)
                    {
                        isvalid = false;
                    }
                    idx++;
                }
                if (!isvalid)
                {
                    // A part out of range, such as hours becoming 27, brings back the previous
                    // text and caret, and the field beeps.
                    TimeTextField.super.setText(text);
                    TimeTextField.super.setCaretPosition(selstart);
                    java.awt.Toolkit.getDefaultToolkit().beep();
                }
                else if (selstart / 3 != newstart / 3)
                {
                    // The caret has left the part, so the part just finished is rewritten as two
                    // digits: a 7 followed by a blank becomes 07.
                    int    val    = parseField(DT, selstart / 3);
                    String newval = "00" + Integer.toString(val);
                    newval = newval.substring(newval.length() - 2, newval.length());
                    DT = DT.substring(0, selstart / 3 * 3) + newval + DT.substring((selstart / 3 + 1) * 3 - 1);
                    TimeTextField.super.setText(DT);
                    TimeTextField.super.setCaretPosition(newstart);
                }
            }
        }
    }

    final class TimeFieldInputVerifier extends InputVerifier
    {

        private TimeTextField owner;

        TimeFieldInputVerifier(TimeTextField textField)
        {
            owner = textField;
        }

        public final boolean verify(JComponent input)
        {
            // Runs when focus tries to leave; the text is tidied, and leaving is always allowed.
            owner.normalizeText();
            return true;
        }
    }

    final class TimeFieldFocusListener extends FocusAdapter
    {

        private TimeTextField owner;

        TimeFieldFocusListener(TimeTextField textField)
        {
            owner = textField;
        }

        public final void focusGained(FocusEvent e)
        {
            // Temporary focus changes, such as to a popup, keep the current formatter.
            if (e.isTemporary())
            {
                return;
            }
            // Turns off change notification while the formatter is swapped and the text restored,
            // so listeners see only real edits.
            owner.updating = false;
            int    pos  = owner.getCaretPosition();
            String text = TimeTextField.super.getText();
            try
            {
                MaskFormatter formatter;
                if (owner.seconds)
                {
                    formatter = new MaskFormatter("**:**:**");
                }
                else
                {
                    formatter = new MaskFormatter("**:**");
                }
                // A blank is valid so that a part can hold a half-typed value. With
                // setAllowsInvalid(false), any other character is refused as it is typed.
                formatter.setValidCharacters("0123456789 ");
                formatter.setAllowsInvalid(false);
                DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);
                owner.setFormatterFactory(factory);
            }
            catch (Exception ex)
            {
            }
            // Puts back the text and caret read before the formatter change.
            TimeTextField.super.setText(text);
            owner.setCaretPosition(pos);
            owner.updating = true;
        }

        public final void focusLost(FocusEvent e)
        {
            if (e.isTemporary())
            {
                return;
            }
            owner.updating = false;
            try
            {
                // Drops the mask while the field is not focused; updating is cleared around this
                // so listeners are not told.
                owner.setFormatterFactory(null);
            }
            catch (Exception ex)
            {
            }
            owner.updating = true;
        }
    }

    final class TimeFieldDocumentListener implements DocumentListener
    {

        private TimeTextField owner;

        TimeFieldDocumentListener(TimeTextField textField)
        {
            owner = textField;
        }

        /**
         * All three document callbacks do the same thing. If updating is set, every ChangeListener
         * is called, last added first, with one shared ChangeEvent made on first use. That event's
         * source is chgEvt, a ChangeEvent whose own source is this document listener, not the text
         * field.
         */
        public final void changedUpdate(DocumentEvent e)
        {
            ChangeEvent          chgEvt    = new ChangeEvent(this);
            Object[]             listeners;
            javax.swing.event.ChangeEvent changeEvent;
            if (owner.updating == false)
            {
                return;
            }
            changeEvent = null;
            if (owner.listeners != null)
            {
                listeners = owner.listeners.getListenerList();
                for (int i = listeners.length - 2; i >= 0; i -= 2)
                {
                    if (listeners[i] == javax.swing.event.ChangeListener.class)
                    {
                        if (changeEvent == null)
                        {
                            changeEvent = new ChangeEvent(chgEvt);
                        }
                        ((javax.swing.event.ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
                    }
                }
            }
        }

        public final void insertUpdate(DocumentEvent e)
        {
            ChangeEvent          chgEvt    = new ChangeEvent(this);
            Object[]             listeners;
            javax.swing.event.ChangeEvent changeEvent;
            if (owner.updating == false)
            {
                return;
            }
            changeEvent = null;
            if (owner.listeners != null)
            {
                listeners = owner.listeners.getListenerList();
                for (int i = listeners.length - 2; i >= 0; i -= 2)
                {
                    if (listeners[i] == javax.swing.event.ChangeListener.class)
                    {
                        if (changeEvent == null)
                        {
                            changeEvent = new ChangeEvent(chgEvt);
                        }
                        ((javax.swing.event.ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
                    }
                }
            }
        }

        public final void removeUpdate(DocumentEvent e)
        {
            ChangeEvent          chgEvt    = new ChangeEvent(this);
            Object[]             listeners;
            javax.swing.event.ChangeEvent changeEvent;
            if (owner.updating == false)
            {
                return;
            }
            changeEvent = null;
            if (owner.listeners != null)
            {
                listeners = owner.listeners.getListenerList();
                for (int i = listeners.length - 2; i >= 0; i -= 2)
                {
                    if (listeners[i] == javax.swing.event.ChangeListener.class)
                    {
                        if (changeEvent == null)
                        {
                            changeEvent = new ChangeEvent(chgEvt);
                        }
                        ((javax.swing.event.ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
                    }
                }
            }
        }
    }

}
