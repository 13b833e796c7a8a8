/*
 * Lists whether ads are inserted on the client side or the server side.
 */
package app.client;

public enum AdSource {
    CLIENT_SIDE,
    SERVER_SIDE
}
