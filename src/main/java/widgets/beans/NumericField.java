/*
 * A text field for numbers that formats through a locale NumberFormat shared with its
 * FormattedDocument. getValue parses the text, or "0x" hex, and setValue writes it back. With
 * formatting on, values are clamped to the minimum, the maximum and the integer-digit limit, and
 * every focus change or action re-commits the text through adjustBy(0). adjustBy steps the value
 * in units of the last displayed decimal. Actions are also registered on the document, and item
 * listeners receive a null event after each action.
 */
package widgets.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

public final class NumericField extends JTextField implements Serializable {
    private NumberFormat format;
    private Document document;
    private boolean allowNegative = false;
    /**
     * When false, setValue and setText skip clamping and reformatting, and getValue parses the
     * text as typed.
     */
    private boolean formatting = false;
    /**
     * No lower bound until setMinimum; a blank field then reads as 0.
     */
    private double minimum = -Double.MAX_VALUE;
    private double maximum = Double.MAX_VALUE;
    /**
     * Stops re-entry: getValue calls adjustBy(0) while formatting, and adjustBy calls getValue, so
     * the inner call returns at once.
     */
    private boolean updating = false;
    /**
     * This field has no initializer, so the true set by initialize during the superclass
     * constructor's createDefaultModel call survives and the constructor's own initialize call
     * returns early.
     */
    private boolean initialized;
    /**
     * Created by the first addItemListener call; null means nothing is notified.
     */
    EventListenerList itemListeners = null;

    public NumericField() {
    	initialize();
    }
    
    public final void setFormatting(boolean formatting) {
    	this.formatting = formatting;
    }
    
    public final double getMinimum() {
    	return minimum;
    }
    
    public final void setMinimum(double minimum) {
    	this.minimum = minimum;
    	if (getValue() < minimum) {
    		setValue(minimum);
    	}
    }
    
    public final double getMaximum() {
    	return maximum;
    }
    
    public final void setMaximum(double maximum) {
    	this.maximum = maximum;
    	
    	if (getValue() > maximum) {
    		setValue(maximum);
    	}
    }
    
    /**
     * The integer is scaled by the fraction digits: a value of 5 with 2 decimals moves the field
     * by 0.05.
     */
    public final void adjustBy(int value) {
    	if (updating) return;
    	updating = true;
    	try {
    		double newDouble;
	    	double adjustBy = value;
	    	for (int i = 0; i < format.getMinimumFractionDigits(); i++) {
	    		adjustBy /= 10.0;
	    	}
	    	
	        try {
	            double dblCurrVal = getValue();
	            newDouble = new Double(dblCurrVal + adjustBy).doubleValue();
	            
	            if (newDouble < 0 && !allowNegative) {
	                newDouble = 0;
	            }
	            
	            if (newDouble >= 0) {
	            	// non-negative
	                double dbl = newDouble;
	                int reduceCount = 0;
	                // Counts integer digits: 250 becomes 25, 2.5 and 0.25, giving 3; for 100 the
	                // step that lands exactly on 1 adds one more, so it also gives 3.
	                while (dbl > 1) {
	                    dbl /= 10;
	                    reduceCount++;
	                    if (dbl == 1) {
	                        reduceCount++;
	                    }
	                }
	                // Clamps to the largest displayable number: with 3 integer digits and 2
	                // decimals, five nines give 99999, and dividing twice gives 999.99.
	                if (reduceCount > format.getMaximumIntegerDigits()) {
	                    // value too big, max out value
	                    double maxdigit = 0.0;
	                    for (int i = 0; i < (format.getMaximumIntegerDigits() + format.getMinimumFractionDigits()); i++) {
	                        maxdigit *= 10.0;
	                        maxdigit += 9.0;
	                    }
	                    for (int i = 0; i < format.getMinimumFractionDigits(); i++) {
	                        maxdigit /= 10.0;
	                    }
	                    newDouble =  new Double(maxdigit);
	                }
	            } else {
	            	// negative
	                double dbl = newDouble;
	                int reduceCount = 0;
	                // Same digit count for negatives: -250 counts 3 digits, and an overflow clamps
	                // to the negated largest value.
	                while (dbl < -1.0) {
	                    dbl /= 10;
	                    reduceCount++;
	                    if (dbl == -1) {
	                        reduceCount++;
	                    }
	                }                
	                
	                if (reduceCount > format.getMaximumIntegerDigits()) {
	                    // value too big (negative), max out value
	                    double negmaxdigit = 0.0;
	                    for (int i = 0; i < (format.getMaximumIntegerDigits() + format.getMinimumFractionDigits()); i++) {
	                        negmaxdigit *= 10.0;
	                        negmaxdigit += 9.0;
	                    }
	                    for (int i = 0; i < format.getMinimumFractionDigits(); i++) {
	                    	negmaxdigit /= 10.0;
	                    }
	                    newDouble =  new Double(-negmaxdigit);
	                }                
	
	            }
		        // The bounds are applied after the digit cap, so minimum and maximum take
		        // precedence.
		        if (newDouble < minimum) {
		        	newDouble = minimum;
		        }
		        
		        if (newDouble > maximum) {
		        	newDouble = maximum;
		        }
		        
	            // An unchanged value leaves the text untouched.
	            if (dblCurrVal != newDouble) {
	                setValue(newDouble);
	            }
	        } catch (Exception e) {
	            // On failure the field keeps its text.
	            return;
	        }
    	} finally {
    		// Cleared in finally, so an early return or an exception cannot leave later calls
    		// blocked.
    		updating = false;    		
    	}
    }
    
    public final double getValue() {
    	try {
        	// Trimmed text that starts with "0x" or "0X" goes to the hex branch; all other text
        	// goes to the format parser.
        	if (getText().trim().length() < 2 || getText().trim().substring(0, 2).toUpperCase().compareTo("0X") != 0) {
        		if (formatting) {
        			if (getText().trim().length() == 0) {
        				setValue(minimum == -Double.MAX_VALUE ? 0 : minimum);
        			}
        			// This normalizes and clamps the text before parsing, so reading a value can
        			// rewrite the field.
        			adjustBy(0);
        		}
        		Number number = format.parse(getText());
        		return number.doubleValue();
        	} else {
        		long value = 0;
        		String hex = getText().trim().substring(2).toUpperCase();
        		// For "0x1F", '1' gives 1, then 1*16 + 15 gives 31; any other character throws, so
        		// the method returns 0.
        		for (int i = 0; i < hex.length(); i++) {
        			char c = hex.charAt(i);
        			if (c >= '0' && c <= '9') {
        				value <<= 4;
        				value += (long)c; 
        				value -= '0';
        			} else if (c >= 'A' && c <= 'F') {
        				value <<= 4;
        				value += (long)c;
        				value -= 'A';
        				value += 10;
        			} else {
        				throw new Exception();
        			}
        		}
        		return (double)value;
        	}
    	} catch (Exception e) {
    		// Every parse failure returns 0, including an empty field when formatting is off.
    		return 0;
    	}
    }
    
    public final void setValue(double value) {
        try {
            if (formatting) {
                if (value < minimum) {
                	value = minimum;
                }
                
                if (value > maximum) {
                	value = maximum;
                }
                
                // Caps the whole part at 10^digits - 1.
                if (Math.floor(value) > Math.pow(10,format.getMaximumIntegerDigits()) - 1) {
                	// With 3 integer digits, 1234.5 becomes 999.
                	value = Math.pow(10,format.getMaximumIntegerDigits()) - 1;
                }
                
                setText(format.format(value));
            } else {
            	// Text is formatted with the same grouping and a fixed number of decimals, without
            	// clamping.
            	NumberFormat nf = ds.util.locale.NumberFormats.getNumberFormat();
            	nf.setGroupingUsed(format.isGroupingUsed());
            	nf.setMaximumFractionDigits(format.getMinimumFractionDigits());
            	nf.setMinimumFractionDigits(format.getMinimumFractionDigits());
                setText(nf.format(value));
            }
        } catch (Exception e) {
            return;
        } 
    }
    
    public final void commitText() {   
    	if (formatting) {
    		adjustBy(0);
    	}
    }
    
    /**
     * The JTextField constructor calls this before the subclass constructor body runs, so
     * initialize first runs from here.
     */
    public final Document createDefaultModel() {
        if (document == null) {
            initialize();
        }
        return document;
    }
    
    public final void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }
    
    public final void setText(String value) {
    	super.setText(value);
        try {
            if (formatting) {
                String str = super.getText();
                Number number = format.parse(str);
                // Text that parses is re-rendered in the canonical format; text that does not
                // parse stays as given.
                super.setText(format.format(number.doubleValue()));
            }
        } catch (Exception e) {}
    }
    
    private void initialize() {
        if (initialized) return;
        format = ds.util.locale.NumberFormats.getNumberFormat();
        format.setGroupingUsed(true);
        document = new FormattedDocument(format);
        setDecimals(0); // default
        setMaxIntegerDigits(32);
        setDocument(document);
        setText("0");
		// The text is re-committed both when focus arrives and when it leaves.
		addFocusListener(
			new FocusListener() {
				public final void focusLost(FocusEvent e) {
					commitText(); 
				}
				public final void focusGained(FocusEvent e) {
					commitText();
				}
			}
		);
    	addActionListener(
    		new ActionListener() {
    			public final void actionPerformed(ActionEvent event) {
    				if (event == null) return;
    				commitText();
    				ItemEvent event2 = null;
    		        if (itemListeners == null) {
    		            return;
    		        }
    		        Object[] listeners = itemListeners.getListenerList();
    		        // EventListenerList stores (class, listener) pairs, so the loop steps back two
    		        // entries at a time and notifies the latest listener first.
    		        for (int i = listeners.length - 2; i >= 0; i -= 2) {
    		            if (listeners[i] == ItemListener.class) {
    		                ItemListener l = (ItemListener) listeners[i + 1];
    		                l.itemStateChanged(event2);
    		            }
    		        }    				
    			}
    		}
    	);
    	initialized = true;
    }
    
    public final int getDecimals() {
    	return format.getMinimumFractionDigits();
    }
    
    /**
     * Setting the minimum and maximum fraction digits equal fixes how many decimals are shown;
     * adjustBy uses the same count as its step scale.
     */
    public final void setDecimals(int decimals) {
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
    }
    
    public final int getMaxIntegerDigits() {
    	return format.getMaximumIntegerDigits();
    }
    
    public final void setMaxIntegerDigits(int maxIntegerDigits) {
    	format.setMaximumIntegerDigits(maxIntegerDigits);
    }
    
    /**
     * Listeners are also added to the FormattedDocument, so they receive action events that the
     * document fires.
     */
    public final synchronized void addActionListener(ActionListener l) {
        super.addActionListener(l);
        
        // propagate AL's
        if (getDocument() instanceof FormattedDocument) {
            ((FormattedDocument)getDocument()).addActionListener(l);
        }
    }
    
    public final synchronized void removeActionListener(ActionListener l) {
        super.removeActionListener(l);
        ((FormattedDocument)getDocument()).removeActionListener(l);
    }
    
    public final synchronized void addItemListener(ItemListener l) {
        if (itemListeners == null) {
            itemListeners = new EventListenerList();
        }
        itemListeners.add(ItemListener.class, l);
    }
    
    public final void setGroupingUsed(boolean isGroupingUsed) {
        format.setGroupingUsed(isGroupingUsed);
    }
}
