package core.data;

import app.utils.common.Status;

/**
 * One result for the screen: its status, an optional message and the data shown to the user.
 */
public final class Resource<T> {
    public final Status status;
    public final String message;
    public final T data;

    public Resource(Status status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }
}
