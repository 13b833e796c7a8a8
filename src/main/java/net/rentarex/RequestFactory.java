package net.rentarex;

import callback.CallbackType;

/**
 * Creates a CallbackType for the given request type, format, URL and module.
 */
public interface RequestFactory {

    CallbackType request(int type, int format, String url, String module);
}
