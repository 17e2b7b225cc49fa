/*
 * Checks four factories by calling both creation entry points: each must give exactly one new
 * extractor of the expected class. Small hand-built byte arrays hold the opening of each format,
 * and the plain extractor must recognise its own bytes while the URI one rejects another format's.
 * Empty input is tried against all four.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audio.amr.AmrExtractorsFactory;
import app.audio.flac.FlacExtractorsFactory;
import app.audio.mp3.Mp3ExtractorsFactory;
import app.media.flv.FlvExtractorsFactory;

/** Each factory hands out one new extractor of its own format, from both entry points. */
@RunWith(RobolectricTestRunner.class)
public final class ExtractorsFactoryTest {

    /** The AMR-NB magic and one 12.2 kbit/s frame: its header byte and 31 bytes of payload. */
    private static final byte[] AMR = ByteBuffer.allocate(38)
            .put("#!AMR\n".getBytes(StandardCharsets.US_ASCII)).put((byte) 0x3C).array();

    /** The FLAC marker and a last-block STREAMINFO block of 34 bytes. */
    private static final byte[] FLAC = ByteBuffer.allocate(42)
            .put("fLaC".getBytes(StandardCharsets.US_ASCII)).put(new byte[] {(byte) 0x80, 0, 0, 34}).array();

    /** An FLV header with audio, its data offset of 9, and the first previous-tag size of 0. */
    private static final byte[] FLV = {'F', 'L', 'V', 1, 4, 0, 0, 0, 9, 0, 0, 0, 0};

    /** Five MPEG-1 Layer III frames in a row, 128 kbit/s at 44.1 kHz, 417 bytes each. */
    private static final byte[] MP3 = new byte[5 * 417];

    static {
        // Each frame is 144 × 128000 / 44100 = 417.96 bytes, truncated to 417 with no padding, so
        // headers sit at 0, 417, 834, 1251 and 1668 and the rest stays zero.
        for (int frame = 0; frame < 5; frame++) {
            ByteBuffer.wrap(MP3, frame * 417, 4).put(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0});
        }
    }

    @Test
    public void amrFactoryGivesAmrExtractor() throws IOException {
        // The second array rotates AMR, FLAC, FLV, MP3, so each format's bytes are rejected by
        // exactly one other extractor.
        assertFactory(new AmrExtractorsFactory(), AmrExtractor.class, AMR, FLAC);
    }

    @Test
    public void flacFactoryGivesFlacExtractor() throws IOException {
        assertFactory(new FlacExtractorsFactory(), FlacExtractor.class, FLAC, FLV);
    }

    @Test
    public void flvFactoryGivesFlvExtractor() throws IOException {
        assertFactory(new FlvExtractorsFactory(), FlvExtractor.class, FLV, MP3);
    }

    @Test
    public void mp3FactoryGivesMp3Extractor() throws IOException {
        assertFactory(new Mp3ExtractorsFactory(), Mp3Extractor.class, MP3, AMR);
    }

    @Test
    public void emptyInputIsRecognisedByNone() throws IOException {
        ExtractorsFactory[] factories = {new AmrExtractorsFactory(), new FlacExtractorsFactory(),
                new FlvExtractorsFactory(), new Mp3ExtractorsFactory()};
        for (ExtractorsFactory factory : factories) {
            // Empty bytes end the input at once, so a sniff needing any byte throws EOFException,
            // read as false; [0] rests on each factory giving one extractor, which assertFactory
            // checks.
            assertFalse(sniffs(factory.createExtractors()[0], new byte[0]));
        }
    }

    private static void assertFactory(ExtractorsFactory factory, Class<?> type, byte[] own, byte[] other)
            throws IOException {
        Extractor[] plain = factory.createExtractors();
        // Uri.fromFile only builds a file URI, so no file named media need exist; the empty map
        // means no response headers.
        Extractor[] forUri = factory.createExtractors(Uri.fromFile(new File("media")), Collections.emptyMap());
        assertEquals(1, plain.length);
        assertEquals(1, forUri.length);
        assertSame(type, plain[0].getClass());
        assertSame(type, forUri[0].getClass());
        // Two calls must give two instances, since an extractor keeps parsing state.
        assertNotSame(plain[0], forUri[0]);
        // Each extractor sniffs once: the plain one its own format, the URI one the other format.
        assertTrue(sniffs(plain[0], own));
        assertFalse(sniffs(forUri[0], other));
    }

    /** Sniffs the bytes as a player does, taking an end of input as "not recognised". */
    private static boolean sniffs(Extractor extractor, byte[] data) throws IOException {
        try {
            // The length is C.LENGTH_UNSET, as for a stream of unknown length;
            // ByteArrayInputStream.read serves as the reader and returns -1 at the end.
            return extractor.sniff(new DefaultExtractorInput(new ByteArrayInputStream(data)::read, 0, C.LENGTH_UNSET));
        } catch (EOFException e) {
            return false;
        }
    }
}
