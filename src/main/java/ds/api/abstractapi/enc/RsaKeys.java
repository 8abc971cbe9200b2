/*
 * Supplies an RSA modulus and public exponent by parsing DER-encoded INTEGER bytes kept in static
 * arrays with the Bouncy Castle ASN.1 reader. Each call parses the bytes again, and any failure,
 * such as bytes that don't form an INTEGER, returns null instead of throwing.
 */
package ds.api.abstractapi.enc;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

public final class RsaKeys
    implements KeySource
{
    private static byte[] publicExponentBytes = new byte[]
    {
        2, 1, 17
    };
    // DER-encoded INTEGER holding the RSA modulus
    private static byte[] modulusBytes = new byte[]
    {
        0 /* KEY_PLACEHOLDER */
    };

    public RsaKeys()
    {}

    @Override
    public final BigInteger modulus()
    {
        try {
            org.bouncycastle.asn1.ASN1InputStream parser;
            ASN1Integer sequence =
                (ASN1Integer)
                (parser = new org.bouncycastle.asn1.ASN1InputStream(modulusBytes)).readObject();
            return sequence.getValue();
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public final BigInteger publicExponent()
    {
        try {
            org.bouncycastle.asn1.ASN1InputStream parser;
            ASN1Integer sequence =
                (ASN1Integer)
                (parser =
                 new org.bouncycastle.asn1.ASN1InputStream(publicExponentBytes)).readObject();
            return sequence.getValue();
        }
        catch (Exception e) {
            return null;
        }
    }
}
