/*
 * Callbacks a consumer gets: its subscription, each value, an error, or completion.
 */
package app.reactive;

public interface Subscriber<T> {
    public void onNext(T t);

    public void onError(Throwable t);

    public void onComplete();

    public void onSubscribe(Subscription s);
}
