package app.user.table;

import app.userapi.ServerEndpoint;

/**
 * One row of a PathTableModel: a backed-up item and the path it is restored to.
 */
public final class PathRow {
    public ServerEndpoint endpoint;
    public String path;
}
