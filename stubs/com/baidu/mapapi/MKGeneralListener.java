// Stand-in for the Baidu map SDK (com.baidu.mapapi): network and key-check states of BMapManager.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
