/*
 * Opens a metadata file by picking a reader from its extension. The static block runs at class
 * load and fills the extension list and map from readerFactories. A factory that is not listed
 * there can never be chosen, and if two factories share an extension the later one wins in the
 * map. open checks that the file exists, finds the factory, then creates the reader and calls load
 * before parse.
 */
package sensory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads metadata from a file, choosing the reader by file extension
 */
public abstract class MetadataReader {

  public interface ReaderFactory {
    MetadataReader createReader();
    String[] supportedExtensions();
  }

  static ReaderFactory[] readerFactories = {
      DefaultMetadataReader.FACTORY
  };

  static ArrayList<String> supportedExtensions = new ArrayList<String>();
  static HashMap<String, ReaderFactory> readerByExtension = new HashMap<String, ReaderFactory>();

  private static final char[] HEX_DIGITS;

  static {
    for (ReaderFactory factory : readerFactories) {
      for (String extension : factory.supportedExtensions()) {
        supportedExtensions.add(extension);
        readerByExtension.put(extension, factory);
      }
    }
    HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
  }

  public static MetadataReader open(String filename) throws IOException {
    File file = new File(filename);

    // A missing file throws. A name that can't be matched returns null instead, so callers must
    // handle both outcomes.
    if (!file.exists()) {
      throw new FileNotFoundException(filename);
    }

    // Example: "Photo.Backup.JPG" splits to photo, backup, jpg, giving "jpg". Map keys must
    // therefore be lower case. A name with no dot yields one part and returns null.
    String[] parts = file.getName().toLowerCase().split("\\.");
    if (parts.length < 2) {
      return null;
    }

    String ext = parts[parts.length-1];
    ReaderFactory fact = readerByExtension.get(ext);
    if (fact == null) {
      return null;
    }

    MetadataReader reader = fact.createReader();
    reader.validator = null;
    // load stores the file first, and parse may depend on that field.
    reader.load(file);
    reader.parse();
    return reader;
  }


  protected Checker validator = null;
  protected File file = null;

  public interface Checker {
    boolean check();
  }

  public void load(File file) throws IOException {
    this.file = file;
  }

  public abstract void parse();
}
