package core.data;

import app.utils.common.Status;

/**
 * One result for the screen: its status, the data shown to the user and an optional message.
 */
public final class Resource<T> {
    public final Status status;
    public final String message;
    public final T data;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.message = message;
        this.data = data;
    }
}
