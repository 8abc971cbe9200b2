package ds.user.dialogs.newset.vmreplication;

import java.util.Comparator;

    /**
     * Orders host entries by parent order, then by name ignoring case.
     */
    final class JClosure4
        implements Comparator {

        public final int compare(Object obj, Object obj1) {
            HostEntry hostentry = (HostEntry) obj;
            HostEntry hostentry1 = (HostEntry) obj1;
            int i = hostentry.order;
            int j = hostentry1.order;
            String s = hostentry.name;
            String s1 = hostentry1.name;
            if (i == j) {
                // Both names are upper-cased, so "alpha" and "Alpha" compare equal; a null
                // displayName throws here.
                return s.toUpperCase().compareTo(s1.toUpperCase());
            } else {
                // Subtraction can overflow if sortOrder values lie far apart, e.g. near
                // Integer.MIN_VALUE and MAX_VALUE.
                return i - j;
            }
        }

        JClosure4(VmReplicationDialog2 vmreplicationdialog) {
        }
    }
