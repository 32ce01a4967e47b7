package sensory;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The audio format used for recognition: 16 kHz mono 16-bit PCM from the microphone.
 */
public final class AudioUtils {
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * One read is 100 ms of audio: 16000 samples/s * 2 bytes * 0.1 s.
     */
    private static final int READ_BYTES = SAMPLE_RATE * 2 / 10;

    private AudioUtils() {
    }

    /**
     * Bytes read from the recorder per buffer.
     */
    public static int getBufferSize() {
        return READ_BYTES;
    }

    /**
     * Creates (but does not start) a recorder for the recognition format. Its internal buffer
     * holds at least four reads.
     */
    public static AudioRecord createRecord() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING);
        int size = Math.max(minSize, 4 * READ_BYTES);
        return new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING, size);
    }

    /**
     * Bytes per sample of an AudioFormat encoding: 8-bit PCM 1, 16-bit PCM 2, float PCM 4.
     */
    public static int getBytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_DEFAULT:
            default:
                return 2;
        }
    }
}
