/*
 * Sets up the native map engine for an app context and relays its events to a listener. init reads
 * the app label, creates the engine wrapper, and registers handler d for engine codes 2000 and
 * 2010. If the engine starts, init registers a network broadcast receiver and returns the result
 * of a key-based permission check. Permission results are posted back to d as code 2012, and
 * handleEngineMessage turns these codes into listener callbacks. The listener is static, so all
 * instances share it, and destroy undoes the registrations.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.utils.PermissionCheck;
import com.baidu.platform.comapi.a_2;
import com.baidu.platform.comapi.d.c;

public class BMapManager implements PermissionCheck.b
{
  private Context c_2;
  private a_2 b = null;

  private Handler d = null;
  private String e = null;
  static MKGeneralListener a_4 = null;
  private boolean f = false;
  private b g = null;

  /**
   * Listens for connectivity and Wi-Fi changes. Without a context, the receiver is created but
   * never registered.
   */
  private void a()
  {
    this.g = new b();
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    localIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

    if (this.c_2 != null)
    {
      this.c_2.registerReceiver(this.g, localIntentFilter);
    }
  }

  private void b()
  {
    if ((this.g == null) || (this.c_2 == null)) {
      return;
    }
    this.c_2.unregisterReceiver(this.g);
  }

  public BMapManager(Context paramContext)
  {
    this.c_2 = paramContext;
  }

  /**
   * b() runs before c_2 is cleared, because b() returns early on a null context.
   */
  public void destroy() {
    if (this.d != null) {
      com.baidu.platform.comjni.engine.a.b(2000, this.d);
      com.baidu.platform.comjni.engine.a.b(2010, this.d);
      this.d = null;
    }

    if (a_4 != null) {
      a_4 = null;
    }

    b();
    if (this.c_2 != null)
      this.c_2 = null;

    PermissionCheck.destory();
    b.c();
  }

  public Context getContext() {
    return this.c_2;
  }

  public void handleEngineMessage(Message paramMessage)
  {
    // On code 2010, arg2 of 1 or 4 reruns the permission check.
    if (paramMessage.what == 2010) {
      switch (paramMessage.arg2)
      {
      case 1:
      case 4:
        PermissionCheck.check();
      }

    }
    else if (paramMessage.what == 2012) {
      // arg2 carries the status and arg1 the result code, as posted by onGetPermissionCheckResult.
      if (a_4 != null) {
        a_4.onGetPermissionState(paramMessage.arg2);
      }
      switch (paramMessage.arg1)
      {
      case -200:
      case -300:
        // f makes the -200/-300 network-state-2 callback fire at most once per instance.
        if ((this.f == true) || (a_4 == null))
          break;
        this.f = true;
        a_4.onGetNetworkState(2);

        break;
      }
    }
    else {
      // Other codes, such as 2000, map arg2 3 to state 3, and arg2 2, 404 or 5 to state 2.
      if ((paramMessage.arg2 == 3) && 
        (a_4 != null)) {
        a_4.onGetNetworkState(3);
      }

      if (((paramMessage.arg2 == 2) || (paramMessage.arg2 == 404) || (paramMessage.arg2 == 5)) && 
        (a_4 != null))
        a_4.onGetNetworkState(2);
    }
  }

  public boolean init(String authKey, MKGeneralListener paramMKGeneralListener)
  {
    boolean bool = false;

    try {
      this.e = this.c_2.getPackageManager().getPackageInfo(this.c_2.getPackageName(), 0).applicationInfo.loadLabel(this.c_2.getPackageManager()).toString();
    }
    catch (Exception localException) {
      // A null label is still passed to PermissionCheck.init.
      this.e = null;
    }

    if (this.b == null) {
      this.b = new a_2();
    }
    a_4 = paramMKGeneralListener;
    this.d = new a(this);

    com.baidu.platform.comjni.engine.a.a(2000, this.d);
    com.baidu.platform.comjni.engine.a.a(2010, this.d);

    // If the engine fails to initialise, init returns false with no receiver, no start and no
    // permission check, but d stays registered.
    bool = this.b.a(this.c_2);

    if (bool) {
      a();

      start();

      PermissionCheck.init(this.c_2, authKey, this.e, com.baidu.mapapi.utils.a.a(this.c_2));
      PermissionCheck.setPermissionCheckResultListener(this);

      return PermissionCheck.check();
    }

    return bool;
  }

  @Override
  public void onGetPermissionCheckResult(PermissionCheck.a paramA)
  {
    if (paramA == null)
      return;
    if (this.d != null) {
      // For example, code 0 with status 5 becomes message 2012 with arg1=0 and arg2=5.
      Message.obtain(this.d, 2012, paramA.a, paramA.b, null).sendToTarget();
    }

    switch (paramA.a)
    {
    default:
      break;
    case 0:
      c.b(paramA.c + "", paramA.d + "");
      break;
    case -1:
      Log.e("baidumapsdk", "Authentication Error,status: " + paramA.b + " message: " + paramA.e);
      break;

    }
  }

  /**
   * b is created only in init, so init must come first.
   */
  public boolean start()
  {
    return this.b.a();
  }

  public boolean stop() {
    return this.b.b();
  }

  static
  {
    // Loaded when the class loads, before any native call.
    System.loadLibrary("BaiduMapSDK_v2_3_1");
  }
}
