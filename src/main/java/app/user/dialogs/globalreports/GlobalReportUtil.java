/*
 * Opens an authenticated API session to a server, finds a server by host pattern and collects
 * client selections for the global report dialogs. connect builds an encrypted channel, attaches
 * keep-alive and notification handlers, logs in, then checks rights, stopping the manager and
 * closing the channel on any failure. findServer starts an asynchronous HostProbe on the port from
 * getPort and polls until its listener fires. selectClients runs a modal picker and writes the
 * chosen names into a text field. encrypt and decrypt are a symmetric AES pair that must be given
 * the same key bytes.
 */
package app.user.dialogs.globalreports;

import wire.api.AccountRecord3;
import wire.api.DocumentRecord;
import wire.api.NameRecord;
import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.api.apihandlers.KeepAliveHandler;
import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.Messages;
import ds.multiconn.ServiceRow;
import ds.multiconn.findservice.HostProbe;
import ds.multiconn.findservice.ResultListener;
import ds.multiconn.findservice.SearchResult;
import app.user.UserSession;
import ds.user.dialogs.globalreports.selectclients.SelectClientsDialog2;
import ds.user.userutil.UserUtil;
import ds.util.ServicePortLookup;
import ds.util.windows.AppFrame;

import java.awt.Dialog;
import java.io.IOException;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JTextField;

public final class GlobalReportUtil {

   /**
    * Holds the port after the first lookup; zero means no lookup has been done yet.
    */
   private static int cachedPort = 0;

   /**
    * Returns a logged-in manager with rights checked; on any failure it stops the manager, closes
    * the channel and throws an Exception carrying a localized or server-supplied message.
    */
   public static ApiManager connect(String host, int port, String name, String tag, String key, long timeout) throws Exception {
      ByteChannel channel = null;
      ApiManager manager = null;

      try {
         if (1L == 0L) {
            channel = SocketConnection.open(host, port);
         } else {
            channel = SocketConnection.openEncrypted(host, port, AppFrame.getCurrentEncoder().modulus(), AppFrame.getCurrentEncoder().publicExponent());
         }

         // The handlers are created on this manager and registered before the login request, so
         // they are in place for the whole session.
         manager = RequestFlags.create(channel);

         KeepAliveHandler kHandler = new KeepAliveHandler(manager);
         NotificationHandler nHandler = new NotificationHandler(manager, UserSession.Application, false);

         manager.addHandler(kHandler);
         manager.addHandler(nHandler);

         // The login request is filled with the token from the tag plus a fixed "dsuser" tag, the
         // key and the name, and the reply is read back from the same object.
         DocumentRecord reply = new DocumentRecord();
         SearchResult.setToken(reply, tag, 0L);
         reply.tag = "dsuser";
         reply.key = key;
         reply.name = name;

         manager.execute(reply, DocumentRecord.KIND_ZERO);
         // A revision of exactly 65536 in the reply is answered with the change-password message;
         // otherwise any non-empty info text is treated as the login error.
         if ( reply.revision == 65536L ) {
            throw new Exception(Messages.getString("dialogs.DSConnect.ChangePasswdRequired"));
         } else if ( reply.info.text.length() != 0 ) {
            throw new Exception(reply.info.text);
         }

         StringBuffer message = new StringBuffer();
         // checkRights appends its reason to message, which becomes the exception text when rights
         // are refused.
         if ( UserUtil.checkRights(null, host, manager, false, message) ) {
            return manager;
         } else {
            manager.stop();
            throw new Exception(message.toString());
         }
      } catch ( UnknownHostException ex ) {
         // UnknownHostException is a subclass of IOException, so this handler must stay before the
         // IOException one to keep its own message.
         if ( manager != null ) {
            manager.stop();
         }
         if ( channel != null ) {
            channel.close();
         }
         throw new Exception(Messages.getString("dialogs.DSConnect.UnknownHost"));
      } catch ( IOException ex ) {
         if ( manager != null ) {
            manager.stop();
         }
         if ( channel != null ) {
            channel.close();
         }
         throw new Exception(Messages.getString("dialogs.DSConnect.ConnectFailed"));
      } catch ( Exception ex ) {
         // Also receives the exceptions thrown inside the try for a password change, a login error
         // or refused rights; after cleanup the same exception is rethrown.
         if ( manager != null ) {
            manager.stop();
         }
         if ( channel != null ) {
            channel.close();
         }
         throw ex;
      }
   }

   /**
    * Uses the provider's default transformation for "AES"; the key must be a valid AES length such
    * as 16, 24 or 32 bytes, or init throws InvalidKeyException.
    */
   public static byte[] encrypt(String cleartext, byte[] key )
      throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
      SecretKeySpec sks = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, sks);
      return cipher.doFinal(cleartext.getBytes());
   }

   /**
    * Reverses encrypt: the same key bytes are required, and the clear bytes are turned into a
    * String with the platform default charset, as encrypt used.
    */
   public static String decrypt(byte[] encrypted, byte[] key)
      throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
      SecretKeySpec sks = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, sks);
      byte[] clear = cipher.doFinal(encrypted);
      return new String(clear);
   }

   /**
    * selectedClients is read to preset the picker and, when the picker is confirmed, refilled in
    * place, so callers keep the same list object.
    */
   public static void selectClients(Dialog dlg, List selectedClients, JTextField display) {
      SelectClientsDialog2 dialog = new SelectClientsDialog2(dlg, true);

      dialog.setLocationRelativeTo(dlg);

      dialog.setClientList(selectedClients);
      dialog.show();

      // A close result of 0 returns early, leaving both the list and the field unchanged.
      if ( dialog.getCloseResult() == 0 ) {
         return;
      }

      selectedClients.clear();
      dialog.fillClientList(selectedClients);

      // Names are joined with ", ": entries named A, B and C give "A, B, C"; an empty selection
      // gives "".
      String text = "";
      for ( int i = 0; i < selectedClients.size(); i++ ) {
         if ( i == 0 ) {
            text = ((ClientEntry) selectedClients.get(i)).name;
         } else {
            text += ", " + ((ClientEntry) selectedClients.get(i)).name;
         }
      }
      display.setText(text);
      // Moves the caret to the start so the beginning of a long list is shown.
      display.setCaretPosition(0);
   }

   public static int getPort() {
      // The service name is looked up once per run; 4403 is passed as the fallback port.
      if ( cachedPort != 0 ) {
         return cachedPort;
      }

      cachedPort = ServicePortLookup.lookupPortOrDefault("ds-user", "tcp", 4403);

      return cachedPort;
   }

   /**
    * Return the server object to use, or null if none was found.
    */
   public static ServiceRow findServer(String hostname) {
      // The probe uses a 4000 ms timeout and the cached port from getPort.
      HostProbe service = new HostProbe( hostname, // pattern matching
                                         getPort(),
                                         true, // lookup name if pattern is a valid hostname
                                         4000); // ms timeout

      // wait for the search to finish
      final boolean[] finished = new boolean[1];
      finished[0] = false;

      service.addListener(new ResultListener() {
         @Override
         public final void onResult(SearchResult searchResult) {
            // The listener only raises the flag; the found rows are read from the probe afterward.
            finished[0] = true;
         }
      });
      // this method returns immediately, but the search continues
      service.start();

      // Wait until the search reports completion
      while ( !finished[0] ) {
         // Polls every 500 ms, so the method returns up to half a second after the probe reports.
         try { Thread.sleep(500L); } catch ( Exception e ) {}
      }

      Vector v = service.getFound();
      // Check if there is a found server.
      if ( v.size() > 0 ) {

         // Only the first found row and the first item of its address list are used.
         ServiceRow row = (ServiceRow) v.get(0);
         AccountRecord3 addresses = row.getAddressList();
         NameRecord address = (NameRecord) addresses.responseItems.get(0);

         // Splits the comma-separated address text into alternates, so "a,b" gives two entries.
         String addrArray[]  = address.text.split(",");

         // assign the queryInfo address
         row.setAlternates(addrArray);

         // return the server
         return row;
      }

      // no server found
      return null;
   }
}
