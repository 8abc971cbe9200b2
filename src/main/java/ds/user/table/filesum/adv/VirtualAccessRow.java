package ds.user.table.filesum.adv;

import java.awt.Color;

/**
 * Storage record plus the color its row is drawn in.
 */
public final class VirtualAccessRow
{
    /** Access details */
    public StorageRecord storage;

    /** The color of this row */
    public Color color = Color.green;
}
