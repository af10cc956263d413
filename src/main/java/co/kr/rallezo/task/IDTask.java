/*
 * Gathers three device identifiers off the main thread and delivers them together. doInBackground
 * fills the androidId, advertisingId and macAddress fields in turn. After it finishes, AsyncTask
 * runs onPostExecute on the main thread, which passes the fields to the listener. A failure caught
 * inside a lookup leaves that identifier null or empty and does not stop the others.
 */
package co.kr.rallezo.task;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import co.kr.rallezo.logger.Logger;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class IDTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = IDTask.class.getSimpleName();

    private Context context;
    private IDListener listener;

    /**
     * These fields are written in doInBackground and read in onPostExecute, and AsyncTask orders
     * those two steps, so no locking is used.
     */
    private String androidId = null;
    private String advertisingId = null;
    private String macAddress = null;

    public IDTask(Context context, IDListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the wlan0 hardware address as upper-case hex pairs joined by colons: bytes 0x02 0x00
     * 0x5E 0x10 0x00 0x01 give "02:00:5E:10:00:01". Returns an empty string when wlan0 is absent,
     * has no address, or the lookup throws.
     */
    private String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase("wlan0")){
                    byte[] mac = intf.getHardwareAddress();
                    if (mac==null) return "";
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                    // Removes the trailing colon the loop leaves; the length check covers a
                    // zero-length address.
                    if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when Play services cannot supply the info. The Play services call blocks, which
     * is why this runs in doInBackground.
     */
    private String getAdvertisingId() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        String id = null;
        if(adInfo != null) {
            Logger.i(TAG, "google ad id=" + adInfo.getId());
            id = adInfo.getId();
        }
        return id;
    }

    private String getAndroidId() {
        // May be null if the setting is unavailable; it is passed on as is.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Logger.i(TAG, "android id=" + id);
        return id;
    }

    @Override
    protected Void doInBackground(Void... params) {
        androidId = getAndroidId();
        advertisingId = getAdvertisingId();
        macAddress = getMacAddress();
        Logger.i(TAG, "mac address : " + macAddress);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onReceived(androidId, advertisingId, macAddress);
    }
}
