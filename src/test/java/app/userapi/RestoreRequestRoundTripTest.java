package app.userapi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.ReplyHeader;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.abstractapi.StreamChannel;
import ds.api.abstractapi.StreamCodec;

/**
 * A RestoreRequest with LOAD_INFO (request body, reply body and reply items) runs through
 * ApiManager to an in-process service that decodes it with the request's own receiveRequest.
 */
public class RestoreRequestRoundTripTest
{
    private ServerSocket server;
    private ApiManager api;

    @After
    public void tearDown() throws IOException
    {
        if (api != null) {
            api.stop();
        }
        server.close();
    }

    @Test
    public void profileTicksReachTheServiceAndHostWithEntriesComesBack() throws Exception
    {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread service = new Thread() {
            public void run()
            {
                try (Socket s = server.accept()) {
                    StreamChannel ch = new StreamChannel(s.getInputStream(), s.getOutputStream(), s);
                    MessageHeader mh = new MessageHeader();
                    mh.receive(ch);
                    ReplyHeader rh = new ReplyHeader();
                    rh.receive(ch);
                    RestoreRequest request = new RestoreRequest();
                    request.receiveRequest(ch);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), body, null);
                    new MessageInfo().send(out);
                    // the reply body in the order receive reads it
                    StreamCodec.writeUtf16String(out, "vc" + rh.messageType);
                    StreamCodec.writeUInt32(out, request.profileTicks);
                    StreamCodec.writeUtf16String(out, "admin");
                    StreamCodec.writeUInt32(out, 443);
                    StreamCodec.writeUtf16String(out, " secret ");
                    StreamCodec.writeUInt32(out, 1);
                    RestoreEntry entry = new RestoreEntry();
                    entry.header = "datacenter";
                    entry.send(out);
                    out.flush();
                    mh.setSessionId(body.size());
                    mh.send(ch);
                    ch.writeBytes(body.toByteArray(), 0, body.size());
                    ch.flush();
                }
                catch (IOException e) {
                    // the client is gone
                }
            }
        };
        service.setDaemon(true);
        service.start();
        api = RequestFlags.create(SocketConnection.open(InetAddress.getLoopbackAddress().getHostName(),
                                                        server.getLocalPort()));

        RestoreRequest request = new RestoreRequest();
        request.profileTicks = 123456L;
        api.execute(request, RestoreRequest.LOAD_INFO);

        assertEquals("", request.info.text);
        // kind 2 travels in the header; the service echoes the ticks it decoded as the host id
        assertEquals("vc2", request.hostName);
        assertEquals(123456L, request.hostId);
        assertEquals("admin", request.userName);
        assertEquals(443L, request.port);
        assertEquals(" secret ", request.password);
        assertEquals(1, request.responseItems.size());
        assertEquals("datacenter", ((RestoreEntry) request.responseItems.get(0)).header);
    }
}
