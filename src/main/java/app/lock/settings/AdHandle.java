package app.lock.settings;

/**
 * Told when the ads are to be hidden.
 */
public interface AdHandle {
    void hideAds();
}
