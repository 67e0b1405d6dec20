// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad): the small "广告" (ad) tag shown on ads.
package cn.ixdania.admobgensdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdLogoUtil {
    public static TextView getDefaultTextLogo(Context context) {
        TextView tag = new TextView(context);
        tag.setText("广告");
        tag.setGravity(Gravity.CENTER);
        tag.setTextColor(Color.WHITE);
        tag.setBackgroundColor(0xFF3790EF);
        tag.setTextSize(10);
        return tag;
    }
}
