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
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.ReplyHeader;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.abstractapi.StreamChannel;
import ds.api.abstractapi.StreamCodec;

/**
 * A ChunkRecord request (body, one UserRecord item and a reply body) runs through ApiManager to an
 * in-process service that decodes it with the request's own receiveRequest and createItem.
 */
public class ChunkRecordRoundTripTest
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
    public void requestBodyAndItemReachTheServiceAndReplyBodyComesBack() throws Exception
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
                    ChunkRecord request = new ChunkRecord();
                    int bodySize = request.receiveRequest(ch);
                    long count = StreamCodec.readUInt32(ch);
                    UserRecord user = null;
                    for (long i = 0; i < count; i++) {
                        PacketIO item = request.createItem();
                        item.receive(ch);
                        user = (UserRecord) item;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), body, null);
                    new MessageInfo().send(out);
                    StreamCodec.writeUtf16String(out, rh.messageType + "/" + request.amount + "/" + count + "/"
                                                      + user.email + "/" + (rh.length - bodySize));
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

        ChunkRecord k = new ChunkRecord();
        k.amount = 7;
        UserRecord r = new UserRecord();
        r.email = "ops@example.test";
        k.requestItems.add(r);
        api.execute(k, ChunkRecord.TYPE_BLOB);

        assertEquals("", k.info.text);
        // kind 5, the amount, one item decoded whole (its e-mail), and the items after the body
        // take the count plus the item's own size
        assertEquals("5/7/1/ops@example.test/" + (4 + r.available()), k.tag);
    }
}
