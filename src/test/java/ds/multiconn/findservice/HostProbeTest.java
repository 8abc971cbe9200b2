package ds.multiconn.findservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.ReplyHeader;
import ds.api.abstractapi.StreamChannel;
import ds.api.abstractapi.StreamCodec;
import wire.api.NameRecord;

/**
 * Probing for the service on this machine: a small in-process service answers the address-list
 * request the probe sends.
 */
public class HostProbeTest {
    private ServerSocket server;

    @After
    public void tearDown() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    /** Answers each address-list request: type 101, computer name SRV1, one name record. */
    private int startService() throws IOException {
        server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread t = new Thread() {
            public void run() {
                while (!server.isClosed()) {
                    answer();
                }
            }

            private void answer() {
                try (Socket s = server.accept()) {
                    StreamChannel ch = new StreamChannel(s.getInputStream(), s.getOutputStream(), s);
                    MessageHeader mh = new MessageHeader();
                    mh.receive(ch);
                    new ReplyHeader().receive(ch);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), body, null);
                    new MessageInfo().send(out);
                    StreamCodec.writeInt(out, 101);
                    StreamCodec.writeUtf16Bounded(out, "SRV1", 32);
                    StreamCodec.writeUtf16Bounded(out, "", 32);
                    StreamCodec.writeAsciiString(out, "", 3);
                    StreamCodec.writeDate(out, null);
                    StreamCodec.writeUInt32(out, 1);
                    NameRecord name = new NameRecord();
                    name.text = "SRV1,srv1.lan";
                    name.send(out);
                    out.flush();
                    mh.setSessionId(body.size());
                    mh.send(ch);
                    ch.writeBytes(body.toByteArray(), 0, body.size());
                    ch.flush();
                    // keep the connection until the probe closes it
                    s.getInputStream().read();
                } catch (IOException e) {
                    // the probe's connect check, or the probe gone
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    private static SearchResult[] probe(String hosts, int port) throws InterruptedException {
        final SearchResult[] told = new SearchResult[1];
        final boolean[] called = new boolean[1];
        HostProbe probe = new HostProbe(hosts, port, true, 2000);
        probe.addListener(new ResultListener() {
            public void onResult(SearchResult result) {
                told[0] = result;
                called[0] = true;
            }
        });
        probe.start();
        probe.join(10000);
        assertTrue("listener told", called[0]);
        SearchResult[] found = (SearchResult[]) probe.getFound().toArray(new SearchResult[0]);
        if (found.length > 0) {
            assertSame(found[0], told[0]);
        } else {
            assertNull(told[0]);
        }
        return found;
    }

    @Test
    public void serviceOnThisMachineBecomesARow() throws Exception {
        int port = startService();
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        SearchResult[] found = probe(loopback, port);
        assertEquals(1, found.length);
        SearchResult row = found[0];
        assertEquals("SRV1", row.getName());
        assertEquals(loopback, row.getAddress());
        assertEquals(101, row.getState());
        assertEquals(port, row.getPort());
        assertEquals(1, row.getAddressList().responseItems.size());
        assertEquals("SRV1,srv1.lan", ((NameRecord) row.getAddressList().responseItems.get(0)).text);
    }

    @Test
    public void hostWithoutServiceGivesNoRowButEndsTheSearch() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        assertEquals(0, probe(InetAddress.getLoopbackAddress().getHostAddress(), port).length);
    }

    @Test
    public void sortByAddressComparesTheNumbers() {
        SearchResult a = new SearchResult("b", "10.0.0.9", "b", 1, 0, null);
        SearchResult b = new SearchResult("a", "10.0.0.10", "a", 1, 0, null);
        SearchResult[] rows = {b, a};
        a.setSortMode(1);
        Arrays.sort(rows);
        assertSame(a, rows[0]);
        a.setSortMode(0);
        Arrays.sort(rows);
        assertSame(b, rows[0]);
    }
}
