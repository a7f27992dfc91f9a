package jp.co.welrovan.game;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * アプリ内のファイルを扱うクラス。
 */
public class FileUtil {
    /** ユーザーIDを保存するファイル名。 */
    private static final String UUID_FILE_NAME = "uuid";

    private static Context _context = null;

    public static void setContext(Context context) {
        _context = context.getApplicationContext();
    }

    /**
     * Returns the install's user id. It is made on the first call and kept in the app's files, so
     * every later call, also after a restart, returns the same id.
     */
    public static String createUUID() {
        File file = new File(_context.getFilesDir(), UUID_FILE_NAME);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String uuid = reader.readLine();
                if (uuid != null && !uuid.isEmpty()) {
                    return uuid;
                }
            } catch (IOException e) {
                Log.e("FileUtil", "createUUID: read failed", e);
            }
        }

        String uuid = UUID.randomUUID().toString();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(uuid);
        } catch (IOException e) {
            Log.e("FileUtil", "createUUID: write failed", e);
        }
        return uuid;
    }
}
