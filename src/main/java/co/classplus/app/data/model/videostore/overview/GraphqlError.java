/*
 * The message field has a getter but no setter or constructor, so code here only reads it.
 */
package co.classplus.app.data.model.videostore.overview;

/**
 * One entry of the errors list of a GraphQL-style answer.
 */
public class GraphqlError {
    private String message;

    public String getMessage() { return message; }
}
