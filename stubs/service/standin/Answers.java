/*
 * Stand-in for the backup service (not part of the GUI): what the service answers to each request,
 * worked out from the GUI's callers and answered from the stand-in's state (Store).
 */
package standin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.userapi.BackupListRequest;
import app.userapi.ChunkRecord;
import app.userapi.CounterRecord5;
import app.userapi.ExportConfigRequest;
import app.userapi.ExportItem;
import app.userapi.FlagRecord;
import app.userapi.ProfileRecord2;
import app.userapi.ReadingRecord;
import app.userapi.ScheduleRequest;
import app.userapi.StatusRecord;
import app.userapi.TextTimeRecord;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.UserQuery;
import app.userapi.UserRecord;
import app.userapi.UserSummary;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import wire.api.AccountRecord3;
import wire.api.DocumentRecord;
import wire.api.NameRecord;

/**
 * The answers of the stand-in. A request is answered by the answer registered for its id, or else
 * from the store by the verb of its kind (Verbs): records are kept under the request id. The reply body is the request's own fields as the answer left
 * them (ReplyEncoder writes them).
 */
public final class Answers
{
    /** The list that keeps the restore and delete requests the GUI sent (UserProfile), in order. */
    public static final String PROCESSES = "processes";

    /** The service's text for a refused log-on. */
    public static final String BAD_LOGON = "The user name or password is incorrect.";

    /** One connection: the user it works as. */
    public static final class Session
    {
        public Store.User user;

        public Session(Store.User user)
        {
            this.user = user;
        }
    }

    /** One request being answered; error, when set, goes back as the reply's MessageInfo text. */
    public static final class Call
    {
        public final Session session;
        public final int id;
        /** The name of the kind's constant in the request class (ADD, LIST, TYPE_FLAG, ...). */
        public final String kind;
        public final RequestFlags flags;
        public final Request request;
        public String error = "";

        public Call(Session session, int id, String kind, RequestFlags flags, Request request)
        {
            this.session = session;
            this.id = id;
            this.kind = kind;
            this.flags = flags;
            this.request = request;
        }
    }

    interface Answer
    {
        void answer(Call call) throws IOException;
    }

    private final Store store;
    private final Map answers = new HashMap();

    public Answers(Store store)
    {
        this.store = store;
        answers.put(Integer.valueOf(new AccountRecord3().getId()), (Answer) this::serviceInfo);
        answers.put(Integer.valueOf(new DocumentRecord().getId()), (Answer) this::logOn);
        answers.put(Integer.valueOf(new FlagRecord().getId()), (Answer) this::accessWord);
        answers.put(Integer.valueOf(new ChunkRecord().getId()), (Answer) this::clientRecord);
        answers.put(Integer.valueOf(new ProfileRecord2().getId()), (Answer) this::registration);
        answers.put(Integer.valueOf(new ScheduleRequest().getId()), (Answer) this::schedules);
        answers.put(Integer.valueOf(new CounterRecord5().getId()), (Answer) this::retentionRules);
        answers.put(Integer.valueOf(new StatusRecord().getId()), (Answer) this::storageBudget);
        answers.put(Integer.valueOf(new BackupListRequest().getId()), (Answer) this::backupSets);
        answers.put(Integer.valueOf(new UserProfile().getId()), (Answer) this::startProcess);
        answers.put(Integer.valueOf(new UserQuery().getId()), (Answer) this::users);
        answers.put(Integer.valueOf(new ExportConfigRequest().getId()), (Answer) this::exportConfig);
    }

    /**
     * A new item of what the GUI sends with a request: the request's own item, except where the
     * GUI sends items of another class than it receives (ExportConfigRequest sends ExportItem).
     */
    static PacketIO sentItem(Request r)
    {
        return r instanceof ExportConfigRequest ? new ExportItem() : r.createItem();
    }

    public void answer(Call call)
        throws IOException
    {
        Answer a = (Answer) answers.get(Integer.valueOf(call.id));
        if (a != null) {
            a.answer(call);
        }
        else {
            stored(call);
        }
    }

    /**
     * The store's answer, by the kind's verb (Verbs): a list kind gets the records stored under the
     * request id (those of the sent items' keys, when it sends items); add, modify and delete kinds
     * change them and get back the records they touched.
     */
    private void stored(Call call)
    {
        Object list = Integer.valueOf(call.id);
        List sent = call.request.requestItems;
        List back;
        switch (Verbs.of(call)) {
            case LIST:
                back = sent.isEmpty() ? store.list(list) : store.find(list, sent);
                break;
            case ADD:
                back = store.add(list, sent);
                break;
            case MODIFY:
                back = store.modify(list, sent);
                break;
            case DELETE:
                back = store.delete(list, sent);
                break;
            default:
                back = new ArrayList();
                break;
        }
        if (call.flags.receiveItems) {
            call.request.responseItems.addAll(back);
        }
    }

    /**
     * The schedules, with their count. LOAD and SAVE are the backup-set order of one schedule,
     * kept as a list of its own.
     */
    private void schedules(Call call)
    {
        ScheduleRequest r = (ScheduleRequest) call.request;
        if (call.kind.equals("LOAD") || call.kind.equals("SAVE")) {
            Object order = "schedule " + r.scheduleId + " order";
            if (call.kind.equals("SAVE")) {
                store.replace(order, r.requestItems);
            }
            else {
                r.responseItems.addAll(store.list(order));
            }
        }
        else {
            stored(call);
        }
        r.count = r.responseItems.size();
    }

    /** The retention rules, with their total. */
    private void retentionRules(Call call)
    {
        CounterRecord5 r = (CounterRecord5) call.request;
        stored(call);
        r.total = r.responseItems.size();
    }

    /**
     * The storage budget of the users and groups dialog: one record always (the dialog reads the
     * first item). Until one is stored the service has none set: a record of zeros.
     */
    private void storageBudget(Call call)
    {
        stored(call);
        if (call.flags.receiveItems && call.request.responseItems.isEmpty()) {
            call.request.responseItems.add(new ReadingRecord());
        }
    }

    /**
     * The backup sets. A list that names one set by backupId (its createdTicks, as the restore,
     * clone and backup-now wizards send it) gets that set alone.
     */
    private void backupSets(Call call)
    {
        BackupListRequest r = (BackupListRequest) call.request;
        stored(call);
        if (r.backupId != 0L && Verbs.of(call) == Verbs.Verb.LIST) {
            r.responseItems.removeIf(o -> !(o instanceof UserProfile2) || ((UserProfile2) o).createdTicks != r.backupId);
        }
    }

    /**
     * A restore or delete request that starts a process (the kinds with a reply body): kept as
     * sent under PROCESSES; the reply's version is the number of the process started, which the
     * GUI's process window follows. Other kinds go to the store.
     */
    private void startProcess(Call call)
    {
        UserProfile r = (UserProfile) call.request;
        if (!call.flags.receiveBody) {
            stored(call);
            return;
        }
        synchronized (store) {
            store.add(PROCESSES, java.util.Collections.singletonList(r));
            r.version = store.list(PROCESSES).size();
        }
    }

    /**
     * The users' defaults records (UserQuery.KIND_USERS), the connection's user first: the
     * configuration dialog shows the first one.
     */
    private void users(Call call)
    {
        synchronized (store) {
            call.request.responseItems.add(call.session.user.record);
            List all = store.users();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i) != call.session.user) {
                    call.request.responseItems.add(((Store.User) all.get(i)).record);
                }
            }
        }
    }

    /**
     * The configuration export: one XML document, in pieces (UserSummary content), of the
     * user's defaults record when flag 1 is set and of each stored record the sent nodes name
     * (ExportItem nodeType 1 backup set, 2 schedule, 3 retention rule; nodeId its key). A node
     * naming no stored record adds nothing.
     */
    private void exportConfig(Call call)
    {
        ExportConfigRequest r = (ExportConfigRequest) call.request;
        Object[] lists = {null, Integer.valueOf(new BackupListRequest().getId()),
                          Integer.valueOf(new ScheduleRequest().getId()), Integer.valueOf(new CounterRecord5().getId())};
        piece(r, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Configuration>\n");
        if ((r.flags & 1) != 0) {
            piece(r, xml(call.session.user.record));
        }
        for (int i = 0; i < r.requestItems.size(); i++) {
            ExportItem node = (ExportItem) r.requestItems.get(i);
            if (node.nodeType < 1 || node.nodeType >= lists.length) {
                continue;
            }
            List records = store.list(lists[node.nodeType]);
            for (int k = 0; k < records.size(); k++) {
                Object o = records.get(k);
                java.lang.reflect.Field key = Store.keyField(o.getClass());
                Object v = key == null ? null : ReplyEncoder.get(o, key.getName());
                if (v instanceof Number && ((Number) v).longValue() == node.nodeId) {
                    piece(r, xml(o));
                }
            }
        }
        piece(r, "</Configuration>\n");
    }

    private static void piece(ExportConfigRequest r, String text)
    {
        UserSummary s = new UserSummary();
        s.title = "";
        s.summary = "";
        s.content = text;
        r.responseItems.add(s);
    }

    /** One record as an element named by its class, its fields as attributes. */
    private static String xml(Object record)
    {
        StringBuffer out = new StringBuffer("  <" + record.getClass().getSimpleName());
        Field[] fields = record.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
                continue;
            }
            Object v = ReplyEncoder.get(record, fields[i].getName());
            String text = (v == null ? "" : String.valueOf(v)).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
            out.append(' ').append(fields[i].getName()).append("=\"").append(text).append('"');
        }
        return out.append("/>\n").toString();
    }

    /**
     * The service's name, title, type and addresses, asked by the GUI's search for services
     * before any log-on.
     */
    private void serviceInfo(Call call)
    {
        AccountRecord3 r = (AccountRecord3) call.request;
        r.count = (int) Store.number(store.setting("Service", "Type", "0"));
        r.name = store.computerName();
        r.title = store.setting("Service", "Title", "");
        r.code = "";
        r.createdAt = store.started;
        NameRecord address = new NameRecord();
        address.text = store.setting("Service", "Address", "127.0.0.1");
        r.responseItems.add(address);
    }

    /**
     * Log-on with a password (key). The user is the one the token names, else the default user;
     * a wrong password is refused. The reply carries the previous log-on time.
     */
    private void logOn(Call call)
        throws IOException
    {
        DocumentRecord r = (DocumentRecord) call.request;
        Store.User u = store.user(r.token);
        if (u == null) {
            u = store.defaultUser();
        }
        if (!u.password.equals(r.key)) {
            call.error = BAD_LOGON;
            return;
        }
        set(r, "modified", u.lastLogon);
        set(r, "body", "");
        r.revision = 0;
        u.lastLogon = new Date();
        call.session.user = u;
    }

    /** INFO: the access word of the connection's user. */
    private void accessWord(Call call)
    {
        FlagRecord r = (FlagRecord) call.request;
        r.firstValue = call.session.user.access;
        r.secondValue = 0;
        r.thirdValue = 0;
        r.enabled = false;
    }

    /** The user's defaults record: TYPE_FLAG reads it, the kinds that send one replace it. */
    private void clientRecord(Call call)
    {
        ChunkRecord r = (ChunkRecord) call.request;
        Store.User u = call.session.user;
        synchronized (store) {
            if (call.flags.sendItems && r.requestItems.size() > 0) {
                u.record = (UserRecord) r.requestItems.get(0);
            }
            if (call.flags.receiveItems) {
                r.responseItems.add(u.record);
            }
        }
        r.tag = "";
    }

    /**
     * The client registration the initial connection dialog saves: customer name, account name,
     * client number and addresses go into the user's defaults record, as that dialog reads them
     * back. created = 1: taken.
     */
    private void registration(Call call)
    {
        ProfileRecord2 r = (ProfileRecord2) call.request;
        if (call.flags.sendItems) {
            StringBuffer addresses = new StringBuffer();
            if (r.email != null && r.email.length() > 0) {
                // the dialog ends the list with an escaped marker
                addresses.append(r.email.replace("\\;\\;", ""));
            }
            else {
                List items = r.requestItems;
                for (int i = 0; i < items.size(); i++) {
                    if (i > 0) {
                        addresses.append(';');
                    }
                    addresses.append(((TextTimeRecord) items.get(i)).name);
                }
            }
            synchronized (store) {
                UserRecord record = call.session.user.record;
                record.title = r.phone;
                record.shortCode = r.address;
                record.phone = r.city;
                record.note1 = addresses.toString();
            }
        }
        r.created = 1;
    }

    /** Sets a field the request keeps private (a reply field no caller writes). */
    private static void set(Object o, String name, Object value)
        throws IOException
    {
        Field f = ReplyEncoder.field(o.getClass(), name);
        try {
            f.set(o, value);
        }
        catch (ReflectiveOperationException | RuntimeException e) {
            throw new IOException("Cannot set " + name, e);
        }
    }
}
