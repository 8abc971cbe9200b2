/*
 * Plain text document that accepts an edit only if the resulting text still parses with the given
 * Format, and beeps instead of changing anything otherwise. Inserts are also checked against the
 * format's integer digit limit and, for a DecimalFormat without fraction digits, against typing a
 * decimal separator. Input of the form 0X followed by hex digits is let through. Each accepted
 * insert or removal notifies registered ActionListeners with a null event.
 */
package widgets.beans;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.event.EventListenerList;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Format a Document and fire events accordingly
 *
 */
    public final class FormattedDocument extends PlainDocument
    {
        private Format format;

        private EventListenerList listeners = null;

        public FormattedDocument(Format format)
        {
            this.format = format;
        }

        public final void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException
        {
            String currentText = getText(0, getLength());
            String beforeOffset = currentText.substring(0, offset);
            String afterOffset = currentText.substring(offset, currentText.length());
            String proposedResult = (beforeOffset + string + afterOffset).trim();
            try {
                //  Test whether the "proposed" value can be converted
                //  we need to guard against wrong
                //  short format parsing 1,2,100 instead of 122,100
                ParsePosition pp = new ParsePosition(0);
                // On failure parseObject returns null and toString throws, which the catch below
                // turns into a beep.
                String resultStr = format.parseObject(proposedResult,pp).toString();
                // Unparsed text is accepted only as 0X followed by hex digits; for input shorter
                // than two characters, substring throws and the edit is rejected.
                if( pp.getIndex() < proposedResult.length()) {
                    resultStr = proposedResult.toUpperCase().trim();
                    if( resultStr.substring(0,2).compareTo("0X") == 0) {
                        for( int i = 2;  i < resultStr.length(); i++) {
                            String digit = resultStr.substring( i, i+1);
                            if( "0123456789ABCDEF".indexOf(digit) < 0) {
                                throw new Exception();
                            }
                        }
                    }
                    else throw new Exception();
                }

                if( format instanceof NumberFormat ) {
                    String digitStr = "";
                    // not hex
                    if( resultStr.indexOf("0X") < 0) {
                        // Non-hex values are cut to their whole part: a parsed 12.5 gives 12,
                        // while -123 gives -123, whose sign counts toward the digit limit below.
                        Double d = new Double( resultStr);
                        digitStr = (new Long(d.longValue())).toString();
                    }
                    else {
                        // For hex, the digit count is the text after 0X, so 0X1F counts 2.
                        digitStr = resultStr.substring(2);
                    }

                    if( digitStr.length() > ((NumberFormat)format).getMaximumIntegerDigits())
                        throw new Exception();
                }
                if( format instanceof DecimalFormat) {
                    DecimalFormat decimalFormat = (DecimalFormat)format;
                    if( decimalFormat.getMaximumFractionDigits() == 0) {
                        char sep = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
                        // Only the inserted text is checked here, so typing the separator is
                        // refused even when the whole text would parse.
                        if( string != null && string.indexOf(sep) >= 0)
                            throw new Exception();
                    }
                }

                super.insertString(offset, string, attributeSet);
                fireActionPerformed(null);
            }
            catch (Exception e)
            {
                //  Don't allow invalid values - warn user
                Toolkit.getDefaultToolkit().beep();
            }
        }

        public final void remove(int offset, int length) throws BadLocationException
        {
            //  Text currently in document
              String currentText = getText( 0, getLength() );

            //  Text left IF the remove is allowed
              String beforeOffset = currentText.substring(0, offset);
              String afterOffset = currentText.substring(length + offset, currentText.length());
              String proposedResult = beforeOffset + afterOffset;

            try
            {
                // An empty result is always allowed, so the field can be cleared. Otherwise
                // parseObject only needs a leading part to parse: with a NumberFormat, removing 1F
                // from 0X1F is accepted because 0 still parses.
                if ( proposedResult.length() != 0 )
                    format.parseObject(proposedResult);
                super.remove(offset, length);
                fireActionPerformed(null);
            }
            catch(ParseException e)
            {
                Toolkit.getDefaultToolkit().beep();
            }
        }

        public final synchronized void addActionListener(ActionListener listener) {
            if (listeners == null) {
             listeners = new EventListenerList();
            }
            listeners.add(ActionListener.class, listener);
        }

        public final synchronized void removeActionListener(ActionListener listener) {
             listeners.remove(ActionListener.class, listener);
        }

        private void fireActionPerformed(ActionEvent actionEvent) {
            if (listeners == null)
             return;
            Object[] listenerList =  listeners.getListenerList();
            // Walks the class/listener pairs from the end, so the most recently added listener is
            // called first.
            for (int i = listenerList.length-2; i>=0; i-=2) {
              if (listenerList[i] == ActionListener.class) {
                ((ActionListener)listenerList[i+1]).actionPerformed(null);
              }
            }
        }
    }
