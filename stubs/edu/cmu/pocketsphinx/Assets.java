// Stand-in for pocketsphinx-android (not served by any registry): copies the app's recogniser
// assets listed in assets/sync/assets.lst to <external files>/sync, as the library does.
package edu.cmu.pocketsphinx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把 assets/sync 下列出的模型文件同步到外部存储；没有清单时只建目录
 */
public class Assets {
    public static final String SYNC_DIR = "sync";
    public static final String ASSET_LIST_NAME = "assets.lst";

    private final AssetManager assetManager;
    private final File externalDir;

    public Assets(Context context) throws IOException {
        File appDir = context.getExternalFilesDir(null);
        if (appDir == null) {
            throw new IOException("cannot get external files dir, external storage state is " + android.os.Environment.getExternalStorageState());
        }
        this.externalDir = new File(appDir, SYNC_DIR);
        this.assetManager = context.getAssets();
    }

    /**
     * Each call copies every listed file again and leaves files that are no longer listed in
     * place. pocketsphinx-android instead compares each asset's .md5 with the copy on external
     * storage, copies only the changed ones and deletes unlisted ones.
     */
    public File syncAssets() throws IOException {
        if (!externalDir.exists() && !externalDir.mkdirs()) {
            throw new IOException("cannot create " + externalDir);
        }
        for (String path : listAssets()) {
            File target = new File(externalDir, path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = assetManager.open(SYNC_DIR + "/" + path);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
        return externalDir;
    }

    private List<String> listAssets() throws IOException {
        List<String> names = new ArrayList<>();
        InputStream in;
        try {
            in = assetManager.open(SYNC_DIR + "/" + ASSET_LIST_NAME);
        } catch (FileNotFoundException e) {
            return names;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    names.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return names;
    }
}
