/*
 * Table model over ServiceRow objects that also runs as a Runnable and hears responses.
 */
package ds.multiconn;

import ds.api.abstractapi.ResponseListener;

import javax.swing.table.TableModel;

public interface ServiceModel
    extends TableModel, Runnable, ResponseListener
{
    public ServiceRow getRow(int index);
}
