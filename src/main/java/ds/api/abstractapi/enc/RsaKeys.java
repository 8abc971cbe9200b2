package ds.api.abstractapi.enc;

import java.math.BigInteger;

import org.bouncycastle.asn1.M;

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
            org.bouncycastle.asn1.d parser;
            M sequence =
                (M)
                (parser = new org.bouncycastle.asn1.d(modulusBytes)).a_2();
            return sequence.b_3();
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public final BigInteger publicExponent()
    {
        try {
            org.bouncycastle.asn1.d parser;
            M sequence =
                (M)
                (parser =
                 new org.bouncycastle.asn1.d(publicExponentBytes)).a_2();
            return sequence.b_3();
        }
        catch (Exception e) {
            return null;
        }
    }
}
