/*
 * Shows a short toast with the holder's context, and does nothing when the context is null or the
 * text is empty. Only on API 25 is the toast routed through CompatToast; every other version uses
 * a plain Toast. Any exception is printed.
 */
package zalverio.library.util;

import zalverio.library.core.AppContextHolder;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil2 {
    public static void showToast(String msg) {
        if (AppContextHolder.getInstance().getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            // API 25 toasts can crash with BadTokenException, so use the guarded variant
            if (Build.VERSION.SDK_INT == 25) {
                CompatToast.show(AppContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(AppContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
