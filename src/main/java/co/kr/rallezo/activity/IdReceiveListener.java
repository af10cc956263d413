/*
 * Receives the identifiers gathered by IDTask and checks androidID, adID and macAddress in that
 * order, showing a distinct failure alert for the first empty one. When all three are present, it
 * stores them in the activity's shared agentData. It then starts the try request only if
 * agentData.isValid() accepts the completed data.
 */
package co.kr.rallezo.activity;

import co.kr.rallezo.R;
import co.kr.rallezo.logger.Logger;
import co.kr.rallezo.task.IDListener;

class IdReceiveListener implements IDListener {
    final ChargeActivity activity;
    IdReceiveListener(ChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceived(String androidID, String adID, String macAddress) {
        Logger.i(ChargeActivity.TAG, androidID + ", " + adID + ", " + macAddress);
        if(androidID == null || androidID.equals(""))
            activity.showAlert(activity.getString(R.string.failState3));
        else if(adID == null || adID.equals(""))
            activity.showAlert(activity.getString(R.string.failState4));
        else if(macAddress == null || macAddress.equals(""))
            activity.showAlert(activity.getString(R.string.failState6));
        else {
            activity.agentData.setAndroidID(androidID);
            activity.agentData.setAdID(adID);
            activity.agentData.setMacAddress(macAddress);
            if (activity.agentData.isValid())
                activity.startTryLoader();
            else
                activity.showAlert(activity.getString(R.string.failState5));
            // The state is logged after both outcomes of the validity check.
            Logger.i(ChargeActivity.TAG, "agent state : " + activity.agentData.toString());
        }
    }
}
