/*
 * Turns any failed call into one exception a Resource can carry, keeping the Retrofit failure as
 * its cause and its error message in an ErrorResponse for screens to show.
 */
package app.ui.base;

import co.classplus.app.data.network.retrofit.RetrofitException;

/**
 * The error a Resource carries: the failed call as its cause, and the server's answer as its
 * error response.
 */
public class ApiError extends Exception {

    private final RetrofitException cause;
    private final ErrorResponse errorResponse;

    public ApiError(RetrofitException cause) {
        super(cause);
        this.cause = cause;
        this.errorResponse = new ErrorResponse(cause.getErrorMessage());
    }

    /** Wraps any failure; one that is not a RetrofitException becomes an unexpected one. */
    public static ApiError of(Throwable t) {
        // Reuses a RetrofitException as it is and wraps any other throwable first, so getCause
        // only ever returns a RetrofitException.
        return new ApiError(t instanceof RetrofitException ? (RetrofitException) t : RetrofitException.unexpectedError(t));
    }

    public ErrorResponse getErrorResponse() { return errorResponse; }

    @Override
    public synchronized RetrofitException getCause() { return cause; }

    /** What the server answered: its message. */
    public static class ErrorResponse {
        private final String message;

        ErrorResponse(String message) { this.message = message; }

        public String getMessage() { return message; }

        /**
         * Returns the same value as getMessage under a second name.
         */
        public String getErrorMessage() { return message; }
    }
}
