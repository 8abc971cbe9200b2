package ds.user.dialogs.newset.panels.prepost;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

final class AClosure8
  implements ListCellRenderer
{
  private DefaultListCellRenderer renderer;

  /**
   * The dialog argument is unused; one shared default renderer draws every cell, so its state is
   * reset on each call.
   */
  AClosure8(PrePostDialog dialog)
  {
    this.renderer = new DefaultListCellRenderer();
  }

  @Override
  public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // center the cell content
    this.renderer.setHorizontalAlignment(SwingConstants.CENTER);
    // Set on every call because the single renderer instance is reused for all cells.
    return this.renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
