package widgets.beans;

/**
 * Returns its input unchanged. The trailing-slash and keep-empty setters have no effect.
 */
public final class IdentityFormatter implements TextFieldHost
{

    public IdentityFormatter()
    {
        this(false, false);
    }

    private IdentityFormatter(boolean b, boolean b1)
    {
    }

    public final String translate(String s)
    {
        return s;
    }

    public final void setTrailingSlash(boolean b)
    {
    }

    public final void setKeepEmpty(boolean b)
    {
    }
}
