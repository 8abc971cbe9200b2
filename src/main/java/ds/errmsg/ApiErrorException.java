/*
 * An exception carrying the header, message info, request flags and request of a failed API call;
 * ExceptionHandler.handleApiError creates it and passes it to plugins. Its printStackTrace
 * overrides write a labelled summary of those objects along with the current time. The no-argument
 * form writes only that summary to standard output, while the stream and writer forms follow it
 * with the inherited stack trace.
 */
package ds.errmsg;

import ds.api.abstractapi.MessageHeader;
import ds.api.abstractapi.MessageInfo;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;

public final class ApiErrorException extends Exception
  { private MessageHeader header;
    private MessageInfo message;
    private RequestFlags operation;
    private Request request;

    /**
     * No argument is checked here. All four must be non-null before any printStackTrace call,
     * because each call dereferences them.
     */
    public ApiErrorException(MessageHeader header_, MessageInfo message_, RequestFlags operation_, Request request_) 
      { header    = header_;
        message   = message_;
        operation = operation_;
        request   = request_;
      } 
      
    public final void printStackTrace()
      { System.out.println("Api Error Message: " + message.text);
        // The time printed is when the trace is written, not when the exception was created.
        System.out.println("  Time:" + new Date().toString()); 
        // Only the request's class name is printed, not its contents.
        System.out.println("  Message Name: " + request.getClass().getName());
        System.out.println("  Message:  " + message.id);
        System.out.println("  Operation: " + operation.sequence);
        System.out.println("  Function: " + 0);
        System.out.println("  Version:  " + header.command);
        System.out.println("  Sequence: " + header.clientId);
        System.out.println("  More:    " + header.sequence);
      } 
        
    public final void printStackTrace(PrintStream s)
      { s.println("Api Error Message: " + message.text);
        s.println("  Time:" + new Date().toString()); 
        s.println("  Message Name: " + request.getClass().getName());
        s.println("  Message:  " + message.id);
        s.println("  Operation: " + operation.sequence);
        s.println("  Function: " + 0);
        s.println("  Version:  " + header.command);
        s.println("  Sequence: " + header.clientId);
        s.println("  More:    " + header.sequence);
        // The inherited trace goes to the same stream, after the summary.
        super.printStackTrace(s);
      } 

    public final void printStackTrace(PrintWriter s)
      { s.println("Api Error Message: " + message.text);
        s.println("  Time:" + new Date().toString()); 
        s.println("  Message Name: " + request.getClass().getName());
        s.println("  Message:  " + message.id);
        s.println("  Operation: " + operation.sequence);
        s.println("  Function: " + 0);
        s.println("  Version:  " + header.command);
        s.println("  Sequence: " + header.clientId);
        s.println("  More:    " + header.sequence);
        super.printStackTrace(s);
      } 

  }
