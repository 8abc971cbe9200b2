/*
 * Pairs an option code with two enabled flags that RestoreTableModel reads for its columns. Static
 * helpers map elliptic-curve names and OIDs across Bouncy Castle's named-curve registries. Each
 * lookup tries X9.62 first, then SEC, NIST and TeleTrusT, and returns the first non-null hit or
 * null.
 */
package app.user.adv.beans;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ItemOption {
  int code;
  boolean enabled;
  /**
   * RestoreTableModel uses this flag in place of enabled when its wizard manager reports that it
   * needs a location.
   */
  boolean forceEnabled;

  public ItemOption(int code, boolean enabled, boolean fEnButFlag) {
    this.code = code;
    this.enabled = true;
    this.forceEnabled = fEnButFlag;
  }

  public ItemOption() {
  }

  public static ASN1ObjectIdentifier lookupOid(String curveName) {
    ASN1ObjectIdentifier oid = null;

    // Only the name-to-OID lookup also falls back to the GOST 34.10 registry; lookupCurve and
    // lookupName stop at TeleTrusT.
    if ( (oid = org.bouncycastle.asn1.x9.X962NamedCurves.getOID(curveName)) ==
        null) {
      if ( (oid = org.bouncycastle.asn1.sec.SECNamedCurves.getOID(curveName)) ==
          null) {
        // NIST is tried only after SEC misses, and each later registry is tried only while oid is
        // still null.
        oid = org.bouncycastle.asn1.nist.NISTNamedCurves.getOID(curveName);
      }
      if (oid == null) {
        oid = org.bouncycastle.asn1.teletrust.TeleTrusTNamedCurves.getOID(curveName);
      }
      if (oid == null) {
        oid = org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves.getOID(
            curveName);
      }
    }
    return oid;
  }

  public static org.bouncycastle.asn1.x9.X9ECParameters lookupCurve(ASN1ObjectIdentifier oid) {
    org.bouncycastle.asn1.x9.X9ECParameters p = null;

    // get exact curve parameters
    if ( (p = org.bouncycastle.asn1.x9.X962NamedCurves.getByOID(oid)) == null) {
      if ( (p = org.bouncycastle.asn1.sec.SECNamedCurves.getByOID(oid)) == null) {
        p = org.bouncycastle.asn1.nist.NISTNamedCurves.getByOID(oid);
      }
      if (p == null) {
        p = org.bouncycastle.asn1.teletrust.TeleTrusTNamedCurves.getByOID(oid);
      }
    }
    return p;
  }

  public static String lookupName(ASN1ObjectIdentifier oid) {
    String p = null;

    if ( (p = org.bouncycastle.asn1.x9.X962NamedCurves.getName(oid)) == null) {
      if ( (p = org.bouncycastle.asn1.sec.SECNamedCurves.getName(oid)) == null) {
        p = org.bouncycastle.asn1.nist.NISTNamedCurves.getName(oid);
      }
      if (p == null) {
        p = org.bouncycastle.asn1.teletrust.TeleTrusTNamedCurves.getName(oid);
      }
    }
    return p;
  }

}
