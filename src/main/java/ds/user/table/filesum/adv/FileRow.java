package ds.user.table.filesum.adv;

import app.userapi.ScheduleRecord4;

import java.awt.Color;

/**
 * One colored row backed by a record.
 */
public final class FileRow
{
    /**
     * The select and report models each keep their own text or numbers in this record's fields.
     */
    public ScheduleRecord4	file;

    /** The color of this row */
    public Color color = Color.green;    
}
