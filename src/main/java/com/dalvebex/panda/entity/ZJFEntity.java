/*
 * Holds a response with a state, three messages, lxqdts and sfqd strings, and a data list of
 * REEntity groups; each group has an lx string and a list of RWListEntity items with seven string
 * fields. The nested types are inner, not static, so each REEntity belongs to one ZJFEntity and
 * each RWListEntity to one REEntity. Values pass through accessors unchanged and start as null.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签到 赚积分 数据
 */
public class ZJFEntity implements Serializable {

    private String state;
    private String msg;
    private String lxqdts;
    private String msg2;
    /**
     * The getter returns the stored ArrayList, so changes by a caller reach this object; it is
     * null until setData runs.
     */
    private ArrayList<REEntity> data;
    private String msg3;
    
    private String sfqd;

    public String getSfqd() {
		return sfqd;
	}

	public void setSfqd(String sfqd) {
		this.sfqd = sfqd;
	}

	public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLxqdts() {
        return lxqdts;
    }

    public void setLxqdts(String lxqdts) {
        this.lxqdts = lxqdts;
    }

    public ArrayList<REEntity> getData() {
        return data;
    }

    public void setData(ArrayList<REEntity> data) {
        this.data = data;
    }

    public String getMsg3() {
		return msg3;
	}

	public void setMsg3(String msg3) {
        this.msg3 = msg3;
    }

    /**
     * Creating one outside this class needs an enclosing instance, e.g. zjf.new REEntity(). Java
     * serialization writes the enclosing ZJFEntity along with it, since an inner instance keeps a
     * hidden reference to its outer one.
     */
    public class REEntity implements Serializable{
        private String lx;
        private ArrayList<RWListEntity> rwlist;

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public ArrayList<RWListEntity> getRwlist() {
            return rwlist;
        }

        public void setRwlist(ArrayList<RWListEntity> rwlist) {
            this.rwlist = rwlist;
        }

        /**
         * Nested two levels deep, so it needs an REEntity to be created, e.g. re.new
         * RWListEntity(), and serializing one also carries its REEntity and that one's ZJFEntity.
         */
        public class RWListEntity implements Serializable{
            private String jf;
            private String mc;
            private String rwid;
            private String sm;
            private String tb;
            private String zt;
            private String sfwc;

            public String getSfwc() {
				return sfwc;
			}

			public void setSfwc(String sfwc) {
				this.sfwc = sfwc;
			}

			public String getJf() {
                return jf;
            }

            public void setJf(String jf) {
                this.jf = jf;
            }

            public String getRwid() {
                return rwid;
            }

            public void setRwid(String rwid) {
                this.rwid = rwid;
            }

            public String getMc() {
                return mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public String getSm() {
                return sm;
            }

            public void setSm(String sm) {
                this.sm = sm;
            }

            public String getTb() {
                return tb;
            }

            public void setTb(String tb) {
                this.tb = tb;
            }

            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
                this.zt = zt;
            }
        }
    }

}
