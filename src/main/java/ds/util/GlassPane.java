package ds.util; public class GlassPane {}
