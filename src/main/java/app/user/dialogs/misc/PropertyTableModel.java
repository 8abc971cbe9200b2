package app.user.dialogs.misc;

import javax.swing.table.DefaultTableModel;

/**
 * This class controls the model for the table showing the property list.
 *
 */
final class PropertyTableModel extends DefaultTableModel
{
  /**
   * Both columns are String, matching the two columns the dialog creates.
   */
  private Class []columnClasses =
  {
    String.class,
    String.class
  };

  /**
   * Create a new instance of the model.
   * @param parent is the dialog showing the table.
   * @param data in an array of string values.
   * @param columnName ar ethe cloumn headers.
   */
  PropertyTableModel( SysPropertiesDialog parent, Object data[][], Object columnName[] )
  {
    super( data, columnName );
  }

  /**
   * Provide the data class of a column.
   * @param column is the column index.
   * return the column class.
   */
  public Class getColumnClass( int column )
  {
    // A column index outside 0..1 throws ArrayIndexOutOfBoundsException.
    return this.columnClasses [column];
  }

  /**
   * Control what cells are editable.
   * @param row is the row
   * @param column is the column.
   * @return false, no cell is editable.
   */
  public boolean isCellEditable( int row, int column )
  {
    // Every cell is read-only, so the table only displays values.
    return false;
  }
}
