/*
 * Holds a backup entry's numeric id and its certificate list, and has a static helper that turns a
 * GOST 34.10 curve name or dotted OID string into Bouncy Castle named-curve parameters.
 */
package app.user.adv.beans;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class BackupItem {
  public long id;
  public CertificateList certificates;

  public static org.bouncycastle.jce.spec.ECNamedCurveParameterSpec getNamedCurveOid(String
      curveName) {
    // get exact curve parameters
    org.bouncycastle.asn1.x9.X9ECParameters curve =
        org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves.getByNameX9(curveName);
    if (curve == null) { // this has to be OID
      // If the string is not a valid dotted OID, the constructor throws, so an unknown name
      // returns null instead of raising an exception.
      try {
        ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(curveName);
        curve = org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves.getByOIDX9(oid);
      }
      catch (IllegalArgumentException iae) {
        return null;
      }
    }
    if (curve == null) {
      return null;
    }
    return new org.bouncycastle.jce.spec.ECNamedCurveParameterSpec(
        curveName, curve.getCurve(), curve.getG(), curve.getN(), curve.getH(),
        curve.getSeed());
  }

  public BackupItem(long cid) {
    certificates = new CertificateList();
    id = cid;

  }

  public BackupItem() {

  }
}
