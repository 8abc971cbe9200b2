package widgets.beans; public class IpAddressField2 {}
