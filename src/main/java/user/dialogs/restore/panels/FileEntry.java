/*
 * Mutable holder for one file's size, modification time, attributes, path and type.
 */
package user.dialogs.restore.panels;

public final class FileEntry {

  public long size;
  public long modifiedTime;
  public int attributes;
  public String path;
  public int fileType;
  
}
