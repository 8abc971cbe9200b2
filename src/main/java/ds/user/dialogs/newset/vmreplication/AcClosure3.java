/*
 * Compares HostEntry objects; arguments of any other type make the casts throw ClassCastException.
 */
package ds.user.dialogs.newset.vmreplication;

final class AcClosure3 implements java.util.Comparator
{

	AcClosure3( VmrLocationDialog vmrlocationdialog )
	{
		super();
	}

	// Orders by parent order, then by name ignoring case.
	public final int compare( Object o1, Object o2 )
	{
		HostEntry first = (HostEntry)o1;
		HostEntry second = (HostEntry)o2;
		int firstOrder = first.order;
		int secondOrder = second.order;
		String firstName = first.name;
		String secondName = second.name;
		// Example: orders 1 and 2 give -1, so the first sorts earlier; two order-1 entries named
		// "beta" and "Alpha" compare "BETA" with "ALPHA", giving a positive result, so "Alpha"
		// comes first.
		if( firstOrder == secondOrder )
			return firstName.toUpperCase().compareTo( secondName.toUpperCase() );
		else
			return firstOrder - secondOrder;
	}
}
