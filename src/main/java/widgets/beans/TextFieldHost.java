package widgets.beans;

/**
 * Contract for a host that translates strings and controls whether its text field is editable and
 * selectable.
 */
public interface TextFieldHost {
	public String translate(String string);
	public void setEditable(boolean editable);
	public void setSelectable(boolean selectable);
}
