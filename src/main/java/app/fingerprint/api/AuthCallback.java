package app.fingerprint.api;

/**
 * Result of a fingerprint authentication, reported by the FingerprintModule that ran it.
 */
public interface AuthCallback
{
    void onSuccess(int moduleTag);

    void onError(FingerprintErrorCode failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode);
}
