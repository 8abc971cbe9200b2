/*
 * Stand-in for the backup service (not part of the GUI): what each kind of a request does to the
 * service's records. The wire carries only the kind's index; the verb comes from the name the GUI's
 * callers give that kind's RequestFlags constant and from what the kind sends and receives.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

import app.userapi.BackupListRequest;

/**
 * The kind-to-verb table. A request id listed here maps its kinds by name; a kind not listed takes
 * the verb its name says (a DELETE or REMOVE word deletes, an ADD, NEW or CREATE word adds), else
 * the one its flags imply: a kind that receives items and sends none lists, a kind that sends
 * items stores them (modify, or add where it has no record yet), a kind with no items changes no
 * record.
 */
final class Verbs
{
    enum Verb
    {
        /** The stored records (those the sent items name, when items were sent). */
        LIST,
        /** The sent items become new records; a record without a key is given one. */
        ADD,
        /** The sent items replace the records of the same key; a new key adds. */
        MODIFY,
        /** The records of the sent items' keys go. */
        DELETE,
        /** No record changes: the kind asks the service to do something or tells it a setting. */
        NONE
    }

    /** Request id to (kind name to verb), where the names alone would mislead. */
    private static final Map TABLE = new HashMap();

    static {
        // The new-set factory creates a backup set with TYPE_ZERO and reads the created set back;
        // the set dialogs fetch a set's current record with these send-and-receive kinds.
        table(new BackupListRequest().getId(),
              "TYPE_ZERO=ADD ADD=ADD SAVE_KIND=MODIFY DESCRIPTOR=LIST LIST_COMMAND=LIST REQUEST_TYPE=LIST TYPE_LIST=LIST");
    }

    private Verbs() {}

    private static void table(int id, String entries)
    {
        Map kinds = new HashMap();
        String[] pairs = entries.split(" ");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            kinds.put(pairs[i].substring(0, eq), Verb.valueOf(pairs[i].substring(eq + 1)));
        }
        TABLE.put(Integer.valueOf(id), kinds);
    }

    static Verb of(Answers.Call call)
    {
        Map kinds = (Map) TABLE.get(Integer.valueOf(call.id));
        Verb v = kinds == null ? null : (Verb) kinds.get(call.kind);
        if (v != null) {
            return v;
        }
        boolean sends = call.flags.sendItems;
        boolean receives = call.flags.receiveItems;
        if (has(call.kind, "DELETE") || has(call.kind, "REMOVE")) {
            return sends ? Verb.DELETE : Verb.NONE;
        }
        if (sends && (has(call.kind, "ADD") || has(call.kind, "NEW") || has(call.kind, "CREATE"))) {
            return Verb.ADD;
        }
        if (receives && !sends) {
            return Verb.LIST;
        }
        return sends ? Verb.MODIFY : Verb.NONE;
    }

    /** Whether the constant's name has that word (words are split at '_'). */
    private static boolean has(String name, String word)
    {
        String[] words = name.toUpperCase().split("_");
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals(word)) {
                return true;
            }
        }
        return false;
    }
}
