/*
 * Carries a certificate's id, display name and type code. Two static helpers parse an
 * X509Certificate's to-be-signed bytes again with Bouncy Castle and return its issuer or subject
 * as an X509Principal. Both helpers read the TBS structure the same way and differ only in which
 * name they return.
 */
package app.user.adv.beans;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class CertificateInfo {
  public long id;
  public String name;
  public int type;

  public CertificateInfo(long id, String name) {
    this.id = id;
    this.name = name;
    // The two-argument form sets type to 0.
    this.type = 0;
  }

  public CertificateInfo(long id, String name, int type) {
    this.id = id;
    this.name = name;
    this.type = type;
  }

  public CertificateInfo() {
  }

  public static org.bouncycastle.jce.X509Principal getIssuerName(X509Certificate
      cert) throws CertificateEncodingException {
    try {
      ByteArrayInputStream bIn = new ByteArrayInputStream(cert.
          getTBSCertificate());
      org.bouncycastle.asn1.ASN1InputStream aIn = new org.bouncycastle.asn1.ASN1InputStream(bIn);
      // The first ASN.1 object in the TBS bytes is cast to a sequence, so an encoding of another
      // shape fails with a ClassCastException instead of the declared exception.
      org.bouncycastle.asn1.x509.TBSCertificateStructure d = new org.bouncycastle.asn1.x509.TBSCertificateStructure( (org.bouncycastle.asn1.ASN1Sequence)
          aIn.readObject());
      return new org.bouncycastle.jce.X509Principal(d.getIssuer());
    }
    catch (IOException ex) {
      // I/O errors from reading the ASN.1 are rethrown as CertificateEncodingException with the
      // original message text, so callers handle one checked type.
      throw new CertificateEncodingException(ex.toString());
    }
  }

  public static org.bouncycastle.jce.X509Principal getSubjectName(X509Certificate
      cert) throws CertificateEncodingException {
    try {
      ByteArrayInputStream bIn = new ByteArrayInputStream(cert.
          getTBSCertificate());
      org.bouncycastle.asn1.ASN1InputStream aIn = new org.bouncycastle.asn1.ASN1InputStream(bIn);
      org.bouncycastle.asn1.x509.TBSCertificateStructure d = new org.bouncycastle.asn1.x509.TBSCertificateStructure( (org.bouncycastle.asn1.ASN1Sequence)
          aIn.readObject());
      return new org.bouncycastle.jce.X509Principal(d.getSubject());
    }
    catch (IOException ex) {
      throw new CertificateEncodingException(ex.toString());
    }
  }

}
