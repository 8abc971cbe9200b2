/*
 * Builds one restore-table row from a source VM row. The name comes from the VM name, the id from
 * the creation time and readOnly from the disabled flag, and there is one CellValue per option
 * column definition. Also has a static check for whether an algorithm OID is one of four RSA
 * identifiers.
 */
package app.user.adv.beans;

import app.user.table.LocationRow2;
import app.userapi.PairRecord;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class RowItem {
  String name;
  public long id;
  public CellValue[] cells;
  PairRecord[] options;
  boolean readOnly;

  public RowItem(RestoreTableModel model, int row,
                            LocationRow2 vmrow, PairRecord[] options) {
    name = vmrow.vmName;
    id = vmrow.createdTime;
    cells = new CellValue[options.length];
    this.options = options;
    this.readOnly = vmrow.disabled;
    for (int i = 0; i < options.length; i++) {
      // Cells are created without an explicit value, so CellValue derives its value from the
      // option definition.
      cells[i] = new CellValue(model, row, i, options[i]);
    }
  }

  RowItem() {
  }

  public static boolean isKnownAlgorithm(ASN1ObjectIdentifier algo) {
    if (algo.equals(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.rsaEncryption) ||
        algo.equals(org.bouncycastle.asn1.x509.X509ObjectIdentifiers.id_ea_rsa) ||
        algo.equals(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSASSA_PSS) ||
                       algo.equals(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSAES_OAEP)) {
      return true;
    }
    return false;
  }

}
