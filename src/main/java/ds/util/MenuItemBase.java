package ds.util; public class MenuItemBase {}
