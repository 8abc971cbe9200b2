/*
 * Plain holder for the connection, account, mode, size and directory settings that a restore
 * passes to its dump path dialog.
 */
package user.dialogs.restore.panels;

public final class RestoreOptions
{
  public String domain;
  public String user;
  public String library;
  public String server;
  public String password;
  public int type;
  public int mode;
  public long size;
  public String directory;
  public boolean readOnly = false;
}
