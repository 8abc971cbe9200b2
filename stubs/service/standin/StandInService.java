/*
 * Stand-in for the backup service the GUI connects to (not part of the GUI). The real service
 * commands other machines and is not rebuilt; this small server speaks the GUI's own protocol
 * (ds.api.abstractapi and the request classes) on a plain loopback connection and answers from
 * what it holds in memory.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;

import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.ReplyHeader;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamChannel;
import ds.api.abstractapi.StreamCodec;

/**
 * The stand-in service. Start: java standin.StandInService, with the settings file
 * stubs/standin.ini (system property standin.ini names another) and the port of the system
 * property ds.service.port, else the file's [Service] Port, else 4403. It listens on the loopback
 * address only, one thread per connection.
 *
 * Framing, as ApiManager writes and reads it: a request is MessageHeader (sequence, length of what
 * follows), ReplyHeader (request id, length, kind), the body when the kind sends one, and a count
 * and the items when it sends items. The reply is MessageHeader (same sequence and command),
 * MessageInfo (an empty text is success), and after a success the body and the count and items
 * as the kind receives them.
 */
public final class StandInService
{
    public static final int DEFAULT_PORT = 4403;

    private final Store store;
    private final RequestRegistry registry;
    private final Answers answers;
    private ServerSocket server;
    private volatile boolean verbose;

    public StandInService(Store store)
        throws IOException
    {
        this.store = store;
        this.registry = new RequestRegistry();
        this.answers = new Answers(store);
    }

    public static void main(String[] args)
        throws IOException
    {
        Store store = Store.load(new File(System.getProperty("standin.ini", "stubs/standin.ini")));
        int port = Integer.getInteger("ds.service.port",
            (int) Store.number(store.setting("Service", "Port", String.valueOf(DEFAULT_PORT)))).intValue();
        StandInService service = new StandInService(store);
        service.verbose = true;
        service.start(port);
        System.out.println("Stand-in service: " + service.registry.size() + " requests known, listening on "
                           + service.server.getInetAddress().getHostAddress() + ":" + service.getPort());
    }

    public Store getStore()
    {
        return store;
    }

    /** Listens on the loopback address; port 0 takes a free port. Returns at once. */
    public void start(int port)
        throws IOException
    {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        store.set("Service", "Address", server.getInetAddress().getHostAddress());
        Thread t = new Thread(this::acceptLoop, "stand-in service");
        t.start();
    }

    public int getPort()
    {
        return server.getLocalPort();
    }

    public void stop()
        throws IOException
    {
        server.close();
    }

    private void acceptLoop()
    {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "stand-in connection");
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket s)
    {
        Answers.Session session = new Answers.Session(store.defaultUser());
        try (Socket socket = s) {
            socket.setTcpNoDelay(true);
            StreamChannel ch = new StreamChannel(new BufferedInputStream(socket.getInputStream()),
                                                 socket.getOutputStream(), socket);
            while (true) {
                MessageHeader mh = new MessageHeader();
                mh.receive(ch);
                byte[] payload = new byte[(int) mh.sessionId];
                ch.readBytes(payload, 0, payload.length);
                byte[] reply = reply(session, payload);
                MessageHeader out = new MessageHeader();
                out.setClientId(mh.clientId);
                out.setSessionId(reply.length);
                out.setSequence(0);
                out.setCommand(mh.command);
                out.send(ch);
                ch.writeBytes(reply, 0, reply.length);
                ch.flush();
            }
        }
        catch (IOException e) {
            // the client has gone
        }
    }

    /** Decodes one request (after its MessageHeader), answers it and encodes the reply. */
    byte[] reply(Answers.Session session, byte[] payload)
        throws IOException
    {
        ByteArrayInputStream in = new ByteArrayInputStream(payload);
        ReplyHeader rh = new ReplyHeader();
        rh.receive(channel(in));
        byte[] rest = in.readAllBytes();

        Class type = registry.get(rh.id);
        Answers.Call call = type == null ? null : decode(session, type, rh, rest);
        MessageInfo info = new MessageInfo();
        if (type == null) {
            info.text = "Unknown request " + rh.id;
        }
        else if (call == null) {
            info.text = "Request " + type.getSimpleName() + " of kind " + rh.messageType + " not understood";
        }
        else {
            try {
                answers.answer(call);
                info.text = call.error;
            }
            catch (IOException | RuntimeException e) {
                info.text = "Stand-in service: " + e;
            }
        }
        byte[] parts = new byte[0];
        if (info.text.length() == 0) {
            try {
                parts = replyParts(call);
            }
            catch (IOException | RuntimeException e) {
                info.text = "Stand-in service cannot write the reply of " + type.getSimpleName() + ": " + e;
            }
        }
        if (verbose) {
            System.out.println("request " + rh.id + (type == null ? "" : " " + type.getSimpleName())
                               + " " + (call == null ? "kind " + rh.messageType : call.kind) + ": "
                               + (info.text.length() == 0 ? "ok" : info.text));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamChannel out = ReplyEncoder.sink(bytes);
        info.send(out);
        out.writeBytes(parts, 0, parts.length);
        out.flush();
        return bytes.toByteArray();
    }

    /** The body and the items of a successful reply, as the kind receives them. */
    private static byte[] replyParts(Answers.Call call)
        throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamChannel out = ReplyEncoder.sink(bytes);
        if (call.flags.receiveBody) {
            ReplyEncoder.write(call.request, out);
        }
        if (call.flags.receiveItems) {
            List items = call.request.responseItems;
            StreamCodec.writeUInt32(out, items.size());
            for (int i = 0; i < items.size(); i++) {
                ((PacketIO) items.get(i)).send(out);
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * The request decoded with its own receiveRequest and its items' receive, under the first
     * kind of its index whose parts take up exactly the bytes sent.
     */
    private static Answers.Call decode(Answers.Session session, Class type, ReplyHeader rh, byte[] rest)
    {
        Map kinds = RequestRegistry.kinds(type, rh.messageType);
        for (Object o : kinds.entrySet()) {
            Map.Entry kind = (Map.Entry) o;
            RequestFlags flags = (RequestFlags) kind.getValue();
            try {
                ByteArrayInputStream in = new ByteArrayInputStream(rest);
                StreamChannel ch = channel(in);
                Request r = ReplyEncoder.newInstance(type);
                if (flags.sendBody) {
                    r.receiveRequest(ch);
                }
                if (flags.sendItems) {
                    long n = StreamCodec.readUInt32(ch);
                    for (long i = 0; i < n; i++) {
                        PacketIO item = Answers.sentItem(r, flags);
                        item.receive(ch);
                        r.requestItems.add(item);
                    }
                }
                if (in.available() == 0) {
                    return new Answers.Call(session, rh.id, (String) kind.getKey(), flags, r);
                }
            }
            catch (IOException | RuntimeException e) {
                // not this kind
            }
        }
        return null;
    }

    private static StreamChannel channel(ByteArrayInputStream in)
    {
        return new StreamChannel(in, OutputStream.nullOutputStream(), null);
    }
}
