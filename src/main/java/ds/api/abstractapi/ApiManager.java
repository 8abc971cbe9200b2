package ds.api.abstractapi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ds.api.exception.ApiException;

/**
 * One connection to the service. execute runs a request and blocks until its reply is in
 * the request (body, items, info and header); an error the service reports comes back in
 * request.info, not as an exception. A reader thread takes every message off the channel and hands
 * it to the request that waits for it (by the sequence number in MessageHeader.clientId), to a
 * PendingRequest, or, when it answers no request, to the handlers.
 */
public final class ApiManager
{
    private final ByteChannel channel;
    private final Object sendLock = new Object();
    private final Map waiting = new HashMap();
    private final List handlers = new CopyOnWriteArrayList();
    private final List listeners = new CopyOnWriteArrayList();
    private final Map cache = new Hashtable();
    private long nextSequence = 1;
    private volatile boolean running = true;

    ApiManager(ByteChannel channel)
    {
        this.channel = channel;
        Thread reader = new Thread(new Runnable() {
            public final void run()
            {
                readLoop();
            }
        }, "ApiManager reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends the request and blocks until the service has answered it. */
    public final void execute(Request request, RequestFlags flags)
        throws IOException, ApiException
    {
        Exchange x = new Exchange(request, flags);
        if (flags.receiveItems) {
            if (request.responseItems == null) {
                request.responseItems = new ArrayList();
            }
            request.responseItems.clear();
        }
        long sequence = send(request, flags, x);
        synchronized (x) {
            while (!x.done) {
                try {
                    x.wait();
                }
                catch (InterruptedException e) {
                    synchronized (waiting) {
                        waiting.remove(Long.valueOf(sequence));
                    }
                    throw new InterruptedIOException();
                }
            }
        }
        if (x.ioError != null) {
            throw x.ioError;
        }
        if (x.apiError != null) {
            throw x.apiError;
        }
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            Object l = i.next();
            if (l instanceof ResponseListener) {
                ((ResponseListener) l).onResponse(request.getCommand(), this);
            }
        }
    }

    /**
     * Sends the request and leaves it registered: each reply the service sends for it is added to
     * it until removeRequest. With wait, returns only after the first reply.
     */
    public final PendingRequest sendRequest(Request request, RequestFlags flags, boolean wait)
        throws IOException, ApiException
    {
        PendingRequest p;
        synchronized (sendLock) {
            p = new PendingRequest(request, flags, nextSequence);
            send(request, flags, p);
        }
        if (wait) {
            p.await();
        }
        return p;
    }

    public final void removeRequest(PendingRequest p)
    {
        synchronized (waiting) {
            waiting.remove(Long.valueOf(p.sequence));
        }
    }

    public final void addHandler(MessageHandler h)
    {
        handlers.add(h);
    }

    public final void addListener(Object l)
    {
        listeners.add(l);
    }

    public final void removeListener(Object l)
    {
        listeners.remove(l);
    }

    /** Properties of this connection (for example "MachineName"). */
    public final Map getCache()
    {
        return cache;
    }

    public final boolean isRunning()
    {
        return running;
    }

    /** Closes the connection; requests still waiting fail with an IOException. */
    public final void stop()
    {
        List left;
        synchronized (waiting) {
            if (!running) {
                return;
            }
            running = false;
            left = new ArrayList(waiting.values());
            waiting.clear();
        }
        channel.close();
        for (Iterator i = left.iterator(); i.hasNext();) {
            Object w = i.next();
            if (w instanceof Exchange) {
                ((Exchange) w).finish(new IOException("Connection Closed"));
            }
            else {
                PendingRequest p = (PendingRequest) w;
                p.completed = true;
                p.signal();
            }
        }
    }

    private long send(Request request, RequestFlags flags, Object waiter)
        throws IOException
    {
        synchronized (sendLock) {
            long sequence = nextSequence++;
            synchronized (waiting) {
                if (!running) {
                    throw new IOException("Connection Closed");
                }
                waiting.put(Long.valueOf(sequence), waiter);
            }
            int length = 0;
            if (flags.sendBody) {
                length += request.available();
            }
            if (flags.sendItems) {
                length += StreamCodec.uint32Size();
                for (Iterator i = request.requestItems.iterator(); i.hasNext();) {
                    length += ((PacketIO) i.next()).available();
                }
            }
            MessageHeader mh = new MessageHeader();
            mh.setClientId(sequence);
            mh.setSessionId(ReplyHeader.SIZE + length);
            mh.setSequence(0);
            mh.setCommand(request.getCommand());
            ReplyHeader rh = new ReplyHeader();
            rh.extra = 0;
            rh.id = request.getId();
            rh.length = length;
            rh.messageType = flags.sequence;

            mh.send(channel);
            rh.send(channel);
            if (flags.sendBody) {
                request.send(channel);
            }
            if (flags.sendItems) {
                StreamCodec.writeUInt32(channel, request.requestItems.size());
                for (Iterator i = request.requestItems.iterator(); i.hasNext();) {
                    ((PacketIO) i.next()).send(channel);
                }
            }
            channel.flush();
            return sequence;
        }
    }

    private void readLoop()
    {
        try {
            while (running) {
                MessageHeader mh = new MessageHeader();
                mh.receive(channel);
                byte[] payload = new byte[(int) mh.sessionId];
                channel.readBytes(payload, 0, payload.length);
                dispatch(mh, new StreamChannel(new ByteArrayInputStream(payload),
                                               OutputStream.nullOutputStream(), null));
            }
        }
        catch (IOException e) {
            // the connection is gone
        }
        finally {
            boolean lost = running;
            stop();
            // Listeners that watch the connection's state hear that it went down by itself.
            for (Iterator i = listeners.iterator(); lost && i.hasNext();) {
                Object l = i.next();
                if (l instanceof PropertyChangeListener) {
                    ((PropertyChangeListener) l).propertyChange(
                        new PropertyChangeEvent(this, "running", Boolean.TRUE, Boolean.FALSE));
                }
            }
        }
    }

    private void dispatch(MessageHeader mh, ByteChannel body)
        throws IOException
    {
        Long key = Long.valueOf(mh.clientId);
        Object w;
        synchronized (waiting) {
            w = waiting.get(key);
            // "More" set: further replies to the same request follow.
            if (w instanceof Exchange && mh.sequence == 0) {
                waiting.remove(key);
            }
        }
        if (w == null) {
            for (Iterator i = handlers.iterator(); i.hasNext();) {
                if (((MessageHandler) i.next()).handle(mh, body)) {
                    break;
                }
            }
        }
        else if (w instanceof Exchange) {
            Exchange x = (Exchange) w;
            try {
                decode(x.request, x.flags, mh, body);
                if (mh.sequence == 0) {
                    x.finish(null);
                }
            }
            catch (IOException e) {
                x.finish(e);
            }
            catch (ApiException e) {
                x.apiError = e;
                x.finish(null);
            }
        }
        else {
            PendingRequest p = (PendingRequest) w;
            synchronized (p) {
                try {
                    decode(p.session, p.flags, mh, body);
                }
                catch (Exception e) {
                    // a reply that cannot be decoded adds nothing
                }
                p.responded = true;
                p.completed = true;
                p.signal();
            }
        }
    }

    /** Reads MessageInfo, then the body and items the flags name, unless the service sent an error. */
    private static void decode(Request request, RequestFlags flags, MessageHeader mh, ByteChannel body)
        throws IOException, ApiException
    {
        MessageInfo info = new MessageInfo();
        info.readFrom(body);
        request.header = mh;
        request.info = info;
        request.replyFlags = flags;
        if (mh.command != request.getCommand()) {
            throw new InvalidHeaderException();
        }
        if (info.text.length() > 0) {
            return;
        }
        if (flags.receiveBody) {
            request.receive(body);
        }
        if (flags.receiveItems) {
            long count = StreamCodec.readUInt32(body);
            if (request.responseItems == null) {
                request.responseItems = new ArrayList();
            }
            for (long i = 0; i < count; i++) {
                PacketIO item = request.createItem();
                if (item == null) {
                    // the request cannot decode the items of its reply
                    throw new ApiException();
                }
                item.receive(body);
                request.responseItems.add(item);
            }
        }
    }

    private static final class Exchange
    {
        final Request request;
        final RequestFlags flags;
        boolean done;
        IOException ioError;
        ApiException apiError;

        Exchange(Request request, RequestFlags flags)
        {
            this.request = request;
            this.flags = flags;
        }

        synchronized void finish(IOException e)
        {
            ioError = e;
            done = true;
            notifyAll();
        }
    }
}
