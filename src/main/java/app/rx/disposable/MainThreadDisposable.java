/*
 * Disposable whose onDispose runs at most once, always on the main thread. compareAndSet lets only
 * the first dispose call through, even when calls race across threads. A call made off the main
 * thread schedules onDispose there, so the cleanup may finish after dispose returns.
 */
package app.rx.disposable;

import android.os.Looper;

import app.rx.base.Disposable;
import app.rx.schedulers.UiSchedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadDisposable implements Disposable {

    public final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                UiSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        onDispose();
                    }
                });
            }
        }
    }

    public abstract void onDispose();
}
