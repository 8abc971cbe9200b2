package ds.api.abstractapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

import wire.api.DocumentRecord;
import wire.api.TitleRecord;

/**
 * Requests run through ApiManager over a plain loopback connection to a small in-process service
 * that answers DocumentRecord requests.
 */
public class ApiManagerLoopbackTest
{
    private ServerSocket server;
    private ApiManager api;
    private volatile int copies = 1;

    @After
    public void tearDown() throws IOException
    {
        if (api != null) {
            api.stop();
        }
        server.close();
    }

    /** Starts a service that answers each request with reply(); closes the connection when it returns null. */
    private ApiManager connect(final Replier replier) throws IOException
    {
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
                        DocumentRecord request = new DocumentRecord();
                        request.receiveRequest(ch);
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        StreamChannel bch = new StreamChannel(new ByteArrayInputStream(new byte[0]), body, null);
                        if (!replier.reply(request, bch)) {
                            return;
                        }
                        bch.flush();
                        mh.setSessionId(body.size());
                        for (int i = 0; i < copies; i++) {
                            mh.send(ch);
                            ch.writeBytes(body.toByteArray(), 0, body.size());
                            ch.flush();
                        }
                    }
                }
                catch (IOException e) {
                    // client gone
                }
            }
        };
        t.setDaemon(true);
        t.start();
        api = RequestFlags.create(SocketConnection.open(InetAddress.getLoopbackAddress().getHostName(),
                                                        server.getLocalPort()));
        return api;
    }

    private interface Replier
    {
        boolean reply(DocumentRecord request, ByteChannel out) throws IOException;
    }

    private static DocumentRecord login(String key)
    {
        DocumentRecord r = new DocumentRecord();
        r.payload = new byte[0];
        r.tag = "dsuser";
        r.key = key;
        return r;
    }

    @Test
    public void executesRequestAndFillsBodyAndItems() throws Exception
    {
        connect(TWO_TITLES);
        DocumentRecord r = login("four");
        api.execute(r, DocumentRecord.KIND_ZERO);
        assertEquals("", r.info.text);
        assertEquals(4, r.revision);
        assertEquals(2, r.responseItems.size());
        assertTrue(r.responseItems.get(1) instanceof TitleRecord);

        // a second call on the same connection gets its own reply and a fresh item list
        DocumentRecord again = login("sixsix");
        again.responseItems.add(new TitleRecord());
        api.execute(again, DocumentRecord.KIND_ZERO);
        assertEquals(6, again.revision);
        assertEquals(2, again.responseItems.size());
    }

    private static final Replier TWO_TITLES = new Replier() {
        public boolean reply(DocumentRecord request, ByteChannel out) throws IOException
        {
            new MessageInfo().send(out);
            StreamCodec.writeDate(out, null);
            StreamCodec.writeUInt32(out, request.key.length());
            StreamCodec.writeAsciiString(out, "", 8096);
            StreamCodec.writeUInt32(out, 2);
            new TitleRecord().send(out);
            new TitleRecord().send(out);
            return true;
        }
    };

    @Test
    public void pendingRequestCollectsEveryReply() throws Exception
    {
        copies = 2;
        connect(TWO_TITLES);
        DocumentRecord r = login("ab");
        PendingRequest p = api.sendRequest(r, DocumentRecord.KIND_ZERO, true);
        assertTrue(p.completed);
        for (int i = 0; i < 500 && r.responseItems.size() < 4; i++) {
            Thread.sleep(10);
        }
        assertEquals(4, r.responseItems.size());
        api.removeRequest(p);
    }

    @Test
    public void serviceErrorComesBackInInfo() throws Exception
    {
        connect(new Replier() {
            public boolean reply(DocumentRecord request, ByteChannel out) throws IOException
            {
                MessageInfo info = new MessageInfo();
                info.id = 3;
                info.text = "Access denied";
                info.send(out);
                return true;
            }
        });
        DocumentRecord r = login("x");
        api.execute(r, DocumentRecord.KIND_ZERO);
        assertEquals("Access denied", r.info.text);
        assertEquals(0, r.revision);
        assertTrue(r.responseItems.isEmpty());
        assertTrue(api.isRunning());
    }

    @Test
    public void closedConnectionFailsTheRequest() throws Exception
    {
        connect(new Replier() {
            public boolean reply(DocumentRecord request, ByteChannel out)
            {
                return false;
            }
        });
        final boolean[] told = new boolean[1];
        api.addListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e)
            {
                told[0] = true;
            }
        });
        try {
            api.execute(login("x"), DocumentRecord.KIND_ZERO);
            fail("no IOException");
        }
        catch (IOException expected) {
        }
        assertFalse(api.isRunning());
        // the main window hears of the lost connection this way
        for (int i = 0; i < 50 && !told[0]; i++) {
            Thread.sleep(20);
        }
        assertTrue(told[0]);
    }
}
