/*
 * Entry wrapping one MessageRecord, with its label and icon chosen from expiresAt. When expiresAt
 * is 0, the label shows mode divided by 1000 in the locale number format, so mode 2500999 shows as
 * 2500. Values 1 and 2 pick their own icons, and other values keep the inherited icon. Ordering
 * sorts by expiresAt ascending before the inherited comparison.
 */
package ds.user.tree.oracle;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.newset.WizardContext;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import app.userapi.MessageRecord;
import ds.util.locale.NumberFormats;
import java.awt.Component;

public final class OracleItemNode extends TreeItem {
  public MessageRecord info;

  public OracleItemNode(Component parent, ApiManager api, WizardContext options, MessageRecord ari) {
    super(api);

    this.info = ari;

    loaded = true;
    if (info.expiresAt == 0l) {
      icon = Icons.oracleSizedIcon;
      setText(info.topic + " (" + NumberFormats.getNumberFormat().format(info.mode / 1000l) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      if (info.expiresAt == 1l)
        icon = Icons.oracleTypeOneIcon;
      if (info.expiresAt == 2l)
        icon = Icons.oracleTypeTwoIcon;
      this.setText(info.topic);
    }
  }

  @Override
  public final int compareTo(Object createdBy) {
    if (!(createdBy instanceof OracleItemNode))
      return super.compareTo(createdBy);
    else {
      OracleItemNode oin = (OracleItemNode) createdBy;
      int t;
      // Ties on expiresAt, and comparisons with other node types, fall back to TreeItem's
      // ordering.
      if ((t = (int) (info.expiresAt - oin.info.expiresAt)) == 0)
        return super.compareTo(createdBy);
      else
        return t;
    }
  }

  /**
   * Appends without setting the child's parent; OracleServerNode calls setParent before this.
   */
  final void addChild(OracleItemNode child) {
    this.children.add(child);
  }
}
