/*
 * Process-wide singleton holding the application context, the active FingerprintModule and the
 * CancellationSignal that FingerprintAuth sets and cancels. init picks a backend by API level:
 * below 17 none, 17 to 22 the Spass module loaded by reflection, 23 the Marshmallow module or
 * Spass when it reports no hardware, above 23 the Marshmallow module. Every candidate goes through
 * registerModule, which keeps one only if its hardware is present.
 */
package app.fingerprint.api;

import android.content.Context;
import android.os.Build;

import androidx.core.os.CancellationSignal;

import com.github.ajalt.reprint.module.marshmallow.MarshmallowReprintModule;

import java.util.concurrent.atomic.AtomicReference;

public enum FingerprintService
{
    INSTANCE;

    public Context context;
    public AtomicReference<CancellationSignal> pendingCallback = new AtomicReference<>();
    public FingerprintModule module;

    public static final FingerprintAuth.FingerprintLogger noOpLogger = new FingerprintAuth.FingerprintLogger()
    {
        @Override public void log(String msg) { /* no-op */ }
        @Override public void log(Throwable throwable, String msg) { /* no-op */ }
    };

    public void init(final Context context, FingerprintAuth.FingerprintLogger logger)
    {
        this.context = context.getApplicationContext();
        // The context is refreshed on every call, but a module is chosen only once; later calls
        // stop here.
        if (module != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            return;
        }

        if (logger == null) logger = noOpLogger;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            initSpassModule(context, logger);
        }
        if (Build.VERSION.SDK_INT >= 23)
        {
            MarshmallowReprintModule media = new MarshmallowReprintModule(context, logger);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !media.isHardwarePresent())
            {
                // Fall back to the Spass module when no hardware is reported on API 23
                initSpassModule(context, logger);
            }
            else
            {
                registerModule(media);
            }
        }
    }

    public final void initSpassModule(Context context, FingerprintAuth.FingerprintLogger logger)
    {
        try
        {
            // Any Exception from the lookup, the construction or the cast is swallowed, leaving
            // module unchanged.
            registerModule((FingerprintModule) Class.forName("com.github.ajalt.reprint.module.spass.SpassReprintModule")
                    .getConstructor(Context.class, FingerprintAuth.FingerprintLogger.class).newInstance(context, logger));
        }
        catch (Exception ignored) {}
    }

    public void registerModule(FingerprintModule impl)
    {
        // A module with the same tag as the current one is ignored; one with a different tag and
        // present hardware replaces it.
        if (impl != null && (module == null || impl.tag() != module.tag()) && impl.isHardwarePresent())
        {
            module = impl;
        }
    }

    public final String getStringResource(int id)
    {
        if (context == null) return null;
        return context.getString(id);
    }
}
