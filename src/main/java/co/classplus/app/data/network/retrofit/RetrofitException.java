/*
 * Wraps every failure in one unchecked type: httpError takes the status code and the server's
 * message, while networkError and unexpectedError keep the cause's message with status -1. The
 * private constructor also passes the message to RuntimeException, so getMessage and
 * getErrorMessage agree.
 */
package co.classplus.app.data.network.retrofit;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * A failed API call: an HTTP error (status code and the server's message) or a network error.
 * Made by {@link RxErrorHandlingCallAdapterFactory} for every Rx call of the API.
 */
public class RetrofitException extends RuntimeException {

    /**
     * HTTP means the server answered with an error status, NETWORK an IOException, UNEXPECTED
     * anything else.
     */
    public enum Kind { HTTP, NETWORK, UNEXPECTED }

    private final Kind kind;
    private final int statusCode;
    private final String errorMessage;

    private RetrofitException(String errorMessage, int statusCode, Kind kind, Throwable cause) {
        super(errorMessage, cause);
        this.errorMessage = errorMessage;
        this.statusCode = statusCode;
        this.kind = kind;
    }

    /** Reads the server's "message" from an error body, or falls back to the HTTP reason. */
    public static RetrofitException httpError(HttpException e) {
        String message = e.message();
        try {
            // An error body can be read only once, so it is taken into a string here; no response
            // or no body keeps the reason phrase.
            String body = e.response() == null || e.response().errorBody() == null ? null : e.response().errorBody().string();
            // Example: status 400 with body {"message":"Code expired"} gives that text; a body
            // without "message", or one that is not JSON, keeps the reason.
            if (body != null && !body.isEmpty()) message = new JSONObject(body).optString("message", message);
        } catch (Exception ignored) {
            // the reason phrase stays
        }
        return new RetrofitException(message, e.code(), Kind.HTTP, e);
    }

    public static RetrofitException networkError(IOException e) {
        return new RetrofitException(e.getMessage(), -1, Kind.NETWORK, e);
    }

    public static RetrofitException unexpectedError(Throwable t) {
        return new RetrofitException(t.getMessage(), -1, Kind.UNEXPECTED, t);
    }

    public Kind getKind() { return kind; }

    public int getStatusCode() { return statusCode; }

    public int getErrorCode() { return statusCode; }

    public String getErrorMessage() { return errorMessage; }
}
