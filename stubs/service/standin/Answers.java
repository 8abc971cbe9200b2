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

import app.userapi.AccountInfo;
import app.userapi.AccountMessage;
import app.userapi.AccountRecord;
import app.userapi.AccountRecord5;
import app.userapi.AccountRecord6;
import app.userapi.AuditEntry;
import app.userapi.AuditTrailQuery;
import app.userapi.BackupItem;
import app.userapi.BackupListRequest;
import app.userapi.BookRecord;
import app.userapi.CatalogRecord;
import app.userapi.ChunkRecord;
import app.userapi.ComponentRecord;
import app.userapi.ConfigRecord;
import app.userapi.CountedLongMessage;
import app.userapi.CountedRecord;
import app.userapi.CounterRecord3;
import app.userapi.CounterRecord5;
import app.userapi.CustomerRecord;
import app.userapi.DatedRecord;
import app.userapi.DatedValueMessage;
import app.userapi.DetailRecord2;
import app.userapi.ExclusionMessage;
import app.userapi.ExportConfigRequest;
import app.userapi.ExportItem;
import app.userapi.ExtendedRecord2;
import app.userapi.ExtraPage;
import app.userapi.FileInfoRecord;
import app.userapi.FileListRequest;
import app.userapi.FlagMessage;
import app.userapi.FlagRecord;
import app.userapi.ItemDetailRequest;
import app.userapi.ItemRecord;
import app.userapi.KindRecord;
import app.userapi.LocationDialog;
import app.userapi.MessageRecord;
import app.userapi.MetricRecord;
import app.userapi.MultiFieldRecord;
import app.userapi.NamedIdRecord;
import app.userapi.OrderRecord;
import app.userapi.OwnerSession;
import app.userapi.ParameterRequest;
import app.userapi.ProfileRecord;
import app.userapi.ProfileRecord2;
import app.userapi.ProfileRecord4;
import app.userapi.ProfileRecord5;
import app.userapi.ReadingRecord;
import app.userapi.Schedule;
import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import app.userapi.ScheduleRequest;
import app.userapi.SessionRecord2;
import app.userapi.StatsRecord2;
import app.userapi.StatusRecord;
import app.userapi.TextTimeRecord;
import app.userapi.TradeRecord;
import app.userapi.TwoStringRecord;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.UserOrderRecord;
import app.userapi.UserQuery;
import app.userapi.UserRecord;
import app.userapi.UserRecord2;
import app.userapi.UserRecord3;
import app.userapi.UserLabel;
import app.userapi.UserScores;
import app.userapi.VmrNode;
import app.userapi.UserState;
import app.userapi.UserDetails;
import app.userapi.UserSummary;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import wire.api.AccountRecord3;
import wire.api.DocumentRecord;
import wire.api.NameRecord;
import wire.api.PendingDeletions;

/**
 * The answers of the stand-in. A request is answered by the answer registered for its id, or else
 * from the store by the verb of its kind (Verbs): records are kept under the request id. The reply body is the request's own fields as the answer left
 * them (ReplyEncoder writes them).
 */
public final class Answers
{
    /** The list that keeps the retention rules whole (AccountRecord5 as last saved, with its items). */
    public static final String RULES = "retention rules";

    /** The list that keeps the restore and delete requests the GUI sent (UserProfile), in order. */
    public static final String PROCESSES = "processes";

    /** The service's text for a refused log-on. */
    public static final String BAD_LOGON = "The user name or password is incorrect.";

    /** One connection: the user it works as. */
    public static final class Session
    {
        public Store.User user;
        /** The session (city) the connection's location page kept its hosts under (TYPE_TEN). */
        public String city = "";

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
        answers.put(Integer.valueOf(new app.userapi.PingMessage().getId()), (Answer) this::machineInfo);
        answers.put(Integer.valueOf(new DocumentRecord().getId()), (Answer) this::logOn);
        answers.put(Integer.valueOf(new FlagRecord().getId()), (Answer) this::accessWord);
        answers.put(Integer.valueOf(new ChunkRecord().getId()), (Answer) this::clientRecord);
        answers.put(Integer.valueOf(new ProfileRecord2().getId()), (Answer) this::registration);
        answers.put(Integer.valueOf(new ScheduleRequest().getId()), (Answer) this::schedules);
        answers.put(Integer.valueOf(new CounterRecord5().getId()), (Answer) this::retentionRules);
        answers.put(Integer.valueOf(new StatusRecord().getId()), (Answer) this::storageBudget);
        answers.put(Integer.valueOf(new BackupListRequest().getId()), (Answer) this::backupSets);
        answers.put(Integer.valueOf(new UserQuery().getId()), (Answer) this::users);
        answers.put(Integer.valueOf(new ExportConfigRequest().getId()), (Answer) this::exportConfig);
        answers.put(Integer.valueOf(new ConfigRecord().getId()), (Answer) this::accounts);
        answers.put(Integer.valueOf(new SessionRecord2().getId()), (Answer) this::activities);
        answers.put(Integer.valueOf(new DetailRecord2().getId()), (Answer) this::events);
        answers.put(Integer.valueOf(new AuditTrailQuery().getId()), (Answer) this::auditTrail);
        answers.put(Integer.valueOf(new AccountRecord5().getId()), (Answer) this::retentionRule);
        answers.put(Integer.valueOf(new ProfileRecord4().getId()), (Answer) this::shares);
        answers.put(Integer.valueOf(new ExtraPage().getId()), (Answer) this::shareComponent);
        answers.put(Integer.valueOf(new CatalogRecord().getId()), (Answer) this::bridges);
        answers.put(Integer.valueOf(new UserScores().getId()), (Answer) this::setItems);
        answers.put(Integer.valueOf(new ItemDetailRequest().getId()), (Answer) this::itemDetails);
        answers.put(Integer.valueOf(new TradeRecord().getId()), (Answer) this::connectionValues);
        answers.put(Integer.valueOf(new CountedLongMessage().getId()), (Answer) this::pushPeriods);
        answers.put(Integer.valueOf(new ExclusionMessage().getId()), (Answer) this::newSetItems);
        answers.put(Integer.valueOf(new TwoStringRecord().getId()), (Answer) this::roles);
        answers.put(Integer.valueOf(new DatedRecord().getId()), (Answer) this::systemActivities);
        answers.put(Integer.valueOf(new CounterRecord3().getId()), (Answer) this::processEvents);
        for (int i = 0; i < STARTS.length; i++) {
            answers.put(Integer.valueOf(((Request) STARTS[i][0]).getId()), (Answer) this::startProcess);
        }
        answers.put(Integer.valueOf(new AccountMessage().getId()), (Answer) this::vmrOrder);
        answers.put(Integer.valueOf(new UserProfile().getId()), (Answer) this::deletionOrder);
        answers.put(Integer.valueOf(new PendingDeletions().getId()), (Answer) this::pendingDeletions);
        answers.put(Integer.valueOf(new DatedValueMessage().getId()), (Answer) this::setInformation);
        answers.put(Integer.valueOf(new UserOrderRecord().getId()), (Answer) this::backedUpItems);
        answers.put(Integer.valueOf(new ProfileRecord().getId()), (Answer) this::virtualMachines);
        answers.put(Integer.valueOf(new AccountInfo().getId()), (Answer) this::computerLists);
        answers.put(Integer.valueOf(new FlagMessage().getId()), (Answer) this::setWriters);
        answers.put(Integer.valueOf(new FileListRequest().getId()), (Answer) this::folders);
        answers.put(Integer.valueOf(new app.userapi.ProductDetails().getId()), (Answer) this::shareFolders);
        answers.put(Integer.valueOf(new app.userapi.AddressBlock().getId()), (Answer) this::folderFiles);
        answers.put(Integer.valueOf(new ScheduleRecord().getId()), (Answer) this::fileSummary);
        answers.put(Integer.valueOf(new app.userapi.OrderRecord2().getId()), (Answer) this::discoveryOrder);
        answers.put(Integer.valueOf(new AccountRecord().getId()), (Answer) this::blmArchive);
        answers.put(Integer.valueOf(new ExtendedRecord2().getId()), (Answer) this::vmrLocations);
        answers.put(Integer.valueOf(new ParameterRequest().getId()), (Answer) this::vcenterInventory);
    }

    /**
     * DESCRIPTOR: the information on the backup set whose createdTicks the GUI sends (backupSetId), as
     * the export of backup sets writes it: the set's number, its backed-up items (UserOrderRecord,
     * kept per set) as its restorable files, its backups (SessionRecord2, fullName the set) as
     * its generations and the end of the last one as its last backup (none: the epoch). Amounts
     * the stand-in does not keep are 0; a set it does not hold gets no information.
     */
    private void setInformation(Call call)
    {
        DatedValueMessage r = (DatedValueMessage) call.request;
        UserProfile2 key = new UserProfile2();
        key.createdTicks = r.backupSetId;
        synchronized (store) {
            List sets = store.find(Integer.valueOf(new BackupListRequest().getId()), java.util.Collections.singletonList(key));
            if (sets.isEmpty()) {
                return;
            }
            UserProfile2 set = (UserProfile2) sets.get(0);
            ItemRecord info = new ItemRecord();
            info.id = String.valueOf(set.createdTicks);
            info.label = info.displayName = info.entryId = "";
            info.createdBy = info.updatedBy = "0";
            info.modifiedAt = new Date(0L);
            for (Object o : store.list(Store.part(new UserOrderRecord().getId(), Long.valueOf(set.createdTicks)))) {
                info.status++;
                info.ownerId++;
            }
            for (Object o : store.list(Integer.valueOf(new SessionRecord2().getId()))) {
                ProfileRecord5 backup = o instanceof ProfileRecord5 ? (ProfileRecord5) o : null;
                if (backup != null && java.util.Objects.equals(backup.fullName, set.owner)) {
                    info.weight++;
                    Date end = backup.leaveDate != null ? backup.leaveDate : backup.birthDate;
                    if (end != null && end.after(info.modifiedAt)) {
                        info.modifiedAt = end;
                    }
                }
            }
            r.responseItems.add(info);
        }
    }

    /**
     * The backed-up items of a set (OwnerSession), kept per set: the restore trees list those of
     * the set they name (customerId). Asked for an item's totals (paid), one record of the size
     * (ownerId, retries) and the number (startTime, lastError) of the set's items below its path
     * (orderNo).
     */
    private void backedUpItems(Call call)
    {
        UserOrderRecord r = (UserOrderRecord) call.request;
        Object items = Store.part(call.id, Long.valueOf(r.customerId));
        if (!r.paid) {
            stored(call, items);
            return;
        }
        OwnerSession totals = new OwnerSession();
        synchronized (store) {
            for (Object o : store.list(items)) {
                OwnerSession item = (OwnerSession) o;
                if (item.label != null && item.label.regionMatches(true, 0, r.orderNo, 0, r.orderNo.length())) {
                    totals.ownerId += item.ownerId;
                    totals.startTime++;
                }
            }
        }
        totals.retries = totals.ownerId;
        totals.lastError = totals.startTime;
        r.responseItems.add(totals);
    }

    /**
     * KIND_5: the virtual machines found under the host the GUI names (summary, \\HOST): the
     * stored machines (CountedRecord) whose label is a path below it. Other kinds go to the store.
     */
    private void virtualMachines(Call call)
    {
        ProfileRecord r = (ProfileRecord) call.request;
        if (!call.kind.equals("KIND_5")) {
            stored(call);
            return;
        }
        String root = r.summary + "\\";
        for (Object o : store.list(Integer.valueOf(call.id))) {
            String label = o instanceof CountedRecord ? ((CountedRecord) o).label : null;
            if (label != null && label.regionMatches(true, 0, root, 0, root.length())) {
                r.responseItems.add(o);
            }
        }
    }

    /**
     * What the service finds on the computer the GUI names (AccountInfo, title, its leading
     * backslashes dropped): the records kept for that computer. An e-mail set's query (note \1)
     * gets its mailboxes (a payload and no topic), any other query (an Exchange server's storage
     * groups) the rest, where the computer has both; a computer with one kind (a database server's
     * databases, a SharePoint server's sites) gets them all.
     */
    private void computerLists(Call call)
    {
        AccountInfo r = (AccountInfo) call.request;
        stored(call, Store.part(call.id, r.title.replaceFirst("^\\\\+", "")));
        boolean mailboxes = r.note != null && r.note.startsWith("\u0001");
        java.util.function.Predicate<Object> mailbox = o -> ((MessageRecord) o).payload.length() > 0 && ((MessageRecord) o).topic.length() == 0;
        if (r.responseItems.stream().anyMatch(mailbox) && r.responseItems.stream().anyMatch(mailbox.negate())) {
            r.responseItems.removeIf(o -> mailbox.test(o) != mailboxes);
        }
    }

    /**
     * The lists that keep the continuous replication bridges, their controllers and the fail over
     * and fail back orders (UserRecord2).
     */
    public static final String BRIDGES = "bridges";
    public static final String PILLARS = "controllers";
    public static final String FAILOVERS = "fail overs";

    /**
     * Continuous replication. CREATE_BRIDGE keeps a bridge under the next free id (its port, also
     * the reply's startTime), KIND_L lists the bridges, KIND_F and DELETE_BRIDGE (the new-bridge
     * page's roll back, sending a controller of that bridge) drop the one its item's port names.
     * ADD_PILLAR, SAVE_PILLAR and STORE_PILLAR keep a controller (known by name, address and port;
     * its port field names its bridge; one sent with none, as the bridge page's reconfigured
     * controller is, keeps the bridge of the one it replaces), DELETE_PILLAR drops it
     * (REMOVE_PILLAR_FILES, which follows, changes no record), KIND_N lists those of the bridge
     * width names, LOOKUP_PILLAR answers the controller as sent. KIND_CAP_B lists the machines of
     * the set its item names (version; the records kept under the request id, as the seed gives
     * them), KIND_CAP_A answers as sent (no fail over kept); KIND_T (fail over) and KIND_FAILBACK
     * orders are kept under FAILOVERS, the reply's endTime the number of the process started.
     * Other kinds go to the store.
     */
    private void bridges(Call call)
    {
        CatalogRecord r = (CatalogRecord) call.request;
        List sent = r.requestItems;
        List kept = new ArrayList();
        synchronized (store) {
            switch (call.kind) {
                case "CREATE_BRIDGE":
                    long id = 0L;
                    for (Object o : store.list(BRIDGES)) {
                        id = Math.max(id, ((UserRecord2) o).port);
                    }
                    ((UserRecord2) sent.get(0)).port = id + 1;
                    store.add(BRIDGES, sent);
                    r.startTime = id + 1;
                    return;
                case "KIND_L":
                    r.responseItems.addAll(store.list(BRIDGES));
                    return;
                case "KIND_F":
                case "DELETE_BRIDGE":
                    for (Object o : store.list(BRIDGES)) {
                        if (((UserRecord2) o).port != ((UserRecord2) sent.get(0)).port) {
                            kept.add(o);
                        }
                    }
                    store.replace(BRIDGES, kept);
                    return;
                case "ADD_PILLAR":
                case "SAVE_PILLAR":
                case "STORE_PILLAR":
                case "DELETE_PILLAR":
                    for (Object o : store.list(PILLARS)) {
                        UserRecord2 c = (UserRecord2) o;
                        boolean same = false;
                        for (Object s : sent) {
                            UserRecord2 p = (UserRecord2) s;
                            if (c.nickname.equals(p.nickname) && c.title.equals(p.title) && c.size == p.size) {
                                same = true;
                                if (p.port == 0) {
                                    p.port = c.port;
                                }
                            }
                        }
                        if (!same) {
                            kept.add(c);
                        }
                    }
                    if (!call.kind.equals("DELETE_PILLAR")) {
                        kept.addAll(sent);
                    }
                    store.replace(PILLARS, kept);
                    return;
                case "KIND_N":
                    for (Object o : store.list(PILLARS)) {
                        if (((UserRecord2) o).port == r.width) {
                            r.responseItems.add(o);
                        }
                    }
                    return;
                case "REMOVE_PILLAR_FILES":
                    return;
                case "LOOKUP_PILLAR":
                case "KIND_CAP_A":
                    r.responseItems.addAll(sent);
                    return;
                case "KIND_CAP_B":
                    for (Object o : store.list(Integer.valueOf(call.id))) {
                        if (o instanceof UserRecord2 && ((UserRecord2) o).version == ((UserRecord2) sent.get(0)).version) {
                            r.responseItems.add(o);
                        }
                    }
                    return;
                case "KIND_T":
                case "KIND_FAILBACK":
                    store.add(FAILOVERS, sent);
                    r.endTime = store.list(FAILOVERS).size();
                    return;
                default:
                    stored(call);
            }
        }
    }

    /**
     * KIND_2: the shares of the computer the new-set wizard browses (summary, as \\NAME): this
     * machine's file-system roots, whatever computer is named (width 5, the containers the
     * replication items page lists, by their own name: the page puts the computer before it);
     * and, as MODE (the computer page) too, what the service holds for that computer, as the
     * stored set of that computerName has it (interval, deadline, endTime, startTime, language,
     * mimeType), else what it supports
     * ([Service] Supports, the deadline). MODE asking for the server of the computer the wizard's
     * computer page names (optionFlags bit 4) gets the computer's name (category). KIND_1, the share
     * discovery's status query of the paths it sends, answers each as sent and keeps none. Other
     * kinds go to the store.
     */
    private void shares(Call call)
    {
        ProfileRecord4 r = (ProfileRecord4) call.request;
        if (call.kind.equals("MODE") && (r.optionFlags & 4) != 0) {
            r.category = r.summary.substring(r.summary.lastIndexOf('\\') + 1);
        }
        if (call.kind.equals("KIND_1")) {
            r.responseItems.addAll(r.requestItems);
            return;
        }
        if (!call.kind.equals("KIND_2") && !call.kind.equals("MODE")) {
            stored(call);
            return;
        }
        java.io.File[] roots = call.kind.equals("KIND_2") ? java.io.File.listRoots() : new java.io.File[0];
        r.deadline = Store.number(store.setting("Service", "Supports", "0"));
        for (int i = 0; i < roots.length; i++) {
            CountedRecord share = new CountedRecord();
            share.name = roots[i].getPath();
            share.label = (r.width == 5 ? "" : r.summary + "\\") + roots[i].getPath();
            r.responseItems.add(share);
        }
        for (Object o : store.list(Integer.valueOf(new BackupListRequest().getId()))) {
            UserProfile2 set = (UserProfile2) o;
            if (set.computerName != null && set.computerName.replaceFirst("^\\\\+", "").equalsIgnoreCase(r.summary.replaceFirst("^\\\\+", ""))) {
                r.interval = set.interval;
                r.deadline = set.deadline;
                r.endTime = set.endTime;
                r.startTime = set.startTime;
                r.language = set.language;
                r.mimeType = set.mimeType;
                return;
            }
        }
    }

    /**
     * KIND_THREE: the component (share root) of a share path (code) the wizard opens; its name and
     * path are that path, as the new-set file page names its items' share (componentName) and the
     * set's creation keeps the components its items name; its label and description are the
     * share's name, the last part of its path, as the share lists show it (the dump path pages
     * match a typed share by label, the restore location page by description);
     * its file system that of the share's folder on this machine.
     * KIND_TWO: the stored components of the set the request names (amount, their setId).
     * KIND_ONE: the components sent become those of their set (setId): the set's others go.
     */
    private void shareComponent(Call call)
    {
        ExtraPage r = (ExtraPage) call.request;
        for (Object o : call.kind.equals("KIND_ONE") ? store.list(Integer.valueOf(call.id)) : new ArrayList()) {
            for (Object sent : r.requestItems) {
                if (((ComponentRecord) o).setId == ((ComponentRecord) sent).setId) {
                    store.delete(Integer.valueOf(call.id), java.util.Collections.singletonList(o));
                    break;
                }
            }
        }
        if (call.kind.equals("KIND_TWO")) {
            for (Object o : store.list(Integer.valueOf(call.id))) {
                if (((ComponentRecord) o).setId == r.amount) {
                    r.responseItems.add(o);
                }
            }
            return;
        }
        if (!call.kind.equals("KIND_THREE")) {
            stored(call);
            return;
        }
        ComponentRecord c = new ComponentRecord();
        c.name = c.path = r.code;
        c.label = c.description = r.code.substring(r.code.lastIndexOf('\\') + 1);
        // the file system of the share's root on this machine, as the service names it (NTFS)
        try {
            c.fileSystem = java.nio.file.Files.getFileStore(java.nio.file.Paths.get(r.code.replaceFirst("^\\\\*[^\\\\]*\\\\", ""))).type().toUpperCase();
        } catch (IOException | RuntimeException e) {
            c.fileSystem = "";
        }
        r.responseItems.add(c);
    }

    /**
     * COMMAND and REQUEST_KIND: the folders under a path the advanced new-set wizard browses and
     * the migrate wizard offers as destinations (computer\\folder): this machine's folders below
     * its root, whatever computer is named; flags 3, a folder that is chosen and opened. A path
     * without a folder part lists nothing. MODE_CHILDREN, the entries of a restore item (File
     * info), gets those kept under the kind, the set (sourceId) and the item's object (objectId);
     * MODE_FILES, the item's files, gets the same entries as FileObject records (name, size, date).
     * Other kinds go to the store.
     */
    private void folders(Call call)
    {
        FileListRequest r = (FileListRequest) call.request;
        int at = r.path.indexOf("\\\\");
        if (call.kind.equals("MODE_CHILDREN")) {
            stored(call, Store.part(call.id, call.kind + " " + r.sourceId + " " + r.objectId));
            return;
        }
        if (call.kind.equals("MODE_FILES")) {
            for (Object o : store.list(Store.part(call.id, "MODE_CHILDREN " + r.sourceId + " " + r.objectId))) {
                app.userapi.FileObject file = new app.userapi.FileObject();
                file.fileName = ((app.userapi.FileGeneration) o).name;
                file.size = ((app.userapi.FileGeneration) o).streamSize;
                file.modifiedDate = ((app.userapi.FileGeneration) o).lastModified;
                r.responseItems.add(file);
            }
            return;
        }
        if (!(call.kind.equals("COMMAND") || call.kind.equals("REQUEST_KIND")) || at < 0) {
            stored(call);
            return;
        }
        java.io.File[] dirs = new java.io.File("/" + r.path.substring(at + 2).replace('\\', '/')).listFiles(java.io.File::isDirectory);
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            UserLabel folder = new UserLabel();
            folder.label = dirs[i].getName();
            folder.level = 3;
            r.responseItems.add(folder);
        }
    }

    /**
     * firstTag: the folders under a path the share trees browse (\\computer\share\folder\ and a
     * file pattern, in title): this machine's folders below the share's root, whatever computer is
     * named. Other kinds go to the store.
     */
    private void shareFolders(Call call)
    {
        app.userapi.ProductDetails r = (app.userapi.ProductDetails) call.request;
        if (!call.kind.equals("firstTag")) {
            stored(call);
            return;
        }
        java.io.File[] dirs = localFolder(r.title).listFiles(java.io.File::isDirectory);
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            app.userapi.NameCount folder = new app.userapi.NameCount();
            folder.key = dirs[i].getName();
            r.responseItems.add(folder);
        }
    }

    /**
     * This machine's folder for \\computer\share\folder\pattern, as the share trees browse it: the
     * part after the computer, without the pattern.
     */
    private static java.io.File localFolder(String path)
    {
        return new java.io.File(path.replaceFirst("^\\\\*[^\\\\]*\\\\", "").replaceFirst("[^\\\\]*$", "").replace('\\', '/'));
    }

    /**
     * firstTag: the files of a folder the file pickers list (street: the root the set names in
     * country, a backslash, then \\computer\share\folder\ and a file pattern): this machine's files
     * in the share's folder, as shareFolders maps it, whatever computer is named; each its name
     * (title), size (timestamp) and last change (due), as the pickers' table reads them. Other
     * kinds go to the store.
     */
    private void folderFiles(Call call)
    {
        app.userapi.AddressBlock r = (app.userapi.AddressBlock) call.request;
        if (!call.kind.equals("firstTag")) {
            stored(call);
            return;
        }
        String path = r.street.substring(r.street.startsWith(r.country + "\\") ? r.country.length() + 1 : 0);
        java.io.File[] files = localFolder(path).listFiles(java.io.File::isFile);
        for (int i = 0; files != null && i < files.length; i++) {
            app.userapi.TimedValue file = new app.userapi.TimedValue();
            file.title = files[i].getName();
            file.timestamp = files[i].length();
            file.due = new Date(files[i].lastModified());
            r.responseItems.add(file);
        }
    }

    /**
     * The advanced file summary's lists (ScheduleRecord4), kept per kind: KIND_A the shares
     * (sizeBytes the share's key), KIND_F the files (sizeBytes the key of their share), each other
     * kind its report's rows. A query that names a share (quota; 0 and -1 name all) gets the
     * records of that share.
     */
    private void fileSummary(Call call)
    {
        ScheduleRecord r = (ScheduleRecord) call.request;
        stored(call, Store.part(call.id, call.kind));
        if (r.quota != 0L && (int) r.quota != -1) {
            r.responseItems.removeIf(o -> ((ScheduleRecord4) o).sizeBytes != r.quota);
        }
    }

    /**
     * secondTag: the share discovery's order; its entries go into the share list that firstTag
     * lists, and with amount bit 0x04 (Clean share list) they are the whole list: the list is
     * cleaned first. Other kinds go to the store.
     */
    private void discoveryOrder(Call call)
    {
        if (call.kind.equals("secondTag") && (((app.userapi.OrderRecord2) call.request).amount & 0x04) != 0) {
            store.replace(Integer.valueOf(call.id), new ArrayList());
        }
        stored(call);
    }

    /**
     * KIND_0 and KIND_INFO: the BLM archive of the directory the restore from BLM names (title):
     * the archived set is the stored set of the computer the path names (\\COMPUTER\...), its
     * computer\owner\folder in path, its type in count and its id in ctime; none there is an
     * error. Other kinds go to the store.
     */
    private void blmArchive(Call call)
    {
        AccountRecord r = (AccountRecord) call.request;
        if (!call.kind.equals("KIND_0") && !call.kind.equals("KIND_INFO")) {
            stored(call);
            return;
        }
        String computer = r.title.replaceFirst("^\\\\+", "").replaceFirst("\\\\.*", "");
        for (Object o : store.list(Integer.valueOf(new BackupListRequest().getId()))) {
            UserProfile2 set = (UserProfile2) o;
            if (set.title.equalsIgnoreCase(computer)) {
                r.path = set.title + "\\" + set.owner + "\\" + set.code;
                r.count = set.status;
                r.ctime = set.createdTicks;
                return;
            }
        }
        call.error = "No BLM archive at " + r.title;
    }

    /**
     * TYPE_FIVE and TYPE_SIX: the hosts of the data center and the datastores of the host that
     * the request's address names (vcenter//datacenter, vcenter//datacenter//host): the stored
     * places (BookRecord) whose path (language) is that address and their own name. REPLY_REJECT:
     * the data centers of the vCenter the destination page names (firstName), those whose path is
     * vcenter//publisher (publisher the name the page lists, publishTime its id). TYPE_NINE
     * and LIST_DSCLIENTS list the connections, their DS-Clients (clientName) and ports also in
     * status as the destination page and tab read them (client:port;...; the last the default).
     * TYPE_TEN keeps the
     * hosts the new set's location page sends, by session (city); LOAD, the new set's replication
     * settings (createdAt the set's createdTicks, negated), keeps them as the set's destination, a
     * VmrNode each (the record as the page sent it, its machine's path (language) /-separated as
     * Details and the items tab read it; location vcenter/datacenter/ from the hosts' data center
     * (publisher), Hyper-V
     * vcenter/; path vcenter/datacenter and the machine's path under the set's computer
     * (rootPath), as Dest info's OK finds each machine's item from it; name the user, dsClient
     * and dsClientPort the DS-Client and its port; id 0, as
     * nothing has been replicated yet) and warns of nothing; TYPE_SAVE, Dest info's Details OK
     * (createdAt the set's createdTicks), keeps the machine records it sends as the set's
     * destination in the same way, so a data center chosen there is kept. SAVE mode 2, Dest
     * info's OK, sends back per machine the location TYPE_SEVEN gave (the tab never edits it;
     * another data center goes through Details) with its item's path and limit: the destination
     * stays as it is. TYPE_SEVEN answers a set's destination, its vCenter in firstName. Other
     * kinds go to the store.
     */
    private void vmrLocations(Call call)
    {
        ExtendedRecord2 r = (ExtendedRecord2) call.request;
        if (call.kind.equals("TYPE_TEN")) {
            store.replace(Store.part(call.id, "hosts " + r.city), r.requestItems);
            call.session.city = r.city;
            return;
        }
        if (call.kind.equals("LOAD") || call.kind.equals("TYPE_SAVE")) {
            List hosts = call.kind.equals("LOAD") ? store.list(Store.part(call.id, "hosts " + r.city)) : r.requestItems;
            UserProfile2 key = new UserProfile2();
            key.createdTicks = Math.abs(r.createdAt);
            List made = store.find(Integer.valueOf(new BackupListRequest().getId()), java.util.Collections.singletonList(key));
            String root = made.isEmpty() ? "" : ((UserProfile2) made.get(0)).rootPath.replace('\\', '/');
            VmrNode set = new VmrNode();
            set.type = r.sourceVersion == 3L ? 3 : 4;
            set.location = r.firstName + "/" + (set.type == 3 || hosts.isEmpty() ? "" : ((BookRecord) hosts.get(0)).publisher + "/");
            set.name = r.lastName;
            set.password = r.email;
            set.dsClient = r.phone;
            set.dsClientPort = r.zipCode;
            set.sourceVersion = r.sourceVersion;
            set.destVersion = r.expiresAt;
            List machines = new ArrayList();
            for (Object machine : hosts) {
                VmrNode node = new VmrNode();
                for (Field f : BookRecord.class.getFields()) {
                    copy(machine, f.getName(), node, f.getName());
                }
                for (Field f : VmrNode.class.getDeclaredFields()) {
                    copy(set, f.getName(), node, f.getName());
                }
                node.language = node.language.replace('\\', '/');
                node.path = set.location.substring(0, set.location.length() - 1) + node.language.substring(Math.min(root.length() + 1, node.language.length()));
                machines.add(node);
            }
            store.replace(Store.part(call.id, "set " + Math.abs(r.createdAt)), hosts.isEmpty() ? java.util.Collections.singletonList(set) : machines);
            return;
        }
        if (call.kind.equals("TYPE_SEVEN")) {
            r.responseItems.addAll(store.list(Store.part(call.id, "set " + r.createdAt)));
            r.firstName = r.responseItems.isEmpty() ? "" : ((VmrNode) r.responseItems.get(0)).location.split("/")[0];
            return;
        }
        if (call.kind.equals("SAVE") && r.mode == 2L) {
            return;
        }
        if (call.kind.equals("TYPE_NINE") || call.kind.equals("LIST_DSCLIENTS")) {
            stored(call);
            String clients = "";
            for (Object o : r.responseItems) {
                BookRecord c = (BookRecord) o;
                if (c.clientName != null && !c.clientName.isEmpty()) {
                    clients += (clients.isEmpty() ? "" : ";") + c.clientName + ":" + c.port;
                }
            }
            r.status = clients;
            return;
        }
        if (!call.kind.equals("TYPE_FIVE") && !call.kind.equals("TYPE_SIX") && !call.kind.equals("REPLY_REJECT")) {
            stored(call);
            return;
        }
        for (Object o : store.list(Integer.valueOf(call.id))) {
            BookRecord place = o instanceof BookRecord ? (BookRecord) o : null;
            if (place != null && (call.kind.equals("REPLY_REJECT") ? r.firstName + "//" + place.publisher
                                  : r.address + "//" + place.title).equals(place.language)) {
                r.responseItems.add(o);
            }
        }
    }

    /**
     * ParameterRequest COMMAND: the inventory of the vCenter the connection's location page chose
     * (its kept hosts' category, vcenter\datacenter\...), from the places kept for that vCenter
     * as TYPE_FIVE and TYPE_SIX list them: each list an output whose path is its names (;). The
     * options page's hosts (type 37): the hosts (36) and their datastores (35, host\datastore); a
     * host's datastores (type 32): the data centers (3), the hosts (5) and the datastores (4) of
     * the host the request names (2).
     */
    private void vcenterInventory(Call call)
    {
        ParameterRequest r = (ParameterRequest) call.request;
        int places = new ExtendedRecord2().getId();
        List kept = store.list(Store.part(places, "hosts " + call.session.city));
        if (kept.isEmpty()) {
            return;
        }
        String vcenter = ((BookRecord) kept.get(0)).category.split("\\\\")[0];
        String host = "";
        for (Object o : r.requestItems) {
            host = ((UserDetails) o).sequence == 2L ? ((UserDetails) o).description : host;
        }
        String centers = "", hosts = "", stores = "", ofHost = "";
        for (Object o : store.list(Integer.valueOf(places))) {
            String path = o instanceof BookRecord ? ((BookRecord) o).language : null;
            String[] names = path != null && path.startsWith(vcenter + "//") ? path.split("//") : new String[0];
            if (names.length == 2) {
                centers += (centers.isEmpty() ? "" : ";") + names[1];
            }
            else if (names.length == 3) {
                hosts += (hosts.isEmpty() ? "" : ";") + names[2];
            }
            else if (names.length == 4) {
                stores += (stores.isEmpty() ? "" : ";") + names[2] + "\\" + names[3];
                ofHost += !names[2].equals(host) ? "" : (ofHost.isEmpty() ? "" : ";") + names[2] + "\\" + names[3];
            }
        }
        if (r.requestType == 37L) {
            r.responseItems.add(output(36L, hosts));
            r.responseItems.add(output(35L, stores));
        }
        else if (r.requestType == 32L) {
            r.responseItems.add(output(3L, centers));
            r.responseItems.add(output(5L, hosts));
            r.responseItems.add(output(4L, ofHost));
        }
    }

    /** An output of a ParameterRequest: its id and its list, nothing chosen yet. */
    private static UserDetails output(long id, String list)
    {
        UserDetails d = new UserDetails();
        d.name = "";
        d.sequence = id;
        d.description = "";
        d.path = list;
        return d;
    }

    /**
     * A new item of what the GUI sends with a request of a kind: the request's own item, except
     * where the GUI sends items of another class than it receives (ExportConfigRequest sends
     * ExportItem, ExtendedRecord2 SAVE a set's destination, VmrNode).
     */
    static PacketIO sentItem(Request r, RequestFlags kind)
    {
        return r instanceof ExportConfigRequest ? new ExportItem() : kind == ExtendedRecord2.SAVE ? new VmrNode() : r.createItem();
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

    /** The store's answer from the records kept under the request id. */
    private void stored(Call call)
    {
        stored(call, Integer.valueOf(call.id));
    }

    /**
     * The store's answer, by the kind's verb (Verbs), from the records of that list: a list kind
     * gets them (those the request names); add, modify, update and delete kinds change them and
     * get back the records they touched; a setting sent as the body alone is kept and loaded back.
     */
    private void stored(Call call, Object list)
    {
        List sent = call.request.requestItems;
        Verbs.Rule rule = Verbs.of(call);
        List back = new ArrayList();
        synchronized (store) {
            switch (rule.verb) {
                case LIST:
                    long key = named(call.request, rule.fields);
                    back = !sent.isEmpty() ? store.find(list, sent) : key != 0L ? store.withKey(list, key) : store.list(list);
                    break;
                case ADD:
                    back = store.add(list, sent);
                    break;
                case MODIFY:
                    back = store.modify(list, sent);
                    break;
                case UPDATE:
                    back = store.update(list, sent, rule.fields);
                    break;
                case DELETE:
                    back = store.delete(list, rule.fields.length == 0 ? sent
                                        : store.withKey(list, named(call.request, rule.fields)));
                    break;
                case KEEP:
                case LOAD:
                    settings(call, rule);
                    break;
                default:
                    break;
            }
        }
        if (call.flags.receiveItems) {
            call.request.responseItems.addAll(back);
        }
    }

    /** The first of the request's fields that holds a number other than 0, else 0. */
    private static long named(Request r, String[] fields)
    {
        for (int i = 0; i < fields.length; i++) {
            Object v = ReplyEncoder.get(r, fields[i]);
            if (v instanceof Number && ((Number) v).longValue() != 0L) {
                return ((Number) v).longValue();
            }
        }
        return 0L;
    }

    /**
     * A setting sent as a body alone, kept as one record of the request's class (the first save
     * as sent): KEEP copies the named fields into it, LOAD fills each reply field of a
     * "reply=kept" pair from it; with nothing kept the reply is blank.
     */
    private void settings(Call call, Verbs.Rule rule)
    {
        Object list = Store.part(call.id, "settings");
        List kept = store.list(list);
        if (kept.isEmpty() && rule.verb == Verbs.Verb.LOAD) {
            return;
        }
        Object setting = kept.isEmpty() ? call.request : kept.get(0);
        for (int i = 0; i < rule.fields.length; i++) {
            String[] pair = rule.fields[i].split("=");
            if (rule.verb == Verbs.Verb.KEEP) {
                copy(call.request, pair[0], setting, pair[0]);
            }
            else {
                copy(setting, pair[1], call.request, pair[0]);
            }
        }
        store.replace(list, java.util.Collections.singletonList(setting));
    }

    private static void copy(Object from, String fromField, Object to, String toField)
    {
        try {
            ReplyEncoder.field(to.getClass(), toField).set(to, ReplyEncoder.get(from, fromField));
        }
        catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The schedules, with their count. LOAD answers the backup sets of one schedule (those whose
     * score is its id) in their order of priority, each as a Schedule row: id the set's
     * createdTicks, name its computer and name, order as last saved, else the set's place. SAVE
     * keeps the rows' order and the schedule's cap on sets running at once (maxSets), which the
     * schedules tree reads.
     */
    private void schedules(Call call)
    {
        ScheduleRequest r = (ScheduleRequest) call.request;
        if (!call.kind.equals("LOAD") && !call.kind.equals("SAVE")) {
            stored(call);
            r.count = r.responseItems.size();
            return;
        }
        Object order = Store.part(call.id, "order " + r.scheduleId);
        synchronized (store) {
            if (call.kind.equals("SAVE")) {
                store.modify(order, r.requestItems);
                Schedule cap = new Schedule();
                cap.id = (int) r.scheduleId;
                cap.maxSets = r.maxSets;
                store.update(Integer.valueOf(call.id), java.util.Collections.singletonList(cap), new String[] {"maxSets"});
                return;
            }
            List sets = store.list(Integer.valueOf(new BackupListRequest().getId()));
            for (int i = 0; i < sets.size(); i++) {
                UserProfile2 set = (UserProfile2) sets.get(i);
                if (set.score == 0L || set.score != r.scheduleId) {
                    continue;
                }
                Schedule row = new Schedule();
                row.id = (int) set.createdTicks;
                List saved = store.find(order, java.util.Collections.singletonList(row));
                if (saved.isEmpty()) {
                    row.name = set.title + "\\" + set.owner;
                    row.priority = r.responseItems.size();
                }
                r.responseItems.add(saved.isEmpty() ? row : saved.get(0));
            }
        }
        r.count = r.responseItems.size();
    }

    /**
     * The activities. A query that names a period (createdAt to expiresAt; a bound of 0 is open),
     * as the activity log and the statistic summary do, gets those of the period (birthDate). The
     * schedule calendar's query (KIND_ACCOUNT) also gets the planned runs of the period: each
     * backup set on a stored schedule (score) runs every day at 22:00, as a ProfileRecord5 with
     * score the schedule id and penalty the set's createdTicks.
     */
    private void activities(Call call)
    {
        SessionRecord2 r = (SessionRecord2) call.request;
        stored(call);
        r.responseItems.removeIf(o -> outside(((ProfileRecord5) o).birthDate, r.createdAt, r.expiresAt));
        if (!call.kind.equals("KIND_ACCOUNT") || r.createdAt == null || r.expiresAt == null) {
            return;
        }
        synchronized (store) {
            List schedules = store.list(Integer.valueOf(new ScheduleRequest().getId()));
            List sets = store.list(Integer.valueOf(new BackupListRequest().getId()));
            java.util.Calendar day = new java.util.GregorianCalendar();
            day.setTime(r.createdAt);
            day.set(java.util.Calendar.HOUR_OF_DAY, 22);
            day.set(java.util.Calendar.MINUTE, 0);
            for (; !day.getTime().after(r.expiresAt); day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                if (day.getTime().before(r.createdAt)) {
                    continue;
                }
                for (int i = 0; i < sets.size(); i++) {
                    UserProfile2 set = (UserProfile2) sets.get(i);
                    for (int k = 0; k < schedules.size(); k++) {
                        if (set.score != 0 && ((Schedule) schedules.get(k)).id == set.score) {
                            ProfileRecord5 run = new ProfileRecord5();
                            run.type = 1;
                            run.birthDate = day.getTime();
                            run.fullName = set.owner;
                            run.email = "";
                            run.phone = "";
                            run.region = "";
                            run.score = set.score;
                            run.penalty = set.createdTicks;
                            r.responseItems.add(run);
                        }
                    }
                }
            }
        }
    }

    /** Whether a date lies outside the period from..to, a bound of 0 being open. */
    private static boolean outside(Date date, Date from, Date to)
    {
        long t = date == null ? 0L : date.getTime();
        return from.getTime() != 0L && t < from.getTime() || to.getTime() != 0L && t > to.getTime();
    }

    /**
     * The event log's lists (DetailRecord2: KIND_1 its rows, KIND_3 those the exclude dialog
     * offers) get the stored events (AccountRecord6) logged in the period the query names (dueDate
     * to closeDate; createdAt).
     */
    private void events(Call call)
    {
        DetailRecord2 r = (DetailRecord2) call.request;
        stored(call);
        r.responseItems.removeIf(o -> outside(((AccountRecord6) o).createdAt, r.dueDate, r.closeDate));
    }

    /**
     * The audit trail (AuditTrailQuery) gets the stored entries (AuditEntry) of the period it asks
     * (fromDate to toDate; sentAt).
     */
    private void auditTrail(Call call)
    {
        AuditTrailQuery r = (AuditTrailQuery) call.request;
        stored(call);
        r.responseItems.removeIf(o -> outside(((AuditEntry) o).sentAt, r.fromDate, r.toDate));
    }

    /**
     * One retention rule, by recordId: FULL_FORM loads it (a rule listed by name only, as the seed's,
     * has its name and no settings), EXTENDED_FORM saves it (a new rule, recordId 0, is given the next free id) and its
     * name into the CounterRecord5 list, BASIC_FORM deletes it from both.
     */
    private void retentionRule(Call call)
    {
        AccountRecord5 r = (AccountRecord5) call.request;
        Object names = Integer.valueOf(new CounterRecord5().getId());
        NamedIdRecord name = new NamedIdRecord();
        name.recordId = r.recordId;
        synchronized (store) {
            List found = store.find(RULES, java.util.Collections.singletonList(r));
            if (call.kind.equals("BASIC_FORM")) {
                store.delete(RULES, java.util.Collections.singletonList(r));
                store.delete(names, java.util.Collections.singletonList(name));
            }
            else if (call.kind.equals("EXTENDED_FORM")) {
                name.name = r.title == null ? "" : r.title;
                store.modify(names, java.util.Collections.singletonList(name));
                r.recordId = name.recordId;
                // Loaded back as code and scoreA..scoreN: the fields the GUI copied them from.
                r.code = name.name;
                r.scoreA = r.createdTime;
                r.scoreB = r.updatedTime;
                r.scoreC = r.flagsA;
                r.scoreD = r.flagsB;
                r.scoreE = r.flagsC;
                r.scoreF = r.flagsD;
                r.scoreG = r.quotaA;
                r.scoreH = r.quotaB;
                r.scoreI = r.quotaC;
                r.scoreJ = r.quotaD;
                r.scoreK = r.limitA;
                r.scoreL = r.limitB;
                r.scoreM = r.limitC;
                r.scoreN = r.limitD;
                store.modify(RULES, java.util.Collections.singletonList(r));
            }
            else if (!found.isEmpty()) {
                AccountRecord5 rule = (AccountRecord5) found.get(0);
                Field[] fields = AccountRecord5.class.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (!java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
                        try {
                            fields[i].setAccessible(true);
                            fields[i].set(r, fields[i].get(rule));
                        }
                        catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                r.responseItems.addAll(rule.requestItems);
            }
            else {
                List listed = store.find(names, java.util.Collections.singletonList(name));
                r.title = listed.isEmpty() ? "" : ((NamedIdRecord) listed.get(0)).name;
                r.code = r.title;
            }
        }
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
     * The backup sets; TYPE with a set changes its owner. A set added on a computer the store holds
     * sets of (their title; the last part of the added set's title) gets what the service knows of
     * that computer: its platform (platformFlags, which the GUI never sends) and, when the set
     * comes without one, its description; a set added as the copy of another (the one counter
     * names) gets that set's components. TYPE_SIX, the advanced migrate, moves the set to the
     * computer it names (os): its computer and path (machine, token) and the computer the tree
     * files it under (title, the host of that type\host path, as the new-set factory files a set).
     */
    private void backupSets(Call call)
    {
        BackupListRequest r = (BackupListRequest) call.request;
        if (call.kind.equals("TYPE") && !r.requestItems.isEmpty()) {
            changeOwner((UserProfile2) r.requestItems.get(0));
            return;
        }
        for (int i = 0; Verbs.of(call).verb == Verbs.Verb.ADD && i < r.requestItems.size(); i++) {
            UserProfile2 set = (UserProfile2) r.requestItems.get(i);
            for (Object o : store.list(Integer.valueOf(call.id))) {
                UserProfile2 known = (UserProfile2) o;
                if (set.title.substring(set.title.lastIndexOf('\\') + 1).equalsIgnoreCase(known.title)) {
                    set.platformFlags = known.platformFlags;
                    set.description = set.description.isEmpty() ? known.description : set.description;
                }
            }
        }
        stored(call);
        for (int i = 0; Verbs.of(call).verb == Verbs.Verb.ADD && i < r.requestItems.size(); i++) {
            UserProfile2 set = (UserProfile2) r.requestItems.get(i);
            copyComponents(set.counter, set.createdTicks);
        }
        for (Object o : call.kind.equals("TYPE_SIX") ? store.find(Integer.valueOf(call.id), r.requestItems) : new ArrayList()) {
            UserProfile2 set = (UserProfile2) o;
            set.machine = set.token = set.os;
            String computer = set.os.indexOf("\\\\") < 0 ? set.os : set.os.substring(0, set.os.indexOf("\\\\"));
            set.title = computer.substring(computer.lastIndexOf('\\') + 1);
        }
    }

    /**
     * Copies of the components (ExtraPage, ComponentRecord) of set from, given to set to: the
     * advanced clone names the set it copies in counter and sends none of its components.
     */
    private void copyComponents(long from, long to)
    {
        Object list = Integer.valueOf(new ExtraPage().getId());
        for (Object o : store.list(list)) {
            if (from != 0L && ((ComponentRecord) o).setId == from) {
                ComponentRecord component = new ComponentRecord();
                for (java.lang.reflect.Field f : ComponentRecord.class.getFields()) {
                    copy(o, f.getName(), component, f.getName());
                }
                component.setId = to;
                store.add(list, java.util.Collections.singletonList(component));
            }
        }
    }

    /**
     * TYPE with a set: the change of its owner to the user whose number (rank in Store.ACCOUNTS) is
     * maxItems. The low nibble of batchSize is 1 for this set only, 0 for every set of the same
     * owner. The owner is kept as the dialog shows it: summary the domain, code the user's name.
     */
    private void changeOwner(UserProfile2 change)
    {
        synchronized (store) {
            List users = store.users();
            if (change.maxItems < 1 || change.maxItems > users.size()) {
                return;
            }
            Store.User to = (Store.User) users.get((int) change.maxItems - 1);
            Object list = Integer.valueOf(new BackupListRequest().getId());
            List sets = store.list(list);
            List found = store.find(list, java.util.Collections.singletonList(change));
            if (found.isEmpty()) {
                return;
            }
            UserProfile2 from = (UserProfile2) found.get(0);
            String summary = from.summary, code = from.code;
            for (int i = 0; i < sets.size(); i++) {
                UserProfile2 set = (UserProfile2) sets.get(i);
                if (set == from || ((change.batchSize & 0xF) == 0 && java.util.Objects.equals(set.summary, summary)
                                    && java.util.Objects.equals(set.code, code))) {
                    set.maxItems = change.maxItems;
                    set.summary = store.computerName();
                    set.code = to.name;
                }
            }
        }
    }

    /**
     * Users, groups and permissions (MetricRecord, key rank). A search (the list kinds but
     * TYPE_EIGHT) gets the accounts (Store.ACCOUNTS) its label asks for: U the users (visits 1),
     * G the groups (visits 2 to 99), A all; TYPE_ONE and TYPE_THREE delete and change an account.
     * TYPE_EIGHT and the saves keep lists by label and owner: the permissions of a backup set
     * (label P) under that set, which the list names by timestamp and each saved permission by
     * kills, as SetPermissionsDialog stamps it.
     */
    private void accounts(Call call)
    {
        ConfigRecord r = (ConfigRecord) call.request;
        boolean search = Verbs.of(call).verb == Verbs.Verb.LIST && !call.kind.equals("TYPE_EIGHT");
        if (search || call.kind.equals("TYPE_ONE") || call.kind.equals("TYPE_THREE")) {
            stored(call, Store.ACCOUNTS);
            String label = r.label == null ? "" : r.label;
            r.responseItems.removeIf(o -> label.equals("U") && ((MetricRecord) o).visits != 1
                                     || label.equals("G") && (((MetricRecord) o).visits < 2 || ((MetricRecord) o).visits > 99));
            return;
        }
        long owner = r.timestamp != 0L || r.requestItems.isEmpty() ? r.timestamp : ((MetricRecord) r.requestItems.get(0)).kills;
        stored(call, Store.part(call.id, r.label + " " + owner));
    }

    /**
     * The orders that start a process, by request class, and the reply field that carries the
     * number of the process started: restores and deletes (UserProfile), backup now and the VM
     * import (OrderRecord), clean trash (FileInfoRecord), restore resume (UserState), restores to
     * another location and from BLM (LocationDialog), the tape conversion (MultiFieldRecord), the
     * VM replication's fail over and fail back of a machine (AccountMessage), the advanced backup
     * now (CounterMessage).
     */
    private static final Object[][] STARTS = {
        {new UserProfile(), "version"},
        {new OrderRecord(), "lastSeen"},
        {new app.userapi.CounterMessage(), "count"},
        {new FileInfoRecord(), "checksum"},
        {new UserState(), "lastSeen"},
        {new LocationDialog(), "checksum"},
        {new MultiFieldRecord(), "recordId"},
        {new AccountMessage(), "loginCount"},
    };

    /**
     * An order that starts a process (the kinds with a reply body) goes to the store as its kind
     * says and is kept as sent under PROCESSES; the reply carries the number of the process
     * started (its place there, from 1), which the GUI's process window follows. Other kinds go
     * to the store.
     */
    private void startProcess(Call call)
        throws IOException
    {
        stored(call);
        if (!call.flags.receiveBody) {
            return;
        }
        for (int i = 0; i < STARTS.length; i++) {
            if (STARTS[i][0].getClass() == call.request.getClass()) {
                set(call.request, (String) STARTS[i][1], Long.valueOf(started(call.request)));
            }
        }
    }

    /**
     * The VM replication's fail over (FOURTH_DESCRIPTOR) and fail back (FIFTH_DESCRIPTOR) of a
     * machine start a process, which has ended (processEvents): the listed machines
     * (CustomerRecord) of the path the order names (region; the fail back sends no set) are then
     * in the state the other order starts from (country: "1" fail back, "0" fail over).
     */
    private void vmrOrder(Call call)
        throws IOException
    {
        startProcess(call);
        AccountMessage r = (AccountMessage) call.request;
        boolean over = call.kind.equals("FOURTH_DESCRIPTOR");
        if (!over && !call.kind.equals("FIFTH_DESCRIPTOR")) {
            return;
        }
        for (Object o : store.list(Integer.valueOf(call.id))) {
            CustomerRecord m = (CustomerRecord) o;
            if (m.region.equals(r.region)) {
                m.country = over ? "1" : "0";
            }
        }
    }

    /**
     * The deletions of a set that wait for confirmation (TransactionRecord), kept per set (setId).
     * A set's confirmed deletion (UserProfile TYPE_ONE, the set in backupSetId) starts a process
     * and removes the set with its waiting deletions; the other UserProfile orders start theirs.
     */
    private void pendingDeletions(Call call)
    {
        stored(call, Store.part(call.id, Long.valueOf(((PendingDeletions) call.request).setId)));
    }

    private void deletionOrder(Call call)
        throws IOException
    {
        startProcess(call);
        if (!call.kind.equals("TYPE_ONE")) {
            return;
        }
        long set = ((UserProfile) call.request).backupSetId;
        Object sets = Integer.valueOf(new BackupListRequest().getId());
        Object waiting = Store.part(new PendingDeletions().getId(), Long.valueOf(set));
        synchronized (store) {
            store.delete(waiting, store.list(waiting));
            store.delete(sets, store.withKey(sets, set));
        }
    }

    /** Keeps a started process (the order as sent); returns its number. */
    private long started(Object order)
    {
        synchronized (store) {
            store.add(PROCESSES, java.util.Collections.singletonList(order));
            return store.list(PROCESSES).size();
        }
    }

    /**
     * The process window's request for the events of a process (TYPE_FLAGGED, total its number).
     * The stand-in carries no process out, so a process it started has ended: its end event
     * (major 2, minor 100). Other numbers and kinds go to the store.
     */
    private void processEvents(Call call)
    {
        CounterRecord3 r = (CounterRecord3) call.request;
        if (!call.kind.equals("TYPE_FLAGGED") || r.total < 1 || r.total > store.list(PROCESSES).size()) {
            stored(call);
            return;
        }
        StatsRecord2 end = new StatsRecord2();
        end.major = 2;
        end.minor = 100;
        end.startedAt = new Date();
        end.description = "";
        r.responseItems.add(end);
    }

    /**
     * System activities, the service's own state kept as one DatedRecord (zero until changed):
     * LOAD answers it, with stamp the seconds left of an initiated shutdown. RESERVER2 does the
     * action it names: 1 and 2 disable and enable the scheduled activities (bit 0 of count), 3
     * and 4 the on-demand ones (bit 1); 5, 6 and 12 start a process (stamp its number); 7
     * initiates a shutdown in startId seconds, 9 aborts it. Other kinds go to the store.
     */
    private void systemActivities(Call call)
    {
        DatedRecord r = (DatedRecord) call.request;
        if (!call.kind.equals("LOAD") && !call.kind.equals("RESERVER2")) {
            stored(call);
            return;
        }
        synchronized (store) {
            Object list = Store.part(call.id, "system activities");
            List kept = store.list(list);
            DatedRecord state = kept.isEmpty() ? new DatedRecord() : (DatedRecord) kept.get(0);
            if (call.kind.equals("RESERVER2")) {
                switch (r.action) {
                    case 1: state.count &= ~1; break;
                    case 2: state.count |= 1; break;
                    case 3: state.count &= ~2; break;
                    case 4: state.count |= 2; break;
                    case 7: state.offset = System.currentTimeMillis() / 1000L + r.startId; break;
                    case 9: state.offset = 0L; break;
                    case 5: case 6: case 12: r.stamp = started(r); break;
                    default: break;
                }
                store.replace(list, java.util.Collections.singletonList(state));
                return;
            }
            r.count = state.count;
            r.stamp = Math.max(0L, state.offset - System.currentTimeMillis() / 1000L);
        }
    }

    /**
     * The items of a backup set (BackupItem), kept per set: the list kinds ask for those of the
     * set backupSetId names (KIND_EPSILON), KIND_ALPHA and KIND_DELTA send the set's whole item
     * table, which becomes its items. The migrate wizard sends backupSetId negated: its sign is
     * dropped. A set with no such items lists its advanced item records (ItemDetailRequest,
     * UserRecord3), as the advanced clone sends the copy's items. The set's notifications are a
     * list of their own: KIND_ZETA lists them, KIND_BETA adds and KIND_GAMMA removes some.
     */
    private void setItems(Call call)
    {
        UserScores r = (UserScores) call.request;
        long set = Math.abs((int) r.backupSetId);
        Object list = Store.part(call.id, Long.valueOf(set));
        if (call.kind.equals("KIND_ALPHA") || call.kind.equals("KIND_DELTA")) {
            store.replace(list, r.requestItems);
            return;
        }
        if (call.kind.equals("KIND_ZETA") || call.kind.equals("KIND_BETA") || call.kind.equals("KIND_GAMMA")) {
            stored(call, notifications(set));
            return;
        }
        stored(call, list);
        if (r.responseItems.isEmpty()) {
            for (Object o : store.list(Store.part(new ItemDetailRequest().getId(), Long.valueOf(set)))) {
                r.responseItems.add(item((UserRecord3) o, set));
            }
        }
    }

    /**
     * The items of an advanced (Linux) set (UserRecord3), kept per set: TYPE_ZERO sends the set's
     * whole item table (the set in count), which becomes its items; the list kinds ask for those of
     * the set named in createdTicks (properties), shareId (migrate shares), count (clone, migrate),
     * id and userId (backup) or itemId (items report). A request naming no set goes to the store.
     * A set with no such items lists the items its properties list (UserScores, BackupItem).
     */
    private void itemDetails(Call call)
    {
        long set = named(call.request, new String[] {"createdTicks", "shareId", "count", "id", "userId", "itemId"});
        Object list = set == 0L ? Integer.valueOf(call.id) : Store.part(call.id, Long.valueOf(set));
        if (call.kind.equals("TYPE_ZERO")) {
            store.replace(list, call.request.requestItems);
            return;
        }
        stored(call, list);
        if (call.request.responseItems.isEmpty()) {
            for (Object o : store.list(Store.part(new UserScores().getId(), Long.valueOf(set)))) {
                call.request.responseItems.add(detail((BackupItem) o));
            }
        }
    }

    /**
     * A set's item (BackupItem) as UserRecord3 gives it: the folder (the item's share and path up
     * to its last backslash) and the files in it (the rest), its kind, the generations kept, and
     * whether folders below go with it (enabled, as the advanced items page gives it).
     */
    private static UserRecord3 detail(BackupItem item)
    {
        UserRecord3 d = new UserRecord3();
        String path = item.componentName + item.path;
        d.title = path.substring(0, Math.max(path.lastIndexOf('\\'), 0));
        d.author = path.substring(path.lastIndexOf('\\') + 1);
        d.kind = item.type;
        d.count = item.level;
        d.enabled = item.includeSubDirs;
        return d;
    }

    /**
     * detail's inverse: an advanced item (UserRecord3) as the set's properties list it
     * (BackupItem), its share the one of the set's components (ComponentRecord) its path begins with.
     */
    private BackupItem item(UserRecord3 d, long set)
    {
        BackupItem item = new BackupItem();
        String path = d.title.isEmpty() ? d.author : d.title + "\\" + d.author;
        item.componentName = "";
        for (Object o : store.list(Integer.valueOf(new ExtraPage().getId()))) {
            ComponentRecord c = (ComponentRecord) o;
            if (c.setId == set && !c.name.isEmpty() && path.startsWith(c.name)) {
                item.componentName = c.name;
            }
        }
        item.path = path.substring(item.componentName.length());
        item.type = d.kind;
        item.level = d.count;
        item.includeSubDirs = d.enabled;
        return item;
    }

    /**
     * The values a set gives its connection settings (TradeRecord, UserDetails), kept per set
     * (updatedAt) apart from the settings a computer takes, which KIND_2 lists: KIND_0 replaces
     * the values of one setting (createdAt), KIND_3 lists them and KIND_5 all of the set's;
     * KIND_1 and KIND_4 try a path's values and keep none. Other kinds go to the store.
     */
    private void connectionValues(Call call)
    {
        TradeRecord r = (TradeRecord) call.request;
        Object set = Store.part(call.id, Long.valueOf(r.updatedAt));
        Object setting = Store.part(call.id, r.updatedAt + " " + r.createdAt);
        synchronized (store) {
            switch (call.kind) {
                case "KIND_0":
                    List values = store.list(set);
                    values.removeAll(store.list(setting));
                    values.addAll(r.requestItems);
                    store.replace(set, values);
                    store.replace(setting, r.requestItems);
                    return;
                case "KIND_3":
                    r.responseItems.addAll(store.list(setting));
                    return;
                case "KIND_5":
                    r.responseItems.addAll(store.list(set));
                    return;
                case "KIND_1":
                case "KIND_4":
                    return;
                default:
                    stored(call);
            }
        }
    }

    /**
     * The writers a set excludes (FlagMessage, DeviceInfo items), kept per set (backupSetId): the
     * properties' advanced options replace them (DESCRIPTOR) and list them (FOURTH_DESCRIPTOR).
     * A set's pre/post commands (DeviceInfo items too), kept per set and per side (enabled: the
     * restore's, else the backup's; devicesOf): the new-set factory sends them (SAVE_DEVICES),
     * the properties and the restore options send them back (SECOND_DESCRIPTOR) and load them
     * (THIRD_DESCRIPTOR). Other kinds go to the store.
     */
    private void setWriters(Call call)
    {
        FlagMessage r = (FlagMessage) call.request;
        Object list = Store.part(call.id, Long.valueOf(r.backupSetId));
        if (call.kind.equals("DESCRIPTOR")) {
            store.replace(list, r.requestItems);
        }
        else if (call.kind.equals("SAVE_DEVICES") || call.kind.equals("SECOND_DESCRIPTOR")) {
            store.replace(devicesOf(r.backupSetId, r.enabled), r.requestItems);
        }
        else if (call.kind.equals("THIRD_DESCRIPTOR")) {
            r.responseItems.addAll(store.list(devicesOf(r.backupSetId, r.enabled)));
        }
        else if (call.kind.equals("FOURTH_DESCRIPTOR")) {
            r.responseItems.addAll(store.list(list));
        }
        else {
            stored(call);
        }
    }

    /** The list of a set's pre/post commands: those of its restores (restore) or of its backups. */
    public static Object devicesOf(long set, boolean restore)
    {
        return Store.part(new FlagMessage().getId(), set + (restore ? " restore" : " backup") + " commands");
    }

    /** The list of the notifications of the set whose createdTicks is given (UserScores). */
    private static Object notifications(long set)
    {
        return Store.part(new UserScores().getId(), set + " notifications");
    }

    /**
     * SAVE_ITEMS: the items a new set is created with (its createdTicks negated in backupSetId) become
     * the set's items (UserScores); SAVE_SELECTED: the notifications a new set is created with
     * (its createdTicks in backupSetId) become the set's notifications; the other kinds go to the store.
     */
    private void newSetItems(Call call)
    {
        ExclusionMessage r = (ExclusionMessage) call.request;
        if (call.kind.equals("SAVE_SELECTED")) {
            store.add(notifications(r.backupSetId), r.requestItems);
            return;
        }
        if (!call.kind.equals("SAVE_ITEMS")) {
            stored(call);
            return;
        }
        store.replace(Store.part(new UserScores().getId(), Long.valueOf(Math.abs(r.backupSetId))), r.requestItems);
    }

    /**
     * The time-push periods (BoundsRecord) of the retention rule whose id CountedLongMessage
     * carries (count): a kind that sends them replaces the rule's periods, the others list them.
     */
    private void pushPeriods(Call call)
    {
        CountedLongMessage r = (CountedLongMessage) call.request;
        Object list = Store.part(call.id, Long.valueOf(r.count));
        if (call.flags.sendItems) {
            store.replace(list, r.requestItems);
            return;
        }
        stored(call, list);
    }

    /**
     * Roles (TwoStringRecord, LimitRecord key stamp) go to the store; the reply items of an add or a
     * change are the roles the operating system does not know, and the stand-in takes every role.
     */
    private void roles(Call call)
    {
        stored(call);
        if (call.flags.sendItems) {
            call.request.responseItems.clear();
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
     * KIND_EMPTY (Help > About > Info): the service and its machine, one row (KeyValueRecord2) per
     * code the info dialog labels that the stand-in can fill: 1 its version (the project's), 2 its
     * language, 4 its operating system, 16 its computer name, 19 and 20 its total and free physical memory
     * in bytes.
     */
    private void machineInfo(Call call)
    {
        com.sun.management.OperatingSystemMXBean machine =
            (com.sun.management.OperatingSystemMXBean) java.lang.management.ManagementFactory.getOperatingSystemMXBean();
        String[] values = {app.user.VersionInfo.appVersion, java.util.Locale.getDefault().getDisplayLanguage(),
                           System.getProperty("os.name") + " " + System.getProperty("os.version"), store.computerName(),
                           String.valueOf(machine.getTotalPhysicalMemorySize()), String.valueOf(machine.getFreePhysicalMemorySize())};
        int[] codes = {1, 2, 4, 16, 19, 20};
        for (int i = 0; i < codes.length; i++) {
            app.userapi.KeyValueRecord2 row = new app.userapi.KeyValueRecord2();
            row.timestamp = codes[i];
            row.value = values[i];
            call.request.responseItems.add(row);
        }
    }

    /**
     * Log-on with a password (key) as the user the token names; a user the settings file does not
     * name, or a wrong password, is refused. The reply carries the previous log-on time.
     */
    private void logOn(Call call)
        throws IOException
    {
        DocumentRecord r = (DocumentRecord) call.request;
        Store.User u = store.user(r.token);
        if (u == null || !u.password.equals(r.key)) {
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

    /**
     * The fields of the defaults record that a partial save carries: the configuration's Parameters
     * page (TYPE_SIZE) and Defaults page (TYPE_ID) send a new record holding only their own fields;
     * the Notification page (TYPE_DATE) sends the record as the dialog loaded it, with its own
     * fields and those of its SMTP server dialog changed, and so does the Connections page
     * (TYPE_NAME: its connections and those of its proxy dialog), as does NocSettingsDialog
     * (TYPE_NAME: the use-proxy flag, archived).
     */
    private static final Map PAGE_FIELDS = new HashMap();

    static {
        PAGE_FIELDS.put("TYPE_SIZE", new String[] {"lastLogin", "expiresAt", "score", "amount", "status", "endTime", "type",
            "mode", "group", "locked", "deleted", "description", "quota", "kind", "salt", "updatedTime"});
        PAGE_FIELDS.put("TYPE_ID", new String[] {"level", "createdTime", "bonus", "deletedTime", "count", "channel", "total",
            "label", "tier", "discount", "margin", "startTime", "depth", "verified"});
        PAGE_FIELDS.put("TYPE_DATE", new String[] {"notificationFlags", "nickname", "code", "hash", "lastName", "sessionKey", "firstName",
            "bio", "middleName", "extra1", "extra2", "extra3", "alias", "remark", "comment"});
        PAGE_FIELDS.put("TYPE_NAME", new String[] {"note1", "address1", "note2", "address2", "note3", "city", "note4",
            "region", "note5", "country", "note6", "postalCode", "note7", "email", "note8", "website", "credit",
            "metricD", "attr3", "attr4", "attr5", "attr6", "attr7", "attr8", "tagC", "archived"});
    }

    /**
     * The user's defaults record: TYPE_FLAG reads it, a save updates the fields of its kind
     * (PAGE_FIELDS) but for the edition bits 0x1000 and 0x200 of level (none here), which the main
     * window reads as the edition while the Defaults page saves level as its online count.
     * TYPE_BLOB, the notification page's test mail, is an order: it sends the page's unsaved
     * record and changes none.
     */
    private void clientRecord(Call call)
        throws IOException
    {
        ChunkRecord r = (ChunkRecord) call.request;
        Store.User u = call.session.user;
        synchronized (store) {
            String[] fields = (String[]) PAGE_FIELDS.get(call.kind);
            if (call.flags.sendItems && r.requestItems.size() > 0 && !call.kind.equals("TYPE_BLOB")) {
                UserRecord sent = (UserRecord) r.requestItems.get(0);
                sent.level = sent.level & ~0x1200 | u.record.level & 0x1200;
                for (int i = 0; i < fields.length; i++) {
                    set(u.record, fields[i], ReplyEncoder.get(sent, fields[i]));
                }
            }
            if (call.flags.receiveItems) {
                r.responseItems.add(u.record);
            }
        }
        r.tag = "";
    }

    /**
     * The client registration the initial connection dialog saves: customer name, account name,
     * client number, addresses, company details (country, employees, industry) and the private
     * and account key kinds (weight bits 8-11 and 12-15) go into the user's defaults record, as
     * that dialog reads them back. created = 1: taken.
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
                record.metricA = r.xCoord;
                record.metricB = r.yCoord;
                record.metricC = r.zCoord;
                record.encryptionFlags = KEY_KINDS.indexOf(r.country) << 8 | KEY_KINDS.indexOf(r.bio) << 12;
            }
        }
        r.created = 1;
    }

    /** The key kinds by their code (GuiUtils.getEncryptionCode, which needs a display). */
    private static final List KEY_KINDS = java.util.Arrays.asList("", "NONE", "DES", "", "", "", "AES128", "AES192", "AES256");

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
