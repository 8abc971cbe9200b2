package ds.user.dialogs.newset.vmreplication;

final class AcClosure3 implements java.util.Comparator
{

	AcClosure3( VmrLocationDialog vmrlocationdialog )
	{
		super();
	}

	// Orders by parent order, then by name ignoring case.
	public final int compare( Object obj, Object obj1 )
	{
		HostEntry hostentry = (HostEntry)obj;
		HostEntry hostentry1 = (HostEntry)obj1;
		int i = hostentry.order;
		int j = hostentry1.order;
		String s = hostentry.name;
		String s1 = hostentry1.name;
		if( i == j )
			return s.toUpperCase().compareTo( s1.toUpperCase() );
		else
			return i - j;
	}
}
