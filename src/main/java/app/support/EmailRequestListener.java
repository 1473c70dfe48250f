package app.support;

/**
 * Told when an email request could not be completed.
 */
public interface EmailRequestListener {
    void onFailure();
}
