/*
 * Error kinds given to AuthCallback.onError and RetryPolicy.shouldRetry; AttemptLimiter treats
 * only TIMEOUT specially.
 */
package app.fingerprint.api;

public enum FingerprintErrorCode
    {
        NO_HARDWARE,
        HARDWARE_UNAVAILABLE,
        NO_FINGERPRINTS_REGISTERED,
        SENSOR_FAILED,
        LOCKED_OUT,
        TIMEOUT,
        AUTHENTICATION_FAILED,
        UNKNOWN
    }
