/*
 * Sends the URI-and-headers form of extractor creation to a factory's plain createExtractors(), so
 * both entry points give a caller the same extractor set.
 */
package app.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

/** Answers a factory's createExtractors(Uri, Map) with the factory's own extractors. */
public final class ExtractorDispatch {

    /**
     * The private constructor leaves the class with static use only.
     */
    private ExtractorDispatch() {}

    /** Returns {@code factory.createExtractors()}; the URI and the headers are not read. */
    public static Extractor[] createExtractorsForUri(
            ExtractorsFactory factory, Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.createExtractors();
    }
}
