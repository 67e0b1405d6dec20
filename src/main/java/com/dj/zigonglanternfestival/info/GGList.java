/*
 * Describes one display item, which its own comments call an ad, as a bag of properties: image and
 * click addresses, type and id strings, text, prices, location, display switches, nested lists and
 * an optional ad-SDK information object. Values go in through setters and come out through getters
 * with no checks or derived values. The only behaviour beyond that is toString, which lists most
 * fields for logging, and clone, which copies the item shallowly. The boolean switches have fixed
 * defaults, so an item built without setting them shows the bottom button, hides the back view,
 * share option and reward layout, and still shows the other-channel dialog.
 */
package com.dj.zigonglanternfestival.info;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Cloneable so the clone override can call Object.clone; without this interface, every
 * clone call would throw CloneNotSupportedException.
 */
public class GGList implements Serializable, Cloneable {

    /**
     * JUMP_TYPE_KEY holds its own name as its value and JUMP_TYPE_CHAT_LIST_ACTIVITY holds "1";
     * both are shared constants, so changing either value changes what any code keyed on them
     * stores or matches.
     */
    public static final String JUMP_TYPE_KEY = "JUMP_TYPE_KEY";
    public static final String JUMP_TYPE_CHAT_LIST_ACTIVITY = "1";


    /**
     * localImageUrl and localImageUrlClick are ints, not address strings like img_url and
     * img_url_click, and they read 0 until set.
     */
    private int localImageUrl;
    private int localImageUrlClick;


    private String pushUrl;

    private String zwid;
    /*** 图片地址*/
    protected String img_url;
    /**
     * 点击广告，跳转地址
     */
    protected String wap_link;
    /*** 广告类型*/
    protected String ht_type;

    /**
     * ht_id and btn_content are protected like the other core ad fields, so subclasses and
     * same-package code can read them without going through getters.
     */
    protected String ht_id;
    protected String btn_content;
    private String from;/***打开地址时点击的地方，如：value or 我**/
    /***广告的内容**/
    protected String title_describe;

    /**
     * isPeek is an int, so it reads 0 until assigned; code reaches it as a protected field, and
     * toString prints it first.
     */
    protected int isPeek;/***是否隐藏**/
    /**
     * Because this starts true, only items that explicitly call setShowButtom(false) lose the
     * bottom button.
     */
    private boolean isShowButtom = true;/**是否显示底部的立即购买或其他按钮**/

    private String moreHeadTitle;/***更多的头部**/
    private String tag_type;/***热门分类**/

    private String people_number;
    private String is_official;/***是否是官方**/

    private String num;

    /**
     * type4_list nests lists two deep; the class neither creates nor copies them, so they stay
     * null until set and are shared with whoever set them.
     */
    private List<List<HomePageSomeEntry.Type4_list>> type4_list;
    private List<MyVioceChannelListEntity.LBEntity> data_list;

    private String liked;

    private String navigation_title;/***广告的标题**/
    /**
     * common_json is kept as raw text; the class never parses it.
     */
    private String common_json;


    private boolean isShowBackView = false;/***该广告位要不要显示返回键，如需要返回键，在点击返回时不退出程序，而是返回到上一级**/

    /***热门违章**/
    private IllegalHotListEntity hotEntity;

    private String longitude;/***广告的位置元素**/
    private String latitude;/***广告的位置元素**/

    private String content_text;

    private String content_img;

    /**
     * id is a separate string from ht_id and zwid, and nothing here keeps them in step.
     */
    private String id;
    private String orientation_js_name;
    /**
     * isShowShare starts false, so sharing stays off unless a caller sets it.
     */
    private boolean isShowShare = false;

    private String price;/***原价**/
    private String zk_price;/***折扣价**/

    private String content;/**笑话字段**/

    private String sign;/**已报名，已报名未通过,未报名**/

    private String xcx_icon;/**悬浮窗的图片路径**/

    private String vedio_url;/**小程序的跳转路径**/
    private String miniId;/**小程序的username**/

    private String is_circle;/*是否展示头像框 0：不展示  1 ：展示**/
    protected String img_url_click;

    /**
     * rewardJsonDataEntity is held by reference, so clone shares it with the copy rather than
     * duplicating it.
     */
    private RewardJsonDataEntity rewardJsonDataEntity;

    private String jump_type;


    private boolean isNoShowJumpOtherChannelDialog = false;/***点击广告的时候如果该广告是属于其他频道的广告时，跳转到该频道的页面会有弹框显示，改字段是否为true就是不显示该dialog**/


    private boolean isShowRewardLayout = false;/***该广告要展示赞赏（打赏）布局**/




    /**
     * type and sourceType are plain strings kept apart from ht_type, and toString prints both.
     */
    private String type;
    private String sourceType;

    /**
     * show and msg, like adMobGenInformation, are left out of toString, so log lines built from it
     * never display them.
     */
    private String show;



    private String msg;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the ad SDK's information object exactly as stored; it stays null for items that were
     * never given one.
     */
    public IADMobGenInformation getAdMobGenInformation() {
        return adMobGenInformation;
    }

    public void setAdMobGenInformation(IADMobGenInformation adMobGenInformation) {
        this.adMobGenInformation = adMobGenInformation;
    }

    /**
     * Holds an implementation of the imported ad SDK interface by reference, so any clone of this
     * item points at the same object.
     */
    private IADMobGenInformation adMobGenInformation;


    public String getImg_url_click() {
        return img_url_click;
    }

    public void setImg_url_click(String img_url_click) {
        this.img_url_click = img_url_click;
    }

    public String getBtn_content() {
        return btn_content;
    }

    public void setBtn_content(String btn_content) {
        this.btn_content = btn_content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getZk_price() {
        return zk_price;
    }

    public void setZk_price(String zk_price) {
        this.zk_price = zk_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrientation_js_name() {
        return orientation_js_name;
    }

    public void setOrientation_js_name(String orientation_js_name) {
        this.orientation_js_name = orientation_js_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getCommon_json() {
        return common_json;
    }

    public void setCommon_json(String common_json) {
        this.common_json = common_json;
    }

    public RewardJsonDataEntity getRewardJsonDataEntity() {
        return rewardJsonDataEntity;
    }

    public void setRewardJsonDataEntity(RewardJsonDataEntity rewardJsonDataEntity) {
        this.rewardJsonDataEntity = rewardJsonDataEntity;
    }

    public List<List<HomePageSomeEntry.Type4_list>> getType4_list() {
        return type4_list;
    }

    public void setType4_list(List<List<HomePageSomeEntry.Type4_list>> type4_list) {
        this.type4_list = type4_list;
    }

    public List<MyVioceChannelListEntity.LBEntity> getData_list() {
        return data_list;
    }

    public void setData_list(List<MyVioceChannelListEntity.LBEntity> data_list) {
        this.data_list = data_list;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The setter drops the is prefix, so bean introspection sees a boolean property named
     * showButtom; the same pattern applies to the other boolean switches below.
     */
    public boolean isShowButtom() {
        return isShowButtom;
    }

    public void setShowButtom(boolean showButtom) {
        isShowButtom = showButtom;
    }

    /**
     * title is declared just below these accessors and is kept apart from navigation_title; each
     * has its own getter and setter.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /***广告的标题**/
    protected String title;

    public String getZwid() {
        return zwid;
    }

    public void setZwid(String zwid) {
        this.zwid = zwid;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getWap_link() {
        return wap_link;
    }

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    public String getHt_type() {
        return ht_type;
    }

    public void setHt_type(String ht_type) {
        this.ht_type = ht_type;
    }

    public String getHt_id() {
        return ht_id;
    }

    public void setHt_id(String ht_id) {
        this.ht_id = ht_id;
    }

    /**
     * Joins the fields in a fixed order, quoting the strings and printing missing values as null;
     * nested lists and entities print through their own toString, so a large type4_list or
     * data_list makes the output long.
     */
    @Override
    public String toString() {
        return "GGList{" +
                "isPeek=" + isPeek +
                ", zwid='" + zwid + '\'' +
                ", img_url='" + img_url + '\'' +
                ", wap_link='" + wap_link + '\'' +
                ", ht_type='" + ht_type + '\'' +
                ", ht_id='" + ht_id + '\'' +
                ", title='" + title + '\'' +
                ", btn_content='" + btn_content + '\'' +
                ", from='" + from + '\'' +
                ", title_describe='" + title_describe + '\'' +
                ", isShowButtom=" + isShowButtom +
                ", localImageUrl=" + localImageUrl +
                ", localImageUrlClick=" + localImageUrlClick +
                ", moreHeadTitle='" + moreHeadTitle + '\'' +
                ", tag_type='" + tag_type + '\'' +
                ", people_number='" + people_number + '\'' +
                ", is_official='" + is_official + '\'' +
                ", num='" + num + '\'' +
                ", type4_list=" + type4_list +
                ", data_list=" + data_list +
                ", liked='" + liked + '\'' +
                ", navigation_title='" + navigation_title + '\'' +
                ", common_json='" + common_json + '\'' +
                ", isShowBackView=" + isShowBackView +
                ", hotEntity=" + hotEntity +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", content_text='" + content_text + '\'' +
                ", content_img='" + content_img + '\'' +
                ", id='" + id + '\'' +
                ", orientation_js_name='" + orientation_js_name + '\'' +
                ", isShowShare=" + isShowShare +
                ", pushUrl='" + pushUrl + '\'' +
                ", price='" + price + '\'' +
                ", zk_price='" + zk_price + '\'' +
                ", content='" + content + '\'' +
                ", sign='" + sign + '\'' +
                ", xcx_icon='" + xcx_icon + '\'' +
                ", vedio_url='" + vedio_url + '\'' +
                ", miniId='" + miniId + '\'' +
                ", is_circle='" + is_circle + '\'' +
                ", img_url_click='" + img_url_click + '\'' +
                ", rewardJsonDataEntity=" + rewardJsonDataEntity +
                ", jump_type='" + jump_type + '\'' +
                ", isNoShowJumpOtherChannelDialog=" + isNoShowJumpOtherChannelDialog +
                ", isShowRewardLayout=" + isShowRewardLayout +
                ", type='" + type + '\'' +
                ", sourceType='" + sourceType + '\'' +
                '}';
    }

    /**
     * true means the other-channel dialog is skipped when the ad is clicked; the default false
     * keeps the dialog.
     */
    public boolean isNoShowJumpOtherChannelDialog() {
        return isNoShowJumpOtherChannelDialog;
    }

    public void setNoShowJumpOtherChannelDialog(boolean noShowJumpOtherChannelDialog) {
        isNoShowJumpOtherChannelDialog = noShowJumpOtherChannelDialog;
    }

    public boolean isShowRewardLayout() {
        return isShowRewardLayout;
    }

    public void setShowRewardLayout(boolean showRewardLayout) {
        isShowRewardLayout = showRewardLayout;
    }

    public String getTitle_describe() {
        return title_describe;
    }

    public void setTitle_describe(String title_describe) {
        this.title_describe = title_describe;
    }



    public int getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(int localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public int getLocalImageUrlClick() {
        return localImageUrlClick;
    }

    public void setLocalImageUrlClick(int localImageUrlClick) {
        this.localImageUrlClick = localImageUrlClick;
    }




    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getPeople_number() {
        return people_number;
    }

    public void setPeople_number(String people_number) {
        this.people_number = people_number;
    }

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public String getMoreHeadTitle() {
        return moreHeadTitle;
    }

    public void setMoreHeadTitle(String moreHeadTitle) {
        this.moreHeadTitle = moreHeadTitle;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getNavigation_title() {
        return navigation_title;
    }

    public void setNavigation_title(String navigation_title) {
        this.navigation_title = navigation_title;
    }

    public boolean isShowBackView() {
        return isShowBackView;
    }

    public void setShowBackView(boolean showBackView) {
        isShowBackView = showBackView;
    }

    public IllegalHotListEntity getHotEntity() {
        return hotEntity;
    }

    public void setHotEntity(IllegalHotListEntity hotEntity) {
        this.hotEntity = hotEntity;
    }



    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }




    public boolean isShowShare() {
        return isShowShare;
    }

    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }


    /**
     * Object.clone makes a shallow copy: ints and booleans are copied, but the lists, hotEntity,
     * rewardJsonDataEntity and adMobGenInformation are shared, so changing a list inside the copy
     * also changes the original. The declared exception cannot occur while the class implements
     * Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }



    public String getXcx_icon() {
        return xcx_icon;
    }

    public void setXcx_icon(String xcx_icon) {
        this.xcx_icon = xcx_icon;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getVedio_url() {
        return vedio_url;
    }

    public void setVedio_url(String vedio_url) {
        this.vedio_url = vedio_url;
    }

    public String getMiniId() {
        return miniId;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    /**
     * is_circle stays a string, so callers that check it against 0 or 1 must compare text, not
     * numbers.
     */
    public String getIs_circle() {
        return is_circle;
    }

    public void setIs_circle(String is_circle) {
        this.is_circle = is_circle;
    }
}
