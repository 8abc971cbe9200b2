/*
 * Fixes the keyboard focus order in an InitialConnectDialog to one cycle of twelve fields, read
 * from the dialog at each call: customer name, account name, client number, address, private type,
 * key and confirm, account type, key and confirm, the encryption forwarding box, the save button,
 * then back to customer name. getComponentBefore walks the same cycle backwards. Both traversal
 * methods share lastFocused, so a component outside the cycle gets whatever either method last
 * returned.
 */
package app.user.dialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

final class FClosure extends FocusTraversalPolicy {

	/**
	 * Last component either traversal method returned; null until a lookup first matches a member
	 * of the cycle.
	 */
	private Component lastFocused = null;
	private InitialConnectDialog owner;

	FClosure(InitialConnectDialog arg0) {
		super();
		owner = arg0;
	}

	@Override
	public final Component getComponentAfter(Container container,
											 Component component) {
		JComponent next = null;
		// Matches by identity against the owner's current fields, so the container argument plays
		// no part.
		if( component == owner.customerNameField )
			next = owner.accountNameField;
		else if( component == owner.accountNameField )
			next = owner.clientNumField;
		else if( component == owner.clientNumField )
			next = owner.addressField;
		else if( component == owner.addressField )
			next = owner.privateTypeBox;
		else if( component == owner.privateTypeBox )
			next = owner.privateKeyField;
		else if( component == owner.privateKeyField )
			next = owner.privateConfirmField;
		else if( component == owner.privateConfirmField )
			next = owner.accountTypeBox;
		else if( component == owner.accountTypeBox )
			next = owner.accountKeyField;
		else if( component == owner.accountKeyField )
			next = owner.accountConfirmField;
		else if( component == owner.accountConfirmField )
			next = owner.encryptionForwardingBox;
		else if( component == owner.encryptionForwardingBox )
			next = owner.saveButton;
		else if( component == owner.saveButton )
			next = owner.customerNameField;
		// An unknown component, such as a label, gets the previous answer instead of null; e.g.
		// after tabbing from addressField it maps to privateTypeBox.
		if( next == null ) {
			return lastFocused;
		}
		lastFocused = next;
		return next;
	}

	@Override
	public final Component getComponentBefore(Container container,
			Component component) {
		JComponent next = null;
		// Mirror of getComponentAfter, with customerNameField wrapping back to saveButton.
		if( component == owner.customerNameField )
			next = owner.saveButton;
		else if( component == owner.accountNameField )
			next = owner.customerNameField;
		else if( component == owner.clientNumField )
			next = owner.accountNameField;
		else if( component == owner.addressField )
			next = owner.clientNumField;
		else if( component == owner.privateTypeBox )
			next = owner.addressField;
		else if( component == owner.privateKeyField )
			next = owner.privateTypeBox;
		else if( component == owner.privateConfirmField )
			next = owner.privateKeyField;
		else if( component == owner.accountTypeBox )
			next = owner.privateConfirmField;
		else if( component == owner.accountKeyField )
			next = owner.accountTypeBox;
		else if( component == owner.accountConfirmField )
			next = owner.accountKeyField;
		else if( component == owner.encryptionForwardingBox )
			next = owner.accountConfirmField;
		else if( component == owner.saveButton )
			next = owner.encryptionForwardingBox;
		if( next == null ) {
			return lastFocused;
		}
		lastFocused = next;
		return next;
	}

	/**
	 * First, last and default agree with the ends of the cycle: customer name and save button.
	 */
	@Override
	public final Component getFirstComponent(Container container) {
		return owner.customerNameField;
	}

	@Override
	public final Component getLastComponent(Container container) {
		return owner.saveButton;
	}

	@Override
	public final Component getDefaultComponent(Container container) {
		return owner.customerNameField;
	}
}
