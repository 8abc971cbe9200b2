package ds.export.html.item;

import java.io.IOException;
import java.io.Writer;

/**
 * Creates HTML attributes and the value pairs containing their values.
 *
 * 
 */
public class HtmlAttribute implements HtmlNode {

    /**
     * The name of the current object's attribute.
     */
    String name;

    /**
     * The value part of the current object's attribute value pair.
     */
    String value;

    /**
     * A flag indicating whether the attribute has a value associated with it.
     * For example, an attribute with a value would be 'color=red'. An attribute
     * with no value would be 'checked'.
     */
    private boolean hasValue = false;

    /**
     * A flag indicating whether the value is written in quotes.
     */
    private boolean quoted = true;

    /**
     * Constructor for the attribute class.
     *
     * @param name
     *            the <code>String</code> specifying the name part
     * @param value
     *            the <code>String</code> specifying the value part
     */
    public HtmlAttribute(String name, String value) {

        this.name = name;
        this.value = value;
        // Values are written as given, with no escaping of quotes or ampersands.
        hasValue = true;
    }

    /**
     * Creates a attribute that does not have a value pair part.
     *
     * @param name
     *            the <code>String</code> specifying the name part
     */
    public HtmlAttribute(String name) {

        this.name = name;
        // A name-only attribute writes just the name, such as "checked".
        hasValue = false;
    }

    /**
     * Writes the data for this object to the specified writer in HTML format.
     * 
     * @param writer
     *            the <code>Writer</code> to which to write this object
     * 
     * @see HtmlNode#write(java.io.Writer)
     */
    public final void write(Writer writer) throws IOException {

        if (!hasValue) {
            writer.write(name);
        }
        else if (!quoted) {
            // The quoted field is never changed from true in this class, so this unquoted branch
            // is only reached if a subclass changes it.
            writer.write(name + "=" + value);
        }
        else {
            // A double quote inside value ends the attribute value early in the output.
            writer.write(name + "=\"" + value + "\"");
        }
    }

    /**
     * Returns the <code>String</code> representation of the current
     * <code>HtmlAttribute</code> object.
     *
     * @return the <code>String</code> representation of the current
     *         <code>HtmlAttribute</code>
     */
    public final String toString() {

        if (!hasValue) {
            return (super.toString() + "(" + name + ")");
        }
        else if (!quoted) {
            return (super.toString() + " (" + name + "=" + value + ")");
        }
        // This is the identity string from Object followed by the name and value, for example
        // "...@1a2b (width="20")".
        return (super.toString() + " (" + name + "=\"" + value + "\")");
    }
}
