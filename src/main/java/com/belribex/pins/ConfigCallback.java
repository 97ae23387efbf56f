package com.belribex.pins;

/**
 * A screen that refreshes what depends on the account: after a login (result of request 1011)
 * and when the user info fetched by AdTracker.fetchUserInfo says the user has paid.
 */
public interface ConfigCallback {
    void refreshAfterLogin();
}
