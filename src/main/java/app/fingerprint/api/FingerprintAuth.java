/*
 * Static entry points over the FingerprintService singleton. The queries and authenticate read the
 * module that init registers; while none is registered, both checks return false and authenticate
 * reports NO_HARDWARE. authenticate reports failures through AuthCallback.onError. Otherwise it
 * stores a new CancellationSignal in the service's shared pendingCallback and hands it to the
 * module. cancelAuthentication takes that same signal back out.
 */
package app.fingerprint.api;

import android.content.Context;

import androidx.core.os.CancellationSignal;

import app.fingerprint.res.FingerprintResources;

/**
 * Fingerprint authentication functions.
 */
@SuppressWarnings(value = {"unused", "WeakerAccess"})
public class FingerprintAuth
{
    public static boolean isFingerprintEnrolled()
    {
        FingerprintModule module = FingerprintService.INSTANCE.module;
        return module != null && module.hasFingerprintRegistered();
    }

    public static boolean isHardwareAvailable()
    {
        FingerprintModule module = FingerprintService.INSTANCE.module;
        return module != null && module.isHardwarePresent();
    }

    public static void init(Context context)
    {
        // No logger is passed, so the service substitutes its no-op logger.
        FingerprintService.INSTANCE.init(context, null);
    }

    public static void cancelAuthentication()
    {
        // getAndSet(null) gives the signal to exactly one caller; a repeated cancel before the
        // next authenticate finds null and does nothing.
        CancellationSignal cancellation = FingerprintService.INSTANCE.pendingCallback.getAndSet(null);
        if (cancellation != null)
        {
            try
            {
                cancellation.cancel();
            }
            catch (NullPointerException ignored) {}
        }
    }

    public static void authenticate(AuthCallback authCallback)
    {
        // A new limiter is made on each call, so the count of TIMEOUT retries, five, restarts with
        // every authenticate.
        AttemptLimiter limiter = new AttemptLimiter(5);
        FingerprintService service = FingerprintService.INSTANCE;
        FingerprintModule module = service.module;
        boolean moduleExistsAndHardwareIsPresent = module != null && module.isHardwarePresent();
        if (moduleExistsAndHardwareIsPresent == false)
        {
            // The message is null if init never set a context.
            authCallback.onError(FingerprintErrorCode.NO_HARDWARE, true,
                    service.getStringResource(FingerprintResources.fingerprint_error_hw_not_available), 0, 0);
        }
        else if (service.module.hasFingerprintRegistered() == false)
        {
            authCallback.onError(FingerprintErrorCode.NO_FINGERPRINTS_REGISTERED, true,
                    service.getStringResource(FingerprintResources.fingerprint_not_recognized), 0, 0);
        }
        else
        {
            // Overwrites any earlier signal without cancelling it.
            service.pendingCallback.set(new CancellationSignal());
            service.module.authenticate(service.pendingCallback.get(), authCallback, limiter);
        }
    }

    /**
     * Decides whether authentication should be restarted after an error.
     */
    public interface RetryPolicy
    {
        boolean shouldRetry(FingerprintErrorCode errCode, int attempt);
    }

    public interface FingerprintLogger
    {
        void log(String msg);
        void log(Throwable throwable, String msg);
    }
}
