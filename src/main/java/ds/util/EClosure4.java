package ds.util;

/**
 * Runnable of GuiUtils.invokeLaterCounted: queues the runnable again with one pass fewer.
 */
final class EClosure4 implements Runnable
{
    private Runnable r;
    private int n;

    EClosure4(Runnable r, int n)
    {
        this.r = r;
        this.n = n;
    }

    @Override
    public final void run()
    {
        GuiUtils.invokeLaterCounted(r, n - 1);
    }
}
