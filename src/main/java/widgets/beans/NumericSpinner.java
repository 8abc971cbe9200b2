/*
 * A panel that uses a NumericField as the editor of a JSpinner whose integer model serves only as
 * an up or down signal. Each model change is read as +1 or -1, the model is reset to 0, and the
 * field is shifted by plus or minus step through adjustBy. Its own EventListenerList holds action,
 * item and focus-lost listeners, and field events are relayed to them. The adjusting flag blocks
 * nested spins and the relaying of field actions while a spin runs. The minimum starts at 0.
 */
package widgets.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public final class NumericSpinner extends JPanel {
	/**
	 * When true, losing focus clamps the value, and the field also formats its text.
	 */
	boolean clampOnFocusLost = false;
	public int step = 1;
	/**
	 * While set, nested spin calls return at once and field action events are not relayed.
	 */
	boolean adjusting = false;// semaphore
    public NumericField field;
    private JSpinner spinner;
    private VetoableChangeSupport vetoSupport = new VetoableChangeSupport(this);
    
    public final void setClampOnFocusLost(boolean clampOnFocusLost) {
    	this.clampOnFocusLost = clampOnFocusLost;
    	field.setFormatting(clampOnFocusLost);
    }
    
    public final NumericField getField() {
    	return field;
    }
    
    public final boolean isValueValid() {
    	double value = field.getValue();
    	if (value < field.getMinimum()) {
    		return false;
    	}
    	if (value > field.getMaximum()) {
    		return false;
    	}
    	// A 1234.0 value fails when maxIntegerDigits is 3, because "1234" has 4 characters.
    	if (String.valueOf((long) value).length() > field.getMaxIntegerDigits()) {
    		return false;
    	}
    	return true;
    }
    
    public final void requestFocus() {
    	field.requestFocus();
    }
    
    public final void selectFrom(int position) {
    	field.setSelectionStart(position);
    	field.setSelectionEnd(field.getText().length());
    }
    
    public NumericSpinner() {

    	field = new NumericField();
    	spinner = new JSpinner();
        setLayout(new BorderLayout());
        
        // Spinning down therefore stops at 0 until the minimum is lowered.
        field.setMinimum(0.0);
        field.addItemListener(
        	new ItemListener() {
        		public final void itemStateChanged(ItemEvent event) {
        			fireItemStateChanged(event); 
        		}
        	}            	
        );
        field.addActionListener(
        	new ActionListener() {
        		public final void actionPerformed(ActionEvent event) {
        			// Only null events and events whose action command is "TextNumber" are
        			// relayed.
        			if (event == null || event.getActionCommand().equals("TextNumber")) {
        				if (!adjusting) {
        					fireActionPerformed(event);
        				}
        			} 
        		}
        	}            	
        );
    	field.addFocusListener(
            	new FocusAdapter() {
            		public final void focusLost(FocusEvent e) {
            			if (clampOnFocusLost) {
        					double value = field.getValue();
        					if (value < field.getMinimum()) {
        						field.setValue(field.getMinimum());	
        					} else if (value > field.getMaximum()) {
        						field.setValue(field.getMaximum());
        					}            				
            			}
            			// Called after the clamp, so listeners see the corrected value.
            			fireFocusLost(e); 
            		}
            	}            	
            );
        add(field,BorderLayout.CENTER);
        // setEditor moves the field into the spinner, because a component has only one parent, so
        // only the spinner remains in the panel's center.
        spinner.setEditor(field);
        add(spinner,BorderLayout.CENTER);
        spinner.getModel().addChangeListener(
        	new ChangeListener() {
        		public final void stateChanged(ChangeEvent event) {
        			spin();
        		}	
        	}
        );
        field.setHorizontalAlignment(SwingConstants.TRAILING);
    }
    
    public final void setEditing(boolean isEditable) {
        field.setEditable(isEditable);
        field.setOpaque(isEditable);
        spinner.setEnabled(isEditable);
    }
    
    public final void setAllowNegative(boolean allowNegative) {
    	field.setAllowNegative(allowNegative);
    }
    
    public final double getValue() {
        return field.getValue();
    }
    
    public final void setValue(double value) {
        field.setValue(value);
    }
    
    public final void setStep(int step) {
    	this.step = step;
    }
    
    public final void setMaxIntegerDigits(int maxIntegerDigits) {
    	field.setMaxIntegerDigits(maxIntegerDigits);
    }
    
    public final int getDecimals() {
    	return field.getDecimals();
    }
    
    public final void setEnabled(boolean isEnabled) {
    	super.setEnabled(isEnabled);
        field.setEnabled(isEnabled);
        spinner.setEnabled(isEnabled);
        field.setOpaque(isEnabled);
    }
    
    public final String getText() {
    	return field.getText();
    }
    
    public final void setText(String value) {
    	field.setText(value);
    }
    
    private final void fireItemStateChanged(ItemEvent event) {
        if (listenerList == null) {
            return;
        }
        Object[] listeners = listenerList.getListenerList();
        // The pairs are walked backward in steps of two, so the listener added most recently is
        // notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ItemListener.class) {
                ItemListener l = (ItemListener) listeners[i + 1];
                l.itemStateChanged(event);
            }
        }
    }
    
    /**
     * These listeners are stored under FocusAdapter.class, apart from the component's own focus
     * listeners, and receive only focusLost.
     */
    private final void fireFocusLost(FocusEvent event) {
        if (listenerList == null) {
            return;
        }
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FocusAdapter.class) {
                FocusAdapter l = (FocusAdapter) listeners[i + 1];
                l.focusLost(event);
            }
        }
    }
    
    /**
     * An up arrow moves the model from 0 to 1, so with step 5 and 2 decimals the field rises by
     * 0.05. Resetting the model fires stateChanged again, and that call returns at once because
     * adjusting is set.
     */
    public final synchronized void spin() {
    	if (adjusting) return;
    	adjusting = true;
    	try {
	        int value = ((Integer)spinner.getValue()).intValue();
	        spinner.setValue(new Integer(0));
	        field.adjustBy((value == 1) ? step : -step);// Up = step, Down = -step
	        // Listeners get a null event, which marks a change made by spinning.
	        fireActionPerformed(null);
    	} catch (Exception e) {}
        // Reached even after a failure, because the catch above swallows every Exception.
        adjusting = false;
    }
    
    public final void setToolTipText(String toolTipText) {
        field.setToolTipText(toolTipText);        
    }
    
    public final void setMinimum(double minimum) {
        field.setMinimum(minimum);
    }
    
    public final void setMaximum(double maximum) {
        field.setMaximum(maximum);
    }
    
    public final double getMinimum() {
        return field.getMinimum();
    }
    
    public final double getMaximum() {
        double displayMax = field.getMaximum();
        if (displayMax >= Math.pow(10, field.getMaxIntegerDigits())) {
            // With 3 integer digits and 2 decimals, an unbounded maximum reports 1000 - 0.01 =
            // 999.99.
            displayMax = Math.pow(10, field.getMaxIntegerDigits()) - Math.pow(10, -1 * field.getDecimals());
        } else {
            displayMax = field.getMaximum();
        }
        return displayMax;
    }
    
    public final void disableGrouping(boolean disableGrouping) {
        field.setGroupingUsed(false);
    }
    
    public final Dimension getPreferredSize() {
    	Dimension preferredSize = super.getPreferredSize();
    	// Without an explicit minimum size, the superclass result is returned as is.
    	if (preferredSize == null || !isMinimumSizeSet()) {
    		return preferredSize;
    	}
    	
    	Dimension minimumSize = super.getMinimumSize();
    	
		// A 50x20 preferred size with an 80x24 minimum gives 80x24.
		if (preferredSize.width < minimumSize.width) {
			preferredSize.width = minimumSize.width;
		}
		
		if (preferredSize.height < minimumSize.height) {
			preferredSize.height = minimumSize.height;
		}
    	
		return preferredSize;
		
    }

    /**
     * Register an ActionListener for this spinner.
     */
    public final synchronized void addActionListener(ActionListener listener) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }

        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Fires an action event to all registered listeners forwarding
     * the given action event.
     */
    private void fireActionPerformed(ActionEvent event) {
        if (listenerList == null) {
            return;
        }
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                ActionListener l = (ActionListener) listeners[i + 1];
                l.actionPerformed(event);
            }
        }
    }
    
    public final void addVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.addVetoableChangeListener(listener);
    }

    public final void removeVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.removeVetoableChangeListener(listener);
    }
    
    public final void setMaxIntegerDigitsValue(int maxIntegerDigits) {
    	field.setMaxIntegerDigits(maxIntegerDigits);
    }
    
    public final synchronized void addItemListener(ItemListener l) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(ItemListener.class, l);
    }
    
    public final synchronized void addFocusLostListener(FocusAdapter l) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(FocusAdapter.class, l);
    }
    
    public final void setColumns(int columns) {
    	field.setColumns(columns);
    }
}
