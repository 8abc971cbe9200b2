package widgets.beans; public class DialogButton {}
