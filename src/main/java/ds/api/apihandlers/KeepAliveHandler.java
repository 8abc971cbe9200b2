package ds.api.apihandlers;

import java.awt.Component;

import app.userapi.AccountRecord;
import app.userapi.PingMessage;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.ConnectionManager;
import ds.api.abstractapi.MessageHandler;
import ds.api.abstractapi.MessageHeader;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;

/**
 * Keeps a connection alive: a daemon thread sends a ping every ConnectionManager.idleSeconds.
 * A failed ping is tried again every retryIntervalSeconds; after maxRetries failures in a row the
 * connection is stopped. The thread ends when the connection stops.
 */
public final class KeepAliveHandler
    implements MessageHandler, Runnable
{
    private final ApiManager api;

    public KeepAliveHandler(ApiManager api)
    {
        this.api = api;
        Thread t = new Thread(this, "KeepAlive");
        t.setDaemon(true);
        t.start();
    }

    public final void run()
    {
        int failures = 0;
        while (api.isRunning()) {
            try {
                Thread.sleep(1000L * (failures == 0 ? ConnectionManager.idleSeconds
                                                    : ConnectionManager.retryIntervalSeconds));
            }
            catch (InterruptedException e) {
                return;
            }
            if (!api.isRunning()) {
                return;
            }
            try {
                api.execute(new PingMessage(), PingMessage.KIND_EMPTY);
                failures = 0;
            }
            catch (Exception e) {
                if (++failures >= ConnectionManager.maxRetries) {
                    api.stop();
                }
            }
        }
    }

    /** Pings carry no messages of their own. */
    public final boolean handle(MessageHeader header, ByteChannel body)
    {
        return false;
    }

    /**
     * Asks the service about a path on the client computer. Returns false, after showing the
     * service's message over parent, when the service refuses the path or the request fails.
     */
    public static boolean hasNotifications(String path, int mode, ApiManager api, Component parent)
    {
        AccountRecord r = new AccountRecord();
        r.title = path;
        r.size = mode;
        try {
            api.execute(r, AccountRecord.KIND_0);
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
        return Dialogs.showError(parent, r) == 0;
    }
}
