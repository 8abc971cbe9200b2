package ds.api.apihandlers;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import app.userapi.PingMessage;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.ConnectionManager;
import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.ReplyHeader;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.abstractapi.StreamChannel;
import ds.api.abstractapi.StreamCodec;

/**
 * An idle connection with a KeepAliveHandler sends pings, which an in-process service answers.
 */
public class KeepAliveHandlerTest
{
    private ServerSocket server;
    private ApiManager api;

    @After
    public void tearDown() throws IOException
    {
        ConnectionManager.idleSeconds = 30;
        if (api != null) {
            api.stop();
        }
        server.close();
    }

    @Test
    public void idleConnectionIsPinged() throws Exception
    {
        final CountDownLatch pings = new CountDownLatch(2);
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread() {
            public void run()
            {
                try (Socket s = server.accept()) {
                    StreamChannel ch = new StreamChannel(s.getInputStream(), s.getOutputStream(), s);
                    while (true) {
                        MessageHeader mh = new MessageHeader();
                        mh.receive(ch);
                        ReplyHeader rh = new ReplyHeader();
                        rh.receive(ch);
                        ch.readBytes(new byte[rh.length], 0, rh.length);
                        if (rh.id == PingMessage.TXT_ID) {
                            pings.countDown();
                        }
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        StreamChannel b = new StreamChannel(new ByteArrayInputStream(new byte[0]), body, null);
                        new MessageInfo().send(b);
                        StreamCodec.writeUInt32(b, 0);
                        b.flush();
                        mh.setSessionId(body.size());
                        mh.send(ch);
                        ch.writeBytes(body.toByteArray(), 0, body.size());
                        ch.flush();
                    }
                }
                catch (IOException e) {
                    // client gone
                }
            }
        };
        t.setDaemon(true);
        t.start();

        ConnectionManager.idleSeconds = 1;
        api = RequestFlags.create(SocketConnection.open(InetAddress.getLoopbackAddress().getHostName(),
                                                        server.getLocalPort()));
        api.addHandler(new KeepAliveHandler(api));
        assertTrue(pings.await(10, TimeUnit.SECONDS));
        assertTrue(api.isRunning());
    }
}
