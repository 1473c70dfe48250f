/*
 * Adapts the platform FingerprintManager to the FingerprintModule interface. Callers check
 * isHardwarePresent and hasFingerprintRegistered, then call authenticate, which registers a
 * platform callback and turns every platform event into an onSuccess or onError on the caller's
 * AuthCallback, always tagged with TAG. Timeouts and sensor errors may restart authentication with
 * a higher attempt number, as the RetryPolicy decides, and the same CancellationSignal is reused
 * for every restart. Platform error codes are translated by reasonOf, and user-facing texts come
 * from message.
 */
package com.github.ajalt.reprint.module.marshmallow;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.os.CancellationSignal;

import app.fingerprint.api.AuthCallback;
import app.fingerprint.api.FingerprintAuth;
import app.fingerprint.api.FingerprintErrorCode;
import app.fingerprint.api.FingerprintModule;
import app.fingerprint.api.FingerprintService;
import app.fingerprint.res.FingerprintResources;

/**
 * FingerprintModule over the platform FingerprintManager (API 23 and later).
 */
@TargetApi(23)
public class MarshmallowReprintModule implements FingerprintModule {
    /**
     * Sent with every callback so the receiver can tell which module reported the result.
     */
    public static final int TAG = 1;

    public final Context context;
    public final FingerprintAuth.FingerprintLogger logger;

    public MarshmallowReprintModule(Context context, FingerprintAuth.FingerprintLogger logger) {
        // Keeps the application context rather than the passed one, so the module does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        this.logger = logger;
    }

    @Override
    public int tag() {
        return TAG;
    }

    public FingerprintManager fingerprintManager() {
        // Looked up on every call rather than cached; getSystemService can return null on devices
        // without the service, which every caller below checks for.
        return context.getSystemService(FingerprintManager.class);
    }

    @Override
    public boolean isHardwarePresent() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.isHardwareDetected();
    }

    @Override
    public boolean hasFingerprintRegistered() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.hasEnrolledFingerprints();
    }

    @Override
    public void authenticate(CancellationSignal cancellationSignal, AuthCallback callback, FingerprintAuth.RetryPolicy retryPolicy) {
        // A caller-started authentication is attempt 0; only retries below pass a higher number.
        authenticate(cancellationSignal, callback, retryPolicy, 0);
    }

    public void authenticate(final CancellationSignal cancellationSignal, final AuthCallback callback,
                             final FingerprintAuth.RetryPolicy retryPolicy, final int attempt) {
        FingerprintManager manager = fingerprintManager();
        if (manager == null) {
            // With no manager, the error is final (true) and carries 0 as the platform code
            // because there is none.
            callback.onError(FingerprintErrorCode.NO_HARDWARE, true,
                    message(FingerprintResources.fingerprint_error_hw_not_available), TAG, 0);
            return;
        }
        FingerprintManager.AuthenticationCallback platformCallback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A cancel that the caller asked for through its own signal ends silently. A
                // cancel the caller did not ask for falls through and, because reasonOf has no
                // case for it, is reported as a final UNKNOWN error.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED && cancellationSignal.isCanceled())
                    return;
                FingerprintErrorCode reason = reasonOf(errorCode);
                // Timeouts and sensor errors start a new authentication while the policy allows it.
                if ((reason == FingerprintErrorCode.TIMEOUT || reason == FingerprintErrorCode.SENSOR_FAILED)
                        && retryPolicy.shouldRetry(reason, attempt) && !cancellationSignal.isCanceled()) {
                    // The boolean is false here because authentication goes on. Example: a timeout
                    // at attempt 0 for which shouldRetry(TIMEOUT, 0) is true reports a non-final
                    // TIMEOUT and then starts attempt 1 with the same signal and callback.
                    callback.onError(reason, false, errString, TAG, errorCode);
                    authenticate(cancellationSignal, callback, retryPolicy, attempt + 1);
                } else {
                    // Reached when the error is of another kind, the policy refuses, or the caller
                    // has cancelled; the error is then reported as final.
                    callback.onError(reason, true, errString, TAG, errorCode);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Help messages, such as a partial or dirty touch, are passed on as non-final
                // SENSOR_FAILED errors and carry the help code in the error-code slot.
                callback.onError(FingerprintErrorCode.SENSOR_FAILED, false, helpString, TAG, helpCode);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onSuccess(TAG);
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that is not recognised is non-final because the platform keeps the
                // sensor listening after onAuthenticationFailed.
                callback.onError(FingerprintErrorCode.AUTHENTICATION_FAILED, false,
                        message(FingerprintResources.fingerprint_not_recognized), TAG, 0);
            }
        };
        logger.log("authenticate, attempt " + attempt);
        // No crypto object, flags 0 and a null handler, so platform callbacks arrive on the main
        // looper. The androidx signal is unwrapped to the platform signal that FingerprintManager
        // expects.
        manager.authenticate(null, (android.os.CancellationSignal) cancellationSignal.getCancellationSignalObject(),
                0, platformCallback, null);
    }

    /**
     * Collapses platform error codes into the module's reasons; both UNABLE_TO_PROCESS and
     * NO_SPACE count as SENSOR_FAILED, which makes them retryable in authenticate.
     */
    public static FingerprintErrorCode reasonOf(int errorCode) {
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                return FingerprintErrorCode.HARDWARE_UNAVAILABLE;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                return FingerprintErrorCode.SENSOR_FAILED;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                return FingerprintErrorCode.TIMEOUT;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                return FingerprintErrorCode.LOCKED_OUT;
            default:
                // Any code not listed, including cancellation and codes from later platform
                // versions, becomes UNKNOWN and is never retried.
                return FingerprintErrorCode.UNKNOWN;
        }
    }

    public static String message(int id) {
        // Texts are looked up through the shared FingerprintService instance, so that instance
        // must be set up before an error is reported.
        return FingerprintService.INSTANCE.getStringResource(id);
    }
}
