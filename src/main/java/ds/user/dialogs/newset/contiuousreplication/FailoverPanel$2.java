/*
 * A row-update listener that createEditor attaches to each sequence combo renderer; rowUpdated
 * makes no change.
 */
package ds.user.dialogs.newset.contiuousreplication;

final class FailoverPanel$2
  implements RowUpdateListener {
    FailoverPanel$2(FailoverPanel parent) {
    }

    @Override
    public final void rowUpdated(int row, int column, String value) {
    }
}
