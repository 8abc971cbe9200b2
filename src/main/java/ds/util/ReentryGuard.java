package ds.util;

public final class ReentryGuard
{
    private short entryCount;

    public ReentryGuard() { entryCount = 0; }

    public final synchronized void enter() throws ReentryException
    {
        entryCount++;
        if (entryCount > 1)
            throw new ReentryException();
    }
    
    public final synchronized void exit()
    {
        if (entryCount > 0)
            entryCount--;
    }
}
