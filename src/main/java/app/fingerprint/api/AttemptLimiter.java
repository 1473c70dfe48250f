/*
 * Retry policy that approves every error except TIMEOUT, which it approves maxAttempts times using
 * its own counter rather than the attempt argument.
 */
package app.fingerprint.api;

public final class AttemptLimiter implements FingerprintAuth.RetryPolicy
{
    public final int maxAttempts;
    public int attempts;

    public AttemptLimiter(int maxAttempts)
    {
        this.maxAttempts = maxAttempts;
        this.attempts = 0;
    }

    public boolean shouldRetry(FingerprintErrorCode errCode, int attempt)
    {
        // Short-circuit evaluation means attempts grows only on TIMEOUT.
        return errCode != FingerprintErrorCode.TIMEOUT || attempts++ < maxAttempts;
    }
}
