/*
 * Backs a checkbox table of restore entries held by a RestoreItemNode, where each row is either a
 * UserAccount or a DeviceStats. setRestoreItemsAndFilter stores the node and runs applyFilter,
 * which copies matching entries into visibleItems and records in rowSourceIndex where each row
 * sits in the node's entry list. viewMode picks one of two column layouts and displayType picks
 * the header keys and the rules for formatting names. In view mode 0 a display column is mapped to
 * a key index through toKeyIndex, so the number column can be left out. Ticking the checkbox
 * column writes into the node's selectedFlags, then refreshes the node and the owner.
 */
package app.user.table;

import ds.errmsg.Messages;
import app.user.UserSession;
import ds.user.tree.restoreitems.RestoreItemNode;
import ds.user.userutil.UserUtil;
import app.userapi.DeviceStats;
import app.userapi.UserAccount;
import ds.util.DateCell;
import ds.util.GuiUtils;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

public final class RestoreItemsTableModel extends SortableTableModel
{
    private RestoreItemNode restoreItems;
    /**
     * Rows now shown, kept in source order and rebuilt by applyFilter; may hold both UserAccount
     * and DeviceStats objects.
     */
    private ArrayList visibleItems = new ArrayList();
    /**
     * Maps a visible row to its position in restoreItems.entries and selectedFlags; it is sized to
     * the full entry count, so only the first visibleItems.size() slots carry meaning.
     */
    private int[] rowSourceIndex;
    /**
     * 0 selects the layout built through toKeyIndex from the default key arrays, 1 the fixed
     * five-column layout; any other value gives zero columns.
     */
    private int viewMode = 0;
    private int displayType;
    /**
     * When true, view mode 0 drops one more trailing column; with 5 keys and the number column not
     * hidden this gives 3 columns instead of 4.
     */
    public boolean extraColumn = false;
    /**
     * When true, the column at key index 1 is included in the displayed columns.
     */
    private boolean numberColumnHidden = false;
    public final void setNumberColumnHidden(boolean hideFlag)
    {
        numberColumnHidden = hideFlag;
    }
    public final boolean getNumberColumnHidden()
    {
        return numberColumnHidden;
    }
    public final void setViewMode(int viewMode)
    {
        // A structure event is fired only on a real change, because the column count, headers and
        // classes all depend on the mode and the view must rebuild them.
        if (viewMode != this.viewMode)
        {
            this.viewMode = viewMode;
            fireTableStructureChanged();
        }
    }
    /**
     * Header keys are indexed by key index, not by display column; the empty keys at 0 and 1 show
     * as a single space.
     */
    private static String[] columnKeysDefault =
    {
        "", "", "table.RSFileListModel.Name", "table.RSFileListModel.Size", "table.RSFileListModel.LastModified"
    };
    private static String[] columnKeysMode1 =
    {
        "", "table.RSFileListModel.NumberSign", "table.RSFileListModel.Size", "table.RSFileListModel.Name", "table.RSFileListModel.RemoveTime"
    };
    private static String[] columnKeysGoogleApps =
    {
        "", "", "table.RSFileListModel.Name.GoogleApps", "table.RSFileListModel.Size", "table.RSFileListModel.LastModified"
    };
    private static String[] columnKeysMode1GoogleApps =
    {
        "", "table.RSFileListModel.NumberSign", "table.RSFileListModel.Size", "table.RSFileListModel.Name.GoogleApps", "table.RSFileListModel.RemoveTime"
    };
    private static String[] columnKeysCloud =
    {
        "", "", "table.RSFileListModel.Name.Cloud", "table.RSFileListModel.Size", "table.RSFileListModel.LastModified"
    };
    private static String[] columnKeysMode1Cloud =
    {
        "", "table.RSFileListModel.NumberSign", "table.RSFileListModel.Size", "table.RSFileListModel.Name.Cloud", "table.RSFileListModel.RemoveTime"
    };
    private Class[] columnClassesMode0 =
    {
        Boolean.class, String.class, String.class, Long.class, String.class
    };
    /**
     * Indexed directly by display column, with no toKeyIndex mapping.
     */
    private Class[] columnClassesMode1 =
    {
        Boolean.class, Long.class, Long.class, String.class, String.class, String.class
    };
    /**
     * Refreshed after every checkbox edit so the surrounding view can redraw.
     */
    private Refreshable owner;
    public final UserAccount getEntry(int i)
    {
        // Rows past the end return null instead of throwing.
        if (i >= getRowCount())
        {
            return null;
        }
        return (UserAccount) visibleItems.get(i);
    }
    @Override
    public final int getRowCount()
    {
        // A null list counts as an empty table.
        if (visibleItems == null)
        {
            return 0;
        }
        return visibleItems.size();
    }
    /**
     * Translate a display column index to the original key array index.
     * This method deals with the numberColumnHidden flag.
     */
    private int toKeyIndex(int column)
    {
        // The checkbox column always maps to key 0; with the flag false, display columns 1, 2, 3
        // map to keys 2, 3, 4, which skips key 1, and with the flag true each column maps to the
        // key of the same index.
        if (column == 0)
        {
            return 0;
        }
        if (numberColumnHidden)
        {
            return column;
        }
        return column + 1;
    }
    /**
     * Adjusts a column index for the numberColumnHidden flag.
     */
    public final int toVisibleIndex(int column)
    {
        // Column 0 never moves; otherwise one is added when the flag is true, so column 2 becomes
        // 3, and the index comes back unchanged when the flag is false.
        if (column == 0)
        {
            return 0;
        }
        if (numberColumnHidden)
        {
            return column + 1;
        }
        return column;
    }
    @Override
    public final String getColumnName(int column)
    {
        if (column < getColumnCount())
        {
            if (viewMode == 0)
            {
                // View mode 0 goes through toKeyIndex; display types 35 and 36 swap in their own
                // key arrays, which have the same length and the same index layout as the default
                // one.
                int key = toKeyIndex(column);
                String s = columnKeysDefault[key];
                if (displayType == 35)
                {
                    s = columnKeysGoogleApps[key];
                }
                else
                if (displayType == 36)
                {
                    s = columnKeysCloud[key];
                }
                return (s.length() > 0 ? Messages.getString(s) : " ");
            }
            else if (viewMode == 1)
            {
                // View mode 1 uses the display column itself as the key index, so the number
                // column is always there.
                String s = columnKeysMode1[column];
                if (displayType == 35)
                {
                    s = columnKeysMode1GoogleApps[column];
                }
                else
                if (displayType == 36)
                {
                    s = columnKeysMode1Cloud[column];
                }
                return (s.length() > 0 ? Messages.getString(s) : " ");
            }
            else
            {
                return Messages.getString("table.RSFileListModel.UnknownMode");
            }
        }
        else
        {
            return "Error :(";
        }
    }
    @Override
    public final int getColumnCount()
    {
        if (viewMode == 0)
        {
            int length = columnKeysDefault.length;
            if (displayType == 35)
            {
                length = columnKeysGoogleApps.length;
            }
            else
            if (displayType == 36)
            {
                length = columnKeysCloud.length;
            }
            // With 5 keys: number column shown and no extra column gives 4, hidden gives 5, extra
            // column with the number column shown gives 3, and both flags set gives 4.
            return (extraColumn ? length - 1 - (numberColumnHidden ? 0 : 1) : length - (numberColumnHidden ? 0 : 1));
        }
        else if (viewMode == 1)
        {
            // View mode 1 ignores both flags and shows every key in its array.
            if (displayType == 35)
            {
                return columnKeysMode1GoogleApps.length;
            }
            else if (displayType == 36)
            {
                return columnKeysMode1Cloud.length;
            }
            else
            {
                return columnKeysMode1.length;
            }
        }
        else
        {
            return 0;
        }
    }
    @Override
    public final Object getValueAt(int row, int column)
    {
        // Column indexes outside the current layout return null.
        if (row > getRowCount() || column < 0 || column >= getColumnCount())
        {
            return null;
        }
        // Column 0 is the selection checkbox in both modes when the node has flags; rowSourceIndex
        // turns the row into the entry's position, so row 0 showing entry 2 reads
        // selectedFlags[2]. This needs restoreItems set and applyFilter already run.
        if (column == 0 && restoreItems.selectedFlags.length > 0)
        {
            return new Boolean(restoreItems.selectedFlags[rowSourceIndex[row]]);
        }
        if (viewMode == 0)
        {
            int key = toKeyIndex(column);
            boolean isDevice = false;
            UserAccount entry = null;
            DeviceStats dev = null;
            // Each row kind has its own field mapping in the branches below.
            if (visibleItems.get(row) instanceof DeviceStats)
            {
                dev = (DeviceStats) visibleItems.get(row);
                isDevice = true;
            }
            else
            {
                entry = (UserAccount) visibleItems.get(row);
            }
            if (isDevice)
            {
                switch (key)
                {
                case 0:
                {
                    return false;
                }
                case 1:
                {
                    // Shows L when gamma equals theta, otherwise a blank.
                    return (dev.gamma == dev.theta ? "L" : " ");
                }
                case 2:
                {
                    return dev.label;
                }
                case 3:
                {
                    // Ratios of zero or below show as 0, others are cut to a whole number, so 12.9
                    // shows as 12.
                    return (dev.ratio <= 0.0 ? (long) 0 : (long) dev.ratio);
                }
                case 4:
                {
                    // theta is multiplied by 1000 before DateCell gets it, so it is read as
                    // seconds and passed on as milliseconds.
                    return new DateCell(dev.theta * 1000L);
                }
                default:
                {
                    return "Error :(";
                }
                }
            }
            else
            {
                switch (key)
                {
                case 0:
                {
                    return "Error :(";
                }
                case 1:
                {
                    // Shows L when flags equals monthlyLimit, otherwise a blank.
                    return (entry.flags == entry.monthlyLimit ? "L" : " ");
                }
                case 2:
                {
                    // Types 1 and 10 both remove the root object id suffix through
                    // stripRootPrefix; only type 1 also decodes hex escapes.
                    if (displayType == 1 || displayType == 10)
                    {
                        String stripped = stripRootPrefix(entry.ownerName);
                        if (displayType == 1)
                        {
                            stripped = UserUtil.decodeHexEscapes(stripped);
                        }
                        return stripped;
                    }
                    else if (displayType == 4)
                    {
                        String pstString = entry.ownerName;
                        // The text after the last dot is dropped unless that dot is the first
                        // character, so "mail.pst" becomes "mail" while ".pst" stays whole.
                        int lastDot = pstString.lastIndexOf('.');
                        if (lastDot > 0)
                        {
                            pstString = pstString.substring(0, lastDot);
                        }
                        return pstString;
                    }
                    else if (GuiUtils.isMonthOrYearType(displayType))
                    {
                        return entry.email;
                    }
                    else if (displayType == 35)
                    {
                        // An email made only of slashes or blanks shows just the owner name;
                        // otherwise the email without leading slashes is followed by the owner
                        // name in parentheses, so "//docs" with owner "o" gives "docs (o)".
                        if (stripLeadingSlashes(entry.email).trim().isEmpty())
                        {
                            return entry.ownerName;
                        }
                        else
                        {
                            return stripLeadingSlashes(entry.email) + " (" + entry.ownerName + ")";
                        }
                    }
                    else
                    if (displayType == 36)
                    {
                        // For type 36 an empty email also falls back to the owner name alone.
                        if (stripLeadingSlashes(entry.email).trim().isEmpty())
                        {
                            return entry.ownerName;
                        }
                        else if (restoreItems.type == 64)
                        {
                            // Strip off the list definition folder from the address.
                            String longAddr = entry.address;
                            String addrWithoutNObjectId = entry.email;
                            String listPath = "";
                            // Builds the list folder prefix: "/a/b/.listdef" is cut at its last
                            // "/.listdef" to "/a/b" and given a trailing slash, so an email of
                            // "/a/b/c/d" keeps "c/d".
                            if (restoreItems.listDefinition != null && restoreItems.listDefinition.path != null)
                            {
                                if (!restoreItems.listDefinition.path.isEmpty())
                                {
                                    listPath = restoreItems.listDefinition.path;
                                    int listdefIndex = listPath.lastIndexOf("/.listdef");
                                    if (listdefIndex >= 0)
                                    {
                                        listPath = listPath.substring(0, listdefIndex);
                                    }
                                    if (listPath.charAt(listPath.length() -1 ) != '/')
                                    {
                                        listPath = listPath + "/";
                                    }
                                }
                            }
                            if (!listPath.isEmpty())
                            {
                                // The prefix is removed only when the email starts with it; a
                                // match anywhere else is left in place.
                                if (addrWithoutNObjectId.indexOf(listPath) == 0)
                                {
                                    addrWithoutNObjectId = addrWithoutNObjectId.substring(addrWithoutNObjectId.indexOf(listPath) + listPath.length());
                                }
                            }
                            // From that, strip off the global listing path if it was used.
                            if (!restoreItems.name.isEmpty())
                            {
                                // restoreItems.name is then used as a second folder prefix, with a
                                // slash added if missing; with name "c" the value "c/d" becomes
                                // "d".
                                String globalPath = restoreItems.name;
                                if (globalPath.charAt(globalPath.length() -1 ) != '/')
                                {
                                    globalPath = globalPath + "/";
                                }
                                if (!globalPath.isEmpty())
                                {
                                    if (addrWithoutNObjectId.indexOf(globalPath) == 0)
                                    {
                                        addrWithoutNObjectId = addrWithoutNObjectId.substring(addrWithoutNObjectId.indexOf(globalPath) + globalPath.length());
                                    }
                                }
                            }
                            // Any leading slashes or backslashes left over are dropped.
                            return stripLeadingSlashes(addrWithoutNObjectId);
                        }
                        else
                        {
                            // Other node types show only the part after the last slash, so "a/b/c"
                            // gives "c"; with no slash the email and owner name are combined as
                            // above.
                            if (entry.email.lastIndexOf("/") >= 0)
                            {
                                return entry.email.substring(entry.email.lastIndexOf("/") + 1);
                            }
                            else
                            {
                                return stripLeadingSlashes(entry.email) + " (" + entry.ownerName + ")";
                            }
                        }
                    }
                    else if (displayType == 18)
                    {
                        // Clean up the escaped name if it has one.
                        String niceName = UserUtil.stripTrailingBrace(entry.ownerName);
                        // Type 18 passes the owner name through stripTrailingBrace and then
                        // decodeHexEscapes, in that order.
                        niceName = UserUtil.decodeHexEscapes(niceName);
                        return niceName;
                    }
                    else
                    {
                        return entry.ownerName;
                    }
                }
                case 3:
                {
                    // Shows minBalance when it is positive and maxBalance otherwise, so min 0 with
                    // max 512 shows 512; the result is boxed as Long to match the column class.
                    return (entry.minBalance <= 0 ? new Long(entry.maxBalance) : new Long(entry.minBalance));
                }
                case 4:
                {
                    // openedDate goes to DateCell as epoch milliseconds.
                    return new DateCell(entry.openedDate.getTime());
                }
                default:
                {
                    return "Error :(";
                }
                }
            }
        }
        else if (viewMode == 1)
        {
            // View mode 1 indexes by display column and casts every row to UserAccount.
            UserAccount entry = (UserAccount) visibleItems.get(row);
            switch (column)
            {
            case 1:
            {
                // The number column shows accountId.
                return new Long(entry.accountId);
            }
            case 2:
            {
                return (entry.minBalance <= 0 ? new Long(entry.maxBalance) : new Long(entry.minBalance));
            }
            case 3:
            {
                // The name rules follow view mode 0, except that type 10 has no branch of its own
                // here and type 18 does not call stripTrailingBrace.
                if (displayType == 1)
                {
                    String stripped = stripRootPrefix(entry.ownerName);
                    if (displayType == 1)
                    {
                        stripped = UserUtil.decodeHexEscapes(stripped);
                    }
                    return stripped;
                }
                else if (displayType == 4)
                {
                    String pstString = entry.ownerName;
                    int lastDot = pstString.lastIndexOf('.');
                    if (lastDot > 0)
                    {
                        pstString = pstString.substring(0, lastDot);
                    }
                    return pstString;
                }
                else if (GuiUtils.isMonthOrYearType(displayType))
                {
                    return entry.email;
                }
                else if (displayType == 35)
                {
                    if (stripLeadingSlashes(entry.email).trim().isEmpty())
                    {
                        return entry.ownerName;
                    }
                    else
                    {
                        return stripLeadingSlashes(entry.email) + " (" + entry.ownerName + ")";
                    }
                }
                else
                if (displayType == 36)
                {
                    // The fallback label is the address, or ownerName when the address is empty;
                    // it takes the owner name's place in the combined text below.
                    String fullName = entry.address;
                    if (entry.address.isEmpty())
                    {
                        fullName = entry.ownerName;
                    }
                    if (stripLeadingSlashes(entry.email).trim().isEmpty())
                    {
                        return fullName;
                    }
                    else if (restoreItems.type == 64)
                    {
                        // Strip off the list definition folder from the address.
                        String addrWithoutNObjectId = entry.email;
                        String listPath = "";
                        // The same two-step prefix stripping as in view mode 0: first the list
                        // folder, then the folder from restoreItems.name.
                        if (restoreItems.listDefinition != null && restoreItems.listDefinition.path != null)
                        {
                            if (!restoreItems.listDefinition.path.isEmpty())
                            {
                                listPath = restoreItems.listDefinition.path;
                                int listdefIndex = listPath.lastIndexOf("/.listdef");
                                if (listdefIndex >= 0)
                                {
                                    listPath = listPath.substring(0, listdefIndex);
                                }
                                if (listPath.charAt(listPath.length() -1 ) != '/')
                                {
                                    listPath = listPath + "/";
                                }
                            }
                        }
                        if (!listPath.isEmpty())
                        {
                            if (addrWithoutNObjectId.indexOf(listPath) == 0)
                            {
                                addrWithoutNObjectId = addrWithoutNObjectId.substring(addrWithoutNObjectId.indexOf(listPath) + listPath.length());
                            }
                        }
                        // From that, strip off the global listing path if it was used.
                        if (!restoreItems.name.isEmpty())
                        {
                            String globalPath = restoreItems.name;
                            if (globalPath.charAt(globalPath.length() -1 ) != '/')
                            {
                                globalPath = globalPath + "/";
                            }
                            if (!globalPath.isEmpty())
                            {
                                if (addrWithoutNObjectId.indexOf(globalPath) == 0)
                                {
                                    addrWithoutNObjectId = addrWithoutNObjectId.substring(addrWithoutNObjectId.indexOf(globalPath) + globalPath.length());
                                }
                            }
                        }
                        return stripLeadingSlashes(addrWithoutNObjectId);
                    }
                    else
                    {
                        // Only the segment after the last slash is shown.
                        if (entry.email.lastIndexOf("/") >= 0)
                        {
                            String longAddr = entry.email;
                            return longAddr.substring(longAddr.lastIndexOf("/") + 1);
                        }
                        else
                        {
                            return stripLeadingSlashes(entry.email) + " (" + fullName + ")";
                        }
                    }
                }
                else if (displayType == 18)
                {
                    // Clean up the escaped name if it has one.
                    String niceName = UserUtil.decodeHexEscapes(entry.ownerName);
                    return niceName;
                }
                else
                {
                    return entry.ownerName;
                }
            }
            case 4:
            {
                // A reviewDate of zero counts as unset, so the cell stays empty instead of showing
                // the epoch.
                if (entry.reviewDate.getTime() != 0L)
                {
                    return new DateCell(entry.reviewDate.getTime());
                }
                return "";
            }
            default:
            {
                return "Error :(";
            }
            }
        }
        else
        {
            return Messages.getString("table.RSFileListModel.UnknownMode");
        }
    }
    private static String stripLeadingSlashes(String s)
    {
        // Removes any run of leading slash and backslash characters, mixed in any order; a string
        // made only of them becomes empty, and an empty input comes back at once.
        String prefix;
        while (true)
        {
            if (s.isEmpty())
            {
                return s;
            }
            prefix = s.substring(0, 1);
            if (prefix.equals("/") || (prefix.equals("\\")))
            {
                s = s.substring(1);
            }
            else
            {
                break;
            }
        }
        return s;
    }
    @Override
    public final Class getColumnClass(int column)
    {
        if (viewMode == 0)
        {
            // The key index is used so that hiding the number column does not shift the classes;
            // with it shown, display column 1 maps to key 2 and gets String, and column 2 maps to
            // key 3 and gets Long.
            return columnClassesMode0[toKeyIndex(column)];
        }
        else if (viewMode == 1)
        {
            // View mode 1 looks up the class by display column directly.
            return columnClassesMode1[column];
        }
        else
        {
            // Unknown modes have no column class.
            return null;
        }
    }
    @Override
    public final void setValueAt(Object aValue, int row, int column)
    {
        // Only column 0 is editable, so the value is a Boolean and is stored at the entry's source
        // index.
        Boolean bool = (Boolean) aValue;
        // The root node's flags are not written, but its state is still refreshed below.
        if (!restoreItems.isRootNode())
        {
            restoreItems.selectedFlags[rowSourceIndex[row]] = (Boolean) bool;
        }
        // refreshState runs before owner.refresh so the owner redraws from the node's updated
        // state.
        restoreItems.refreshState();
        owner.refresh();
    }
    @Override
    public final boolean isCellEditable(int row, int column)
    {
        // Editing needs a node that is set, is not the root and is visible in the tree, and only
        // the checkbox column can be edited.
        return (restoreItems != null && column == 0 && !restoreItems.isRootNode() && restoreItems.isVisibleInTree());
    }
    public RestoreItemsTableModel(Refreshable inOwner)
    {
        owner = inOwner;
    }
    public final void setDisplayType(int displayType)
    {
        this.displayType = displayType;
    }
    /**
     * Filters the restore items by matching their names against a wildcard string.
     */
    public final void applyFilter(String wildcardString)
    {
        // Clearing first means a null or empty node leaves an empty table.
        this.visibleItems.clear(); // reset the list to add only filtered items.
        String filterString = wildcardString;
        // Both a null filter and "*.*" are turned into "*".
        if (filterString == null)
        {
            filterString = "*";
        }
        if (filterString.equals("*.*"))
        {
            filterString = "*";
        }
        // Whether the host OS name is Linux is passed to matchesWildcard as a flag.
        boolean isLinux = UserSession.Application.getOsName().equalsIgnoreCase("LINUX");
        if (restoreItems != null && restoreItems.entries != null && restoreItems.entries.size() > 0)
        {
            // Sized for the case where every entry matches.
            rowSourceIndex = new int[restoreItems.entries.size()];
            for (int i = 0; i < restoreItems.entries.size(); i++)
            {
                DeviceStats dev = null;
                UserAccount userAccount = null;
                boolean isDevice = false;
                String itemName = "";
                if (restoreItems.entries.get(i) instanceof DeviceStats)
                {
                    dev = (DeviceStats) restoreItems.entries.get(i);
                    itemName = dev.label;
                    isDevice = true;
                }
                else
                {
                    userAccount = (UserAccount) restoreItems.entries.get(i);
                    itemName = userAccount.ownerName;
                }
                // Names are trimmed before matching as they are for display in types 1 and 4,
                // except that here a leading dot also cuts, so ".pst" is matched as an empty name.
                if (displayType == 1)
                {
                    itemName = stripRootPrefix(itemName);
                }
                else if (displayType == 4)
                {
                    int lastDot = itemName.lastIndexOf('.');
                    if (lastDot >= 0)
                    {
                        itemName = itemName.substring(0, lastDot);
                    }
                }
                if (GuiUtils.matchesWildcard(itemName, filterString, isLinux))
                {
                    if (isDevice)
                    {
                        visibleItems.add(dev);
                    }
                    else
                    {
                        visibleItems.add(userAccount);
                    }
                    // Records the source index of the row just added: with entries a, b, c where
                    // only b and c match, rows 0 and 1 map to 1 and 2.
                    rowSourceIndex[visibleItems.size() - 1] = i;
                }
            }
        }
        // A full data change is fired, so row count and contents are both redrawn.
        fireTableDataChanged();
    }
    /**
     * Removes the ".rootObjectId" part from a name, either at its end
     * or where it is followed by a dot.
     */
    private String stripRootPrefix(String unstripped)
    {
        // An empty result stands for nothing removed; this covers a missing node, context or
        // settings and an object id that is not positive.
        String stripped = "";
        long rootObjectId = 0L;
        if (restoreItems != null && restoreItems.context != null && restoreItems.context.settings != null)
        {
            rootObjectId = restoreItems.context.settings.objectId;
        }
        if (rootObjectId > 0)
        {
            // The id is narrowed to int before formatting; with id 7 the suffix is ".7", so
            // "mail.7" becomes "mail".
            String rootIdString = "." + Integer.toString((int) rootObjectId);
            if (unstripped.endsWith(rootIdString))
            {
                stripped = unstripped.substring(0, unstripped.length() - rootIdString.length());
            }
            else
            {
                // check if the dot-rootObjectId string is in the value.
                int idFoundAt = -1;
                // Otherwise the last ".7." is looked for; a match at position 0 is ignored, and
                // "mail.7.x" matches at 4.
                idFoundAt = unstripped.lastIndexOf(rootIdString + ".");
                int rootIdStringLen = rootIdString.length();
                if (idFoundAt > 0) // does the ID appear in the value?
                {
                    stripped = unstripped.substring(0, idFoundAt);
                    // is there anything remaining after the dot-separator that follows the ID?
                    if (idFoundAt + rootIdStringLen + 1 < unstripped.length())
                    {
                        // The copy starts at the dot after the id, so that dot is kept: "mail.7.x"
                        // gives "mail" plus ".x", which is "mail.x".
                        stripped = stripped + unstripped.substring(idFoundAt + rootIdStringLen);
                    }
                }
            }
        }
        if (stripped.isEmpty())
        {
            // When nothing was removed the original is returned, so a name that is exactly the
            // suffix, such as ".7", stays whole.
            stripped = unstripped;
        }
        return stripped;
    }
    public final void setRestoreItemsAndFilter(RestoreItemNode restoreItems, String wildcardString)
    {
        // The node is stored before filtering because applyFilter reads its entries.
        this.restoreItems = restoreItems;
        applyFilter(wildcardString);
    }
}
