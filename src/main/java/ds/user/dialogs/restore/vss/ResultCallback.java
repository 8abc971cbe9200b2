/*
 * A single-method callback handed a UserProfile, so it can be given as a lambda.
 */
package ds.user.dialogs.restore.vss;

import app.userapi.UserProfile;

public interface ResultCallback {
    void accept(UserProfile userProfile);
}
