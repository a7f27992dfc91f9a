package jp.co.welrovan.ad;

/**
 * 動画広告の終了を受け取るリスナー。
 */
public interface MovieAdFinishListener {
    /** The ad closed: isShown tells whether it was watched to the end, req_code is the show's. */
    void onAdFinished(boolean isShown, int req_code);

    /** The end card after a movie was closed. */
    void onCloseEndCard();
}
