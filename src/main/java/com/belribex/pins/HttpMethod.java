/*
 * The three HTTP request methods this code can name: GET, POST and DELETE.
 */
package com.belribex.pins;

public enum HttpMethod {

    GET, POST, DELETE;
}
