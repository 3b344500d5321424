// Stand-in for the ad SDK: loadAD delivers placeholder ad views instead of served ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final NativeExpressADListener listener;

    /**
     * Size and posId are ignored here, whereas the SDK uses them to request ads.
     */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {}

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeExpressADView> ads = new ArrayList<>();
            // Always delivers count placeholder views and never calls onNoAD, unlike the SDK,
            // which serves real ads and can report none.
            for (int i = 0; i < count; i++) ads.add(new NativeExpressADView(context, listener));
            listener.onADLoaded(ads);
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> adList);
        void onRenderFail(NativeExpressADView adView);
        void onRenderSuccess(NativeExpressADView adView);
        void onADExposure(NativeExpressADView adView);
        void onADClicked(NativeExpressADView adView);
        void onADClosed(NativeExpressADView adView);
        void onADLeftApplication(NativeExpressADView adView);
        void onADOpenOverlay(NativeExpressADView adView);
        void onADCloseOverlay(NativeExpressADView adView);
    }
}
