package ds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.ReplyHeader;
import ds.api.abstractapi.SocketConnection;
import ds.api.abstractapi.StreamChannel;
import ds.api.abstractapi.StreamCodec;
import ds.api.abstractapi.enc.EncryptedChannel;
import wire.api.AccountRecord3;
import wire.api.NameRecord;

/**
 * ApiClient.query over an encrypted loopback connection, with a key pair the test makes.
 */
public class ApiClientEncryptedTest
{
    private static KeyPair keys;

    @BeforeClass
    public static void makeKeys() throws Exception
    {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
    }

    /** A service that answers one AccountRecord3 request, with an error when errorText is not empty. */
    private static ServerSocket serve(final String errorText) throws Exception
    {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread() {
            public void run()
            {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                    in.readInt();
                    byte[] wrapped = new byte[in.readInt()];
                    in.readFully(wrapped);
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    byte[] secret = rsa.doFinal(wrapped);
                    EncryptedChannel ch = new EncryptedChannel(in, s.getOutputStream(), s,
                                                               SocketConnection.cipherStream(secret, false));
                    MessageHeader mh = new MessageHeader();
                    mh.receive(ch);
                    new ReplyHeader().receive(ch);

                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    StreamChannel b = new StreamChannel(new ByteArrayInputStream(new byte[0]), body, null);
                    MessageInfo info = new MessageInfo();
                    info.text = errorText;
                    info.send(b);
                    if (errorText.length() == 0) {
                        StreamCodec.writeInt(b, 1);
                        StreamCodec.writeUtf16Bounded(b, "Backup Service", 32);
                        StreamCodec.writeUtf16Bounded(b, "Main", 32);
                        StreamCodec.writeAsciiString(b, "ABC", 3);
                        StreamCodec.writeDate(b, null);
                        StreamCodec.writeUInt32(b, 1);
                        NameRecord address = new NameRecord();
                        address.text = "localhost,4403";
                        address.send(b);
                    }
                    b.flush();
                    mh.setSessionId(body.size());
                    mh.send(ch);
                    ch.writeBytes(body.toByteArray(), 0, body.size());
                    ch.flush();
                    in.read();
                }
                catch (Exception e) {
                    // the test fails on the client side
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return server;
    }

    private static AccountRecord3 query(int port)
    {
        RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
        ApiClient client = new ApiClient(pub.getModulus(), pub.getPublicExponent(), 1);
        return client.query(InetAddress.getLoopbackAddress().getHostName(), port);
    }

    @Test
    public void queryReadsServerInfoOverEncryptedConnection() throws Exception
    {
        ServerSocket server = serve("");
        AccountRecord3 info = query(server.getLocalPort());
        server.close();

        assertEquals("Backup Service", info.name);
        assertEquals("ABC", info.code);
        assertEquals("localhost,4403", ((NameRecord) info.responseItems.get(0)).text);
    }

    @Test
    public void serviceErrorGivesPlaceholderRecord() throws Exception
    {
        ServerSocket server = serve("Not allowed");
        AccountRecord3 info = query(server.getLocalPort());
        server.close();

        assertEquals("Not allowed", info.info.text);
        assertEquals("???", info.code);
        assertEquals(".", ((NameRecord) info.responseItems.get(0)).text);
    }

    @Test
    public void noServiceGivesNull() throws Exception
    {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = server.getLocalPort();
        server.close();
        assertNull(query(port));
    }
}
