package ds.export.html.item;

/**
 * Creates HTML items with commonly used characteristics.
 *
 * 
 * @see HtmlElement
 */
public class HtmlShortcut extends HtmlElement {

    /**
     * Creates a new font tag
     */
    public HtmlShortcut() {
        super("font");
    }

    /**
     * Creates a new image tag
     *
     * @param source
     *            the <code>String</code> image source url
     */
    public HtmlShortcut(String source) {

        // With no children, "img" is one of the void tags in HtmlElement.write, so this writes a
        // self-closing tag.
        super("img");
        this.setAttribute(new HtmlAttribute("src", source));
        // Every image gets the same fixed alt text.
        this.setAttribute(new HtmlAttribute("alt", "image"));
    }

    /**
     * Creates an HTML anchor tag
     * 
     * @param node
     *            the <code>HtmlNode</code> anchor content
     * @param link
     *            the <code>String</code> link url
     */
    public HtmlShortcut(HtmlNode node, String link) {

        // Link is placed in the href as given; HtmlAttribute does not escape quotes in the value.
        super("a");
        this.setAttribute(new HtmlAttribute("href", link));
        this.addChild(node);
    }

}
