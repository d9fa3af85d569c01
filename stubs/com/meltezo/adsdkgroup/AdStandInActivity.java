// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: the screen on which
// the SDK would play a video or show an interstitial. Nothing is played; it shows a plain card.
package com.meltezo.adsdkgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.adsdkgroup.model.CAdData;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the ad shown when created. A video completes after its play time
 * (CAdData.standInPlayMillis). The ad is reported closed when the screen finishes: the "关闭"
 * button, back, close() or finish().
 */
public class AdStandInActivity extends Activity {

    private static final String EXTRA_AD = "stand_in_ad";

    private static final Map<Integer, CAdData<?>> OPENING = new HashMap<>();
    private static int nextKey = 0;

    public static void open(Activity activity, CAdData<?> ad) {
        int key = ++nextKey;
        OPENING.put(key, ad);
        Context context = activity != null ? activity : AdSDK.instance().getApplication();
        Intent intent = new Intent(context, AdStandInActivity.class).putExtra(EXTRA_AD, key);
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CAdData<?> ad;
    private boolean closed;
    private TextView status;

    private final Runnable playEnd = new Runnable() {
        @Override
        public void run() {
            ad.onStandInPlayEnd();
            status.setText("播放完成，奖励已发放，可关闭");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = OPENING.remove(getIntent().getIntExtra(EXTRA_AD, 0));
        if (ad == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF202830);

        TextView title = new TextView(this);
        title.setText(ad.standInName() + "（替身）\n" + ad.getDesc());
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setTextSize(16);
        status.setGravity(Gravity.CENTER);
        status.setPadding(0, 32, 0, 32);
        root.addView(status);

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close);
        setContentView(root);

        ad.onStandInShow();
        long playMillis = ad.standInPlayMillis();
        if (playMillis > 0) {
            status.setText("播放中，" + (playMillis / 1000) + " 秒后获得奖励");
            handler.postDelayed(playEnd, playMillis);
        }
    }

    public void close() {
        finish();
    }

    @Override
    public void finish() {
        handler.removeCallbacks(playEnd);
        if (ad != null && !closed) {
            closed = true;
            ad.onStandInClose();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(playEnd);
        super.onDestroy();
    }
}
