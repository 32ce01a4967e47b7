/*
 * Copies packaged assets onto the file system and reads them in other ways. dumpAssetDir walks an
 * asset directory recursively, recreates its layout under a destination directory and passes each
 * leaf to dumpAsset for a byte copy; the recursion level only sets the log indent. listAssetPaths
 * and loadAssetBitmap are separate helpers.
 */
package com.veldenia.smma.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class
    AssetHelper
{
    private static Logger
        logger =
        LoggerFactory.getLogger(AssetHelper.class);

    static public File
        dumpAssetDir(Context context,
                     File destDir,
                     String path)
            throws
            IOException
    {
        // Starts at level 0, so top-level log lines get no tab indent.
        return dumpAssetDir(context,
                            destDir,
                            path,
                            0);
    }

    static protected File
        dumpAssetDir(Context context,
                     File destDir,
                     String path,
                     int recursionLevel)
            throws
            IOException
    {
        // The destination is destDir joined with the full asset path; dumping "a/b" into /x writes
        // to /x/a/b.
        final File actualDestDir = new File(destDir,
                                            path);
        actualDestDir.mkdirs();
        final String indent = StringUtils.repeat("\t",
                                    recursionLevel);
        logger.debug("{} {}=>{}",
                     indent,
                     path,
                     actualDestDir);
        final String childIndent = indent + "\t";
        final AssetManager assetManager = context.getAssets();
        // AssetManager.list returns child names only, not full paths, so each name is joined to
        // path below.
        for (String fileName : assetManager.list(path))
        {
            String filePath = path + File.separatorChar + fileName;
            final File dstFile = new File(actualDestDir,
                                          fileName);
            // An entry with no children of its own is taken to be a file and copied; any other
            // entry is treated as a directory and descended into.
            if (assetManager.list(filePath).length == 0)
            {
                logger.debug("{} {}=>{}",
                             childIndent,
                             filePath,
                             dstFile);
                dumpAsset(assetManager,
                          filePath,
                          dstFile);
            }
            else
            {
                // Passes the original destDir rather than actualDestDir, because filePath already
                // carries the parent path; with actualDestDir, "a/b" would land in /x/a/a/b.
                dumpAssetDir(context,
                             destDir,
                             filePath,
                             recursionLevel + 1);
            }
        }
        return actualDestDir;
    }

    protected static void
        dumpAsset(AssetManager am,
                  String assetPath,
                  File dstFile)
            throws
            IOException
    {
        // Nulls tell the finally block which streams were opened; if open throws, neither stream
        // exists and nothing is closed.
        InputStream is = null;
        OutputStream os = null;
        try
        {
            is = am.open(assetPath);
            os = new FileOutputStream(dstFile);
            IOUtils
                .copy(is,
                   os);
        }
        finally
        {
            if (is != null)
                is
                    .close();
            if (os != null)
                os
                    .close();
        }
    }

    public static String[]
    listAssetPaths(Context context,
                   String parentPath)
            throws
            IOException
    {
        // Only used to join names; parentPath "img" with entry "a.png" gives "img/a.png" where the
        // separator is "/".
        File parentDir =
                new File(parentPath);
        AssetManager am = context
                .getAssets();
        // Children are listed by name, so each one is prefixed with the parent path to give paths
        // usable with AssetManager.open.
        String ppaths[] = am.list(parentPath);
        String paths[] = new String[ppaths.length];
        for (int i = 0; i < ppaths.length; ++i)
        {
            paths[i] =
                    new File(parentDir,
                                     ppaths[i])
                            .toString();
        }
        return paths;
    }

    /**
     * Load a bitmap from the app's asset folder.
     *
     * @param am the asset manager to read from
     * @param name the asset path
     * @return bitmap or null if the load failed
     */
    public static Bitmap
        loadAssetBitmap(AssetManager am,
                        String name)
    {
        // Stays null when open throws IOException or when BitmapFactory.decodeStream cannot decode
        // the data.
        Bitmap bitmap = null;
        InputStream in = null;

        try
        {
            in = am
                .open(name);
            bitmap = BitmapFactory
                .decodeStream(in);
        }
        catch (final IOException e)
        {
            // ignored, null is returned
        }
        finally
        {
            // Close errors are ignored so that a bitmap already decoded is still returned.
            try
            {
                if (in != null)
                {
                    in
                        .close();
                }
            }
            catch (final IOException e)
            {
                // ignored
            }
        }

        return bitmap;
    }

}
