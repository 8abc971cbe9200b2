/*
 * Holds one location row in public, mutable fields. The constructor sets every string field to
 * empty, leaving icon null and the numbers zero.
 */
package app.user.table;

import javax.swing.ImageIcon;

public final class LinuxLocationEntry {
    public ImageIcon icon;
    public String source;
    public String destination;
    public long size;
    public int type;
    public String restoreTo;
    public String label;
    public int kind;
    public String sharePath;
    
    public LinuxLocationEntry()
    {
       source = "";
       destination = "";
       restoreTo = "";
       label = "";
       sharePath = "";
    }

}
