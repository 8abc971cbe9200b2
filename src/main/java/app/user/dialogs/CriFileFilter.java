/*
 * Filters a file chooser to directories and to files whose names end in .cri, ignoring letter
 * case.
 */
package app.user.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class CriFileFilter extends FileFilter {
  
  private CriFileFilter(InitialConnectDialog dlg) {
  }

  @Override
  public final boolean accept(File file) {
    // Lowercasing lets "A.CRI" match, and directories pass so users can browse into them.
    if(file.getName().toLowerCase().endsWith(".cri") || file.isDirectory()) {
      return true;
    }

    return false;
  }

  @Override
  public final String getDescription() {
    return "CRI File";
  }

  CriFileFilter(
    InitialConnectDialog dlg, byte a2) {
    this(dlg);
  }
}
