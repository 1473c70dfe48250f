package app.fingerprint.api;

import b.i.h.a_2;

/**
 * One fingerprint backend; tag() lets registerModule tell backends apart.
 */
public interface FingerprintModule
{
    int tag();
    boolean isHardwarePresent();
    boolean hasFingerprintRegistered();
    void authenticate(a_2 cancellationSignal, AuthCallback callback, FingerprintAuth.RetryPolicy retryPolicy);
}
