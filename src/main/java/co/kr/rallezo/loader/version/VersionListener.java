/*
 * Callbacks for the three outcomes of a version check run by VersionLoader.
 */
package co.kr.rallezo.loader.version;

public interface VersionListener {
    void onSuccess();

    void onError();

    void onErrorVersionMismatch();
}
