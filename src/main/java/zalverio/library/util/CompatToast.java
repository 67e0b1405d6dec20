/*
 * Shows toasts whose internal handler is wrapped, so exceptions raised while the toast handles its
 * messages are printed instead of thrown. The static initializer finds the toast's mTN field and
 * that object's mHandler field by reflection. show builds the toast, swaps its handler for a
 * SafeHandler that wraps the original, and only then shows it. If the reflection lookup failed,
 * the swap throws inside hookToast, is caught, and the toast shows unwrapped.
 */
package zalverio.library.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class CompatToast extends Object {
    private static Field tnField;
    private static Field handlerField;
    static  {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    // replaces the toast's internal handler with one that swallows exceptions
    private static void hookToast(Toast toast)  {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler)handlerField.get(tn);
            // Must happen before show, because showing posts its messages to this handler.
            handlerField.set(tn, new SafeHandler(preHandler));
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    public static void show(Context context, CharSequence text, int duration) {
        Toast toast =  Toast.makeText(context, text, duration);
        hookToast(toast);
        toast.show();
    }
    /**
     * Built with the no-argument Handler constructor, so it uses the calling thread's Looper.
     * Messages are processed by the base dispatch logic and then passed to the wrapped handler.
     */
    private static class SafeHandler extends Handler {
        private Handler wrapped;
        SafeHandler(Handler preHandler) {
            wrapped = preHandler;
        }
        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Runs a message's own callback if it has one, otherwise calls handleMessage
                // below; an exception from either is printed and the message is dropped.
                super.dispatchMessage(msg);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void handleMessage(Message msg) {
            if(wrapped != null) {
                wrapped.handleMessage(msg);
            }
        }
    }
}
