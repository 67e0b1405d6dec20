package com.amap.map3d.demo.offlinemap;

/**
 * The choices of the offline map entry sheet.
 */
public interface OfflineOnClickListener {
    void update();

    void delete();
}
