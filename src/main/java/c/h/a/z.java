/*
 * Adapts Picasso's RequestHandler to subclasses that implement two abstract a methods: one decides
 * whether a request is handled, the other returns an a_2 holding either a decoded bitmap or a
 * source. canHandleRequest and load forward to those methods, and load turns the a_2 into
 * Picasso's Result. The static helpers support a two-pass bitmap decode. b(Request) builds options
 * that may ask for bounds only, and the caller decodes once to fill outWidth and outHeight. a(int,
 * int, Options, Request) then sets inSampleSize and clears inJustDecodeBounds, so the next decode
 * yields pixels.
 */
package c.h.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import androidx.core.util.Preconditions;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

import okio.Source;

public abstract class z extends RequestHandler {

    /**
     * Result of a load: either a decoded bitmap or a source, together with where it was loaded from.
     */
    public static final class a_2 {

        /**
         * Exactly one of c_4 and b is non-null, which the full constructor enforces; a is never
         * null.
         */
        public final Source c_4;
        public final Picasso.LoadedFrom a;
        public final Bitmap b;
        /**
         * d holds the EXIF orientation given to the full constructor; the source-only constructor
         * always sets 0.
         */
        public final int d;

        /**
         * Source result of the request.
         */
        public a_2(Source source, Picasso.LoadedFrom loadedFrom) {
            // Passes a null bitmap, so the source must be non-null for the one-of rule to hold; a
            // null source fails here with a NullPointerException carrying the message, before the
            // AssertionError check is reached.
            this(null, Preconditions.checkNotNull(source, "source == null"), loadedFrom, 0);
        }

        /**
         * Constructor with all data; exactly one of bitmap and source must be set.
         */
        public a_2(Bitmap bitmap, Source source, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
            // The equality is true when both are null or both are set, so a bitmap plus a source,
            // or neither of them, is rejected.
            if ((bitmap != null) == (source != null)) {
                throw new AssertionError();
            }
            this.b = bitmap;
            this.c_4 = source;
            this.a = Preconditions.checkNotNull(loadedFrom, "loadedFrom == null");
            this.d = exifOrientation;
        }
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return a(data);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // A null result from the subclass is passed through as null. Otherwise whichever of bitmap
        // or source is set becomes the Result together with the load origin, and d is not carried
        // into it.
        a_2 result = a(request, networkPolicy);
        if (result == null) return null;
        return result.b != null ? new Result(result.b, result.a) : new Result(result.c_4, result.a);
    }

    /**
     * Whether or not this handler can handle the given request.
     */
    public abstract boolean a(Request data);

    /**
     * Loads an image for the given request.
     *
     * @param request the data from which the image should be resolved.
     */
    public abstract a_2 a(Request request, int networkPolicy) throws IOException;

    public int a() {
        return 0;
    }

    public boolean a(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    public boolean b() {
        return false;
    }

    /**
     * Create {@link BitmapFactory.Options} for the request, or null when none are needed.
     */
    public static BitmapFactory.Options b(Request data) {
        // A request with a size gets a bounds-only first decode; the caller must call a(...)
        // before the pixel decode to clear inJustDecodeBounds again.
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        // Stays null when the request has no size, no config and is not purgeable, so callers must
        // accept a null options object.
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig || data.purgeable) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            options.inInputShareable = data.purgeable;
            options.inPurgeable = data.purgeable;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        return options;
    }

    /**
     * Calculate the sample size from the decoded bounds stored in the options.
     * See {@link #a(int, int, int, int, BitmapFactory.Options, x)}.
     */
    public static void a(
            int targetWidth, int targetHeight, BitmapFactory.Options options, Request request) {
        a(targetWidth, targetHeight, options.outWidth, options.outHeight, options, request);
    }

    /**
     * <p>Calculate the sample size as the floored ratio of the actual to the target dimension.
     * If both targets are {@code != 0}, the larger or smaller of the two ratios is taken,
     * depending on the request; otherwise the ratio of the single non-zero target is used.</p>
     */
    public static void a(
            int targetWidth,
            int targetHeight,
            int actualWidth,
            int actualHeight,
            BitmapFactory.Options options,
            Request request) {
        // Stays 1 when the image already fits both targets, e.g. 800x600 against a 1000x1000
        // target.
        int sampleSize = 1;
        if (actualHeight > targetHeight || actualWidth > targetWidth) {
            final int heightRatio;
            // A zero target leaves that dimension unconstrained, so only the other ratio counts;
            // in this branch the variable named heightRatio holds the width ratio.
            if (targetHeight == 0) {
                heightRatio = (int) Math.floor((float) actualWidth / (float) targetWidth);
                sampleSize = heightRatio;
            } else if (targetWidth == 0) {
                heightRatio = (int) Math.floor((float) actualHeight / (float) targetHeight);
                sampleSize = heightRatio;
            } else {
                heightRatio = (int) Math.floor((float) actualHeight / (float) targetHeight);
                final int widthRatio = (int) Math.floor((float) actualWidth / (float) targetWidth);
                // Example: actual 4000x3000 with target 1000x1000 gives heightRatio 3 and
                // widthRatio 4. centerInside picks 4, giving 1000x750, which fits inside the
                // target; otherwise 3 is picked, giving about 1333x1000, which covers it.
                sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        // Clearing this after a bounds-only pass lets the same options drive the full decode; left
        // true, the next decode would again return no bitmap.
        options.inJustDecodeBounds = false;
    }
}
