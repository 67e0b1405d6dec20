// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.biz.widget): the advertiser icon of a feed ad.
package cn.ixdania.admobgensdk.biz.widget;

import android.content.Context;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }
}
