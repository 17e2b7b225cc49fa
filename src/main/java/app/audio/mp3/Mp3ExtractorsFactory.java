package app.audio.mp3;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.util.List;
import java.util.Map;

import app.extractor.ExtractorDispatch;

/** Factory for MP3 extractors. */
public final class Mp3ExtractorsFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        // Returns the array from the extractor class's static factory as is.
        return Mp3Extractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> headers) {
        // URI and headers pass through unread, with this factory handed along too.
        return ExtractorDispatch.createExtractorsForUri(this, uri, headers);

    }
}
