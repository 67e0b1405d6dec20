/*
 * Stores and reads six string values per Bluetooth LE device in one private SharedPreferences
 * file, keying each entry by a fixed prefix joined to the device address. One lazily created
 * instance holds the preferences and a single shared editor. init must run with a Context before
 * any put or get; until then puts do nothing and gets return null. Each put commits at once.
 */
package com.vise.bledemo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.vise.baseble.model.BluetoothLeDevice;

public class SPUtils {

    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static SPUtils spUtils;

    private SharedPreferences sharedPreferences;
    /**
     * One editor made in init and reused by every put, so each put commits through the same
     * object.
     */
    private SharedPreferences.Editor editor;

    /**
     * Name of the preferences file all entries are written to.
     */
    private String SP_KEY = "ble_sp_key";

    /**
     * Prefixes joined directly to the device address, so each device gets its own entries and one
     * device's six values differ only by prefix.
     */
    private String NEW_KEY = "new_key";
    private String OLD_KEY = "old_key";
    private String NEW_CLEARTEXT = "new_cleartext";
    private String OLD_CLEARTEXT = "old_cleartext";
    private String NEW_CRYTOGRAPH = "new_crytograph";
    private String OLD_CRYTOGRAPH = "old_crytograph";

    private SPUtils() {
        super();
    }

    public static SPUtils getInstance() {
        if (spUtils == null) {
            spUtils = new SPUtils();
        }
        return spUtils;
    }

    /**
     * Calling init again replaces both the preferences and the editor with ones from the new
     * context; MODE_PRIVATE limits the file to this app.
     */
    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

	public void putNew_key(BluetoothLeDevice bluetoothLeDevice, String value) {
		if (editor != null) {
			// The device must be non-null, since its address is read to build the key.
			editor.putString(NEW_KEY + bluetoothLeDevice.getAddress(), value);
			// commit writes synchronously on the calling thread, and its success result is
			// ignored.
			editor.commit();
		}
	}

	public String getNew_key(BluetoothLeDevice bluetoothLeDevice) {
		if (sharedPreferences != null) {
			// Returns null when nothing has been stored yet for this device and prefix.
			return sharedPreferences.getString(NEW_KEY + bluetoothLeDevice.getAddress(), null);
		}
		return null;
	}


	public void putOld_key(BluetoothLeDevice bluetoothLeDevice, String value) {
		if (editor != null) {
			editor.putString(OLD_KEY + bluetoothLeDevice.getAddress(), value);
			editor.commit();
		}
	}

	public String getOld_key(BluetoothLeDevice bluetoothLeDevice) {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(OLD_KEY + bluetoothLeDevice.getAddress(), null);
		}
		return null;
	}
	public void putNew_cleartext(BluetoothLeDevice bluetoothLeDevice, String value) {
		if (editor != null) {
			editor.putString(NEW_CLEARTEXT + bluetoothLeDevice.getAddress(), value);
			editor.commit();
		}
	}

	public String getNew_cleartext(BluetoothLeDevice bluetoothLeDevice) {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(NEW_CLEARTEXT + bluetoothLeDevice.getAddress(), null);
		}
		return null;
	}

	public void putOld_cleartext(BluetoothLeDevice bluetoothLeDevice, String value) {
		if (editor != null) {
			editor.putString(OLD_CLEARTEXT + bluetoothLeDevice.getAddress(), value);
			editor.commit();
		}
	}

	public String getOld_cleartext(BluetoothLeDevice bluetoothLeDevice) {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(OLD_CLEARTEXT + bluetoothLeDevice.getAddress(), null);
		}
		return null;
	}

	public void putNew_crytograph(BluetoothLeDevice bluetoothLeDevice, String value) {
		if (editor != null) {
			editor.putString(NEW_CRYTOGRAPH + bluetoothLeDevice.getAddress(), value);
			editor.commit();
		}
	}

	public String getNew_crytograph(BluetoothLeDevice bluetoothLeDevice) {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(NEW_CRYTOGRAPH + bluetoothLeDevice.getAddress(), null);
		}
		return null;
	}

	public void putOld_crytograph(BluetoothLeDevice bluetoothLeDevice, String value) {
		if (editor != null) {
			editor.putString(OLD_CRYTOGRAPH + bluetoothLeDevice.getAddress(), value);
			editor.commit();
		}
	}

	public String getOld_crytograph(BluetoothLeDevice bluetoothLeDevice) {
		if (sharedPreferences != null) {
			return sharedPreferences.getString(OLD_CRYTOGRAPH + bluetoothLeDevice.getAddress(), null);
		}
		return null;
	}

}
