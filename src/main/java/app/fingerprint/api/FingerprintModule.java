/*
 * Backend contract; FingerprintService keeps one instance, telling modules apart by tag(), and
 * FingerprintAuth forwards its checks and authentication to it.
 */
package app.fingerprint.api;

import androidx.core.os.CancellationSignal;

public interface FingerprintModule
{
    int tag();
    boolean isHardwarePresent();
    boolean hasFingerprintRegistered();
    void authenticate(CancellationSignal cancellationSignal, AuthCallback callback, FingerprintAuth.RetryPolicy retryPolicy);
}
