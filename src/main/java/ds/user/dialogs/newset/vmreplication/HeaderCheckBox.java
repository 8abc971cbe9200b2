/*
 * Checkbox that paints itself as a table header cell and listens to mouse events on that header to
 * toggle itself. A press anywhere on the header arms it and calls access$1500 (primary) or
 * access$1600 (secondary) on the dialog with 1. The next single click on the column it last
 * rendered fires doClick, which notifies the item listener passed in. Listeners are attached
 * during rendering, so clicks do nothing before the header has been painted.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

final class HeaderCheckBox extends JCheckBox
  implements MouseListener, TableCellRenderer
{
  /**
   * Always this object; rendering and listener calls go through it.
   */
  private HeaderCheckBox checkBox;
  private int column;
  private boolean armed = false;
  private JComponent headerComponent;
  private boolean primary;
  private VmReplicationDialog dialog;
  /**
   * The header that already has the listeners; a different header gets its own pair on its next
   * render.
   */
  private JTableHeader listenedHeader;

  public HeaderCheckBox(VmReplicationDialog dialog, ItemListener listener, JComponent headerComponent, boolean primary)
  {
    this.checkBox = this;
    this.dialog = dialog;
    this.checkBox.addItemListener(listener);
    this.headerComponent = headerComponent;
    this.headerComponent.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    this.primary = primary;

    // Starts armed when the dialog's matching mode is 1; mousePressed re-arms it in any case.
    if (primary)
    {
      this.armed = (dialog.primaryMode == 1);
    }
    else
      this.armed = (dialog.secondaryMode == 1);
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JTableHeader tableHeader;
    if ((table != null) && (
      (tableHeader = table.getTableHeader()) != null)) {
      this.checkBox.setForeground(tableHeader.getForeground());
      this.checkBox.setBackground(tableHeader.getBackground());
      this.checkBox.setFont(tableHeader.getFont());
      // Header listeners are added only once for each header.
      if (this.listenedHeader != tableHeader) {
        this.listenedHeader = tableHeader;
        tableHeader.addMouseListener(new HeaderMouseListener(tableHeader, column, this.headerComponent));
        tableHeader.addMouseListener(this.checkBox);
      }
    }

    super.setIcon(getIcon());
    // Remembered from the latest render so that mouseClicked can compare the clicked view column
    // with it.
    this.column = column;
    super.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    return this.checkBox;
  }

  @Override
  public final void mouseClicked(MouseEvent event)
  {
    // armed is cleared on every armed click, toggle or not, so each toggle needs a fresh press.
    // The header is repainted either way.
    if (this.armed)
    {
      this.armed = false;
      JTable table = ((JTableHeader)event.getSource()).getTable();
      TableColumnModel columnModel = table.getColumnModel();
      int viewColumn = columnModel.getColumnIndexAtX(event.getX());
      int modelColumn = table.convertColumnIndexToModel(viewColumn);
      // Toggle only on a single click on this checkbox's own column.
      if ((viewColumn == this.column) && (event.getClickCount() == 1) && (modelColumn != -1))
      {
        doClick();
      }
    }
    ((JTableHeader)event.getSource()).repaint();
  }

  @Override
  public final void mousePressed(MouseEvent event)
  {
    // Arms on any press on the header, whichever column; the column test waits for the click.
    this.armed = true;
    if (this.primary)
    {
      VmReplicationDialog.access$1500(this.dialog, 1);
    }
    else
      VmReplicationDialog.access$1600(this.dialog, 1);
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
  }

  @Override
  public final void mouseExited(MouseEvent event) {
  }
}
