/*
 * Returns a new text field for each cell, showing the ##NULL## marker as empty and colouring
 * values blue when they differ from the owner's folder path.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

    public final class LocalHostRenderer extends JTextField
        implements TableCellRenderer {

        public LocalHostRenderer(VmReplicationDialog2 panel, String s) {
            super(s);
            owner = panel;
        }

        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            String s = (String) obj;
            if (s.equals("##NULL##")) {
                s = "";
            }
            JTextField c = new JTextField(s);

            // <Global> and the owner's folder path keep the default colour. For example, an empty
            // cell that came from ##NULL## turns blue unless the folder path is also empty.
            if (!s.equals("<Global>") && !(s.equals(owner.getFolderPath()))) {
                c.setForeground(VmReplicationDialog2.blueColor);
            }
            return c;
        }

        private VmReplicationDialog2 owner;
    }
