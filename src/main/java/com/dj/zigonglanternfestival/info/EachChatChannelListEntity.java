/*
 * Models one paged channel-list response: a status and message, a data list of GGList entries, a
 * more flag, carousel entries, an attention time and two further LBEntity lists. The nested static
 * LBEntity extends GGList, so it can go into data next to other GGList subtypes, and its
 * overridden accessors keep values in its own fields. The inner MyChannelEntity holds one string
 * field. Every field is stored and returned as given, with no checks or copies.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization writes these lists together with their elements, so every element type must be
 * serializable as well, or NotSerializableException is thrown.
 */
public class EachChatChannelListEntity implements Serializable {
    
    /**
     * Elements are typed as GGList, so a reader must check the runtime type, for example LBEntity,
     * before using fields that only a subclass declares.
     */
    private ArrayList<GGList> data;
    private String state;
    private String msg;
    /**
     * A String, so a test against "0" or "1" needs equals, and the value is null while unset.
     */
    private String more;//0代表没有下一页，1代表有下一页
    private ArrayList<LBEntity> lb; //轮播数据
    
    private String attention_time;
      /**
       * Both further lists reuse LBEntity, the same element type as lb.
       */
      private ArrayList<LBEntity> mychanneldata;
      private ArrayList<LBEntity> mylivedata;
      
     
    public ArrayList<GGList> getData() {
        return data;
    }
    public void setData(ArrayList<GGList> data) {
        this.data = data;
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
    public String getMore() {
        return more;
    }
    public void setMore(String more) {
        this.more = more;
    }
    public ArrayList<LBEntity> getLb() {
        return lb;
    }
    public void setLb(ArrayList<LBEntity> lb) {
        this.lb = lb;
    }
    public String getAttention_time() {
        return attention_time;
    }
    public void setAttention_time(String attention_time) {
        this.attention_time = attention_time;
    }
    public ArrayList<LBEntity> getMychanneldata() {
        return mychanneldata;
    }
    public void setMychanneldata(ArrayList<LBEntity> mychanneldata) {
        this.mychanneldata = mychanneldata;
    }
    public ArrayList<LBEntity> getMylivedata() {
        return mylivedata;
    } 
    public void setMylivedata(ArrayList<LBEntity> mylivedata) {
        this.mylivedata = mylivedata;
   }
     /**
      * Not static. An instance can only be created through an outer instance and keeps a hidden
      * reference to it, so serializing one also writes the enclosing EachChatChannelListEntity.
      */
     public class MyChannelEntity implements Serializable{
         private String tb;

        public String getTb() {
            return tb;
        }

        public void setTb(String tb) {
            this.tb = tb;
        }
    }
    
     /**
      * Static, so it can be created without an outer instance. Each instance keeps its own id,
      * type, img_url and similar fields and overrides the matching GGList accessors to use them.
      */
     public static class LBEntity extends GGList  implements Serializable{
       private String id;
       private String mc;
       private String bq;
       private String tb;
       private String sm;
       private String userid;
       private String zxzs;
       private String gzzs;
       private String tcp_service_ip;
       private String tcp_service_port;
       private String is_live;//0代表未直播,1代表直播
       private String room_type;//1代表官方直播间，2代表普通直播间
       private String jd;
       private String wd;
       /**
        * Primitive int, so it is 0 until set, which matches neither 1 nor 2 from its note.
        */
       private int view_type;//1是正常样式，2是直播间样式
       private String sfsqjr;
       private String sfmm;
       private String is_official;//是否显示官方V标志 ,1-显示 0不显示
       private String ht_id;
       private String ht_type;//1-图文 2-视频
       private String wap_link;
       private String img_url;
       /**
        * The only field given an initial value: a new LBEntity reports type "0" until setType
        * changes it.
        */
       private String type="0";//0-普通分类 1-单页面
       private String jl;//距离
       private String is_authentication;//是否认证,1-已认证
       private String is_hot;
       
        public String getIs_hot() {
        return is_hot;
       }
        public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
       }
        
        public String getIs_authentication() {
        return is_authentication;
       }
        public void setIs_authentication(String is_authentication) {
        this.is_authentication = is_authentication;
       }
        public String getJl() {
        return jl;
       }
        public void setJl(String jl) {
        this.jl = jl;
       }
        /**
         * Overrides GGList's accessor, so reads and writes through a GGList reference reach this
         * class's is_official field.
         */
        @Override
        public String getIs_official() {
        return is_official;
       }

        @Override
        public void setIs_official(String is_official) {
        this.is_official = is_official;
       }

       public String getJd() {
          return jd;
       }
       public void setJd(String jd) {
          this.jd = jd;
       }
       public String getWd() {
          return wd;
       }
       public void setWd(String wd) {
          this.wd = wd;
       }
       public String getSfsqjr() {
          return sfsqjr;
       }
       public String getBq() {
          return bq;
       }
       public void setBq(String bq) {
          this.bq = bq;
       }

       @Override
       public String getImg_url() {
        return img_url;
       }

       @Override
       public void setImg_url(String img_url) {
        this.img_url = img_url;
       }

    @Override
    public String getWap_link() {
        return wap_link;
       }

    @Override
    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
       }

    @Override
       public String getHt_type() {
        return ht_type;
       }

    @Override
    public void setHt_type(String ht_type) {
        this.ht_type = ht_type;
       }

    @Override
    public String getHt_id() {
        return ht_id;
       }

    @Override
    public void setHt_id(String ht_id) {
        this.ht_id = ht_id;
       }

       public void setSfsqjr(String sfsqjr) {
          this.sfsqjr = sfsqjr;
       }
       @Override
       public String getType() {
        return type;
       }

       @Override
       public void setType(String type) {
        this.type = type;
       }


      public String getSfmm() {
          return sfmm;
       }
       public void setSfmm(String sfmm) {
          this.sfmm = sfmm;
       }
       /**
        * The id accessors are overridden too, so reading id through a GGList reference returns
        * this LBEntity's id.
        */
       @Override
       public String getId() {
          return id;
       }
       @Override
       public void setId(String id) {
          this.id = id;
       }
       public String getUserid() {
          return userid;
       }
       public void setUserid(String userid) {
          this.userid = userid;
       }
       public String getMc() {
          return mc;
       }
       public void setMc(String mc) {
          this.mc = mc;
       }
       public String getTb() {
          return tb;
       }
       public void setTb(String tb) {
          this.tb = tb;
       }
       public String getSm() {
          return sm;
       }
       public void setSm(String sm) {
          this.sm = sm;
       }
       public String getZxzs() {
          return zxzs;
       }
       public void setZxzs(String zxzs) {
          this.zxzs = zxzs;
       }
       public String getGzzs() {
          return gzzs;
       }
       public void setGzzs(String gzzs) {
          this.gzzs = gzzs;
       }
       public String getTcp_service_ip() {
          return tcp_service_ip;
       }
       public void setTcp_service_ip(String tcp_service_ip) {
          this.tcp_service_ip = tcp_service_ip;
       }
       public String getTcp_service_port() {
          return tcp_service_port;
       }
       public void setTcp_service_port(String tcp_service_port) {
          this.tcp_service_port = tcp_service_port;
       }
      
       public String getIs_live() {
          return is_live;
       }
       public void setIs_live(String is_live) {
          this.is_live = is_live;
       }
       public String getRoom_type() {
          return room_type;
       }
       public void setRoom_type(String room_type) {
          this.room_type = room_type;
       }
       /**
        * Returns 0 for entries that were never given a view type.
        */
       public int getView_type() {
          return view_type;
       }
       public void setView_type(int view_type) {
          this.view_type = view_type;
       }

    }

}
