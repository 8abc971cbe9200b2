/*
 * Renders every header cell of a sorted table with one shared panel: the column name in the centre
 * and a sort arrow on the east side. The sorter sets the model column and sort state, and each
 * render call shows the arrow only in the cell whose model column matches. It listens to UIManager
 * property changes and reinstalls colours, font and border, so a look-and-feel switch takes
 * effect.
 */
package ds.util.table.allsorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public final class SortHeaderRenderer extends JPanel
  implements PropertyChangeListener, TableCellRenderer
{
  private JLabel label;
  private SortArrowIcon arrowIcon;
  /**
   * -1 means no header cell shows an arrow.
   */
  private int column = -1;
  /**
   * Passed unchanged as the arrow direction: 1 draws up, 2 down, other values draw no arrow.
   */
  private int sortState = -1;

  public final int getSortState()
  {
    return this.sortState;
  }

  public final void setSortState(int state)
  {
    this.sortState = state;
    repaint();
  }

  public final void setColumn(int modelColumn)
  {
    this.column = modelColumn;
    repaint();
  }

  public final int getColumn()
  {
    return this.column;
  }

  public SortHeaderRenderer()
  {
    this.label = new JLabel();
    this.arrowIcon = new SortArrowIcon();
    setLayout(new BorderLayout());
    this.label.setText("myText");
    this.label.setHorizontalAlignment(SwingConstants.CENTER);
    add(this.label, "Center");
    this.arrowIcon.setPreferredSize(new Dimension(16, 16));
    this.arrowIcon.setMinimumSize(new Dimension(16, 16));
    this.arrowIcon.padding = new Insets(3, 3, 3, 3);

    this.arrowIcon.repaint();
    this.arrowIcon.setMaximumSize(new Dimension(16, 16));
    add(this.arrowIcon, "East");
    installLookAndFeel();
    UIManager.addPropertyChangeListener(this);
  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int viewColumn)
  {
    this.label.setText(value.toString());
    // Matching on the model index keeps the arrow on the right column after the user reorders
    // columns. Both branches set visibility because the same panel is reused for every header
    // cell.
    if (table.getColumnModel().getColumn(viewColumn).getModelIndex() == this.column)
    {
      this.arrowIcon.direction = this.sortState;
      this.arrowIcon.repaint();
      this.arrowIcon.setVisible(true);
    }
    else
    {
      this.arrowIcon.setVisible(false);
    }
    return this;
  }

  private void installLookAndFeel()
  {
    String backgroundKey = "Window.background";
    String foregroundKey = "Window.foreground";

    String fontKey = "TableHeader.font";
    // Colours come from the window keys and the font from the table header key, applied alike to
    // panel, label and arrow.
    LookAndFeel.installColorsAndFont(this, backgroundKey, foregroundKey, fontKey);
    LookAndFeel.installColorsAndFont(this.label, backgroundKey, foregroundKey, fontKey);
    LookAndFeel.installColorsAndFont(this.arrowIcon, backgroundKey, foregroundKey, fontKey);

    Border border = BorderFactory.createRaisedBevelBorder();
    setBorder(null);

    setBorder(border);
  }

  @Override
  public final void propertyChange(PropertyChangeEvent event)
  {
    installLookAndFeel();
    repaint();
  }
}
