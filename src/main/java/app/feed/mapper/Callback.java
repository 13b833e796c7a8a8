/*
 * Single-method callback that hands an OpenClubApp result to whoever implements it.
 */
package app.feed.mapper;

import app.deeplink.OpenClubApp;

public interface Callback {
    void onResult(OpenClubApp deeplinkItem);
}
