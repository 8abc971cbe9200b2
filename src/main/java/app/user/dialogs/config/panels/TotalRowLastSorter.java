/*
 * Makes the record with visits -1 compare greater than any other row, and leaves every other pair
 * to TableSorter's normal comparison.
 */
package app.user.dialogs.config.panels;

import ds.user.dialogs.config.table.UsageTableModel;
import app.userapi.MetricRecord;
import ds.util.table.allsorter.TableSorter;

import javax.swing.table.TableModel;

final class TotalRowLastSorter
    extends TableSorter
{
    TotalRowLastSorter( UsersGroupsDialog dialog, TableModel aModel )
    {
        super( aModel );
    }

    @Override
    public final int compareRows( 
        int row1, 
        int row2 
    )
    {
        MetricRecord metric1 = ( (UsageTableModel)model ).getRow( row1 );
        MetricRecord metric2 = ( (UsageTableModel)model ).getRow( row2 );

        // row1 is tested first: a total first row returns 1, a total second row returns -1, and
        // only then is super reached.
        if ( metric1.visits == ( -1 ) ) // Total gets sent to the end
        {
            return 1;
        }
        else if ( metric2.visits == ( -1 ) ) // Total gets sent to the end
        {
            return( -1 );
        }

        return super.compareRows( row1, row2 );
    }
}
