/*
 * Exposes a command, its start date and a numeric context id.
 */
package app.user.adv.beans;

import java.util.Date;

public interface ExecutionContext {
    public String getCommand();
    public Date getStartDate();
    public long getContextId();
}
