/*
 * A source of values of type T that accepts subscribers.
 */
package app.reactive;

public interface Publisher<T> {
    public void subscribe(Subscriber<? super T>s);
}
