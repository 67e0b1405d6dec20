/*
 * Holds everything one topic entry can carry: text and counts as strings, a TalkUser, and lists of
 * TalkVoice, TalkPic, TalkVideo, TalkReply and JumpChannels. It also has fields for notice items
 * and an auction section, two SpannableStringBuilder values and an ad object. Apart from toString,
 * each method only reads or writes its own field, so no call order matters and nothing is derived
 * or checked. Flags and counts are text, not numbers, and toString prints every field except the
 * ad object.
 */
package com.dj.zigonglanternfestival.info;

import android.text.SpannableStringBuilder;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题
 */
public class TalkInfo implements Serializable {

    /**广告*/
    private IADMobGenInformation adMobGenInformation;

    /**
     * Because this field is not transient, Java serialization of a TalkInfo includes it, so the
     * stored object must be serializable or null whenever a TalkInfo is serialized.
     */
    public IADMobGenInformation getAdMobGenInformation() {
        return adMobGenInformation;
    }

    public void setAdMobGenInformation(IADMobGenInformation adMobGenInformation) {
        this.adMobGenInformation = adMobGenInformation;
    }

    /**
     * Counts in this class, like this one, are kept as strings. Any arithmetic or comparison needs
     * parsing that handles null and non-numeric text, since nothing here guarantees a value.
     */
    private String answer_count;
    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    /** 回复栏目 页面ID */
    private String pageid;

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    /** 是否显示详情 */
    private String show_detail;

    public String getShow_detail() {
        return show_detail;
    }

    public void setShow_detail(String show_detail) {
        this.show_detail = show_detail;
    }

    /** 跳转详情页面连接 */
    private String link_con;

    public String getLink_con() {
        return link_con;
    }

    public void setLink_con(String link_con) {
        this.link_con = link_con;
    }

    /**
     * Stored separately from answer_count and comments_count. Nothing in this class keeps the
     * three counts consistent with each other or with the size of the reply list.
     */
    private String replytotal;
    public String getReplytotal() {
        return replytotal;
    }

    public void setReplytotal(String replytotal) {
        this.replytotal = replytotal;
    }

    /**商品标题*/
    private String pdmc;

    public String getPdmc() {
        return pdmc;
    }

    public void setPdmc(String pdmc) {
        this.pdmc = pdmc;
    }

    /**回复ID */
    private String contentid ;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    /** 页面组件ID */
    private String page_widgetid ;

    public String getPage_widgetid() {
        return page_widgetid;
    }

    public void setPage_widgetid(String page_widgetid) {
        this.page_widgetid = page_widgetid;
    }

    /** 创建时间 */
    private String create_ts;

    /**
     * Kept as unparsed text; nothing here converts or validates the time.
     */
    public String getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(String create_ts) {
        this.create_ts = create_ts;
    }



    /** 赞数 */
    private String likes_count ;

    public String getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(String likes_count) {
        this.likes_count = likes_count;
    }

    /** 文字内容*/
    private String content ;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 用户对象类 */
    private TalkUser user ;

    public TalkUser getUser() {
        return user;
    }

    /**
     * Stores the TalkUser reference, which stays shared with whoever passed it; toString prints it
     * through TalkUser's own toString.
     */
    public void setUser(TalkUser user) {
        this.user = user;
    }


    /** 地址 */
    private String address ;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Accepts any string; this class gives it no meaning of its own, and null means it was never
     * set.
     */
    private String top ;

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /** 是否 优选*/
    private String hot ;

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /** 标题 */
    private String title ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 经度 */
    private String jd ;

    /**
     * Coordinates are strings, so turning them into numbers for a map or a distance needs parsing
     * that handles null or empty values.
     */
    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    /** 纬度 */
    private String wd ;

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    /** 是否 喜爱*/
    private String liked;

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    /**
     * 跳转频道相关数据
     */
    private ArrayList<JumpChannels> jumpchannels ;

    /**
     * Returns the stored list itself, so adding to or removing from the returned list changes this
     * object.
     */
    public ArrayList<JumpChannels> getJumpchannels() {
        return jumpchannels;
    }

    public void setJumpchannels(ArrayList<JumpChannels> jumpchannels) {
        this.jumpchannels = jumpchannels;
    }

    private String gold_count;

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    /** 问题类型 标注 */
    private String question_type;

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    /** 我的 评论 动态左边的文字 */
    private String text_left;

    public String getText_left() {
        return text_left;
    }

    public void setText_left(String text_left) {
        this.text_left = text_left;
    }

    private String type_right;

    public String getType_right() {
        return type_right;
    }

    public void setType_right(String type_right) {
        this.type_right = type_right;
    }

    /** 来自哪个页面 */
    private String yypdid;

    public String getYypdid() {
        return yypdid;
    }

    public void setYypdid(String yypdid) {
        this.yypdid = yypdid;
    }


    /** 撤回 是否展示 官方回复 1:展示 0:不展示 */
    private String is_official;

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    /**
     * 内容spannable字段
     */
    private SpannableStringBuilder contentSpannableString;

    /**
     * SpannableStringBuilder is mutable, so this returns the live builder. Any edit to it, such as
     * appending text or adding spans, changes what later readers of this TalkInfo see.
     */
    public SpannableStringBuilder getContentSpannableString() {
        return contentSpannableString;
    }

    /**
     * This field is not transient, so Java serialization of a TalkInfo includes it.
     * SpannableStringBuilder does not implement Serializable, so that serialization throws
     * NotSerializableException unless the field is null at the time.
     */
    public void setContentSpannableString(SpannableStringBuilder contentSpannableString) {
        this.contentSpannableString = contentSpannableString;
    }

    /**
     * 标题
     */
    private SpannableStringBuilder titleSpannableStringBuilder;
    /**
     * Independent of the title string: setting one does not update the other, so code that changes
     * title must rebuild this builder itself if the two are to match.
     */
    public SpannableStringBuilder getTitleSpannableStringBuilder() {
        return titleSpannableStringBuilder;
    }

    public void setTitleSpannableStringBuilder(SpannableStringBuilder titleSpannableStringBuilder) {
        this.titleSpannableStringBuilder = titleSpannableStringBuilder;
    }
    /** 是否 显示地址 0：不显示，1：显示*/
    private String is_show_address;

    public String getIs_show_address() {
        return is_show_address;
    }

    public void setIs_show_address(String is_show_address) {
        this.is_show_address = is_show_address;
    }



    /**
     * ---------------------------------------------------竞拍-----------------------------------------------------------------
     */

    /** 竞拍 人数 */
    private String peek_count;

    public String getPeek_count() {
        return peek_count;
    }

    public void setPeek_count(String peek_count) {
        this.peek_count = peek_count;
    }


    /** 是否 结束 0：没有，1：以结束*/
    private String peek_over ;

    /**
     * TalkContentBean also has a peek_over field; the two are separate, and nothing here copies
     * one into the other.
     */
    public String getPeek_over() {
        return peek_over;
    }

    public void setPeek_over(String peek_over) {
        this.peek_over = peek_over;
    }

    /** 结束时间*/
    private String peek_end_time ;

    public String getPeek_end_time() {
        return peek_end_time;
    }

    public void setPeek_end_time(String peek_end_time) {
        this.peek_end_time = peek_end_time;
    }

    /** 评论数量*/
    private String comments_count ;

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }



    /** 文字大小 1:大 0：否 */
    private String text_left2;

    public String getText_left2() {
        return text_left2;
    }

    public void setText_left2(String text_left2) {
        this.text_left2 = text_left2;
    }


    private String page_title;

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    /** 返回值*/
    private ArrayList<TalkVoice> voice ;
    /**
     * The list setters in this class take ArrayList rather than List, so a list of another type,
     * such as Collections.emptyList(), must be copied into an ArrayList before it can be stored.
     */
    public ArrayList<TalkVoice> getVoice() {
        return voice;
    }
    public void setVoice(ArrayList<TalkVoice> voice) {
        this.voice = voice;
    }


    /** 返回值*/
    private ArrayList<TalkPic> pic ;
    public ArrayList<TalkPic> getPic() {
        return pic;
    }
    public void setPic(ArrayList<TalkPic> pic) {
        this.pic = pic;
    }

    /** 视频返回值*/
    private ArrayList<TalkVideo> video ;

    public ArrayList<TalkVideo> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<TalkVideo> video) {
        this.video = video;
    }

    /** 回复的*/
    private ArrayList<TalkReply> reply;

    /**
     * Holds the same TalkReply element type as TalkContentBean's reply list, but is declared as
     * ArrayList, so a List from there has to be wrapped in a new ArrayList to be stored here.
     */
    public ArrayList<TalkReply> getReply() {
        return reply;
    }
    public void setReply(ArrayList<TalkReply> reply) {
        this.reply = reply;
    }


    /**
     *  以下 公告信息字段 start
     */
    /**
     *  广告类型，启动APP打开的链接或者应用内链接的广告 为wap
     */
    private String gg_type ;

    public String getGg_type() {
        return gg_type;
    }

    public void setGg_type(String gg_type) {
        this.gg_type = gg_type;
    }

    /**
     * Together with ht_type and wap_link, these are plain strings with no check that they fit
     * together, so a record can carry any mix of them, including none.
     */
    private String ht_id ;

    public String getHt_id() {
        return ht_id;
    }

    public void setHt_id(String ht_id) {
        this.ht_id = ht_id;
    }

    /** 跳转类型 */
    private String ht_type ;

    public String getHt_type() {
        return ht_type;
    }

    public void setHt_type(String ht_type) {
        this.ht_type = ht_type;
    }

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    private String wap_link ;
    public String getWap_link() {
        return wap_link;
    }

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    private String text_right ;
    public String getText_right() {
        return text_right;
    }

    public void setText_right(String text_right) {
        this.text_right = text_right;
    }

    private String news_type ;
    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    /**
     * 公告信息 字段 END
     */


    /**
     * 视屏播放时长（单位：秒）
     */
    private String video_playTime ;
    /**
     * The value is text, so formatting it for display needs parsing first; for example, "125"
     * parses to 125, which is 2 minutes 5 seconds.
     */
    public String getVideo_playTime() {
        return video_playTime;
    }

    public void setVideo_playTime(String video_playTime) {
        this.video_playTime = video_playTime;
    }

    /** 是否 关注用户 1：是 0 否*/
    private String is_circle ;

    public String getIs_circle() {
        return is_circle;
    }

    public void setIs_circle(String is_circle) {
        this.is_circle = is_circle;
    }

    /**
     * Builds a one-line dump of the fields. String fields appear in single quotes and a null
     * prints as 'null', so a null content looks the same as the text "null". Objects and lists use
     * their own toString, for example pic=null or pic=[...]. The spannable builders print only
     * their plain text, and the ad object is left out.
     */
    @Override
    public String toString() {
        // Each field is listed by hand, so a new field appears in the output only after it is
        // added to this chain.
        return "TalkInfo{" +
                "contentSpannableString=" + contentSpannableString +
                ", titleSpannableStringBuilder=" + titleSpannableStringBuilder +
                ", page_widgetid='" + page_widgetid + '\'' +
                ", create_ts='" + create_ts + '\'' +
                ", comments_count='" + comments_count + '\'' +
                ", answer_count='" + answer_count + '\'' +
                ", replytotal='" + replytotal + '\'' +
                ", liked='" + liked + '\'' +
                ", likes_count='" + likes_count + '\'' +
                ", content='" + content + '\'' +
                ", user=" + user +
                ", address='" + address + '\'' +
                ", top='" + top + '\'' +
                ", hot='" + hot + '\'' +
                ", title='" + title + '\'' +
                ", jd='" + jd + '\'' +
                ", wd='" + wd + '\'' +
                ", gold_count='" + gold_count + '\'' +
                ", question_type='" + question_type + '\'' +
                ", text_left='" + text_left + '\'' +
                ", peek_count='" + peek_count + '\'' +
                ", peek_over='" + peek_over + '\'' +
                ", peek_end_time='" + peek_end_time + '\'' +
                ", text_left2='" + text_left2 + '\'' +
                ", show_detail='" + show_detail + '\'' +
                ", link_con='" + link_con + '\'' +
                ", type_right='" + type_right + '\'' +
                ", voice=" + voice +
                ", pic=" + pic +
                ", video=" + video +
                ", reply=" + reply +
                ", contentid='" + contentid + '\'' +
                ", pdmc='" + pdmc + '\'' +
                ", pageid='" + pageid + '\'' +
                ", jumpchannels=" + jumpchannels +
                ", is_official='" + is_official + '\'' +
                ", yypdid='" + yypdid + '\'' +
                ", is_show_address='" + is_show_address + '\'' +
                ", page_title='" + page_title + '\'' +
                ", gg_type='" + gg_type + '\'' +
                ", ht_id='" + ht_id + '\'' +
                ", ht_type='" + ht_type + '\'' +
                ", img_url='" + img_url + '\'' +
                ", wap_link='" + wap_link + '\'' +
                ", text_right='" + text_right + '\'' +
                ", news_type='" + news_type + '\'' +
                ", video_playTime='" + video_playTime + '\'' +
                ", is_circle='" + is_circle + '\'' +
                '}';
    }
}
