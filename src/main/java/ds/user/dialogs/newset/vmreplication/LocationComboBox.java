/*
 * Combo box whose items come from VmReplicationDialog2.access$200 applied to a host entry list,
 * with a TreeMap from entry name to host id that ComboItemRenderer reads for tooltips.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;

    public final class LocationComboBox
        extends JComboBox {

        public LocationComboBox(List list) {
            super(VmReplicationDialog2.access$200(list));
            renderer = new ComboItemRenderer(this);
            setRenderer(renderer);
            tooltips = new TreeMap();
            if (list != null) {
                HostEntry hostentry;
                // The put runs as the loop's update step, after each entry is read. If a name
                // repeats, the later host id replaces the earlier one.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); tooltips.put(hostentry.name,
                         hostentry.hostId)) {
                    hostentry = (HostEntry) iterator.next();
                }

            }
        }

        public void addEntry(HostEntry hostentry) {
            super.addItem(hostentry.name);
            tooltips.put(hostentry.name, hostentry.hostId);
        }

        /**
         * Returns null for any name that was not added through the constructor or addEntry.
         */
        static String access$000(LocationComboBox combo, String name) {
            return (String) combo.tooltips.get(name);
        }

        private ComboItemRenderer renderer;
        Map tooltips; // package private
        
    }
