/*
 * Mutable record holding one file location row: icon, source, destination, restore path, label,
 * comment, kind, size and flags.
 */
package app.user.table;

import javax.swing.ImageIcon;

/**
 * File Location Table Entry
 */
public final class FileLocationEntry
{
  public ImageIcon icon;

  public String source = "";

  public String destination = "";

  public String restorePath = "";

  public String label = "";

  public String comment = "";

  public int kind;

  public long size;

  public int flags;
}
