package app.utils.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A value that is acted on once: consume() hands out the content the first time and null after.
 */
public final class Event<T> {
    public final T content;
    public final AtomicBoolean handled = new AtomicBoolean(false);

    public Event(T content) {
        this.content = content;
    }

    public T consume() {
        return handled.getAndSet(true) ? null : content;
    }
}
