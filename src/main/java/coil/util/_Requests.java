/*
 * Decides whether an image request may be loaded at a size that is not exact, going by the ordinal
 * of the request's precision: 0 gives false, 1 gives true, 2 depends on the size resolver.
 */
package coil.util;

import coil.request.DefaultRequestOptions;
import coil.request.ImageRequest;
import coil.size.DisplaySizeResolver;

import okhttp3.internal.Util$$ExternalSyntheticLambda1;

public abstract class _Requests {

    public static final DefaultRequestOptions DEFAULT_REQUEST_OPTIONS = new DefaultRequestOptions();

    public static final boolean getAllowInexactSize(ImageRequest imageRequest) {
        int ordinal = imageRequest.precision.ordinal();
        if (ordinal == 0) {
            return false;
        } else if (ordinal != 1) {
            if (ordinal != 2) {
                Util$$ExternalSyntheticLambda1.m$1();
                return false;
            }
            // For ordinal 2 the answer is true only when no size resolver was set explicitly and
            // the resolver in use is a DisplaySizeResolver.
            if (imageRequest.defined.sizeResolver != null || !(imageRequest.sizeResolver instanceof DisplaySizeResolver)) {
                return false;
            }
        }
        return true;
    }
}
