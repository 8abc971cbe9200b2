package ds.api.abstractapi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.modes.SICBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import ds.api.abstractapi.enc.ByteCodec;
import ds.api.abstractapi.enc.ChunkedCipherStream;
import ds.api.abstractapi.enc.EncryptedChannel;

/**
 * Opens the channel to the service, plain or encrypted.
 */
public final class SocketConnection
{
    /** Length of the session secret: a 16-byte AES key and one 16-byte counter start per direction. */
    public static final int SECRET_SIZE = 48;

    private SocketConnection() {}

    /** A plain connection. */
    public static ByteChannel open(String host, int port)
        throws IOException
    {
        Socket socket = new Socket(host, port);
        socket.setTcpNoDelay(true);
        return new StreamChannel(new BufferedInputStream(socket.getInputStream()),
                                 socket.getOutputStream(), socket);
    }

    public static ByteChannel openEncrypted(String host, int port, BigInteger modulus, BigInteger exponent)
        throws IOException
    {
        return openEncryptedWithTimeout(host, port, modulus, exponent, 0, -1);
    }

    /**
     * An encrypted connection. The client picks a session secret and sends the protocol version,
     * the length of the secret wrapped with the service's RSA key (PKCS#1) and the wrapped secret;
     * from then on both directions go through ChunkedCipherStream with AES in counter mode.
     * timeoutMs bounds the connect and each read (0: none).
     */
    public static ByteChannel openEncryptedWithTimeout(String host, int port,
                                                       BigInteger modulus, BigInteger exponent,
                                                       int timeoutMs, int protocolVersion)
        throws IOException
    {
        if (modulus == null || exponent == null) {
            throw new IOException("No service key");
        }
        byte[] secret = new byte[SECRET_SIZE];
        new SecureRandom().nextBytes(secret);
        byte[] wrapped;
        try {
            PKCS1Encoding rsa = new PKCS1Encoding(new RSAEngine());
            rsa.init(true, new RSAKeyParameters(false, modulus, exponent));
            wrapped = rsa.processBlock(secret, 0, secret.length);
        }
        catch (InvalidCipherTextException | RuntimeException e) {
            throw new IOException("Invalid service key", e);
        }

        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), timeoutMs);
        socket.setSoTimeout(timeoutMs);
        socket.setTcpNoDelay(true);

        byte[] hello = new byte[8 + wrapped.length];
        ByteCodec.writeInt(hello, 0, protocolVersion);
        ByteCodec.writeInt(hello, 4, wrapped.length);
        ByteCodec.writeBytes(hello, 8, wrapped);
        socket.getOutputStream().write(hello);
        socket.getOutputStream().flush();

        return new EncryptedChannel(new BufferedInputStream(socket.getInputStream()),
                                    new BufferedOutputStream(socket.getOutputStream()),
                                    socket,
                                    cipherStream(secret, true));
    }

    /**
     * The cipher stream for one end of an encrypted connection made from the session secret: the
     * client encrypts with the first counter start and decrypts with the second, the service the
     * other way round.
     */
    public static ChunkedCipherStream cipherStream(byte[] secret, boolean client)
    {
        StreamCipher encryptor = (StreamCipher) new SICBlockCipher(new AESEngine());
        StreamCipher decryptor = (StreamCipher) new SICBlockCipher(new AESEngine());
        KeyParameter key = new KeyParameter(secret, 0, 16);
        encryptor.init(true, new ParametersWithIV(key, secret, client ? 16 : 32, 16));
        decryptor.init(false, new ParametersWithIV(key, secret, client ? 32 : 16, 16));
        return new ChunkedCipherStream(encryptor, decryptor);
    }
}
