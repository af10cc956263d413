package co.kr.rallezo.stubs;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 휴대폰의 Google Play 서비스 스탠드인 (광고 서비스).
 * 실제 AdvertisingIdClient 가 이 바인더에 붙어 광고 아이디를 받는다. Robolectric 섀도로서는 서명 인증서 검사 대신
 * Play 서비스가 있다고(0) 답한다. 섀도는 src/test/resources/robolectric.properties 에 등록한다.
 */
@Implements(GoogleApiAvailabilityLight.class)
public class PlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // Always 0 (success), ignoring both arguments, unlike Play services, which checks the
        // installed package.
        return 0;
    }

    /**
     * 광고 아이디 서비스 (IAdvertisingIdService) 의 바인더
     */
    public static class AdIdService extends Binder {
        /**
         * 이 휴대폰의 광고 아이디
         */
        private final String adId;

        public AdIdService(String adId) {
            this.adId = adId;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            reply.writeNoException();
            if (code == 1) { // getId
                reply.writeString(adId);
            } else if (code == 2) { // isLimitAdTrackingEnabled(boolean)
                data.readInt();
                // Always reports ad tracking as unlimited, unlike Play services.
                reply.writeInt(0);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }
}
