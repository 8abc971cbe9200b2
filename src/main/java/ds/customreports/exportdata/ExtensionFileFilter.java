package ds.customreports.exportdata;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Filter to accept files with a certain extension */

final class ExtensionFileFilter extends FileFilter {

  private String extension;
  private String description;

  /**
   * Create new instance
   *
   * @param extension String
   * @param description String
   */
  public ExtensionFileFilter(String extension, String description) {
    this.extension = extension;
    this.description = description;
  }

  @Override
  public final boolean accept(File f) {
    // Directories always pass so the chooser can still be used to move between folders.
    if (f.isDirectory()) {
      return true;
    }
    // Only the path is lowercased, so the extension must be given in lower case, for example
    // ".csv".
    if (f.getAbsolutePath().toLowerCase().endsWith(extension)) {
      return true;
    }
    return false;
  }

  @Override
  public final String getDescription() {
    return description;
  }
}
