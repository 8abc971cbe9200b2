/*
 * Combo box of host names that also keeps a sorted map from each name to its hostId, which
 * TooltipListCellRenderer reads through access$000. addEntry updates the item list and the map
 * together.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ReplicationComboBox extends javax.swing.JComboBox {

    public ReplicationComboBox( List list ) {
        super( VmrLocationDialog.access$200( list ));
        setRenderer( renderer );
        valueMap = new TreeMap<>();
        // A null list leaves the map empty; a repeated name keeps the last hostId.
        if ( list != null ) {
            for( Iterator it = list.iterator(); it.hasNext();){
                HostEntry entry = ((HostEntry)it.next());
                valueMap.put(entry.name, entry.hostId );
            }
        }
    }

    public final void addEntry( HostEntry hostentry ) {
        super.addItem( hostentry.name );
        valueMap.put( hostentry.name, hostentry.hostId );
    }

    static String access$000( ReplicationComboBox box, String key ) {
        return (String) box.valueMap.get( key );
    }

    /**
     * Field initializers run after the superclass constructor but before the constructor body, so
     * setRenderer receives this renderer, not null.
     */
    private TooltipListCellRenderer renderer = new TooltipListCellRenderer( this );
    Map valueMap;

}
