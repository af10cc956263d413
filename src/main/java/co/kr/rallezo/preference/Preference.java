/*
 * Lazily created singleton that stores and reads one agreement flag in a private shared
 * preferences file.
 */
package co.kr.rallezo.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    private static Preference instance;

    public static Preference getInstance() {
        if(instance == null) {
            instance = new Preference();
        }
        return instance;
    }

    public boolean getAgreeState(Context context) {
        SharedPreferences pref = context.getSharedPreferences("reward_agent.pref", Context.MODE_PRIVATE);
        // Returns false until putAgreeState has written a value.
        return pref.getBoolean("agree state", false);
    }

    public void putAgreeState(Context context, boolean isAgreedOnApp) {
        SharedPreferences.Editor editor = context.getSharedPreferences("reward_agent.pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("agree state", isAgreedOnApp);
        // commit writes synchronously, so the flag is stored by the time this returns.
        editor.commit();
    }
}
