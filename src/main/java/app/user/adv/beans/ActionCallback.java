/*
 * Callback contract that performs an action given an ApiManager.
 */
package app.user.adv.beans;

import ds.api.abstractapi.ApiManager;

public interface ActionCallback {
    public void invoke(ApiManager request);
}
