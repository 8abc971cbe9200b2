/*
 * Holds CertificateInfo entries in an untyped list; entries are added in order and read back by
 * index.
 */
package app.user.adv.beans;

import java.util.ArrayList;

public final class CertificateList {
  public ArrayList items = new ArrayList();

  public CertificateInfo getCertificate(int index) {
    return (CertificateInfo) items.get(index);
  }

  public void addCertificate(CertificateInfo itm) {
    items.add(itm);
  }

}
