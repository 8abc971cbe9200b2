package ds.user.dialogs.newset.vmreplication;

import java.util.Comparator;

    /**
     * Orders host entries by parent order, then by name ignoring case.
     */
    final class JClosure4
        implements Comparator {

        public final int compare(Object o1, Object o2) {
            HostEntry first = (HostEntry) o1;
            HostEntry second = (HostEntry) o2;
            int firstOrder = first.order;
            int secondOrder = second.order;
            String firstName = first.name;
            String secondName = second.name;
            if (firstOrder == secondOrder) {
                // Both names are upper-cased, so "alpha" and "Alpha" compare equal; a null
                // name throws here.
                return firstName.toUpperCase().compareTo(secondName.toUpperCase());
            } else {
                // Subtraction can overflow if order values lie far apart, e.g. near
                // Integer.MIN_VALUE and MAX_VALUE.
                return firstOrder - secondOrder;
            }
        }

        JClosure4(VmReplicationDialog2 vmreplicationdialog) {
        }
    }
