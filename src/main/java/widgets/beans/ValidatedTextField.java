package widgets.beans;

/**
 * A ShadedTextField that uses an external validator.
 */
public final class ValidatedTextField extends ShadedTextField implements java.io.Serializable	{
	/**
	 * The validator used by this text field.
	 */
	private TextFieldHost validator = null;

	/**
	 * Bean change support.
	 */
	private java.beans.PropertyChangeSupport changeSupport;

	/**
	 * Constructor.
	 */
	public ValidatedTextField() {
		changeSupport = new java.beans.PropertyChangeSupport(this);

		this.addFocusListener( new java.awt.event.FocusListener() {
			@Override
			public final void focusGained( java.awt.event.FocusEvent e) {
				// No Action
			}

			@Override
			public final void focusLost( java.awt.event.FocusEvent e) {
				if( getValidator() != null ) {
					// On focus loss the text is replaced by the validator's translation, when a
					// validator is set.
					setText(getValidator().translate(getText()));
				}
			}
		});
	}


	/**
	 * Get the current validator.
	 */
	public final TextFieldHost getValidator() {return validator;}

	/**
	 * Set a new validator.
	 */
	public final void setValidator(TextFieldHost val) {
		TextFieldHost oldValidator = validator;
		validator = val;
		// Bound property "validator"; no event fires when the old and new validator are the same
		// non-null object.
		changeSupport.firePropertyChange("validator", oldValidator, validator);
	}
}
