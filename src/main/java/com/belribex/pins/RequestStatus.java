/*
 * The outcome of a request: success, server error, no connection, or an unknown error.
 */
package com.belribex.pins;

public enum RequestStatus {
    SUCCESS, SERVER_ERROR, NO_CONNECTIVITY, UNKNOWN_ERROR
}
