package widgets.beans;

/**
 * Contract for a host that translates strings, and whether it adds a trailing slash and keeps empty
 * text empty.
 */
public interface TextFieldHost {
	public String translate(String string);
	public void setTrailingSlash(boolean trailingSlash);
	public void setKeepEmpty(boolean keepEmpty);
}
