/*
 * Shows a date as a text field with a "..." button that opens a DateSelectionDialog, and keeps the
 * chosen value in the public date field. Typed text is checked by isValidDate on every key release
 * and when focus is lost: it parses the medium date format, rejects dates outside the range from
 * 1970 to the largest signed 32-bit seconds count, and consults validator. A date whose time is 0
 * stands for "no date" and is shown as empty text. Text is written through a GatedDocument, so
 * each programmatic setText first opens the gate and updateEditable then restores it. Action
 * listeners are notified with a null event.
 */
package widgets.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import ds.errmsg.Dialogs;
import ds.util.GuiUtils;
import ds.util.ReentryException;
import ds.util.ReentryGuard;
import ds.util.locale.DateFormatFactory;
import ds.util.windows.PendingAction;

/**
 * Implements PendingAction so that execute() can be forwarded to the calendar dialog while it is
 * open.
 */
public final class DateField2 extends JPanel implements PendingAction {
    
	/**
	 * The button handler enters this guard before building the dialog and exits it in finally; a
	 * ReentryException makes the click return without opening a dialog.
	 */
	public ReentryGuard busyIndicator = new ReentryGuard();
	/**
	 * Its type decides the dialog's owner (Dialog, Frame or none) and whether a glass pane is
	 * shown behind the dialog.
	 */
	public Container parentContainer = null;
	private boolean dirty = false;
	private boolean locked = false;
   
	/**
	 * When false, commitEdit and the focus-loss check do nothing, and updateEditable closes the
	 * document gate.
	 */
	boolean editable = true;
	public CalendarValidator validator = new CalendarValidator();
	/**
	 * Non-null only while the calendar dialog is showing.
	 */
	PendingAction refreshListener = null;
	
    public void setBusyIndicator(ReentryGuard busyIndicator) {
        this.busyIndicator = busyIndicator;
    }

    @Override
    public void setPreferredSize(Dimension permittedSize) {
        
        // The width has a floor of 120 and the height is kept, so a request of 80x27 becomes
        // 120x27.
        if ( permittedSize.getWidth() < 120 ) {
            super.setPreferredSize(new Dimension(120, permittedSize.height));
        } else {
            super.setPreferredSize(permittedSize);
        }
    }

    @Override
    public void setMinimumSize(Dimension permittedSize) {
        
        if ( permittedSize.getWidth() < 120 ) {
            super.setMinimumSize(new Dimension(120, permittedSize.height));
        } else {
            super.setMinimumSize(permittedSize);
        }
    }

	/**
	 * Starts as the current time, so the constructor shows today's date in the text field.
	 */
	public Date date = new Date();

	private JButton button;
	ShadedTextField textField;
	
	/**
	 * GatedDocument ignores inserts and removals while closed, so this must run before any
	 * setText, with updateEditable called afterwards.
	 */
	void enableDocumentEdits() {
		GatedDocument doc = (GatedDocument)textField.getDocument();
		doc.setEditable( true );
	}
	
	
	
	void updateEditable() {
		GatedDocument doc = (GatedDocument)textField.getDocument();
		doc.setEditable( editable );
		textField.setEditable( editable );	
	}

 	/**
 	 * The document gate is not touched here; it follows the new flag at the next updateEditable
 	 * call, from setDate or after a dialog choice.
 	 */
 	public void setEditable( boolean editable ) {
		this.editable = editable;
		this.button.setEnabled(editable);
		this.textField.setEditable(editable);
 	} 

	/**
	 * Turn on or off all interaction with this control.
	 */
	@Override
	public void setEnabled( boolean enabled ) {
		// Leaves the editable flag as it is, so re-enabling does not make a read-only field
		// editable.
		textField.setEnabled( enabled );
		this.button.setEnabled(enabled);
	}
	
	@Override
	public boolean isEnabled()
	{
		// Reflects the field's nominal enabled flag, which ShadedTextField keeps separately from
		// the Swing state.
		return textField.isEnabled();
	}
	
	public void setParentContainer(Container container){
		parentContainer = container;
	}
	
	@Override
	public void requestFocus() {
		// Focus goes to the button, not the text field.
		button.requestFocus();
	}
	
	/**
	 * Shows the error message and returns false if this control is
	 * enabled and does not hold a valid date.
	 */
	public boolean validateInput(Container parent, String errorMessage) {
		// setEditable(false) disables the button, so a read-only field always passes without a
		// message.
		if((button.isEnabled() && this.isEnabled()) && !isValidDate()){
			Dialogs.showMessage(parent, errorMessage, JOptionPane.ERROR_MESSAGE);
			textField.requestFocus();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check to see if the contents of this field contain 
	 * a valid date.
	 */
	public synchronized boolean isValidDate() {
		String dateString = textField.getText().trim();
		java.util.Date parsed;
		DateFormat df;
		try {
			df = DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
			parsed = df.parse(dateString);   
			// A parse that yields null, or a time whose seconds exceed 0x7fffffff, counts as
			// invalid.
			if (parsed == null || parsed.getTime()/1000 > 0x7fffffff) {
				return false;
			}                                                          
                                   
			// Negative times are dates before the epoch.
			if (parsed.getTime () < 0) {
				return false;
			}
			
		} catch (Exception e) {
			// Parse failures, including empty text, count as invalid.
			return false;
        }
        
        // Only a date that differs from the current one is checked against validator and the year
        // limit and then stored; re-entering the current date returns true without those checks.
        boolean changed = (parsed.getTime() != date.getTime() );
		if (changed) {
            
			Calendar P_calendar = Calendar.getInstance();
			P_calendar.setTime(parsed);
			if (!validator.accepts(P_calendar)) return false;
            if (P_calendar.get (Calendar.YEAR) < 1970) return false;
			this.date = P_calendar.getTime();
		}

		return true;
	}

	final void commitEdit() {
			if(editable){
			// Shading shows the result, and the listeners are notified even when the text is
			// invalid.
			boolean valid = isValidDate();
			textField.setShaded( valid );
			fireActionPerformed ( (ActionEvent) null );
			}
	}
	public Date getDate() {
		return date;
	}
	
	/**
	 * A null argument is replaced by Date(0), so getDate returns the epoch rather than null
	 * afterwards.
	 */
	public void setDate(Date date) {
		this.date = date;
		enableDocumentEdits();
		if( this.date == null ) {
			this.date = new Date(0);
			textField.setText( "" );
			textField.setRequired( false );
		} else if( this.date.getTime() == 0 ){
			textField.setText( "" );
			textField.setRequired( false );
		} else {
			// Only this branch restores normal shading; the empty branches leave it as it was.
			DateFormat df = DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
			textField.setText( df.format(this.date) );
			textField.setRequired( false );
			textField.setShaded( true );
		}
		updateEditable();
	}

	/**
	 * The event listener list for this panel.
	 */
	private javax.swing.event.EventListenerList actionListeners = null;

	/**
	 * Allows client objects to register as listeners for 
	 * ActionEvent objects broadcast from this panel.
	 */
	public final synchronized void addActionListener(ActionListener l) {
        
		// If this is our first action listener, create a new list
		if (actionListeners==null)
			actionListeners = new EventListenerList();
            
		actionListeners.add(ActionListener.class, l);
	}


	/**
     * Notifies all registered action listeners. The listeners
     * always receive null as their event.
     * 
     * @param e the action event (not passed on).
     */
	private void fireActionPerformed(ActionEvent e) {
		if (actionListeners==null)return;
		Object[] listeners = actionListeners.getListenerList(); 
		// EventListenerList stores pairs of class and listener, so the loop steps by two from the
		// end, notifying the most recently added listener first.
		for (int i = listeners.length-2; i>=0; i-=2)
			if (listeners[i] == ActionListener.class) {
				((ActionListener)listeners[i+1]).actionPerformed(null);
			}
	}

	/**
	 * Creates the button and the text field and sets the layout.
	 */
	private void initComponents() {
		// FlatButton is used so that the button's effects can be switched off.
		button = new FlatButton();
		((FlatButton) button).setEffectsEnabled(false);
		textField = new ShadedTextField();
		setLayout(new GridBagLayout());
	}

	/** Creates the date field. */
	public DateField2() {
		DateFormat df = DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
		// This non-lenient instance is used only for the initial text below.
		df.setLenient(false);
		
		initComponents();
		
		final String title ="...";
		button.setText(title);
		button.setDefaultCapable(false);
		button.addActionListener (new ActionListener() {
				@Override
				public void actionPerformed (ActionEvent evt) {
					DateSelectionDialog calendarDialog;
					Component glassPane = null;
					try {
						busyIndicator.enter();

						// The modal dialog's owner is chosen to match the parent's type; any other
						// container gives an ownerless dialog.
						if (parentContainer instanceof Dialog) {
							calendarDialog = new DateSelectionDialog((Dialog)parentContainer, true);
							if (parentContainer instanceof JDialog) {
								glassPane = ((JDialog) parentContainer).getGlassPane();
							}
						} else if (parentContainer instanceof Frame){
							calendarDialog = new DateSelectionDialog((Frame)parentContainer, true);
							if (parentContainer instanceof JFrame) {
								glassPane = ((JFrame) parentContainer).getGlassPane();
							}

						} else{
							calendarDialog = new DateSelectionDialog((Frame)null, true);
						}
						
						if (glassPane != null) {
							// The glass pane stays visible while the dialog is open and is hidden
							// in finally, even when an exception is thrown.
							glassPane.setVisible(true);
						}
						// While this is set, execute() reaches the dialog.
						refreshListener = calendarDialog;

						// Search for a Window starting with this component
						Component cmp = DateField2.this;
						Window parent = null;
						// Walks up the component tree to the nearest Window and centers the dialog
						// on it; if none is found, the location is left unset.
						while (cmp != null) {
							if (cmp instanceof Window) {
								parent = (Window) cmp;
								break;
							}
							cmp = cmp.getParent();
						}
						if (parent != null)
							calendarDialog.setLocation(GuiUtils.getCenteredLocation(parent, calendarDialog));

						calendarDialog.setSelectionMode (validator);
						// An empty field (time 0) opens the calendar on today.
						if (DateField2.this.date.getTime() != 0L ) {
							calendarDialog.setSelectedDate (DateField2.this.date);
						} else {
							calendarDialog.setSelectedDate (new Date());
						}
						// The result is read only after show returns.
						calendarDialog.show ();
						refreshListener = null;
						// 1 means the dialog was confirmed
						if(calendarDialog.getResult() == 1){
							DateField2.this.date =calendarDialog.getSelectedDate();	
							
							enableDocumentEdits();
							if( DateField2.this.date.getTime() == 0 ){
								DateField2.this.textField.setText( "" );
								textField.setRequired( false );
							} else {
								DateFormat df = DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
								DateField2.this.textField.setText( df.format(DateField2.this.date) );
								textField.setRequired( false );
							}
							updateEditable();
							// Listeners are notified here, and commitEdit then re-validates the
							// new text, sets the shading and, when the field is editable, notifies
							// them a second time.
							fireActionPerformed( (ActionEvent) null );
							commitEdit();
						}
						
					} catch (ReentryException ex) {
						return;
					} finally {
						 if (glassPane != null)
							glassPane.setVisible(false);
						busyIndicator.exit();
					}
				}
			});

				GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			add (button, gridBagConstraints1);
		// Together with the button and the 5-pixel gap, this gives the panel its minimum width of
		// 120.
		textField.setMinimumSize(new Dimension(110,27));
		textField.setPreferredSize( new Dimension(110, 27));
		textField.addFocusListener(
			new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					if (editable) {
						// The old time lets the listeners be notified only when the typed text
						// actually changed the date.
						long old =date.getTime();
						boolean B_valid = isValidDate();
						textField.setShaded(B_valid);
						if (B_valid) {
							if(date.getTime() != 0 ){
								DateFormat df = DateFormatFactory.getDateFormatByStyle(DateFormat.MEDIUM);
								// Valid text is rewritten in the canonical medium format, for
								// example after lenient typing.
								textField.setText(df.format(date));
							} 
							else {
								textField.setText("");
							}

							if (date.getTime() != old)
								fireActionPerformed ( (ActionEvent) null );
						}
					}
				}
			}
			);

		textField.addKeyListener(
			new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					if (!editable) {
						e.getKeyCode();
					} 
					// Runs on every key release, including keys that change no text.
					commitEdit();
				}
			}
			);
		
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.insets = new Insets (0, 0, 0, 5);
			add (textField, gridBagConstraints2);
			// Replaces the field's own LimitedDocument, so from here on text changes depend on the
			// gate.
			textField.setDocument(new GatedDocument(this));
			(( GatedDocument)textField.getDocument()).setEditable(true );
		// A time of 0 shows empty text; otherwise the text is formatted with the non-lenient
		// instance above.
		if( date.getTime() == 0 ){
			textField.setText( "" );
		}
		else {
			textField.setText( df.format(date) );
		}
		updateEditable();
            
        }
    

	@Override
	public void execute() {
        // Does nothing unless the calendar dialog is currently showing.
        if (refreshListener != null)
            refreshListener.execute();
    }
}
