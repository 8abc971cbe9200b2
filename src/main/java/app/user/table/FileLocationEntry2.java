/*
 * Holds one file location row in public, mutable fields. The constructor sets every string field
 * to empty, leaving icon null and the numbers zero.
 */
package app.user.table;

import javax.swing.ImageIcon;

public final class FileLocationEntry2 {
    public ImageIcon icon;
    public String source;
    public String destination;
    public String sharePath;
    public String restoreTo;
    public long size;
    public int type;
    public String label;
    public int kind;
    public long id;
    public String comment;

    public FileLocationEntry2() {
        source = "";
        destination = "";
        restoreTo = "";
        comment = "";
        label = "";
        sharePath = "";
    }

}
