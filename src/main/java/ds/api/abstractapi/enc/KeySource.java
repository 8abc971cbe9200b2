package ds.api.abstractapi.enc;

import java.math.BigInteger;

/**
 * The service's RSA public key, used to open an encrypted connection.
 */
public interface KeySource
{
    public BigInteger modulus();

    public BigInteger publicExponent();
}
