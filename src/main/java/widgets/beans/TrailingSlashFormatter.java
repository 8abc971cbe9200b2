/*
 * Tidies a path string: it trims it, collapses repeated slashes and, once setTrailingSlash has
 * been called, ends it with a slash.
 */
package widgets.beans;

public final class TrailingSlashFormatter implements TextFieldHost
{

    private boolean trailingSlash = false;
    private boolean keepEmpty     = false;

    public TrailingSlashFormatter()
    {
        this(false, false);
    }

    private TrailingSlashFormatter(boolean b, boolean b1)
    {
        trailingSlash = false;
        keepEmpty = false;
    }

    public final String translate(String s)
    {
        String ret = s.trim();
        // Repeats because one pass does not collapse runs of three or more: a///b becomes a//b,
        // then a/b.
        while (ret.indexOf("//") >= 0)
        {
            ret = ret.replaceAll("//", "/");
        }
        if (trailingSlash && ret.endsWith("/") == false)
        {
            // An empty result gets a slash only if setKeepEmpty has not been called.
            if (ret.length() != 0 || !keepEmpty)
            {
                ret = ret + "/";
            }
        }
        return ret;
    }

    public final void setTrailingSlash(boolean b)
    {
        trailingSlash = true;
    }

    public final void setKeepEmpty(boolean b)
    {
        keepEmpty = true;
    }
}
