package ds.util;

public final class ReentryException extends Exception { }
