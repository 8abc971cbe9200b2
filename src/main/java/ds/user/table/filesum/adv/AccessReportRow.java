package ds.user.table.filesum.adv;

import app.userapi.ScheduleRecord4;

import java.awt.Color;

/**
 * An object that contains the details presented for each row in an
 * AccessReportTableModel object.
 * @see AccessReportTableModel
 */
public final class AccessReportRow {
  /**
   * The actual data presented by the row.
   */
  public ScheduleRecord4 summary;

  /**
   * The color chosen for the rendering of this row.
   */
  public Color color;

  /**
   * Rows start green until a color is set; summary remains null until it is assigned.
   */
  public AccessReportRow() {
    color = Color.green;
  }
}
