/*
 * Acts as a player for each file named in the media system property, trying every extractor of
 * four factories: each extractor first sniffs the file from its start, and only when it recognises
 * the file is it read to the end. One SampleCounter is both the extractor output and every track
 * output, so the printed count covers all tracks. Results are printed; nothing is asserted.
 */
package app;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audio.amr.AmrExtractorsFactory;
import app.audio.flac.FlacExtractorsFactory;
import app.audio.mp3.Mp3ExtractorsFactory;
import app.media.flv.FlvExtractorsFactory;

/**
 * Example, not a test: does a player's part with each factory on the files in -Dmedia=a.mp3,b.flac.
 * Run it with {@code mvn -B -q test -Dtest=ExtractorsExample -Dmedia=...}.
 */
@RunWith(RobolectricTestRunner.class)
public final class ExtractorsExample {

    /**
     * Running as a Robolectric test supplies the Android classes, such as Uri, that the factories
     * are called with.
     */
    @Test
    public void run() throws IOException {
        String media = System.getProperty("media");
        // With no property or an empty one, only a usage line is printed, so a plain test run
        // passes.
        if (media == null || media.isEmpty()) {
            System.out.println("usage: mvn -B -q test -Dtest=ExtractorsExample -Dmedia=a.mp3,b.flac");
            return;
        }
        ExtractorsFactory[] factories = {new AmrExtractorsFactory(), new FlacExtractorsFactory(),
                new Mp3ExtractorsFactory(), new FlvExtractorsFactory()};
        // Paths are split on commas only, so a path holding a comma cannot be given.
        for (String path : media.split(",")) {
            File file = new File(path);
            for (ExtractorsFactory factory : factories) {
                // The URI-and-headers entry point is called with no headers, and each extractor it
                // returns is sniffed on its own.
                for (Extractor extractor : factory.createExtractors(Uri.fromFile(file), Collections.emptyMap())) {
                    String name = extractor.getClass().getSimpleName();
                    System.out.println(file.getName() + ": " + name
                            + (sniffs(extractor, file) ? " reads " + read(extractor, file) : " does not recognise it"));
                }
            }
        }
    }

    private static boolean sniffs(Extractor extractor, File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The input spans the whole file with its length known; an EOFException from a file
            // shorter than the extractor's signature counts as not recognised.
            return extractor.sniff(new DefaultExtractorInput(in::read, 0, in.length()));
        } catch (EOFException e) {
            return false;
        }
    }

    /** Reads the file to its end, reopening it where the extractor asks to seek. */
    private static String read(Extractor extractor, File file) throws IOException {
        SampleCounter output = new SampleCounter();
        extractor.init(output);
        PositionHolder seekPosition = new PositionHolder();
        // Starting at RESULT_SEEK, with the holder's position still at its initial 0, makes the
        // first pass open the file at its start.
        int result = Extractor.RESULT_SEEK;
        while (result == Extractor.RESULT_SEEK) {
            // Each pass reopens the file and gives the input the seek position as its own, so the
            // extractor's offsets stay true; a pass ends when read stops returning
            // RESULT_CONTINUE, and only another RESULT_SEEK starts a new one.
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(seekPosition.position);
                DefaultExtractorInput input = new DefaultExtractorInput(in::read, seekPosition.position, in.length());
                do {
                    result = extractor.read(input, seekPosition);
                } while (result == Extractor.RESULT_CONTINUE);
            }
        }
        return output.samples + " samples of " + output.mimeType;
    }

    /** Counts the samples of all tracks and notes the first sample MIME type given. */
    private static final class SampleCounter implements ExtractorOutput, TrackOutput {

        /**
         * Sample bytes are read into this and dropped; a 10000-byte sample takes at least three
         * calls, as each reads at most 4096 bytes.
         */
        private final byte[] skipped = new byte[4096];
        private int samples;
        private String mimeType;

        @Override
        public TrackOutput track(int id, int type) {
            // Every track id maps to this one object, so samples of all tracks add up in one
            // count.
            return this;
        }

        @Override
        public void endTracks() {}

        @Override
        public void seekMap(SeekMap seekMap) {}

        @Override
        public void format(Format format) {
            // Later formats, from this or other tracks, are ignored.
            if (mimeType == null) {
                mimeType = format.sampleMimeType;
            }
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart)
                throws IOException {
            int read = input.read(skipped, 0, Math.min(length, skipped.length));
            // End of input goes back to the extractor when it allows it and becomes EOFException
            // otherwise.
            if (read == Extractor.RESULT_END_OF_INPUT && !allowEndOfInput) {
                throw new EOFException();
            }
            return read;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            // The bytes must still be consumed so the extractor's buffer moves past the sample.
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
            samples++;
        }
    }
}
