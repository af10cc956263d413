package co.kr.rallezo.activity;

import android.content.Intent;
import android.net.Uri;

import co.kr.rallezo.util.dialog.AgentAlertDialogListener;

class MarketRedirectDialogListener implements AgentAlertDialogListener {
    final VersionCheckListener versionCheckListener;
    MarketRedirectDialogListener(VersionCheckListener versionCheckListener) {
        this.versionCheckListener = versionCheckListener;
    }
    @Override
    public void onNegativeClick() {
        versionCheckListener.activity.finish();
    }

    @Override
    public void onNeutralClick() { }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=co.kr.rallezo"));
        versionCheckListener.activity.startActivity(intent);
        versionCheckListener.activity.finish();
    }
}
