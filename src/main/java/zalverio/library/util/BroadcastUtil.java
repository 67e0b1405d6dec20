/*
 * Thin wrappers around receiver registration and broadcast sending on the holder's context.
 * Registration builds one IntentFilter from all the given actions. Sending issues one implicit
 * broadcast per action and logs each one. A null receiver or an empty action array is ignored.
 * Exceptions from registering and sending are printed, while unregistering lets them reach the
 * caller.
 */
package zalverio.library.util;

import zalverio.library.core.AppContextHolder;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastUtil {
    public static void registerReceiver2(BroadcastReceiver receiver, String... actions) {
        if (receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // With no actions, the receiver is still registered, but its filter matches nothing.
        if (actions != null && actions.length > 0) {
            for (int i = 0; i < actions.length; i++) {
                filter.addAction(actions[i]);
            }
        }
        try {
            AppContextHolder.getInstance().getContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterReceiver2(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is not caught here.
        AppContextHolder.getInstance().getContext().unregisterReceiver(receiver);
    }

    public static void sendBroadcast2(String... actions) {
        if (actions != null) {
            if (actions.length <= 0) {
                return;
            }
            // One try covers the whole loop, so for actions a, b, c, an exception on b means c is
            // never sent.
            try {
                for (String action : actions) {
                    Logger2.log("Broadcast : " + action);
                    Intent intent = new Intent();
                    intent.setAction(action);
                    AppContextHolder.getInstance().getContext().sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
