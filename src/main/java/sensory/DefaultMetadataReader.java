package sensory;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the format of a WAV recording (RIFF header: channels, sample rate, bits per sample and the
 * length of the sample data). A file that is not a readable WAV leaves the values at 0.
 */
public class DefaultMetadataReader extends MetadataReader {

  public static final ReaderFactory FACTORY = new ReaderFactory() {
    @Override
    public MetadataReader createReader() {
      return new DefaultMetadataReader();
    }

    @Override
    public String[] supportedExtensions() {
      return new String[] {"wav"};
    }
  };

  private final Logger logger = LoggerFactory.getLogger(getClass());

  public int channels;
  public int sampleRate;
  public int bitsPerSample;
  public long dataLength;

  @Override
  public void parse() {
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      byte[] id = new byte[4];
      in.readFully(id);
      if (!"RIFF".equals(new String(id, "US-ASCII"))) {
        return;
      }
      readIntLE(in);
      in.readFully(id);
      if (!"WAVE".equals(new String(id, "US-ASCII"))) {
        return;
      }
      // Walks the chunks until the sample data.
      while (true) {
        in.readFully(id);
        String chunk = new String(id, "US-ASCII");
        long size = readIntLE(in) & 0xffffffffL;
        if ("fmt ".equals(chunk)) {
          readShortLE(in);
          channels = readShortLE(in);
          sampleRate = readIntLE(in);
          readIntLE(in);
          readShortLE(in);
          bitsPerSample = readShortLE(in);
          in.skipBytes((int) (size - 16));
        } else if ("data".equals(chunk)) {
          dataLength = size;
          return;
        } else {
          in.skipBytes((int) size);
        }
      }
    } catch (IOException e) {
      logger.debug("cannot read WAV header of {}: {}", file, e.toString());
    }
  }

  private static int readIntLE(DataInputStream in) throws IOException {
    return Integer.reverseBytes(in.readInt());
  }

  private static int readShortLE(DataInputStream in) throws IOException {
    return Short.reverseBytes(in.readShort()) & 0xffff;
  }
}
