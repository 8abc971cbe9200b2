package app.user.adv.beans;

import org.bouncycastle.asn1.Q;

public class BackupItem {
  public long id;
  public CertificateList certificates;

  /**
   * First treats curveName as a curve name; if that finds nothing, parses it as an OID. Returns
   * null if the parse fails or neither lookup finds a curve.
   */
  public static org.bouncycastle.jce.spec.a getNamedCurveOid(String
      curveName) {
    // get exact curve parameters
    org.bouncycastle.crypto.params.d curve =
        org.bouncycastle.asn1.cryptopro.b.a(curveName);
    if (curve == null) { // this has to be OID
      try {
        Q oid = new Q(curveName);
        curve = org.bouncycastle.asn1.cryptopro.b.a(oid);
      }
      catch (IllegalArgumentException iae) {
        return null;
      }
    }
    if (curve == null) {
      return null;
    }
    return new org.bouncycastle.jce.spec.a(
        curveName, curve.a(), curve.a_2(), curve.a_3(), curve.b(),
        curve.a_5());
  }

  public BackupItem(long cid) {
    certificates = new CertificateList();
    id = cid;

  }

  /**
   * Leaves certificates null, unlike the id constructor.
   */
  public BackupItem() {

  }
}
