// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.entity): image loader the app may give the SDK.
package cn.ixdania.admobgensdk.entity;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView);
}
