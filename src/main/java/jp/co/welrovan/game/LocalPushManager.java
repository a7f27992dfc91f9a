/*
 * Keeps scheduled local notifications in a private SharedPreferences file and registers them with
 * the IgawLiveOps client push API. Each notification is identified by a label: its time and
 * message are stored under keys built from the label, and the label joins a stored set so
 * setupAllLocalPush can re-register every pending entry at startup. setLocalPush and
 * resetLocalPush both write storage and call LiveOps, while resetData only clears storage. The
 * LiveOps ID for a label is the sum of its bytes, computed the same way in all three places, so a
 * cancel reaches the push that was set.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igaworks.liveops.IgawLiveOps;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * ローカルプッシュを管理するクラス。
 *
 */
public class LocalPushManager {
    /** シングルトン用のインスタンス。 */
    private static LocalPushManager instance;

    /** Preference への参照。 */
    private SharedPreferences pref;

    /**
     * Used for the LiveOps calls; it is whichever context first created the singleton.
     */
    private Context _context = null;

    /** Preference 名と保存用のキー。 */
    public static final String PREF_LOCAL_PUSH = "local_push";
    /**
     * These are prefixes with the label appended, so label "daily" uses the keys
     * local_push_time_daily and local_push_message_daily.
     */
    public static final String KEY_LOCAL_PUSH_TIME = "local_push_time_";
    public static final String KEY_LOCAL_PUSH_MESSAGE = "local_push_message_";
    public static final String KEY_LOCAL_PUSH_LABEL_SET
            = "local_push_label_set";

    /**
     * プライベートコンストラクタ。
     *
     * @param context Context
     */
    private LocalPushManager(Context context) {
        pref =
                context.getSharedPreferences(
                        PREF_LOCAL_PUSH, Context.MODE_PRIVATE);
        _context = context;
    }

    /**
     * インスタンスの取得。
     *
     * @param context Context
     * @return LocalPushManager
     */
    public static LocalPushManager getInstance(Context context) {
        // Created on the first call only; later calls ignore their context argument.
        if (instance == null) {
            instance = new LocalPushManager(context);
        }

        return instance;
    }

    /**
     * ローカルプッシュを新規に作る。
     *
     * @param label   ローカルプッシュのラベル
     * @param message プッシュするメッセージ
     * @param time    通知する時刻のミリ秒
     */
    public void setLocalPush(
            final String label,
            final String message,
            final long time
    ) {
        // ラベルのセットを取得（Preference が返すセットは直接変更できないため複製する）
        Set<String> labels
                = new HashSet<String>(pref.getStringSet(KEY_LOCAL_PUSH_LABEL_SET, new HashSet<String>()));

        // セットにラベルを追加（重複した場合は同じである上書きするため問題なし）
        if (!labels.contains(label)) {
            labels.add(label);
        }

        // 時間、メッセージ、ラベルを Preference に保存
        pref.edit().putLong(KEY_LOCAL_PUSH_TIME + label, time)
                .putString(KEY_LOCAL_PUSH_MESSAGE + label, message)
                .putStringSet(KEY_LOCAL_PUSH_LABEL_SET, labels)
                .commit();

        // Delay until the target time, clamped so that a time already past yields a delay of 0
        // rather than a negative one.
        long now_time = (new Date()).getTime();
        long target_time = time - now_time;
        if (target_time < 0) {
            target_time = 0;
        }
        // ラベルのバイト値の合計を通知IDとして使う
        int label_num = 0;
        // For label "ab" the bytes 97 and 98 give ID 195; labels with the same byte sum share an
        // ID.
        byte [] bb = label.getBytes();
        for ( int i=0;i<bb.length;i++ ) {
            label_num += bb[i];
        }
        // LiveOps takes whole seconds; integer division drops the remainder, so 10,900 ms becomes
        // 10.
        long after_sec = target_time/1000;
        // ローカルプッシュ設定
        Log.i("setLocalPush","scheduleLocalNotification target_time=" + target_time + " after_sec = " + after_sec);

        IgawLiveOps.setNormalClientPushEvent(_context,after_sec,message,label_num,false);
    }

    /**
     * ローカルプッシュを削除する。
     *
     * @param label ラベル
     */
    public void resetLocalPush(String label) {
        // 情報の破棄
        resetData(label);
        // Same byte-sum ID as setLocalPush, so the cancel targets the push scheduled for this
        // label.
        int label_num = 0;
        byte [] bb = label.getBytes();
        for ( int i=0;i<bb.length;i++ ) {
            label_num += bb[i];
        }

        // キャンセル
        IgawLiveOps.cancelClientPushEvent(_context,label_num);
    }

    /**
     * ローカルプッシュの情報を削除する。
     *
     * @param label ラベル
     */
    public void resetData(String label) {
        Set<String> labels
                = new HashSet<String>(pref.getStringSet(KEY_LOCAL_PUSH_LABEL_SET, new HashSet<String>()));
        if (labels.contains(label)) {
            labels.remove(label);
        }

        // The time becomes -1, the default that getTime reports for a missing label, and the null
        // string removes the message key.
        pref.edit().putLong(KEY_LOCAL_PUSH_TIME + label, -1)
                .putString(KEY_LOCAL_PUSH_MESSAGE + label, null)
                .putStringSet(KEY_LOCAL_PUSH_LABEL_SET, labels)
                .commit();
    }


    /**
     * 情報の通り、ローカルプッシュを登録する。
     * 起動時に呼ばれるので、すでに終わっている予約に対しては情報を破棄するようになっている。
     */
    public void setupAllLocalPush() {
        // getLabels returns an array copy, so resetData can rewrite the stored set during this
        // loop.
        for (String label : getLabels()) {
            long time = getTime(label);
            String message = getMessage(label);

            // すでに終わっているものの場合
            if (time < (new Date()).getTime()) {
                // Past entries are removed from storage and not scheduled.
                resetData(label);
                continue;
            }


            long now_time = (new Date()).getTime();
            long target_time = time - now_time;
            if (target_time < 0) {
                target_time = 0;
            }

            int label_num = 0;

            byte [] bb = label.getBytes();
            for ( int i=0;i<bb.length;i++ ) {
                label_num += bb[i];
            }

            // Re-registers with the remaining delay in seconds, using the same byte-sum ID as
            // setLocalPush.
            IgawLiveOps.setNormalClientPushEvent(_context,target_time/1000,message,label_num,false);
        }
    }

    /**
     * ラベル一覧を取得する。
     *
     * @return ラベル一覧
     */
    public String[] getLabels() {
        Set<String>
                set = pref.getStringSet(
                KEY_LOCAL_PUSH_LABEL_SET, new HashSet<String>());
        // Copied into an array, because the set returned by SharedPreferences must not be
        // modified.
        String[] ret = new String[set.size()];
        set.toArray(ret);

        return ret;
    }

    /**
     * 指定したラベルのメッセージを取得する。
     *
     * @param label ラベル
     * @return メッセージ。ラベルがない場合は null
     */
    public String getMessage(String label) {
        return pref.getString(KEY_LOCAL_PUSH_MESSAGE + label, null);
    }

    /**
     * 指定したラベルの時間を取得する。
     *
     * @param label ラベル
     * @return ミリ秒。ラベルがない場合は -1
     */
    public long getTime(String label) {
        return pref.getLong(KEY_LOCAL_PUSH_TIME + label, -1);
    }
}
