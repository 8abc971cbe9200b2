package ds.util;

import ds.errmsg.ExceptionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

/**
 * Looks up a port by service name and protocol in the local services file.
 */

public final class ServicePortLookup
{
    private static final ServicesFileCandidate[] servicePaths =
    {
		new ServicesFileCandidate("/", "/etc/services"),
		new ServicesFileCandidate("/", "/etc/inet/services"),
		new ServicesFileCandidate("\\", "c:\\windows\\system32\\drivers\\etc\\services"),
		new ServicesFileCandidate("\\", "c:\\winnt\\system32\\drivers\\etc\\services")
    };

    private static final File findServicesFile()
	{
    	try
    	{
    		File f = null;
    		try
    		{
		    	for (int k=0; k < servicePaths.length; k++)
		    	{
		    		try
		    		{
			    		if (!File.separator.equals(servicePaths[k].separator))
			    			continue;
			    		f = new File(servicePaths[k].path);
			    		if (f.exists() && f.isFile() && f.canRead())
			    			return f;
		    		}
		    		catch (Exception err) { }
		    	}
    		}
    		catch (Exception err)
    		{
    			ExceptionHandler.handle(err);
    			return null;
    		}

    		return null;
    	}
    	catch (Exception err)
    	{
    		ExceptionHandler.handle(err);
    	}

    	return null;
	}

    public static int lookupPortOrDefault(String serviceName, String protocol, int defaultPort)
    {
    	int port = lookupPort(serviceName,protocol);
    	if (port == -1)
    		return defaultPort;
    	else
    		return port;
    }

    private static int lookupPort(String serviceName, String protocol)
    {
    	try
    	{
    		File f = null;
    		if ((f = ServicePortLookup.findServicesFile()) == null)
    			return -1;

    		BufferedReader in = new BufferedReader(new FileReader(f));
    		String line = null;
    		while ((line = in.readLine()) != null)
    		{
    			if (line.indexOf('#') >= 0)
    				line = line.substring(0,line.indexOf('#')).trim();
    			StringTokenizer tok = new StringTokenizer(line," \t/");
    			if (tok.countTokens() >= 3)
    			{
    				int port = -1;
    				String s = tok.nextToken().trim();
    				if (!s.equalsIgnoreCase(serviceName))
    					continue;
    				try
    				{
	    				s = tok.nextToken().trim();
	    				port = Integer.parseInt(s);
    				}
    				catch (Exception err)
    				{
    					ExceptionHandler.handle(err);
    					continue;
    				}
    				s = tok.nextToken().trim();
    				if (s.equalsIgnoreCase(protocol))
    				{
    					try
    					{
    						in.close();
    						return port;
    					}
    					catch (Exception err)
    					{
    						return port;
    					}
    				}
    			}
    		}

   			try
   			{
   				in.close();
   				return -1;
   			}
   			catch (Exception err)
   			{
   				return -1;
   			}
    	}
    	catch (Exception err)
    	{
    		ExceptionHandler.handle(err);
    	}

    	return -1;
    }

    @SuppressWarnings("unused")
	private ServicePortLookup() { }
}
