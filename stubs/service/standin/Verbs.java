/*
 * Stand-in for the backup service (not part of the GUI): what each kind of a request does to the
 * service's records. The wire carries only the kind's index; what the kind means is read from
 * the GUI's callers of that kind (what they send, and what they do with the reply).
 */
package standin;

import java.util.HashMap;
import java.util.Map;

import app.userapi.AccountRecord8;
import app.userapi.AddressRecord2;
import app.userapi.BackupListRequest;
import app.userapi.ConfigRecord;
import app.userapi.KindRecord;
import app.userapi.RecordList;
import app.userapi.TimestampRecord;
import app.userapi.TwoStringRecord;
import app.userapi.UserScores;
import app.userapi.UserState;
import wire.api.MarkerRecord;
import wire.api.SessionRecord3;

/**
 * The kind-to-verb table: for each request class, the verb of each kind whose callers say more
 * than its flags. A kind not listed takes the verb its flags imply: a kind that receives items
 * and sends none lists, a kind that sends items stores them (modify, or add where it has no record
 * yet), a kind with no items changes no record.
 */
final class Verbs
{
    enum Verb
    {
        /**
         * The stored records: those the sent items name; else, when the kind names body fields,
         * the record whose key the first non-zero of them holds; else all.
         */
        LIST,
        /** The sent items become new records; a record without a key is given one. */
        ADD,
        /** The sent items replace the records of the same key; a new key adds. */
        MODIFY,
        /**
         * A partial save: the named fields of each sent item are copied into the stored record of
         * its key; an item naming no stored record changes nothing.
         */
        UPDATE,
        /** The records of the sent items' keys go; with a body field named, the record of its key. */
        DELETE,
        /** A setting sent as the body alone: the named body fields are kept. */
        KEEP,
        /** The kept setting answered back: each "reply=kept" pair fills a reply field. */
        LOAD,
        /** No record changes: the kind asks the service to do something or tells it a setting. */
        NONE
    }

    /** A kind's verb and the fields the table names for it. */
    static final class Rule
    {
        final Verb verb;
        final String[] fields;

        Rule(Verb verb, String[] fields)
        {
            this.verb = verb;
            this.fields = fields;
        }
    }

    private static final String[] NO_FIELDS = {};

    /** Request class to (kind name to Rule). */
    private static final Map TABLE = new HashMap();

    static {
        // Backup sets (UserProfile2). The new-set factory creates a set with TYPE_ZERO and ADD
        // and reads the created set back. The restore wizards and the set dialogs look one set up
        // by its createdTicks in the field each names (the native archive and BLM restores
        // createdTicks with TYPE_LIST, the restore wizards createdTicks or backupId with KIND and
        // backupId with KIND_LIST, the clone wizard backupId with LIST_COMMAND, the demand backup
        // wizard backupId with REQUEST_TYPE (the lists of all sets none), the properties
        // pages createdTicks with LIST_SETS and backupSetTicks with MODE_LOAD, the selective
        // delete wizard archiveId with LIST_TYPE), or send the set.
        // The initial backup status dialogs mark a set with a record carrying only createdTicks
        // and typeFlags (TYPE_UPDATE, COMMAND_UPDATE; createdTicks -1 names no set). The advanced
        // migrate moves a set with a record carrying only the fields TYPE_SIX names.
        table(BackupListRequest.class, "TYPE_ZERO=ADD ADD=ADD SAVE_KIND=MODIFY DESCRIPTOR=LIST REQUEST_TYPE=LIST(backupId)"
              + " TYPE_LIST=LIST(createdTicks) KIND=LIST(createdTicks,backupId) KIND_LIST=LIST(backupId)"
              + " LIST_COMMAND=LIST(backupId) LIST_SETS=LIST(createdTicks,setId) MODE_LOAD=LIST(backupSetTicks)"
              + " LIST_TYPE=LIST(archiveId)"
              + " TYPE_UPDATE=UPDATE(typeFlags) COMMAND_UPDATE=UPDATE(typeFlags)"
              + " TYPE_SIX=UPDATE(machine,status,resource,browser,boot,os)");
        // Permissions of a set and the users and groups dialog: TYPE_ZERO adds a permission,
        // TYPE_FIVE changes it and TYPE_TWO removes the one the table had selected; TYPE_ONE
        // deletes an account, TYPE_THREE saves its online limit; the advanced permissions dialog
        // adds, updates and deletes with TYPE_ADD, TYPE_UPDATE and TYPE_DELETE.
        table(ConfigRecord.class, "TYPE_ZERO=ADD TYPE_FIVE=MODIFY TYPE_TWO=DELETE TYPE_ONE=DELETE TYPE_THREE=MODIFY"
              + " TYPE_ADD=ADD TYPE_UPDATE=MODIFY TYPE_DELETE=DELETE");
        // Roles (configuration): the page sends its deleted, modified and new roles.
        table(TwoStringRecord.class, "FLAGS=ADD FLAGS_1=DELETE FLAGS_2=MODIFY");
        // Customers: INFO_3 lists them (the one whose id timestamp names, for the items report),
        // ADD and MODIFY send one, DELETE names it by id in timestamp.
        table(TimestampRecord.class, "INFO_3=LIST(timestamp) ADD=ADD MODIFY=MODIFY DELETE=DELETE(timestamp)");
        // The users of customers (customer management) added, deleted and changed.
        table(RecordList.class, "ADD=ADD DELETE=DELETE MODIFY=MODIFY");
        // Initial backup paths (AccountRecord7, key createdAt): KIND_ADD sends a new path;
        // KIND_DELETE (the paths dialog) and KIND_B (a set's path pickers) name one (value).
        table(KindRecord.class, "KIND_ADD=ADD KIND_DELETE=DELETE(value) KIND_B=DELETE(value)");
        // SnapVault retention manager: the selected entries removed.
        table(MarkerRecord.class, "DELETE=DELETE");
        // A set's notifications (the properties' Notification tab): KIND_BETA adds, KIND_GAMMA
        // removes those it sends.
        table(UserScores.class, "KIND_BETA=ADD KIND_GAMMA=DELETE");
        // Restore resume: TYPE_ZERO lists the interrupted restores and sends no item.
        table(UserState.class, "TYPE_ZERO=LIST");
        // Event filters: OK sends the removed (KIND_ONE), edited (KIND_TWO) and added (KIND_ZERO)
        // filters; KIND_THREE lists them.
        table(SessionRecord3.class, "KIND_ZERO=ADD KIND_ONE=DELETE KIND_TWO=MODIFY");
        // Local VDR tool: setup saves the address (KIND_A), settings the user name and password
        // (KIND_B); both dialogs load with the reply layout (region, country, phone) in the order
        // of the sent one (street, city, postalCode).
        String vdr = "(region=street,country=city,phone=postalCode)";
        table(AddressRecord2.class, "KIND_A=KEEP(street) KIND_B=KEEP(city,postalCode) KIND_C=LOAD" + vdr
              + " KIND_G=LOAD" + vdr);
        // Active Directory validation: KIND_PRIMARY saves user, password and domain; KIND_TERTIARY
        // loads them as street, zipCode and country.
        table(AccountRecord8.class, "KIND_PRIMARY=KEEP(userName,email,phone)"
              + " KIND_TERTIARY=LOAD(street=userName,zipCode=email,country=phone)");
    }

    private Verbs() {}

    /** Entries "KIND=VERB" or "KIND=VERB(field,field)". */
    private static void table(Class type, String entries)
    {
        Map kinds = new HashMap();
        String[] pairs = entries.split(" ");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            int open = pairs[i].indexOf('(');
            String verb = open < 0 ? pairs[i].substring(eq + 1) : pairs[i].substring(eq + 1, open);
            String[] fields = open < 0 ? NO_FIELDS : pairs[i].substring(open + 1, pairs[i].length() - 1).split(",");
            kinds.put(pairs[i].substring(0, eq), new Rule(Verb.valueOf(verb), fields));
        }
        TABLE.put(type, kinds);
    }

    static Rule of(Answers.Call call)
    {
        Map kinds = (Map) TABLE.get(call.request.getClass());
        Rule rule = kinds == null ? null : (Rule) kinds.get(call.kind);
        if (rule != null) {
            return rule;
        }
        if (call.flags.receiveItems && !call.flags.sendItems) {
            return new Rule(Verb.LIST, NO_FIELDS);
        }
        return new Rule(call.flags.sendItems ? Verb.MODIFY : Verb.NONE, NO_FIELDS);
    }
}
