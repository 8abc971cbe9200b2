/*
 * Plain mutable holder of the restore wizard's choices. The pages read and write these public
 * fields directly.
 */
package user.snapvault.restore;

public final class RestoreSettings {
  public long sourceId = 0;
  public long targetId = 0;
  public String sourcePath = "";
  public String sourceName = "";
  public String snapshotName = "";
  public long destinationId = 0;
  public String description = "";
  public String destinationPath = "";
  public String destinationName = "";
  public long timestamp = 0;
}
