package widgets.beans; public class FormPanel {}
