/*
 * Stand-in for the backup service (not part of the GUI): the reply-body encoder the service has
 * and the GUI lacks. The GUI's request classes only read reply bodies (receive); this writes one
 * in exactly the order and widths that receive reads it.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.StreamChannel;
import ds.api.abstractapi.StreamCodec;

/**
 * Learns the layout of a request class's reply body by running its own receive against a
 * recording channel, and writes reply bodies in that layout.
 *
 * The recording channel sees which StreamCodec read each value comes from (the outermost
 * StreamCodec frame on the stack) and serves that read the bytes its StreamCodec write twin makes
 * of a zero value. Running receive once more per read, with that one read given a non-zero value,
 * shows which field it fills: the field that differs from the all-zero run. A read that fills no
 * field is written as zero. A read whose value changes how many reads follow (a count in front of
 * a list) is written as zero too, so the list it counts stays empty.
 */
public final class ReplyEncoder
{
    /** The read kinds of StreamCodec and how each is written. */
    enum Kind
    {
        INT, UINT32, BOOLEAN, DATE, LONG, DOUBLE, UTF16, ASCII, FIXED_UTF16, FIXED_ASCII, BYTES;

        static Kind of(String readMethod)
        {
            switch (readMethod) {
                case "readInt": return INT;
                case "readUInt32": return UINT32;
                case "readBoolean": return BOOLEAN;
                case "readDate": return DATE;
                case "readLong": return LONG;
                case "readDouble": return DOUBLE;
                case "readUtf16String":
                case "readUtf16Bounded":
                case "readBoundedUtf16": return UTF16;
                case "readAsciiString": return ASCII;
                case "readFixedUtf16": return FIXED_UTF16;
                case "readFixedAscii": return FIXED_ASCII;
                case "readByteArray": return BYTES;
                default: return null;
            }
        }

        /** Fixed slots are sized by the first readBytes call of the read. */
        boolean sizedBySlot()
        {
            return this == FIXED_UTF16 || this == FIXED_ASCII;
        }

        /** The slot width argument of the write, from the bytes the read asked for. */
        int slot(int firstRead)
        {
            return this == FIXED_UTF16 ? firstRead / 2 : firstRead;
        }

        void write(ByteChannel ch, Object v, int slot)
            throws IOException
        {
            switch (this) {
                case INT: StreamCodec.writeInt(ch, (int) asLong(v)); break;
                case UINT32: StreamCodec.writeUInt32(ch, asLong(v)); break;
                case BOOLEAN: StreamCodec.writeBoolean(ch, asBoolean(v)); break;
                case DATE: StreamCodec.writeDate(ch, asDate(v)); break;
                case LONG: StreamCodec.writeLong(ch, asLong(v)); break;
                case DOUBLE: StreamCodec.writeDouble(ch, v instanceof Number ? ((Number) v).doubleValue() : 0.0); break;
                case UTF16: StreamCodec.writeUtf16String(ch, asString(v)); break;
                case ASCII: StreamCodec.writeAsciiString(ch, asString(v), Integer.MAX_VALUE); break;
                case FIXED_UTF16: StreamCodec.writeFixedUtf16(ch, asString(v), slot); break;
                case FIXED_ASCII: StreamCodec.writeFixedAscii(ch, asString(v), slot); break;
                case BYTES: StreamCodec.writeByteArray(ch, v instanceof byte[] ? (byte[]) v : null); break;
            }
        }

        /** A value of this kind that is not zero. */
        Object marker()
        {
            switch (this) {
                case BOOLEAN: return Boolean.TRUE;
                case DATE: return new Date(1000L);
                case DOUBLE: return Double.valueOf(1.0);
                case UTF16: case ASCII: case FIXED_UTF16: case FIXED_ASCII: return "x";
                case BYTES: return new byte[] {1};
                default: return Long.valueOf(1L);
            }
        }
    }

    /** One read of the reply body, and the field (path "a" or "a.b") it fills, or null. */
    static final class Read
    {
        final Kind kind;
        final int slot;
        String field;
        boolean count;

        Read(Kind kind, int slot)
        {
            this.kind = kind;
            this.slot = slot;
        }

        public String toString()
        {
            return kind + (kind.sizedBySlot() ? "(" + slot + ")" : "") + (count ? " count" : "")
                + " -> " + field;
        }
    }

    private static final Map LAYOUTS = new HashMap();

    private ReplyEncoder() {}

    /** The reads of the reply body of this class, in order. */
    public static synchronized List layout(Class type)
        throws IOException
    {
        List reads = (List) LAYOUTS.get(type);
        if (reads == null) {
            reads = learn(type);
            LAYOUTS.put(type, reads);
        }
        return reads;
    }

    /** Writes the reply body of answer, from its fields, as its class's receive reads it. */
    public static void write(Request answer, ByteChannel out)
        throws IOException
    {
        List reads = layout(answer.getClass());
        for (int i = 0; i < reads.size(); i++) {
            Read r = (Read) reads.get(i);
            Object v = (r.count || r.field == null) ? null : get(answer, r.field);
            r.kind.write(out, v, r.slot);
        }
    }

    /* ------------------------------------------------------------------ learning */

    private static List learn(Class type)
        throws IOException
    {
        RecordingChannel base = new RecordingChannel(-1);
        Request zero = run(type, base);
        Map zeroFields = snapshot(zero);
        List reads = base.reads;
        for (int i = 0; i < reads.size(); i++) {
            RecordingChannel marked = new RecordingChannel(i);
            Request one = run(type, marked);
            Read r = (Read) reads.get(i);
            if (!sameKinds(reads, marked.reads)) {
                r.count = true;
                continue;
            }
            r.field = changedField(zeroFields, snapshot(one), r.kind);
        }
        return reads;
    }

    private static boolean sameKinds(List a, List b)
    {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (((Read) a.get(i)).kind != ((Read) b.get(i)).kind) {
                return false;
            }
        }
        return true;
    }

    private static Request run(Class type, RecordingChannel ch)
        throws IOException
    {
        Request r = newInstance(type);
        r.receive(ch);
        return r;
    }

    static Request newInstance(Class type)
        throws IOException
    {
        try {
            Constructor c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return (Request) c.newInstance();
        }
        catch (ReflectiveOperationException e) {
            throw new IOException("Cannot make " + type.getName(), e);
        }
    }

    /** The first field that differs, preferring one whose type takes the read's value. */
    private static String changedField(Map before, Map after, Kind kind)
    {
        String first = null;
        for (Object o : after.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (equal(before.get(e.getKey()), e.getValue())) {
                continue;
            }
            if (first == null) {
                first = (String) e.getKey();
            }
            if (fits(e.getValue(), kind)) {
                return (String) e.getKey();
            }
        }
        return first;
    }

    private static boolean fits(Object v, Kind kind)
    {
        switch (kind) {
            case BOOLEAN: return v instanceof Boolean;
            case DATE: return v instanceof Date;
            case UTF16: case ASCII: case FIXED_UTF16: case FIXED_ASCII: return v instanceof CharSequence;
            case BYTES: return v instanceof byte[];
            default: return v instanceof Number;
        }
    }

    private static boolean equal(Object a, Object b)
    {
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return Objects.equals(a, b);
    }

    /**
     * The values of the instance fields of r by path; a field holding an item is entered one
     * level, a collection counts by its size.
     */
    private static Map snapshot(Object r)
    {
        Map out = new LinkedHashMap();
        snapshot(r, "", out, true);
        return out;
    }

    private static void snapshot(Object o, String prefix, Map out, boolean enterItems)
    {
        for (Class c = o.getClass(); c != null && c != Request.class && c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String path = prefix + f.getName();
                if (out.containsKey(path)) {
                    continue;
                }
                Object v = read(o, f);
                if (v instanceof PacketIO && enterItems) {
                    snapshot(v, path + ".", out, false);
                }
                else if (v instanceof Collection) {
                    out.put(path, "size " + ((Collection) v).size());
                }
                else if (v instanceof PacketIO) {
                    out.put(path, v.getClass().getName());
                }
                else {
                    out.put(path, v);
                }
            }
        }
    }

    /* ------------------------------------------------------------------ field access */

    static Object get(Object o, String path)
    {
        int dot = path.indexOf('.');
        Field f = field(o.getClass(), dot < 0 ? path : path.substring(0, dot));
        Object v = f == null ? null : read(o, f);
        if (dot < 0 || v == null) {
            return v;
        }
        return get(v, path.substring(dot + 1));
    }

    static Field field(Class c, String name)
    {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            }
            catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object read(Object o, Field f)
    {
        try {
            f.setAccessible(true);
            return f.get(o);
        }
        catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static long asLong(Object v)
    {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue() ? 1L : 0L;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime() / 1000L;
        }
        if (v instanceof Character) {
            return ((Character) v).charValue();
        }
        return 0L;
    }

    private static boolean asBoolean(Object v)
    {
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : asLong(v) != 0L;
    }

    private static Date asDate(Object v)
    {
        if (v instanceof Date || v == null) {
            return (Date) v;
        }
        return new Date(asLong(v) * 1000L);
    }

    private static String asString(Object v)
    {
        return v == null ? "" : v.toString();
    }

    /* ------------------------------------------------------------------ the recording channel */

    /**
     * Serves the reads of receive: each StreamCodec read gets the bytes of a zero value of its
     * kind, or of a non-zero one for the read numbered marked.
     */
    private static final class RecordingChannel
        implements ByteChannel
    {
        private static final StackWalker WALKER = StackWalker.getInstance();
        private static final String CODEC = StreamCodec.class.getName();

        final List reads = new ArrayList();
        private final int marked;
        private byte[] current = new byte[0];
        private int pos;

        RecordingChannel(int marked)
        {
            this.marked = marked;
        }

        public byte readByte()
            throws IOException
        {
            if (pos == current.length) {
                begin(1);
            }
            return current[pos++];
        }

        public void readBytes(byte[] b, int off, int len)
            throws IOException
        {
            if (len > 0 && pos == current.length) {
                begin(len);
            }
            for (int i = 0; i < len; i++) {
                b[off + i] = readByte();
            }
        }

        /** A new StreamCodec read starts: find its kind on the stack and make its bytes. */
        private void begin(int firstRead)
            throws IOException
        {
            String method = WALKER.walk(s -> {
                String outer = null;
                for (StackWalker.StackFrame f : (Iterable<StackWalker.StackFrame>) s::iterator) {
                    if (f.getClassName().equals(CODEC)) {
                        outer = f.getMethodName();
                    }
                    else if (outer != null) {
                        break;
                    }
                }
                return outer;
            });
            Kind kind = method == null ? null : Kind.of(method);
            if (kind == null) {
                throw new IOException("receive reads outside StreamCodec (" + method + ")");
            }
            Read r = new Read(kind, kind.slot(firstRead));
            Object value = reads.size() == marked ? kind.marker() : null;
            reads.add(r);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            StreamChannel out = new StreamChannel(new ByteArrayInputStream(new byte[0]), bytes, null);
            kind.write(out, value, r.slot);
            out.flush();
            current = bytes.toByteArray();
            pos = 0;
            if (current.length == 0) {
                throw new IOException("empty read " + r);
            }
        }

        public void writeByte(byte b) {}

        public void pushBack(byte b)
        {
            pos--;
        }

        public void flush() {}

        public void close() {}

        public void cancel() {}
    }

    /** Writes into a byte array: the body, then the caller sends it. */
    static StreamChannel sink(OutputStream bytes)
    {
        return new StreamChannel(new ByteArrayInputStream(new byte[0]), bytes, null);
    }
}
