/*
 * Server node that loads its item tree from one AccountInfo request built from the WizardContext
 * backupSet. Rows with a negative mode are metadata and fill the first ComponentRecord of
 * options.list and the node label. Other rows become OracleItemNode children. A topic containing a
 * backslash is grouped under a synthetic parent for its prefix, tracked in childrenByName.
 * Afterwards the first record's name, version and path are copied to the other list entries, and
 * the children are sorted.
 */
package ds.user.tree.oracle;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.AccountInfo;
import app.userapi.ComponentRecord;
import app.userapi.MessageRecord;
import ds.util.locale.NumberFormats;
import java.awt.Component;
import java.util.TreeMap;

public final class OracleServerNode extends TreeItem {
  private WizardContext options;
  /**
   * Maps each topic prefix, the text before the first backslash, to its group node.
   */
  private TreeMap childrenByName = new TreeMap();
  private Component parentComponent;

  public OracleServerNode(Component parent, ApiManager api, WizardContext options) {
    super(api);
    this.parentComponent = parent;
    this.options = options;
    icon = Icons.oracleServerIcon;

    // Until loading, the label is backupSet.secret without its leading backslashes, followed by
    // the fixed server suffix.
    StringBuffer buff = new StringBuffer(this.options.backupSet.secret);
    if (buff.length() > 0) {
      // skip leading backslashes
      int t = 0;
      for (t = 0; buff.charAt(t) == '\\'; t++)
        ;
      if (t > 0)
        buff = buff.delete(0, t);
    }

    buff.append("\\Oracle Server"); //$NON-NLS-1$
    this.setText(buff.toString());
  }

  @Override
  protected final void loadChildren() {
    loaded = true;
    children.clear();

    try {
      AccountInfo oid = new AccountInfo();
      oid.title = options.backupSet.alias;
      oid.subtitle = options.backupSet.category;
      oid.code = options.backupSet.nickname;
      oid.note = options.backupSet.secret;

      int ct = 0;
      // The title is sent without leading backslashes and in upper case.
      for (ct = 0; oid.title.charAt(ct) == '\\'; ct++)
        ;
      if (ct > 0)
        oid.title = oid.title.substring(ct);
      oid.title = oid.title.toUpperCase();

      // options.list must hold at least one ComponentRecord, which receives the server name,
      // version and path from the response.
      ComponentRecord pr = (ComponentRecord) options.list.get(0);

      api.execute(oid, AccountInfo.HEADER_SPEC);
      Dialogs.showError(parentComponent, oid);

      for (int t = 0; t < oid.responseItems.size(); t++) {
        MessageRecord ari = (MessageRecord) oid.responseItems.get(t);

        // Only the first row names the server: its payload plus the suffix becomes the record's
        // name and label and this node's text.
        if (t == 0) {
          pr.name = ari.payload + "\\Oracle Server"; //$NON-NLS-1$
          pr.label = pr.name;
          this.setText(ari.payload + "\\Oracle Server"); //$NON-NLS-1$
        }

        if (ari.mode < 0l) {
          // A ProductVersion topic, matched ignoring case, sets the version and appends it to the
          // label. Any other metadata row overwrites path with channel, a backslash and topic, so
          // the last such row wins.
          if (ari.topic.compareToIgnoreCase("ProductVersion") == 0) { //$NON-NLS-1$
            pr.version = ari.channel;
            this.setText(getText() + " " + ari.channel); //$NON-NLS-1$
          } else {
            pr.path = ari.channel + "\\" + ari.topic; //$NON-NLS-1$
          }
        } else {
          int index = ari.topic.indexOf('\\');

          if (index < 0) { // No parent
            OracleItemNode entry = new OracleItemNode(parentComponent, api, options, ari);
            children.add(entry);
          } else {
            // Only the first backslash splits the topic; the remainder may still hold backslashes
            // and stays one child label.
            String name = ari.topic.substring(0, index);
            OracleItemNode sb = (OracleItemNode) childrenByName.get(name);
            if (sb == null) {
              // The group record copies the first member's payload, mode and expiresAt, so its
              // size starts at that member's mode.
              MessageRecord ai = new MessageRecord();
              ai.topic = name;
              ai.payload = new String(ari.payload);
              ai.channel = new String(name);
              ai.mode = ari.mode;
              ai.expiresAt = ari.expiresAt;

              sb = new OracleItemNode(parentComponent, api, options, ai);
              childrenByName.put(name, sb);
              children.add(sb);
            } else {
              // A later member adds its mode to the group and refreshes the group label. Example:
              // "DATA\\a" with mode 1000, then "DATA\\b" with 3000, give group "DATA (4)" with
              // children "a (1)" and "b (3)".
              sb.info.mode += ari.mode;
              if (sb.info.expiresAt == 0l)
                sb.setText(sb.info.topic + " (" + NumberFormats.getNumberFormat().format(sb.info.mode / 1000l) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // The topic is shortened before the node is built, so the child's label holds only the
            // part after the prefix.
            ari.topic = ari.topic.substring(index + 1);
            OracleItemNode chs = new OracleItemNode(parentComponent, api, options, ari);
            chs.setParent(sb);
            sb.addChild(chs);
          }
        }
      }

      if (options.list.size() > 1) {
        for (int gt = 1; gt < options.list.size(); gt++) {
          ComponentRecord oc = (ComponentRecord) options.list.get(gt);
          oc.name = pr.name;
          oc.version = pr.version;
          oc.path = pr.path;
        }
      }

      // Reached only when every row was processed. An exception skips the copy above and the
      // sorting, and keeps the children added so far.
      sortChildren(this);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }
}
