/*
 * Table that sets each rendered cell's selection and focus flags itself. It then gives every
 * JComponent renderer a tooltip with the localized "Source" label followed by the label of the
 * model row it draws. The constructor ignores its panel argument.
 */
package user.dialogs.restore.panels;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ds.errmsg.Messages;
import app.user.table.MailboxPickerDialog;

final class AlClosure5 extends JTable {
   AlClosure5(RestoreLocationPanel8 panel) {
   }

   @Override
   public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
      Object value = this.getValueAt(row, column);
      boolean isSelected = false;
      boolean hasFocus = false;
      // While painting for print, every cell is drawn unselected and without focus.
      if (!this.isPaintingForPrint()) {
         isSelected = this.isCellSelected(row, column);
         boolean rowIsLead = this.selectionModel.getLeadSelectionIndex() == row;
         boolean colIsLead = this.columnModel.getSelectionModel().getLeadSelectionIndex() == column;
         // Only the cell at both the lead row and the lead column shows focus, and only while the
         // table owns keyboard focus.
         hasFocus = rowIsLead && colIsLead && this.isFocusOwner();
      }

      Component rendererComponent;
      if ((rendererComponent = renderer.getTableCellRendererComponent(this, value, isSelected, hasFocus, row, column)) instanceof JComponent) {
         // show the source of the row as tooltip
         JComponent component2 = (JComponent)rendererComponent;
         // Assumes the model is a MailboxPickerDialog (the location table model); any other model makes this cast fail.
         component2.setToolTipText(Messages.getString("table.LocationModel_Linux.Source") + ": " + ((MailboxPickerDialog)this.getModel()).getRow(row).label);
         return component2;
      } else {
         return rendererComponent;
      }
   }
}
