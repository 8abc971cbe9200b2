package ds.util;

import java.awt.Component;

/**
 * Runnable of GuiUtils.requestFocusLater: tries the focus request again one pass further on.
 */
final class EClosure5 implements Runnable
{
    private Component c;
    private int current;
    private int target;

    EClosure5(Component c, int current, int target)
    {
        this.c = c;
        this.current = current;
        this.target = target;
    }

    @Override
    public final void run()
    {
        GuiUtils.access$000(c, current, target + 1);
    }
}
