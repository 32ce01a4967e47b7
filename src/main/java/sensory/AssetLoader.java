package sensory;

import android.content.Context;

import java.io.IOException;

/**
 * Lists the files of an asset folder.
 */
public final class AssetLoader {

    private AssetLoader() {
    }

    /**
     * Returns the asset paths (folder + "/" + name) of the files directly inside the given asset
     * folder, in the order the AssetManager lists them. An absent folder gives an empty array.
     */
    public static String[] loadAssets(Context context, String folder) throws IOException {
        String[] names = context.getAssets().list(folder);
        if (names == null) {
            return new String[0];
        }
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = folder + "/" + names[i];
        }
        return paths;
    }
}
