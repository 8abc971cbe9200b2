/*
 * Describes one service row in the multi-connection table. It covers naming, address and logon
 * data, connection state, a pending action queue and display text. Rows are Comparable so that the
 * table model can sort them before merging and flagging duplicates.
 */
package ds.multiconn;

import wire.api.AccountRecord3;
import ds.api.abstractapi.ApiManager;
import ds.util.windows.PendingActionQueue;

public interface ServiceRow extends Comparable {
    /**
     * Together with getAddress, the table model uses this to decide whether two neighbouring
     * sorted rows are the same service; the renderer uses it for highlighting.
     */
    public String getName();

    public void setName(String n);

    public String getAddress();

    public void setAddress(String n);

    public String getLabel();

    public void setLabel(String n);

    public int getPriority();

    public void setPriority(int n);

    public String getHostName();

    public void setHostName(String n);

    public String getUser();

    public void setUser(String n);

    public String getPassword();

    public void setPassword(String n);

    /**
     * Set to true by the table model when another remaining row shares this row's address.
     */
    public void setDuplicate(boolean n);

    public boolean isValid();

    public void setActive(boolean a);

    public boolean isConnected();

    public void setOpen(boolean b);

    public String getAliases();

    public void setAliases(String aliases);

    public int getState();

    public String[] getAlternates();

    public void setAlternates(String[] alternates);

    public long getTimestamp();

    public void setTimestamp(long timestamp);

    /**
     * Its actions run on disconnect and, for rows not open, whenever the table model hears a
     * response.
     */
    public PendingActionQueue getTaskQueue();

    public AccountRecord3 getAddressList();

    public void setAddressList(AccountRecord3 addressList);

    public ApiManager getConnection();

    public void setConnection(ApiManager connection);

    public String getInfo();

    public String getDisplayText(boolean isBold);

    public boolean isOpen();

    /**
     * The popup menu and its sort listener read and write this on the first row only.
     */
    public void setSortMode(int sortMode);

    public int getSortMode();

    public String getDetails();

    public boolean isDirty();

    public void setDirty(boolean dirty);

    public int getPort();

    public int getProtocol();

    /**
     * Domain of the user name the service is logged on with.
     */
    public String getDomain();

    /**
     * Configuration word the service announced (see UserSession).
     */
    public long getOptions();

    /**
     * Access word of the user on the service.
     */
    public long getFlags();

    public long getSettings();
}
