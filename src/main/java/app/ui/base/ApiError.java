package app.ui.base;

import co.classplus.app.data.network.retrofit.RetrofitException;

/**
 * The error a Resource carries: the failed call, readable as its error response and as its cause.
 */
public class ApiError extends Exception {

    private final RetrofitException errorResponse;

    public ApiError(RetrofitException errorResponse) {
        super(errorResponse);
        this.errorResponse = errorResponse;
    }

    /** Wraps any failure; one that is not a RetrofitException becomes an unexpected one. */
    public static ApiError of(Throwable t) {
        return new ApiError(t instanceof RetrofitException ? (RetrofitException) t : RetrofitException.unexpectedError(t));
    }

    public RetrofitException getErrorResponse() { return errorResponse; }

    @Override
    public synchronized RetrofitException getCause() { return errorResponse; }
}
