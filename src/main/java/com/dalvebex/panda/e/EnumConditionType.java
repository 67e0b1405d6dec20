/*
 * Maps each constant to a numeric id and six Android drawable resource ids, so a caller can turn
 * an int into the icons to draw. A caller passes an int to getEnumById, gets the matching constant
 * or null, then reads whichever icon getter fits the view. Each constant is a single process-wide
 * instance, so every setter here changes that value for all code holding the constant.
 */
package com.dalvebex.panda.e;

import com.dj.zigonglanternfestival.R;

public enum EnumConditionType {
    /**
     * Constructor argument order is id, icon, imgMapIcon, vedioMapIcon, otherMapIcon, infoIcon,
     * solidIcon; a drawable put in the wrong slot still compiles because every argument is an int.
     */
    拥堵(1, R.drawable.trafficmap_icon_jam, R.drawable.ydmarkerimage, R.drawable.ydmarkervedio, R.drawable.ydmarkerother,
            R.drawable.trafficmap_icon_jam_info, R.drawable.trafficmap_icon_jam_click),
    事故(2, R.drawable.trafficmap_icon_accident, R.drawable.shigumarkerimage, R.drawable.shigumarkervedio,
            R.drawable.shigumarkerother, R.drawable.trafficmap_icon_accident_info, R.drawable.trafficmap_icon_accident_click),
    施工(3, R.drawable.trafficmap_icon_construct, R.drawable.sigongmarkerimage, R.drawable.sigongmarkervedio,
            R.drawable.sigongmarkerother, R.drawable.trafficmap_icon_construct_info, R.drawable.trafficmap_icon_construct_click),
    /**
     * 奇葩 passes conditioninfo_icon_qipa for both icon and infoIcon, so those two getters return
     * the same resource for it.
     */
    奇葩(4, R.drawable.conditioninfo_icon_qipa, R.drawable.qipamarkerimage, R.drawable.qipamarkervedio,
            R.drawable.qipamarkernormal, R.drawable.conditioninfo_icon_qipa, R.drawable.conditioninfo_icon_click),
    /**
     * Ids jump from 5 here to 14 on the next constant; no constant carries 6 through 13.
     */
    故障(5, R.drawable.ic_qcgz, R.drawable.ic_guz_tp, R.drawable.ic_guz_sp,
    		R.drawable.ic_guz_wz,R.drawable.ic_qcgz_info,R.drawable.ic_qcgz_click),
            路障(14, R.drawable.ic_lz, R.drawable.ic_lz_tp,
            R.drawable.ic_lz_sp, R.drawable.ic_lz_wz, R.drawable.ic_lz_info, R.drawable.ic_lz_click),
            大雾(15, R.drawable.ic_dw, R.drawable.ic_dw_tp,
                    R.drawable.ic_dw_sp, R.drawable.ic_dw_wz, R.drawable.ic_dw_info, R.drawable.ic_dw_click),
            积水(16, R.drawable.ic_js, R.drawable.ic_js_tp,
                    R.drawable.ic_js_sp, R.drawable.ic_js_wz, R.drawable.ic_js_info, R.drawable.ic_js_click),
            冰雪(17, R.drawable.ic_bx, R.drawable.ic_bx_tp,
                    R.drawable.ic_bx_sp, R.drawable.ic_bx_wz, R.drawable.ic_bx_info, R.drawable.ic_bx_click),
            滑坡(18, R.drawable.ic_hp, R.drawable.ic_hp_tp,
                    R.drawable.ic_hp_sp, R.drawable.ic_hp_wz, R.drawable.ic_hp_info, R.drawable.ic_hp_click);
    /**
     * Not final, so setId can change which constant getEnumById finds for a given number.
     */
    private int id;
    private int icon;
    private int imgMapIcon;
    private int vedioMapIcon;
    private int otherMapIcon;
    private int infoIcon;
    private int solidIcon;

    private EnumConditionType(int id, int icon, int imgMapIcon,
                              int vedioMapIcon, int otherMapIcon, int infoIcon, int solidIcon) {
        this.id = id;
        this.icon = icon;
        this.infoIcon = infoIcon;
        this.imgMapIcon = imgMapIcon;
        this.vedioMapIcon = vedioMapIcon;
        this.otherMapIcon = otherMapIcon;
        this.solidIcon = solidIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgMapIcon() {
        return imgMapIcon;
    }

    public void setImgMapIcon(int imgMapIcon) {
        this.imgMapIcon = imgMapIcon;
    }

    public int getVedioMapIcon() {
        return vedioMapIcon;
    }

    public void setVedioMapIcon(int vedioMapIcon) {
        this.vedioMapIcon = vedioMapIcon;
    }

    public int getOtherMapIcon() {
        return otherMapIcon;
    }

    public void setOtherMapIcon(int otherMapIcon) {
        this.otherMapIcon = otherMapIcon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getInfoIcon() {
        return infoIcon;
    }

    public void setInfoIcon(int infoIcon) {
        this.infoIcon = infoIcon;
    }

    /**
     * Scans the constants in declaration order and returns the first whose current id equals the
     * argument, so if setId ever gave two constants the same id the earlier one wins. Example: 14
     * returns 路障, while 9 returns null because no constant holds it, so callers must check for
     * null.
     */
    public static EnumConditionType getEnumById(int id) {

        // values() returns a new copy of the array on each call, so every lookup allocates a small
        // array.
        EnumConditionType[] enums = EnumConditionType.values();
        for (int i = 0; i < enums.length; i++) {
            if (id == enums[i].getId())
                return enums[i];
        }
        return null;
    }

    public int getSolidIcon() {
        return solidIcon;
    }

    public void setSolidIcon(int solidIcon) {
        this.solidIcon = solidIcon;
    }
}
