package app.user.adv.beans;

import org.bouncycastle.asn1.Q;

public class ItemOption {
  int code;
  boolean enabled;
  boolean forceEnabled;

  /**
   * The enabled argument is ignored and enabled is always set true.
   */
  public ItemOption(int code, boolean enabled, boolean fEnButFlag) {
    this.code = code;
    this.enabled = true;
    this.forceEnabled = fEnButFlag;
  }

  public ItemOption() {
  }

  /**
   * Tries each named-curve registry in turn and returns the first match, or null if none knows the
   * name.
   */
  public static Q lookupOid(String curveName) {
    Q oid = null;

    if ( (oid = org.bouncycastle.asn1.x9.a.a(curveName)) ==
        null) {
      if ( (oid = org.bouncycastle.asn1.sec.a.a(curveName)) ==
          null) {
        oid = org.bouncycastle.asn1.nist.a.a(curveName);
      }
      if (oid == null) {
        oid = org.bouncycastle.asn1.teletrust.a.a(curveName);
      }
      if (oid == null) {
        oid = org.bouncycastle.asn1.cryptopro.b.a_3(
            curveName);
      }
    }
    return oid;
  }

  /**
   * The same fallback order as lookupOid, but it does not consult the cryptopro registry.
   */
  public static org.bouncycastle.asn1.x9.A lookupCurve(Q oid) {
    org.bouncycastle.asn1.x9.A p = null;

    // get exact curve parameters
    if ( (p = org.bouncycastle.asn1.x9.a.a(oid)) == null) {
      if ( (p = org.bouncycastle.asn1.sec.a.a(oid)) == null) {
        p = org.bouncycastle.asn1.nist.a.a(oid);
      }
      if (p == null) {
        p = org.bouncycastle.asn1.teletrust.a.a(oid);
      }
    }
    return p;
  }

  /**
   * Returns the registered name for an OID from the first registry that knows it, or null.
   */
  public static String lookupName(Q oid) {
    String p = null;

    if ( (p = org.bouncycastle.asn1.x9.a.a_2(oid)) == null) {
      if ( (p = org.bouncycastle.asn1.sec.a.a_2(oid)) == null) {
        p = org.bouncycastle.asn1.nist.a.a_2(oid);
      }
      if (p == null) {
        p = org.bouncycastle.asn1.teletrust.a.a_2(oid);
      }
    }
    return p;
  }

}
