package ds.api.apihandlers;

import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.MessageHandler;
import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.errmsg.Dialogs;
import ds.user.pictures.Icons;
import ds.util.windows.AppFrame;

/**
 * Takes the messages the service sends on its own: the frame reloads its data, and with
 * showMessages a message text is shown over the frame.
 */
public final class NotificationHandler
    implements MessageHandler
{
    private final ApiManager api;
    private final AppFrame frame;
    private final boolean showMessages;

    public NotificationHandler(ApiManager api, AppFrame frame, boolean showMessages)
    {
        this.api = api;
        this.frame = frame;
        this.showMessages = showMessages;
    }

    public final boolean handle(MessageHeader header, ByteChannel body)
        throws IOException
    {
        final MessageInfo info = new MessageInfo();
        info.readFrom(body);
        SwingUtilities.invokeLater(new Runnable() {
            public final void run()
            {
                if (showMessages && info.text.length() > 0) {
                    Dialogs.showMessage(frame, info.text);
                }
                if (frame != null) {
                    frame.reloadData();
                }
            }
        });
        return true;
    }

    /**
     * Undoes the escapes in a name from the service: %XX (two hex digits) stands for that
     * character; anything else stays as it is.
     */
    public static String unescape(String s)
    {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                && Character.digit(s.charAt(i + 1), 16) >= 0
                && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            }
            else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The tree icon for an item of a folder listing: a folder, or a file when bit 1 is clear. */
    public static ImageIcon getIcon(int flags)
    {
        return (flags & 1) != 0 ? Icons.treeFolderIcon : Icons.fileIcon;
    }
}
