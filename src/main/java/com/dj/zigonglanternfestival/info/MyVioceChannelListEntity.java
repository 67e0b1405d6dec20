/*
 * Serializable response model for a channel list: status strings state, msg and more, nine GGList
 * lists data0 to data8, the LBEntity lists lb and mychanneldata, a single headgg entry and a cj
 * list of MyChannelEntity. The top-level fields have no initializers, so each starts null and is
 * filled only through its setter, with no parsing or checks; readers must handle null lists and
 * strings. LBEntity extends GGList and adds list-position flags, media lists, live-stream and
 * question fields, and several of its accessors override GGList ones to use LBEntity's own fields.
 * MyChannelEntity holds only a tb string.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyVioceChannelListEntity implements Serializable {
    /**
     * Elements are MyChannelEntity, a non-static inner class, so each element is tied to some
     * enclosing MyVioceChannelListEntity instance.
     */
    private ArrayList<MyChannelEntity> cj;
    private ArrayList<GGList> data1;
    private ArrayList<GGList> data0;
    private ArrayList<GGList> data2;
    private ArrayList<GGList> data3;
    private ArrayList<GGList> data4;
    private ArrayList<GGList> data5;
    private ArrayList<GGList> data6;
    private ArrayList<GGList> data7;
    /**
     * Unlike data0 to data7, which are ArrayList, data8 is declared as List, so setData8 accepts
     * any List implementation, including immutable ones.
     */
    private List<GGList> data8;
    /**
     * state and msg are raw strings; this class gives them no meaning, and callers compare them
     * themselves.
     */
    private String state;
    private String msg;
    // 标记是否加载更多数据
    private String more;
    /**
     * Holds LBEntity rows, which carry the extra fields of the nested subclass, whereas the dataN
     * lists are typed to GGList.
     */
    private ArrayList<LBEntity> lb;
    private ArrayList<LBEntity> mychanneldata;
    /**
     * A single LBEntity rather than a list; it stays null until setHeadgg is called.
     */
    private LBEntity headgg;
    // 关注时间
    private String attention_time;
    private String sfzcryjh;// 是否资长认养金砖
    // 用户操作提示
    private String icon_bg;

    /**
     * Returns the stored reference itself, so edits made through the returned list change this
     * entity.
     */
    public List<GGList> getData8() {
        return data8;
    }

    /**
     * Keeps the caller's list without copying and accepts null; later changes to that list are
     * seen here.
     */
    public void setData8(List<GGList> data8) {
        this.data8 = data8;
    }

    /**
     * No null check: returns null when setData7 was never called.
     */
    public ArrayList<GGList> getData7() {
        return data7;
    }

    public void setData7(ArrayList<GGList> data7) {
        this.data7 = data7;
    }

    public ArrayList<GGList> getData6() {
        return data6;
    }

    /**
     * Replaces the whole data6 list; there is no merge with an existing list.
     */
    public void setData6(ArrayList<GGList> data6) {
        this.data6 = data6;
    }

    /**
     * Returns the raw string as stored, with no default value.
     */
    public String getIcon_bg() {
        return icon_bg;
    }

    public void setIcon_bg(String icon_bg) {
        this.icon_bg = icon_bg;
    }

    /**
     * The getter and setter for data2 are split around the sfzcryjh accessors, but both use the
     * same data2 field.
     */
    public ArrayList<GGList> getData2() {
        return data2;
    }

    /**
     * Value is passed through unchanged; no interpretation of its content happens in this class.
     */
    public String getSfzcryjh() {
        return sfzcryjh;
    }

    public void setSfzcryjh(String sfzcryjh) {
        this.sfzcryjh = sfzcryjh;
    }

    public void setData2(ArrayList<GGList> data2) {
        this.data2 = data2;
    }

    public ArrayList<GGList> getData3() {
        return data3;
    }

    public void setData3(ArrayList<GGList> data3) {
        this.data3 = data3;
    }

    public ArrayList<GGList> getData4() {
        return data4;
    }

    public void setData4(ArrayList<GGList> data4) {
        this.data4 = data4;
    }

    /**
     * Same pass-through pattern as the other dataN getters: the field reference, or null.
     */
    public ArrayList<GGList> getData5() {
        return data5;
    }

    public void setData5(ArrayList<GGList> data5) {
        this.data5 = data5;
    }

    /**
     * Returns data1 as stored; data0 is declared after data1, and its accessors sit at the end of
     * the class.
     */
    public ArrayList<GGList> getData1() {
        return data1;
    }

    public void setData1(ArrayList<GGList> data1) {
        this.data1 = data1;
    }

	/**
	 * state is never derived from other fields; it holds only what setState stored.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * getMsg and setMsg are separated by the cj accessors; both address the same msg field.
	 */
	public String getMsg() {
		return msg;
	}

    /**
     * Returns the list of inner MyChannelEntity objects by reference, or null.
     */
    public ArrayList<MyChannelEntity> getCj() {
        return cj;
    }

    public void setCj(ArrayList<MyChannelEntity> cj) {
        this.cj = cj;
    }

    public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returned as the raw string; turning it into a yes or no decision is left to the caller.
	 */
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

	/**
	 * Returns the mychanneldata list by reference; no copy is made.
	 */
	public ArrayList<LBEntity> getMychanneldata() {
		return mychanneldata;
	}

	public void setMychanneldata(ArrayList<LBEntity> mychanneldata) {
		this.mychanneldata = mychanneldata;
	}

	/**
	 * May return null, so callers reading headgg fields must check it first.
	 */
	public LBEntity getHeadgg() {
		return headgg;
	}

	public void setHeadgg(LBEntity headgg) {
		this.headgg = headgg;
	}

	public String getAttention_time() {
		return attention_time;
	}

	public void setAttention_time(String attention_time) {
		this.attention_time = attention_time;
	}

	/**
	 * data0's accessors come last in the class, but they work like every other dataN pair.
	 */
	public ArrayList<GGList> getData0() {
		return data0;
	}

	public void setData0(ArrayList<GGList> data0) {
		this.data0 = data0;
	}

    /**
     * Static nested, so it can be created without an outer instance, unlike MyChannelEntity. It
     * extends GGList and declares its own private id, title, type, liked, is_official, img_url,
     * wap_link and ht_id fields; the accessors for these override GGList's without calling super,
     * so values set on an LBEntity live only in these fields.
     */
    public static class LBEntity extends GGList implements Serializable {
        /**
         * Plain booleans defaulting to false; their accessors drop the field's is prefix, so
         * setListStartPosition writes isListStartPosition.
         */
        private boolean isListStartPosition;// 是否是listView的第一个位置
        private boolean isListEndPosition;// 是否是listView的第最后个位置
        private boolean isListOneSize;// true==大小为1
        private String page_title;// 定时开播语句
        private String page_widgetid;// 每次需要拼接信息检测用

        //=============== type2_news ================
        private ArrayList<TalkPic> pic;// 图片
        private ArrayList<TalkVideo> video;// 视频
        private ArrayList<TalkVoice> voice;// 音频

        //================= type3_adv ======================
        private String head_title;//要闻
        private String head_img;//头部图片

        //=================  举报  ===============================
        private String jl;

        //=================  播放直播后重新设置type值用  ===========================
        private String type = "0";

        //======================= 话题开播提醒 ===============================
        private String gzzs;//关注总数
        private String zxzs;//参与总数
        private String sm;//视频简介
        private String mc;//名称
        private String tb;//1 LV可回复用户     2 LV不可回复用户   3 VIP可回复用户    4  VIP不可回复用户   5（加悬赏问题）
        private String is_live;// 是否正在直播
        private String ht_id;// 话题ID
        private String sfsqjr;// 是否已申请加入

        //================ 新增推流地址 ==========================
        private String tcp_service_ip;
        private String tcp_service_port;

        //================ 设置姓名颜色，判断是否加精等 ==========================
        private String is_hot;//是否官方认证
        private String wap_link;// 移动端H5地址
        private String img_url;// 直播动态图片
        private String is_official;// 是否官方 1：官方；0 或空：非官方
        private String id;// 消息id 即留言id 或 话题id
        private String userid;// 故事圈用户id
        private String title;// 内容
        private String top;// 置顶/推荐排序 1:置顶 2：推荐（置顶+推荐 = 3）
        private String contentid;// 内容id（页面id）
        private String pageid;
        private String yypdid;// 直播参数id
        private String type_right;
        private String best_answer;// 是否有采纳回复 0无 1有
        private String comments_count;// 直播评论数
        private String answer_count;// 云直播讨论数
        private String create_ts;// 创建时间
        private String question_type;// 问题类型 0悬赏问题，1采纳最佳，2未采纳最佳，3富文本
        private String peek_end_time;// 答案揭晓时间
        private String replytotal;// 用户显示的是否是已采纳回复数  0个不显示
        private String likes_count;// 点赞数量
        private String gold_count;// 赏金数量  0个不显示
        private String peek_count;// 偷看数量
        private String bq;// 标签类型 -1：无标签；1 同：志环、热点标签；2 天龙、中士标签；3 上尉、专家标签；4 高级、大校标签，5 将军标签，6 资委标签
        private String sfmm;// 是否免密圈子（1：免密；0、空：不是）
        /**
         * Both coordinates stay strings; no numeric parsing or range check is applied.
         */
        private String jd;// 经度
        private String wd;// 纬度
        private String liked;// 是否点赞 0未点赞 1赞

        /**
         * Element type is the Type4_list class nested in HomePageSomeEntry; the list is null until
         * set.
         */
        private List<HomePageSomeEntry.Type4_list> type4_lists2;
        /**
         * Nested objects are kept by reference and start null.
         */
        private TalkInfo talkInfo;
        private TalkUser user;
        private String room_type;// 1 预告 2 直播中 3 回放 4 精彩蓄势 5安全教育片
        private String news_type;// 1 小喇叭 2 图文推荐 3 安全教育片
        private String video_playTime;// 视频播放总时长


        //=============== END ================
        public List<HomePageSomeEntry.Type4_list> getType4_lists2() {
            return type4_lists2;
        }

        public void setType4_lists2(List<HomePageSomeEntry.Type4_list> type4_lists2) {
            this.type4_lists2 = type4_lists2;
        }

        /**
         * Reads the isListStartPosition field; it is false for any entity whose flag was never
         * set.
         */
        public boolean isListStartPosition() {
            return isListStartPosition;
        }

        public void setListStartPosition(boolean listStartPosition) {
            isListStartPosition = listStartPosition;
        }

        public boolean isListEndPosition() {
            return isListEndPosition;
        }

        public void setListEndPosition(boolean listEndPosition) {
            isListEndPosition = listEndPosition;
        }

        public boolean isListOneSize() {
            return isListOneSize;
        }

        /**
         * This class keeps no link between the start, end and one-size flags; each is set on its
         * own.
         */
        public void setListOneSize(boolean listOneSize) {
            isListOneSize = listOneSize;
        }

        /**
         * Returns the picture list by reference, or null; pic, video and voice are separate lists
         * with no shared count.
         */
        public ArrayList<TalkPic> getPic() {
            return pic;
        }

        public void setPic(ArrayList<TalkPic> pic) {
            this.pic = pic;
        }

        public ArrayList<TalkVideo> getVideo() {
            return video;
        }

        public void setVideo(ArrayList<TalkVideo> video) {
            this.video = video;
        }

        public String getHead_title() {
            return head_title;
        }

        public void setHead_title(String head_title) {
            this.head_title = head_title;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setPage_widgetid(String page_widgetid) {
            this.page_widgetid = page_widgetid;
        }

        public String getPage_widgetid() {
            return page_widgetid;
        }

        public void setCreate_ts(String create_ts) {
            this.create_ts = create_ts;
        }

        public String getCreate_ts() {
            return create_ts;
        }

        /**
         * Overrides GGList.setTitle without calling super, so the value lands only in LBEntity's
         * own title field.
         */
        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns LBEntity's title field, which only this class's setTitle writes.
         */
        @Override
        public String getTitle() {
            return title;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getTop() {
            return top;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getContentid() {
            return contentid;
        }

        public void setReplytotal(String replytotal) {
            this.replytotal = replytotal;
        }

        public String getReplytotal() {
            return replytotal;
        }

        public void setLikes_count(String likes_count) {
            this.likes_count = likes_count;
        }

        public String getLikes_count() {
            return likes_count;
        }

        public void setGold_count(String gold_count) {
            this.gold_count = gold_count;
        }

        public String getGold_count() {
            return gold_count;
        }

        public void setBest_answer(String best_answer) {
            this.best_answer = best_answer;
        }

        public String getBest_answer() {
            return best_answer;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setPeek_count(String peek_count) {
            this.peek_count = peek_count;
        }

        public String getPeek_count() {
            return peek_count;
        }

        public void setAnswer_count(String answer_count) {
            this.answer_count = answer_count;
        }

        public String getAnswer_count() {
            return answer_count;
        }

        public void setPageid(String pageid) {
            this.pageid = pageid;
        }

        public String getPageid() {
            return pageid;
        }

        public void setType_right(String type_right) {
            this.type_right = type_right;
        }

        public String getType_right() {
            return type_right;
        }

        public void setComments_count(String comments_count) {
            this.comments_count = comments_count;
        }

        public String getComments_count() {
            return comments_count;
        }

        public void setYypdid(String yypdid) {
            this.yypdid = yypdid;
        }

        public String getYypdid() {
            return yypdid;
        }

        public void setPeek_end_time(String peek_end_time) {
            this.peek_end_time = peek_end_time;
        }

        public String getPeek_end_time() {
            return peek_end_time;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }


        /**
         * These accessors appear above the is_authentication field; Java allows fields to be
         * declared anywhere in the class body.
         */
        public String getIs_authentication() {
            return is_authentication;
        }

        public void setIs_authentication(String is_authentication) {
            this.is_authentication = is_authentication;
        }

        private String is_authentication;


        public String getJl() {
            return jl;
        }

        public void setJl(String jl) {
            this.jl = jl;
        }

        /**
         * Override that reads LBEntity's own is_official field; the GGList getter is not called.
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

        /**
         * getSfsqjr and setSfsqjr are not adjacent; the setter is further down, after the ht_id
         * accessors.
         */
        public String getSfsqjr() {
            return sfsqjr;
        }

        public String getBq() {
            return bq;
        }

        public void setBq(String bq) {
            this.bq = bq;
        }

        /**
         * Overrides the GGList getter and returns this class's img_url field, never calling the
         * parent's getter.
         */
        @Override
        public String getImg_url() {
            return img_url;
        }

        @Override
        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        /**
         * Like the other overrides here, it reads a field declared in LBEntity rather than calling
         * super.
         */
        @Override
        public String getWap_link() {
            return wap_link;
        }

        @Override
        public void setWap_link(String wap_link) {
            this.wap_link = wap_link;
        }

        /**
         * Returns LBEntity's ht_id; only setHt_id in this class writes it.
         */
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

        /**
         * Returns this class's type, which starts as "0" and changes only through setType.
         */
        @Override
        public String getType() {
            return type;
        }

        /**
         * Overrides GGList.setType; passing null replaces the "0" default, after which getType
         * returns null.
         */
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
         * Override reading LBEntity's own id field without calling super.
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

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        /**
         * Returns the TalkInfo object itself, so callers editing it change the object held by this
         * entity.
         */
        public TalkInfo getTalkInfo() {
            return talkInfo;
        }

        public void setTalkInfo(TalkInfo talkInfo) {
            this.talkInfo = talkInfo;
        }

        public TalkUser getUser() {
            return user;
        }

        public void setUser(TalkUser user) {
            this.user = user;
        }

        public ArrayList<TalkVoice> getVoice() {
            return voice;
        }

        public void setVoice(ArrayList<TalkVoice> voice) {
            this.voice = voice;
        }

        /**
         * Returns LBEntity's liked string as stored; no mapping to a boolean happens here.
         */
        @Override
        public String getLiked() {
            return liked;
        }

        /**
         * Overrides the GGList setter; the value is kept only in this class's liked field.
         */
        @Override
        public void setLiked(String liked) {
            this.liked = liked;
        }

        /**
         * Neither room_type nor news_type setter checks the value against the codes listed in the
         * field comments.
         */
        public String getRoom_type() {
            return room_type;
        }

        public void setRoom_type(String room_type) {
            this.room_type = room_type;
        }

        public String getNews_type() {
            return news_type;
        }

        public void setNews_type(String news_type) {
            this.news_type = news_type;
        }

        /**
         * Play time is a string as set; no unit conversion or parsing happens here.
         */
        public String getVideo_playTime() {
            return video_playTime;
        }

        public void setVideo_playTime(String video_playTime) {
            this.video_playTime = video_playTime;
        }
    }

    /**
     * Non-static inner class: creating one needs an enclosing MyVioceChannelListEntity, and Java
     * serialization of it also writes that enclosing object through the hidden outer reference.
     */
    public class MyChannelEntity implements Serializable {
        private String tb;

        public String getTb() {
            return tb;
        }

        public void setTb(String tb) {
            this.tb = tb;
        }
    }
}
