/*
 * Unwraps DER-encoded bytes whose outer object must be an ASN1OctetString, decoding the contained
 * octets as a second ASN.1 object.
 */
package app.user.dialogs;

import java.io.IOException;

public class Asn1Parser {
    String name;
    String value;

	public Asn1Parser(VersionListDialog versionListDialog, String name2,
			String value2) {
		name = name2;
		value = value2;
	}

	public Asn1Parser() {
	}

	// decodes the outer object, then decodes the bytes it wraps
	public static org.bouncycastle.asn1.ASN1Primitive parse(final byte[] bytes) throws IOException
    {
        // A non-octet-string outer object fails this cast, and malformed input surfaces as
        // IOException.
        org.bouncycastle.asn1.ASN1OctetString wrapped = (org.bouncycastle.asn1.ASN1OctetString) org.bouncycastle.asn1.ASN1Primitive.fromByteArray(bytes);
        return org.bouncycastle.asn1.ASN1Primitive.fromByteArray(wrapped.getOctets());
    }

}
