/*
 * Receives the device identifiers gathered by IDTask, any of which may be null or empty.
 */
package co.kr.rallezo.task;

public interface IDListener {
    void onReceived(String androidId, String advertisingId, String macAddress);
}
