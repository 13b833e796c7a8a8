/*
 * Playback contract: set a source Uri and a ContentType listener, play, pause, release, and read a
 * raw MutableLiveData.
 */
package app.deeplink2;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

public interface VideoPlayerControls {
    void setSource(Uri source);

    void setListener(ContentType listener);

    void play();

    void pause();

    void release();

    MutableLiveData getItem();
}
