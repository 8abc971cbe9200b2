package app.user.adv.beans;

import app.user.table.LocationRow2;
import app.userapi.PairRecord;

import org.bouncycastle.asn1.Q;

public class RowItem {
  String name;
  public long id;
  public CellValue[] cells;
  PairRecord[] options;
  boolean readOnly;

  /**
   * Builds one CellValue per option; readOnly comes from the row's disabled flag.
   */
  public RowItem(RestoreTableModel model, int row,
                            LocationRow2 vmrow, PairRecord[] options) {
    name = vmrow.vmName;
    id = vmrow.createdTime;
    cells = new CellValue[options.length];
    this.options = options;
    this.readOnly = vmrow.disabled;
    for (int i = 0; i < options.length; i++) {
      cells[i] = new CellValue(model, row, i, options[i]);
    }
  }

  RowItem() {
  }

  /**
   * Returns true only for the four listed algorithm identifiers.
   */
  public static boolean isKnownAlgorithm(Q algo) {
    if (algo.equals(org.bouncycastle.asn1.pkcs.b.a_) ||
        algo.equals(org.bouncycastle.asn1.x509.G.a_4) ||
        algo.equals(org.bouncycastle.asn1.pkcs.b.h) ||
                       algo.equals(org.bouncycastle.asn1.pkcs.b.f)) {
      return true;
    }
    return false;
  }

}
