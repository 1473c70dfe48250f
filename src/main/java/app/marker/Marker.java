package app.marker;

/**
 * Declares its one event, so implementing it adds that method.
 */
public interface Marker {
    void onAdsRemoved();
}
