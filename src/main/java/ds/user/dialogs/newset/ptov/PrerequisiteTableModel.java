/*
 * Table model for a fixed list of prerequisite items, all built in the constructor and shown in
 * three read-only columns: a 1-based row number, the item name, and a status icon taken from the
 * item. The list is private and only filled in the constructor, so it keeps the same rows
 * afterwards. The dialog changes only item statuses and then asks this model to fire update
 * events.
 */
package ds.user.dialogs.newset.ptov;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import app.util.table.SortableTableModel;

public class PrerequisiteTableModel extends SortableTableModel {
  /**
   * Loaded from the classpath once, when the class initializes; the running icon reuses a shared
   * picture icon.
   */
  static final ImageIcon SUCCESS_ICON = new ImageIcon(PrerequisiteTableModel.class.getResource("/ds/user/pictures/icon_success.png"));
  static final ImageIcon FAILED_ICON = new ImageIcon(PrerequisiteTableModel.class.getResource("/ds/user/pictures/icon_failed.png"));
  static final ImageIcon RUNNING_ICON = PictureIcons.upIcon;

  /**
   * Untyped list; the casts in getRow and getValueAt work because only PrerequisiteItem objects
   * are added to it.
   */
  private ArrayList rows = new ArrayList();
  /**
   * The column count comes from this array's length, so columnClasses and the dialog's width array
   * are sized to its three entries.
   */
  private String[] columnNames = {
      "  ", "Name", "Status"};
  private Class[] columnClasses = {
      Long.class, String.class, ImageIcon.class};

  /**
   * A row at or past the end returns null instead of throwing: with the 11 rows built below,
   * getRow(11) gives null.
   */
  public final PrerequisiteItem getRow(int row) {
    if (row >= getRowCount()) {
      return null;
    }
    return (PrerequisiteItem)rows.get(row);
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public String getColumnName(int column) {
    // A column past the end gets placeholder header text instead of an exception.
    if (column < getColumnCount()) {
      return columnNames[column];
    }
    else {
      return "Error :(";
    }
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public Object getValueAt(int row, int column) {
    // A row or column out of range yields null, so an empty cell is drawn.
    if( (row >= getRowCount()) || (column < 0) || (column >= getColumnCount()) ) {
      return null;
    }

    PrerequisiteItem item = (PrerequisiteItem)rows.get(row);

    switch (column) { // elements of this switch should consist with getColumnClass
      case 0:
        // Shows the row's position, not the item id: row index 6 holds id 8 and displays 7.
        return new Long( row + 1 );
      case 1:
        return item.name;
      case 2:
        return item.getIcon();
      default:
        return null;
    }
  }

  @Override
  public Class getColumnClass(int column) {
    // These classes choose JTable's renderers: Long is drawn as a number and ImageIcon as a
    // picture instead of text.
    if (column < columnClasses.length) {
      return columnClasses[column];
    }
    else {
      return null;
    }
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // No cell can be edited; rows are acted on only through the dialog's double click and Details
    // button.
    return false;
  }

  /**
   * Builds the rows in display order, each from localized Messages keys. The ids go from 1 to 12
   * with no 7, and each id is sent as the record offset for that row's check.
   */
  public PrerequisiteTableModel() {
    PrerequisiteItem item;

    item = new PrerequisiteItem( 1 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcOS" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcOS.desc" );
    item.fix = Messages.getString("backupset.P2HV.Prerequisite.MvmcOS.fix");
    rows.add( item );

    item= new PrerequisiteItem( 2 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcDomain" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcDomain.desc" );
    item.fix = Messages.getString( "backupset.P2HV.Prerequisite.MvmcDomain.fix" );
    rows.add( item );

    item= new PrerequisiteItem( 3 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcDotNet" );
    // Texts made from several keys are joined with newline separators, one line per key.
    item.description =
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcDotNet.desc0" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcDotNet.desc1" );
    item.fix =
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcDotNet.fix0" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcDotNet.fix1" );
    rows.add( item );

    item= new PrerequisiteItem( 4 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcPowerShell" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcPowerShell.desc" );
    item.fix = Messages.getString( "backupset.P2HV.Prerequisite.MvmcPowerShell.fix" );
    rows.add( item );

    item= new PrerequisiteItem( 5 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcVCRedist" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcVCRedist.desc" );
    item.fix = Messages.getString( "backupset.P2HV.Prerequisite.MvmcVCRedist.fix" );
    rows.add( item );

    item= new PrerequisiteItem( 6 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.desc" );
    item.fix =
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.fix0" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.fix1" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.fix2" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.fix3" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.fix4" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.fix5" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcTrusted.fix6" );
    rows.add( item );

    // Rows are listed in ascending id order; the row number column counts positions, so from here
    // on it no longer matches the id.
    item= new PrerequisiteItem( 8 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcSourceName" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcSourceName.desc" );
    item.fix = Messages.getString( "backupset.P2HV.Prerequisite.MvmcSourceName.fix" );
    rows.add( item );

    item= new PrerequisiteItem( 9 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcCredAccessHyperV" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcCredAccessHyperV.desc" );
    item.fix = Messages.getString( "backupset.P2HV.Prerequisite.MvmcCredAccessHyperV.fix" );
    rows.add( item );

    item= new PrerequisiteItem( 10 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.MvmcBITS" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.MvmcBITS.desc" );
    item.fix =
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcBITS.fix0" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcBITS.fix1" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcBITS.fix2" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.MvmcBITS.fix3" );
    rows.add( item );

    item= new PrerequisiteItem( 11 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.HyperVVersion" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.HyperVVersion.desc" );
    item.fix = Messages.getString( "backupset.P2HV.Prerequisite.HyperVVersion.fix" );
    rows.add( item );

    // Last row; getRowCount is 11 once the constructor returns.
    item= new PrerequisiteItem( 12 );
    item.name = Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted" );
    item.description = Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.desc" );
    item.fix =
        Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.fix0" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.fix1" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.fix2" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.fix3" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.fix4" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.fix5" ) + "\n" +
        Messages.getString( "backupset.P2HV.Prerequisite.HyperVTrusted.fix6" );
    rows.add( item );

  }
}
