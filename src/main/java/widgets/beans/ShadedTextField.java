package widgets.beans;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

/**
 * A JTextField whose background is shifted to a different color when
 * shading is turned off with setShaded(false), or when the field is
 * required but has no content.
 * 
 * It has an optional document flag that is set by calling
 * setDocumentFlag().
 */
public class ShadedTextField extends JTextField implements Refreshable, FocusListener {
    private boolean required = false;
    private boolean shaded = true;
    private boolean nominallyEnabled = true;
    /**
     * Created at field construction, so the field must be reassigned by createDefaultModel if the
     * superclass constructor calls it first.
     */
    private LimitedDocument document = new LimitedDocument(this);

    /**
     * Constructor for ShadedTextField.
     */
    public ShadedTextField() {
        this.setDocument(document);
        refresh();
        this.addFocusListener(this);
    }
    
    /**
     * Set a boolean flag to reflect whether or not this field
     * should be shown with its normal background.
     * @param b
     */
    public final void setShaded(boolean b) {
        shaded = b;
        refresh();
    }
        
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (!editable) {
            // A non-editable field is also disabled in the superclass, but nominallyEnabled is
            // left alone so isEnabled still reports the caller's setting.
            super.setEnabled(false);
        }
        refresh();
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        this.nominallyEnabled = enabled;
        // The superclass is only enabled when both the caller enables it and the field is
        // editable.
        super.setEnabled(enabled && isEditable());
        refresh();
    }

    /**
     * Set a flag to reflect whether or not a valid-value
     * data entry is required in this field.
     */
    public final void setRequired(boolean required) {
        this.required = required;
        refresh();
    }
    
    @Override
    public boolean isEnabled() {
        // Reports the caller's setting, not the superclass state, which can be false for a
        // non-editable field.
        return nominallyEnabled;
    }
    
    /**
     * Call this method to recolor the field as needed.
     */
    @Override
    public final void refresh() {
        if (nominallyEnabled) {
            Color normal;

            // If this field is not editable, use a lighter background
                normal = (Color) UIManager.getDefaults().get("TextField.background");
            // Non-editable fields use a brightened inactive-foreground colour when the look and
            // feel supplies one.
            if (!this.isEditable()) {
                Color grey = (Color) UIManager.getDefaults().get("TextField.inactiveForeground");
                if (grey != null) {
                    normal = grey.brighter();
                }
            }

            // Falls back to the current background, then to white, so the colour maths below never
            // sees null.
            if (normal == null) {
                normal = this.getBackground();
                if (normal == null) {
                    normal = Color.WHITE;
                }
            }
            // The normal colour is kept when shading is on and the field is either optional or
            // already holds text.
            if (shaded && (!required || (this.getDocument() != null && this.getDocument().getLength() > 0))) {
                setBackground(normal);
                // A required, disabled field gets black text so its value stays readable.
                if (required && !super.isEnabled()) {
                    setDisabledTextColor(new Color(0, 0, 0));
                }
                repaint();
                return;
            }
            // Shift the look-and-feel color to mark the field
            int red = normal.getRed();
            int green = normal.getGreen();
            int blue = normal.getBlue();
            boolean adjusted = false;
            // Dark backgrounds are lightened in red; for example (30,30,30) becomes (70,30,30).
            if (red < 115) {
                red += 40;
                adjusted = true;
            }
            else {
                // Light backgrounds lose 60 from green and blue where possible; white
                // (255,255,255) becomes (255,195,195).
                if (green > 60) {
                    green -= 60;
                    adjusted = true;
                }
                if (blue > 60) {
                    blue -= 60;
                    adjusted = true;
                }
                // Fall back to blue if neither green nor blue could be lowered
                if (!adjusted) {
                    // Reached only when red is at least 115 and both green and blue are at most
                    // 60.
                    red = 0;
                    green = 0;
                    blue = 255;
                }
            }
            setBackground(new Color(red, green, blue));
            repaint();
        }
        else {
            // A disabled field clears its own background so the component falls back to its
            // default.
            setBackground(null);
        }
    }

    /**
     * Sets the flag of the underlying LimitedDocument. The argument
     * is ignored; the flag is always turned on.
     * @param documentFlag
     */
    public final void setDocumentFlag(boolean documentFlag) {
        // The argument is not read; the uppercase flag is always set.
        document.uppercase = true;  
    }
    
    /**
     * Creates the default model for this widget.
     * 
     * @see javax.swing.text.JTextComponent#createDefaultModel()
     */
    @Override
    protected Document createDefaultModel() {
        // Keeps the field in step with the document actually installed, so setMaxLength and
        // setDocumentFlag reach it.
        document = new LimitedDocument(this);
        return document;
    }
    
    /**
     * Set the maximum data entry length in this field.
     */
     public final void setMaxLength(int maxLen) {
        document.setMaxLength(maxLen);
        // The layout is invalidated because the maximum length can change the field's size.
        invalidate();
	 }

    /**
        * Allows client objects to register as listeners for 
        * ChangeEvent objects broadcast from this field.
        */
       public final synchronized void addChangeListener(ChangeListener l) {
           
           // If this is our first listener, create a new list
           if (listenerList==null)
               listenerList = new EventListenerList();
               
           // EventListenerList keeps type and listener in pairs; refreshFrom walks these pairs.
           listenerList.add(ChangeListener.class, l);
       }
   
         
       /**
        * Notify all listeners that this object has changed state in a
        * way that registered state-change listeners might want to know
        * about.
        *
        * Implements the Refreshable interface.
        *
        * @param o the source of the change event.
        */
       @Override
       public final void refreshFrom(Object o) {
           ChangeEvent e = null;
        
           // No event is built when nobody registered.
           if (listenerList==null)
               return;
   
           Object[] listeners = listenerList.getListenerList(); 
           // Walks the pairs from last to first, so listeners added later are notified first, and
           // one event object is shared by all.
           for (int i = listeners.length-2; i>=0; i-=2) {
               if (listeners[i] == javax.swing.event.ChangeListener.class) {
                   if (e==null)
                       e = new javax.swing.event.ChangeEvent(o);
                       ((javax.swing.event.ChangeListener)listeners[i+1]).stateChanged(e);
               }
           }
       }
    
        /**
         * Selects the whole text when the field gains the focus.
         */
        @Override
        public void focusGained( FocusEvent e) {
			setSelectionStart(0);
			// Selects all the text so typing replaces the whole value.
			setSelectionEnd(getText().length());
        }
    
        /**
             * Clears the selection when the field loses the focus.
             */
            @Override
            public void focusLost( FocusEvent e) {
				// Collapses the selection to the end of the text.
				setSelectionStart(getText().length());
				setSelectionEnd(getText().length());
            }
}
