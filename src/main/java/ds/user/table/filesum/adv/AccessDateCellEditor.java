/*
 * Edits a Date cell through an AccessEditorPanel that shows a count and a unit of days, weeks,
 * months or years. When editing starts, the cell's Date is loaded into the panel.
 * getCellEditorValue turns the panel's current count and unit back into a Date. Mouse editing
 * starts only on a double-click. Show, move and resize events on the panel repaint it and give the
 * number spinner focus. Item state changes and fireEditingStopped end the edit and repaint the
 * panel.
 */
package ds.user.table.filesum.adv;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class AccessDateCellEditor extends AbstractCellEditor implements
    ComponentListener, ItemListener, TableCellEditor {
  /**
   * A single panel, created in the constructor and reused for every cell this editor edits.
   */
  private AccessEditorPanel editorPanel;/** Panel with the editing controls */

  public AccessDateCellEditor() {
    editorPanel = new AccessEditorPanel();
    // Lets refreshPanel run whenever the panel is shown, hidden, moved or resized.
    editorPanel.addComponentListener(this);
  }

  public void componentHidden(ComponentEvent e) {
    refreshPanel();
  }

  public void componentMoved(ComponentEvent e) {
    refreshPanel();
  }

  public void componentResized(ComponentEvent e) {
    refreshPanel();
  }

  public void componentShown(ComponentEvent e) {
    refreshPanel();
  }

  /**
   * Relayouts and repaints the panel, then gives the number spinner focus so that typing goes
   * straight to the count.
   */
  private void refreshPanel() {
    editorPanel.invalidate();
    editorPanel.repaint();
    editorPanel.numberField.requestFocus();
  }

  public void fireEditingStopped() {
    super.fireEditingStopped();
    editorPanel.invalidate();
    editorPanel.repaint();
  }

  /**
   * The date is rebuilt from the spinner and combo on each call. For example, 2 weeks gives 2 × 7
   * = 14 days before shortly after midnight today.
   */
  public Object getCellEditorValue() {
    editorPanel.invalidate();
    return editorPanel.getAccessDate();
  }

  public Component getComponent() {
    return editorPanel;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int r, int c) {
    // The cell value must be a Date or null. A null leaves the panel showing its previous count
    // and unit.
    Date value_ = (Date) value;
    editorPanel.setAccessDate(value_);
    return editorPanel;
  }

  public boolean isCellEditable(EventObject eo) {
    if (eo instanceof MouseEvent) {
      MouseEvent mevt = (MouseEvent) eo;
      // A single click does not start editing, but a double-click does. Events that are not mouse
      // events always start editing.
      if (mevt.getClickCount() >= 2)
        return true;
      else
        return false;
    } else
      return true;
  }

  public void itemStateChanged(ItemEvent ie) {
    // Any item change reported to this listener commits the edit.
    fireEditingStopped();
  }

  public boolean stopCellEditing() {
    return super.stopCellEditing();
  }
}
