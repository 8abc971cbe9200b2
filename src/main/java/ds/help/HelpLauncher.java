package ds.help;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.net.URL;
import java.util.EventListener;

import ds.errmsg.Messages;
import ds.util.windows.AppFrame;
import ds.util.windows.QueuedDialog;

/**
 * Utility methods for invoking the help browser.
 *
 */
public final class HelpLauncher
{
  /**
   * These are kept in static fields and overwritten on every openHelp call, so concurrent calls
   * share them.
   */
  private static String appName;
  private static String appSetName;

  /**
   * Present help to the user for the current application.
   * A local HTML page redirecting to the online help is
   * written and opened in the default browser.
   *
   * @param helpId the help topic, or "Contents".
   */
  public static final void openHelp (String helpId)
  {
     // Every failure, including a bad URL or no browser, is printed and swallowed, so help fails
     // quietly.
     try
     {
        URL theURL = null;
        
        /* Location of the local redirect page */
        String local_file = null;
        // A backslash separator is taken to mean Windows, where the page goes in TEMP. Anywhere
        // else it goes in the working directory. If TEMP is unset, the path begins with "null".
        if(File.separatorChar == '\\') // Windows
        {
        	String temp = System.getenv("TEMP");
        	local_file = temp + File.separatorChar + "help.html";
        }else
        {
        	String root = System.getProperty("user.dir");
    		local_file = root + File.separatorChar + "help.html";
        }
        
        appName = Messages.getString("ONLINE_HELP_APP_NAME");
        appSetName = Messages.getString("ONLINE_HELP_APP_SET");

        /* For sub types 115 and 116, use the cloud help pages */
        int req_stat = AppFrame.getCurrent().getStatusCode();
        // Sub types 115 and 116 switch both the application and set names to the cloud variants.
        int sub_type = AppFrame.getCurrent().getSubType();

        if (sub_type == 115 || sub_type == 116)
        {
        	appName = Messages.getString("ONLINE_HELP_APP_NAME_CLOUD");
        	appSetName = Messages.getString("ONLINE_HELP_APP_SET_CLOUD");
        }
        
        String urlWebSupport = null;
        // "Contents" in any case opens the index. Any other id becomes a context anchor made of
        // the set name plus the id; a null helpId throws here and is swallowed by the outer catch.
        if(helpId.equalsIgnoreCase("Contents"))
        {
        	urlWebSupport = 
					        "https://help.example/Documentation/"
					        + appName
					        + "index.html";
        }else
        {
			urlWebSupport = 
					        "https://help.example/Documentation/"
					        + appName
					        +
					        "index.html#context/"
					        + appSetName
					        + helpId;
        }
        
        String urlLocal = local_file;
        String redirect_urlLocal = urlWebSupport;
        try
        {
			// An existing page is deleted first so that the new redirect fully replaces it. If the
			// delete fails, FileWriter still truncates the file.
			File help_file = new File(urlLocal);
		    if (help_file.exists())
		    {
		    	if(help_file.delete())
			    {
			    	help_file = new File(urlLocal);
			    }
		    }
		    
			// The page holds only a zero-delay meta refresh, so the browser goes on at once to the
			// online address. If the write fails, the old page, or no page, is opened.
			BufferedWriter bWriter = new BufferedWriter(new FileWriter(help_file));
			bWriter.write("<html><head>");
			bWriter.write("<meta http-equiv=\"refresh\" content=\"0;url=" + redirect_urlLocal + "\"/>");
			bWriter.write("</head></html>");
			bWriter.close();
        }
        catch (Exception we)
        {
        	System.out.println(we.getLocalizedMessage());
        }
        // Only spaces are escaped. Any other character that is not allowed in a URI makes toURI
        // throw, and the outer catch swallows it.
        String processedLocalFileURL = "file:///" + local_file.replace(" ", "%20");
        theURL = new URL (processedLocalFileURL);  
        URI helpURI = theURL.toURI();
        
        Desktop  desktop = null;
        
        // Without desktop or browse support, nothing is opened and no message is shown.
        if (Desktop.isDesktopSupported ())
        {
           desktop = Desktop.getDesktop ();
        }
        
        if (desktop != null)
        {
           if (desktop.isSupported(Desktop.Action.BROWSE))
           {
              try 
              {
                 desktop.browse(helpURI);
              }catch (Exception e)
              {
                  System.out.println (e.getLocalizedMessage());
              }
           }
        }  
     }catch (Exception e)
     {
        System.out.println (e.getLocalizedMessage());
     }
  }
  
  /**
   * The listener is added to the window and to every nested component, so a key press is caught
   * whichever child has focus.
   */
  public static void installKeyListener (Window root, KeyListener listener)
  {
    // Add the specified key listener
    root.addKeyListener(listener);
    
    // Walk the component hierarchy
    Component[] componentList = root.getComponents();
    
    for (int nuIndex = 0; nuIndex < componentList.length; nuIndex++)
    {
      // Recursively install the key handler
      installKeyListener(componentList[nuIndex], listener);
    }
  }
  
  /**
   * The removal walks the same tree as the install, so components added since the install keep no
   * listener, and newly added ones never had it.
   */
  private static void uninstallKeyListener (Window root, KeyListener listener)
  {
    // Remove the specified key listener
    root.removeKeyListener(listener);
    
    // Walk the component hierarchy
    Component[] componentList = root.getComponents();
    
    for (int nuIndex = 0; nuIndex < componentList.length; nuIndex++)
    {
      // Recursively remove the key listener
      uninstallKeyListener(componentList[nuIndex], listener);
    }
  }
  
  /**
   * Plain components are leaves; only containers are walked further.
   */
  public static void installKeyListener (Component root, KeyListener listener)
  {
    // Add the specified key listener
    root.addKeyListener(listener);
    
    // Check to see if this is a container
    if (root instanceof Container)
    {
      // Walk the component hierarchy
      Component[] componentList = ((Container) root).getComponents();
      
      for (int nuIndex = 0; nuIndex < componentList.length; nuIndex++)
      {
        // Recursively install the key handler
        installKeyListener(componentList[nuIndex], listener);
      }
    }
  }
  
  private static void uninstallKeyListener (Component root, KeyListener listener)
  {
    // Remove the specified key listener
    root.removeKeyListener(listener);
    
    // Check to see if this is a container
    if (root instanceof Container)
    {
      // Walk the component hierarchy
      Component[] componentList = ((Container) root).getComponents();
      
      for (int nuIndex = 0; nuIndex < componentList.length; nuIndex++)
      {
        // Recursively remove the key listener
        uninstallKeyListener(componentList[nuIndex], listener);
      }
    }
  }

  /**
   * Only the dialog's own listeners are searched. An existing HelpKeyListener is reused with its
   * topic updated, so each component ends up with one copy.
   */
  public static final void attachHelpListener (QueuedDialog q)
  {
    boolean foundFlag = false;
    
    // Locate the help topic
    String helpTopic = q.getHelpTopic();
    
    // Walk the list of key listeners
    EventListener[] keyListeners = q.getListeners(KeyListener.class);
    
    HelpKeyListener helpListener = null;
    
    // Only the first matching listener is used; any others are left alone.
    for (int nuIndex = 0; nuIndex < keyListeners.length; nuIndex++)
    {
      // Check for our listener
      if (keyListeners[nuIndex] instanceof HelpKeyListener)
      {
        // Indicate that we located a help handler
        foundFlag = true;
        
        // Locate the help listener
        helpListener = (HelpKeyListener)keyListeners[nuIndex];
        break;
      }
    }
    
    // Is this a new listener?
    if (foundFlag == false)
    {
      // Install a new key listener
      installKeyListener(q, new HelpKeyListener(q, helpTopic));
    }
    else
    {
      // Uninstall the current key listener so it is not installed twice
      uninstallKeyListener(q, helpListener);
      
      // Update the topic id
      helpListener.helpId = helpTopic;
      
      // Update the queued dialog
      installKeyListener(q, helpListener);
    }
  }
    
  /**
   * An existing CloseOnEscapeListener is removed from the whole tree and installed again, which
   * also reaches components added since the last call without adding a second copy.
   */
  public static final void attachEscapeListener (QueuedDialog q)
  {
    boolean foundFlag = false;
    
    // Walk the list of key listeners
    EventListener[] keyListeners = q.getListeners(KeyListener.class);
    
    CloseOnEscapeListener escapeListener = null;
    
    for (int nuIndex = 0; nuIndex < keyListeners.length; nuIndex++)
    {
      // Check for our listener
      if (keyListeners[nuIndex] instanceof CloseOnEscapeListener)
      {
        // Indicate that we located an escape handler
        foundFlag = true;
        
        // Locate the escape listener
        escapeListener = (CloseOnEscapeListener)keyListeners[nuIndex];
        break;
      }
    }
    
    // Is this a new listener?
    if (foundFlag == false)
    {
      // Install a new key listener
      installKeyListener(q, new CloseOnEscapeListener(q));
    }
    else
    {
      // Uninstall the current key listener so it is not installed twice
      uninstallKeyListener(q, escapeListener);
      
      // Update the queued dialog
      installKeyListener(q, escapeListener);
    }
  }
}
