/*
 * Forwards exceptions to every plugin of the registered PluginManager as a PluginEvent of type 4,
 * and drops them silently while handler is null. API errors are first wrapped in an
 * ApiErrorException.
 */
package ds.errmsg;

import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.plugin.Plugin;
import ds.plugin.PluginEvent;
import ds.plugin.PluginManager;

public final class ExceptionHandler
  { public static PluginManager handler = null;
    
    /**
     * This method is synchronized on the class, so concurrent callers deliver their events one at
     * a time. handleApiError holds the same lock and re-enters it here.
     */
    public synchronized static void handle(Exception e)
      { if (ExceptionHandler.handler == null)
          { return; } // no handler registered yet - ignore
        PluginManager pm = ExceptionHandler.handler;     
        Plugin plugin;
        PluginEvent event = new PluginEvent(4, "From: ExceptionHandler.PrintException", e);
        int i = 0;
        // Plugins are called in list order, and each receives the same event object.
        while (i < pm.plugins.size())
          { plugin = (Plugin)pm.plugins.get(i);
            plugin.handleEvent(event);
            i++;
          }
      }
    
    public synchronized static void handleApiError(MessageHeader header, MessageInfo msgInfo, RequestFlags operation, Request fromHost)
      { ApiErrorException e = new ApiErrorException(header, msgInfo, operation, fromHost);
        handle(e);
      } 
    
  }
