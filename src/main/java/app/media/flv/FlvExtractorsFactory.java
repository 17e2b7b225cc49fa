package app.media.flv;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.List;
import java.util.Map;

import app.extractor.ExtractorDispatch;

/**
 * Extractors factory that supplies the FLV extractor.
 */
public final class FlvExtractorsFactory implements ExtractorsFactory {

    /**
     * The extractor array comes from a static factory on FlvExtractor, not a constructor call here.
     */
    @Override
    public final Extractor[] createExtractors() {
        return FlvExtractor.FACTORY.createExtractors();
    }

    /**
     * Hands this factory, the Uri and the headers to ExtractorDispatch, which returns the result.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return ExtractorDispatch.createExtractorsForUri(this, uri, responseHeaders);
    }
}
