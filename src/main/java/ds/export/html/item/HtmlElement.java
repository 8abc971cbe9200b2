package ds.export.html.item;

import java.io.Writer;
import java.util.ArrayList;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import javax.swing.ImageIcon;

/**
 * Creates HTML elements such as anchors, tags, headers, and the like.
 *
 * 
 * HTML objects are made up of HTML elements (tags) including various children
 * (nodes). Each child can be an object (nested or not), an attribute, or other
 * content.
 */
public class HtmlElement implements HtmlNode {

    /**
     * The values that the <code>voidState</code> field may store.
     */
    private static final int HAS_CHILDREN = 0, HAS_ATTRIBUTES = 1, UNKNOWN = -1;

    /**
     * The name of the HTML tag that this object represents.
     */
    private String tagName;

    /**
     * The collection of {@link HtmlAttribute} objects associated with tag.
     */
    private ArrayList attributes;

    /**
     * The collection of {@link HtmlNode} objects defining the children of this
     * object.
     */
    private ArrayList children;

    /**
     * A flag indicating whether a newline should be written after the element
     * data are written to the output file.
     *
     * @see #write(Writer)
     */
    private boolean newlineAfter;

    /**
     * Whether the tag is written with a closing tag. <code>HAS_CHILDREN</code>
     * writes children and a closing tag, <code>HAS_ATTRIBUTES</code> writes a
     * self-closing tag, <code>UNKNOWN</code> is not yet decided.
     */
    private int voidState;

    /**
     * Creates an HTML tag.
     *
     * @param name
     *            the <code>String</code> name for the tag
     */
    public HtmlElement(String name) {

        // The voidState starts as UNKNOWN and is settled on the first write.
        this.attributes = new ArrayList();
        this.children = new ArrayList();
        this.newlineAfter = true;
        this.voidState = UNKNOWN;
        this.tagName = name;
    }

    /**
     * Constructs a tree, returning the root node.
     *
     * @param name
     *            the tag value for the root
     * @param node
     *            the first child of root
     * @return the created node
     *
     * @see #addChild(HtmlNode)
     */
    public static HtmlElement create(String name, HtmlNode node) {

        // Make root element
        final HtmlElement element = new HtmlElement(name);
        // Add the child
        element.addChild(node);
        // Return the root node
        return element;
    }

    /**
     * Writes the current HTML tag to the specified writer.
     *
     * @param writer
     *            the <code>Writer</code> to which to write this object
     * 
     * @see HtmlNode#write(Writer)
     */
    public final void write(Writer writer) {

        try {
            HtmlElement element = this;

            // Once voidState is decided on the first write, it is kept; children added after that
            // do not change whether a closing tag is written.
            if (element.voidState == UNKNOWN) {

                // Assume it does have children until proven otherwise
                element.voidState = HAS_CHILDREN;

                // Only a childless element whose tag is meta, link, img, frame, br or hr (in any
                // case) becomes self-closing; any other childless tag still gets an open tag and a
                // closing tag.
                if (element.children.size() <= 0) {
                    final ArrayList list = new ArrayList();
                    list.add("meta");
                    list.add("link");
                    list.add("img");
                    list.add("frame");
                    list.add("br");
                    list.add("hr");

                    String s = null;
                    for (int q = 0; q < list.size(); q++) {
                        s = (String)list.get(q);
                        if (s.equalsIgnoreCase(element.tagName)) {
                            element.voidState = HAS_ATTRIBUTES;
                            break;
                        }
                    }
                }
            }

            // Start writing to file ...

            // If element has a tag name assigned
            if (this.tagName.trim().length() > 0) {
                // Write tag name to file
                writer.write("<");
                // The tag name is written without escaping.
                writer.write(this.tagName);

                // Write any attributes to file
                for (int i = 0; i < this.attributes.size(); i++) {
                    // Write attribute to file
                    writer.write(" ");
                    this.getAttribute(i).write(writer);
                }

                // The voidState field read here is the same one the element variable above points
                // to, since element is this.
                if (voidState == HAS_CHILDREN) {
                    writer.write(">");
                }
                else {
                    writer.write(" />");
                }
            }

            // With an empty or blank tag name, only the children and the newline are written,
            // which lets an element act as a container without a tag.
            if (voidState == HAS_CHILDREN) {

                // Write any child elements to file
                for (int i = 0; i < this.children.size(); i++) {
                    ((HtmlNode)children.get(i)).write(writer);
                }
                // If a newline is requested
                if (newlineAfter) {
                    // The CRLF comes before the closing tag, not after it.
                    writer.write("\r\n");
                }

                // If tag needs closing
                if (this.tagName.trim().length() > 0) {
                    // Close current tag
                    writer.write("</");
                    writer.write(this.tagName);
                    writer.write(">");
                }
            }

            // Flushing after each element means nested elements flush the writer once at every
            // level.
            writer.flush();
        }
        catch (Throwable t) {
            // IOException from the writer leaves unchanged, even though this method declares no
            // exceptions.
            throw rethrow(t);
        }
    }

    /**
     * Appends a child node to the current node.
     *
     * @param node
     *            the <code>HTMLNode</code> to add
     * 
     * @see #HtmlElement(String)
     * @see HtmlNode
     */
    public final void addChild(HtmlNode node) {

        // An attribute given as a child belongs to this element's tag, not to its content.
        if (node instanceof HtmlAttribute) {
            setAttribute((HtmlAttribute) node);
            return;
        }
        this.children.add(node);
    }

    /**
     * Inserts a child node at position 1; the index argument is not used.
     *
     * @param index
     *            not used
     * @param node
     *            the <code>HTMLNode</code> to insert
     */
    public final void insertChild(int index, HtmlNode node) {

        // This always inserts at position 1, so it throws IndexOutOfBoundsException when the
        // element has no children.
        this.children.add(1, node);
    }

    /**
     * Returns the attribute at the specified index.
     *
     * @param index
     *            the index of the desired attribute
     * @return the <code>HtmlAttribute</code> at the requested index
     */
    private HtmlAttribute getAttribute(int index) {

        return (HtmlAttribute)this.attributes.get(index);
    }

    /**
     * Sets the value for an attribute.
     *
     * @param attribute
     *            the <code>HtmlAttribute</code> to store in this element
     */
    public final void setAttribute(HtmlAttribute attribute) {

        // Find and remove attribute with the same name, if one exists
        final HtmlAttribute newAttribute = attribute;

        // After a removal the loop index still increases, so a directly following duplicate is
        // skipped; because each add first removes any earlier match, at most one attribute per
        // name normally remains.
        for (int i = 0; i < attributes.size(); i++) {
            HtmlAttribute curAttribute = getAttribute(i);
            // Names match without regard to case; a null name throws NullPointerException.
            if (curAttribute.name.compareToIgnoreCase(newAttribute.name) == 0) {
                this.attributes.remove(i);
            }
        }

        // Store new attribute in list
        this.attributes.add(attribute);
    }


    /**
     * This leaves tagName and the lists null, so write or addChild on such an object throws
     * NullPointerException.
     */
    public HtmlElement() {
    }

    /**
     * Returns the name of the element specified by <code>path</code>.
     *
     * @param path
     *            the element whose name to return
     * @return the <code>String</code> containing the element name
     */
    public static String getFileName(String path) {

        String _path = "";

        // A null path is treated as an empty string.
        _path = path != null ? path : "";

        if (_path.length() > 0) {
            // A trailing '*' or '\' removes the last segment marker, so "a\b\*" and "a\b\" both
            // become "a\b" before the name is taken.
            if (_path.charAt(_path.length() - 1) == '*'
                || _path.charAt(_path.length() - 1) == '\\') {
                if (_path.lastIndexOf('\\') >= 0) {
                    _path = _path.substring(0, _path.lastIndexOf('\\'));
                }
            }
        }

        if (_path.lastIndexOf('\\') >= 0) {
            // For "a\b\c" this returns "c"; a path without a backslash is returned whole.
            _path = _path.substring(_path.lastIndexOf('\\') + 1);
        }

        return _path;
    }

    /**
     * Returns the path segment for <code>path</code> at index
     * <code>depth</code>.
     *
     * @param path
     *            the complete path from which we need to extract the path
     *            segment specified by <code>depth</code>
     * @param depth
     *            the desired path segment
     * @return the path segment
     */
    public static String getPathSegment(String path, int depth) {

        String _path = "";

        _path = path != null ? path : "";

        if (_path.length() > 0) {
            if (_path.charAt(_path.length() - 1) == '*'
                || _path.charAt(_path.length() - 1) == '\\') {
                if (_path.lastIndexOf('\\') >= 0) {
                    _path = _path.substring(0, _path.lastIndexOf('\\'));
                }
            }
        }

        int i;
        // Each pass drops one leading segment until segment number depth is at the front; for
        // "a\b\c" with depth 2 this returns "b", and a depth of 1 or less returns "a".
        for (i = 1; _path.indexOf("\\") >= 0; i++) {
            if (i >= depth) {
                break;
            }

            _path = _path.substring(_path.indexOf("\\") + 1);
        }

        // If the path runs out of backslashes first, the last segment is returned.
        if (_path.indexOf("\\") >= 0) {
            _path = _path.substring(0, _path.indexOf("\\"));
        }

        return _path;
    }

    /**
     * Returns the {@link ImageIcon} object for the file specified by
     * <code>path</code>.
     *
     * @param path
     *            the <code>String</code> path to the file for which to retrieve
     *            the associated icon
     * @return an <code>ImageIcon</code> object for <code>path</code>
     */
    public static ImageIcon iconFor(String path) {

        // Names that match none of the keys below keep the folder icon.
        ImageIcon icon = Icons.GOOGLE_APPS_FOLDER;

        String key = getFileName(path);

        // An empty name, for example from a null or empty path, counts as the share root.
        if (key.equals(
            Messages.getString(
                "dialogs.newset.SelectItemOptions.VirtualShareGoogleApps"))
            || key.isEmpty()) {
            icon = Icons.GOOGLE_APPS_SHARE;
        }
        else if (key.equals(
            Messages.getString(
                "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Documents"))) {
            icon = Icons.GOOGLE_APPS_DOCUMENTS;
        }
        else if (key.equals(
            Messages.getString(
                "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Calendars"))) {
            icon = Icons.GOOGLE_APPS_CALENDARS;
        }
        else if (key.equals(
            Messages.getString(
                "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Contacts"))) {
            icon = Icons.GOOGLE_APPS_CONTACTS;
        }
        else if (key.equals(
            Messages.getString(
                "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Mails"))) {
            icon = Icons.GOOGLE_APPS_MAILS;
        }
        else if (key.equals(
            Messages.getString(
                "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Sites"))) {
            icon = Icons.GOOGLE_APPS_SITES;
        }

        return icon;
    }

    /**
     * Returns the icon type for the file specified by <code>path</code>.
     *
     * @param path
     *            the <code>String</code> path to the file for which to retrieve
     *            the associated icon type
     * @param driveType
     *            the <code>int</code> drive type
     * @return an int representing the icon type for <code>path</code>
     */
    public static int typeCodeFor(String path, int driveType) {

        int typeCode = 0;

        // Drive types other than 35 and 36 return 0.
        switch (driveType) {
            case 35 :
                String key = getFileName(path);

                if (key.equals(
                    Messages.getString(
                        "dialogs.newset.SelectItemOptions.VirtualShareGoogleApps"))
                    || key.isEmpty()) {
                    // An empty name or a name that matches no key gives 50, the same code as the
                    // share root.
                    typeCode = 50;
                }
                else if (key.equals(
                    Messages.getString(
                        "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Documents"))) {
                    typeCode = 51;
                }
                else if (key.equals(
                    Messages.getString(
                        "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Calendars"))) {
                    typeCode = 52;
                }
                else if (key.equals(
                    Messages.getString(
                        "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Contacts"))) {
                    typeCode = 53;
                }
                else if (key.equals(
                    Messages.getString(
                        "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Mails"))) {
                    typeCode = 54;
                }
                else if (key.equals(
                    Messages.getString(
                        "dialogs.newset.SelectItemOptions.VirtualFolder.GoogleApps.Sites"))) {
                    typeCode = 55;
                }
                else {
                    typeCode = 50;
                }

                break;

            case 36 :
                String _path = "";

                _path = path != null ? path : "";

                if (_path.length() > 0) {
                    if (_path.charAt(_path.length() - 1) == '*'
                        || _path.charAt(_path.length() - 1) == '\\') {
                        if (_path.lastIndexOf('\\') >= 0) {
                            _path = _path.substring(0, _path.lastIndexOf('\\'));
                        }
                    }
                }

                // The slashcount is one more than the number of backslashes left after the
                // trailing marker is removed, so "a" gives 1 and "a\b" gives 2.
                int slashcount = 1;
                while (_path.indexOf("\\") >= 0) {
                    slashcount++;
                    _path = _path.substring(_path.indexOf("\\") + 1);
                }

                // Top level folder.
                if (slashcount == 1) {
                    typeCode = 56;
                    break;
                }

                // This is a Level 2 folder.
                if (slashcount == 2) {
                    // The second segment, after the computer, names the level.
                    key = getPathSegment(path, 2);

                    // This is the ExchangeOnline level
                    if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline"))
                        || key.isEmpty()) {
                        // The empty check here comes first, so the empty check in the next branch
                        // is never reached.
                        typeCode = 57;
                    }
                    // This is the Share Point Online level
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline"))
                        || key.isEmpty()) {
                        typeCode = 64;
                    }
                    // This is some other level
                    else {
                        typeCode = 56;
                    }

                    break;
                }

                // This is a Level 3 folder or below
                if (slashcount > 0) {
                    // Depth 3 gives the third segment, or the last one when the path has fewer.
                    key = getPathSegment(path, 3);
                    if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.VirtualShareExchangeOnline"))
                        || key.isEmpty()) {
                        typeCode = 57;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.VirtualShareSharePointOnline"))
                        || key.isEmpty()) {
                        typeCode = 64;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Calendar"))) {
                        typeCode = 61;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.People"))) {
                        typeCode = 62;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Tasks"))) {
                        typeCode = 59;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Conversation"))) {
                        // Every mail-type folder, and any name with no match, gives 58.
                        typeCode = 58;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Deleted"))) {
                        typeCode = 58;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Drafts"))) {
                        typeCode = 58;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Inbox"))) {
                        typeCode = 58;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Journal"))) {
                        typeCode = 58;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Notes"))) {
                        typeCode = 58;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Outbox"))) {
                        typeCode = 58;
                    }
                    else if (key.equals(
                        Messages.getString(
                            "dialogs.newset.SelectItemOptions.RootFolder.ExchangeOnline.Sent"))) {
                        typeCode = 58;
                    }
                    else {
                        typeCode = 58;
                    }

                    break;
                }
        }

        return typeCode;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original Throwable leaves unchanged.
        throw (T) thrown;
    }
}
