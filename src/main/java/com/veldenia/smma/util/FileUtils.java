package com.veldenia.smma.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

/**
 * Various helpers for working with files and paths.
 *
 */
public class FileUtils
{
    /**
     * Decodes srcFile and writes it to dstFile in the given format. The first decode uses options,
     * which may reuse options.inBitmap. If that fails, a plain decode allocates a new bitmap.
     */
    public static File
        compressImage(File srcFile,
                      File dstFile,
                      Bitmap.CompressFormat format,
                      BitmapFactory.Options options)
        throws
            IOException
    {
        Bitmap bitmap = null;

        String pathname = srcFile.getAbsolutePath();
            // With inBitmap set, decoding throws IllegalArgumentException when that bitmap cannot
            // be reused. The fallback decode below handles that case.
            try
            {
                // see if it'll decode.  if not, drop through...
                bitmap = BitmapFactory.decodeFile(pathname, options);
            }
            catch(IllegalArgumentException ex)
            {
                // drop through...
            }
        // if we didn't get a bitmap, try what everyone else does.
        if (bitmap == null)
            bitmap = BitmapFactory.decodeFile(pathname);
        if (bitmap == null)
            throw new IOException("Can't load " + pathname);
        // hang on to this...
        if (options.inBitmap != null && options.inBitmap != bitmap)
            options.inBitmap.recycle();
        // The decoded bitmap becomes the reuse candidate for the next file. A previous one that
        // was not reused has just been recycled, so at most one stays alive.
        options.inBitmap = bitmap;

        FileOutputStream fos = new FileOutputStream(dstFile);
        // Quality 95 matters for JPEG. PNG is lossless and ignores it.
        boolean compressed = bitmap.compress(format, 95, fos);
        fos.close();
        String srcParent = srcFile.getParent();
        String dstParent = dstFile.getParent();
        // When source and destination share a directory, a compressed source is deleted. For
        // example, a.bmp compressed in place to a.jpg leaves only a.jpg.
        if (compressed && srcParent.equals(dstParent))
            srcFile.delete();

        return dstFile;
    }

    /**
     * Clone src file or directory at dst and compress all image files
     * along the way.
     *
     * @param src the file or directory to copy
     * @param dst the destination path
     * @param format the format bitmaps are compressed to
     * @throws IOException
     */
    public static void
        copyPathWithCompression(File src,
                                File dst,
                                Bitmap.CompressFormat format)
        throws
            IOException
    {
        // One Options instance is shared across the whole tree, so decoded bitmaps can be reused
        // from file to file.
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The bitmap kept last is recycled even if the copy throws.
        try
        {
            // see if it'll use the same one.
            options.inMutable = true;
            // inMutable makes decoded bitmaps mutable, which inBitmap reuse requires.
            copyPathWithCompression(src, dst, format, options);
        }
        finally
        {
            // hang on to at most one of these.
            if (options.inBitmap != null)
                options.inBitmap.recycle();
        }
    }

    protected static void
        copyPathWithCompression(File src,
                                File dst,
                                Bitmap.CompressFormat format,
                                BitmapFactory.Options options)
        throws
            IOException
    {
        // Directories are recreated and then walked. A null listing ends that branch without an
        // error.
        if (src.isDirectory())
        {
            dst.mkdir();
            String[] names = src.list();
            if (names == null)
                return;
            for (String name : names)
            {
                File srcChild = new File(src, name);
                File dstChild = new File(dst, name);
                copyPathWithCompression(srcChild, dstChild, format, options);
            }
        }
        else
        {
            String srcExtension = FilenameUtils.getExtension(src.getName());
            // Only a source whose srcExtension equals "bmp" exactly is recompressed; the
            // comparison is case-sensitive. The destination name then ends with
            // compressFormatToExtension(format).
            if (srcExtension.equals("bmp"))
                compressImage(src, new File(FilenameUtils.removeExtension(dst.getAbsolutePath()) + compressFormatToExtension(format)), format, options);
            else
            {
                // Other files are copied unless source and destination are the same path.
                if (!src.equals(dst))
                    org.apache.commons.io.FileUtils.copyFile(src, dst);
            }
        }
    }

    /**
     * Deletes the directory and its contents.
     *
     * @param directory the directory to delete
     * @throws IOException
     */
    public static void
        deleteDirectory(File directory)
            throws IOException
    {
        org.apache.commons.io.FileUtils.forceDelete(directory);
    }

    public static String
        compressFormatToExtension(Bitmap.CompressFormat format)
    {
        switch(format)
        {
        case JPEG:
            return ".jpg";
        case PNG:
            return ".png";
        default:
            // Formats other than JPEG and PNG get no extension.
            return "";
        }
    }

    /**
     * Joins the non-empty path parts with the file separator. Example: {"/foo", "bar", "",
     * "boovers"} will produce /foo/bar/boovers
     *
     * @param pathParts the parts to join; null and empty parts are skipped
     * @return the joined path
     */
    public static String
        joinPaths(String[] pathParts)
    {
        StringBuilder sb = new StringBuilder();
        for (String part : pathParts)
        {
            if (part == null || part.isEmpty())
                continue;
            sb.append(part);
            sb.append(File.separator);
        }
        // Drops the trailing separator. For example, {"/foo", "bar"} builds "/foo/bar/" and
        // returns "/foo/bar". Input that is all null or empty gives "".
        if (sb.length() > 0)
            sb.setLength(sb.length()-1);
        return sb.toString();
    }
}
