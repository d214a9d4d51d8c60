/*
 * Immutable snapshot of one load; each factory fills only the field its status needs, so data is
 * null unless SUCCESS and error is null unless ERROR.
 */
package app.ui.base;

/**
 * A load's state for a screen to observe: loading, its data, or its error.
 */
public class Resource<T> {

    private final ResourceStatus status;
    private final T data;
    private final Throwable error;

    private Resource(ResourceStatus status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> loading() { return new Resource<>(ResourceStatus.LOADING, null, null); }

    /**
     * The data may itself be null, so the status, not the data, marks success.
     */
    public static <T> Resource<T> success(T data) { return new Resource<>(ResourceStatus.SUCCESS, data, null); }

    public static <T> Resource<T> error(Throwable error) { return new Resource<>(ResourceStatus.ERROR, null, error); }

    public ResourceStatus getStatus() { return status; }

    /**
     * Returns the same status as getStatus under a second name.
     */
    public ResourceStatus getCode() { return status; }

    public T getData() { return data; }

    public Throwable getError() { return error; }
}
