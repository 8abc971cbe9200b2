package wire.api;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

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
 * A SessionInfo2 restore-activities query (request body, reply items) runs through ApiManager to an
 * in-process service that decodes it with the request's own receiveRequest and answers with two
 * AccountRecord2 items built from what it decoded.
 */
public class SessionInfo2RoundTripTest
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
    public void periodReachesTheServiceAndActivitiesComeBack() throws Exception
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
                    SessionInfo2 request = new SessionInfo2();
                    request.receiveRequest(ch);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), body, null);
                    new MessageInfo().send(out);
                    StreamCodec.writeUInt32(out, 2);
                    for (int i = 0; i < 2; i++) {
                        AccountRecord2 activity = new AccountRecord2();
                        activity.userId = 100 + i;
                        activity.email = "\\\\" + request.host + "\\share" + i;
                        activity.userName = request.host + "\\set" + request.size + "-" + request.counter;
                        activity.sequence = i;
                        activity.ratio = 5000000000L;
                        activity.createdDate = new Date(request.lastSeen * 1000);
                        activity.updatedDate = new Date(request.expiry * 1000);
                        // the reason code names the kind that came in the header
                        activity.quota = rh.messageType + 3;
                        activity.send(out);
                    }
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

        SessionInfo2 job = new SessionInfo2();
        job.host = "pc7";
        job.size = 24;
        job.counter = 2;
        job.lastSeen = 1700000000L;
        job.expiry = 1700086400L;
        api.execute(job, SessionInfo2.KIND_SESSION);

        assertEquals("", job.info.text);
        assertEquals(2, job.responseItems.size());
        AccountRecord2 second = (AccountRecord2) job.responseItems.get(1);
        assertEquals(101L, second.userId);
        assertEquals("\\\\pc7\\share1", second.email);
        assertEquals("pc7\\set24-2", second.userName);
        assertEquals(1, second.sequence);
        assertEquals(5000000000L, second.ratio);
        assertEquals(1700000000000L, second.createdDate.getTime());
        assertEquals(1700086400000L, second.updatedDate.getTime());
        // KIND_SESSION is kind 0
        assertEquals(3L, second.quota);
    }
}
