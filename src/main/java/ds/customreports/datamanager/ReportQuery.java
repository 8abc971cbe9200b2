package ds.customreports.datamanager;

import java.util.ArrayList;

/**
 * Contains the entire set of data necessary to execute a report at
 * server side and obtain the data entries related to this query.
 */
public final class ReportQuery {
    public long scopeId;
    public String categoryName;
    public ArrayList conditions = new ArrayList();
    public ArrayList names = new ArrayList();
    public ArrayList ids = new ArrayList();
    public long typeFlags;
    public String description;
    public String title;
}
