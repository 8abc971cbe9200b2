/*
 * Mutable holder pairing a source endpoint with a destination string.
 */
package app.user.table;

import app.userapi.ServerEndpoint;

public final class FileLocation {

    public ServerEndpoint source;
    public String destination;

    public FileLocation(){

    }

}
