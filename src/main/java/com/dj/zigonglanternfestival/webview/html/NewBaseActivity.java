/*
 * Abstract base for article and comment screens: it inflates one of two layouts holding an
 * LRecyclerView list, a share button and a reply bar run by NewReplyBottomHelper, and turns server
 * JSON into shared fields and comment lists. parsebodyStr fills the article fields (title, like,
 * save and reply counts, share data, image array) and returns the body HTML with image
 * placeholders filled in, which combination wraps in a styled page. The comment parsers also
 * update the paging fields more, minId and requestId. onReplyDataSuccess and onClickReply read
 * those fields back, so they carry data only after parsing or the setters have run.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.LikeInfo;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewBaseActivity extends BaseCacheDataCommonActivity implements NewReplyBottom{

    /**
     * Intent extra key read by getIs_circle; its value is stored in is_circle and passed to the
     * reply bar and the reply screen.
     */
    public static final String BASE_IS_CICLE = "base_is_circle";
    /**
     * Set by parsebodyStr to the response's info object; getCommentsByWebStyle uses a local of the
     * same name and leaves this field alone.
     */
    protected JSONObject jsonObjectInfo=null;
    protected String is_like;
    protected String is_save;

    protected Context context;
    protected LRecyclerView mRecyclerView;

    protected LinearLayout ll_share;
    protected View view_line;
    private View id_new_back_view;

    protected LinearLayoutManager mLinearLayoutManager;

    protected static final String TAG = NewBaseActivity.class.getSimpleName();

    /**
     * Paging cursor for the comment list, set by getMinId either from the last comment id or from
     * the minid key.
     */
    protected String minId = "";
    /**
     * Cursor taken from minid, set only by getCommentsByNewStyleForWeb.
     */
    protected String requestId = "";
    /**
     * Latest more value from whichever parser ran last; it keeps its old value when the key is
     * absent or null.
     */
    protected String more;
    protected String source;
    protected String source_title;
    protected String ptime;
    protected String title;
    /**
     * Default share link, replaced by the article's shareLink in getShareContent whenever that key
     * is present.
     */
    protected String shareLink = "http://www.share.example";
    private String docId;
    protected String titleName = "头条";
    /**
     * Kept as a decimal string; onReplyDataSuccess parses it with Integer.parseInt and adds one.
     */
    protected String replyCount;

    protected Handler mHandler = new Handler();

    protected NestedScrollView myScrollView;

    protected LinearLayout replay_talk_empty_father;

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setIs_save(String is_save) {
        this.is_save = is_save;
    }

    protected String is_circle = "";
    protected String ht_url;
    protected String ht_type;
    private TextView id_title_tv;
    protected String gglist;
    protected String show_url;
    protected String jump_content;
    protected String video_playTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be assigned here before setContentView runs, because setContentView casts
        // it to Activity for NewReplyBottomHelper; subclasses therefore call super.onCreate first.
        context = this;
    }

    protected NewReplyBottomHelper newReplyBottomHelper;

    protected  String getIs_circle(Activity activity) {
        // Returns null when the extra is absent, and that null replaces the default empty
        // is_circle.
        String is = activity.getIntent().getStringExtra(BASE_IS_CICLE);
        is_circle = is;
        L.i("yblog","----> base  getIs_circle:"+is_circle);

        return is;
    }

    protected String sharemsg;


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call replaces newReplyBottomHelper with a new one built after the layout is set.
        newReplyBottomHelper = new NewReplyBottomHelper((Activity) context,this,getIs_circle((Activity) context));
    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        // After a failed load, the list's pending refresh is closed so it does not stay in the
        // refreshing state.
        resetLRecyclerView();
    }

    private void resetLRecyclerView(){
        if(mRecyclerView!=null){
            mRecyclerView.refreshComplete(-1);
        }
    }

    protected abstract void onResultData(String data);


    /**设置通用界面
     * */
    protected void setShowContentView(){
        setContentView(R.layout.activity_webview_html_yb);
        initRefershView();
        initOtherView();
        // This helper replaces the one setContentView made, so the helper in use is created after
        // the list and share views are wired.
        newReplyBottomHelper = new NewReplyBottomHelper((Activity) context,this,getIs_circle((Activity) context));

    }

    protected void setShowContentViewForReply(){
        setContentView(R.layout.activity_webview_html_yb_new);
        initRefershViewForReply();
        initOtherView();
        newReplyBottomHelper = new NewReplyBottomHelper((Activity) context,this,getIs_circle((Activity) context));

    }

    private void initOtherView(){
    }

    protected void setBottomView(boolean show){
        // The null check lets this run before any layout is set; setBottomViewData and
        // setBottomEditTextViewData have no such check and need setContentView to have run.
        if(newReplyBottomHelper != null){
            newReplyBottomHelper.showBottomViewState(show);
        }
    }

    protected void setDocId(String docId){
        this.docId = docId;
    }

    protected void setBottomViewData(BottomEntity bottomData){
        // The three values are cached so refreshBottomViewData and onReplyDataSuccess can rebuild
        // a BottomEntity later; bottomData must not be null.
        is_like = bottomData.getIs_like();
        is_save = bottomData.getIs_save();
        replyCount = bottomData.getReplyCount();
        Log.i(TAG,"--->>>is_like:" + is_like + ",replyCount:" + replyCount + ",issave:" + is_save);
        newReplyBottomHelper.setBottomViewData(bottomData);
    }

    protected void refreshBottomViewData(){
        if(newReplyBottomHelper != null){
            // Rebuilds from the cached fields, which may be null if neither parsebodyStr nor
            // setBottomViewData has run.
            BottomEntity bottomData = new BottomEntity(is_like, replyCount, is_save);
            newReplyBottomHelper.setBottomViewData(bottomData);
        }
    }

    protected void initRefershView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView =  findViewById(R.id.id_lrecyclerview);
        myScrollView=findViewById(R.id.myScrollView);
        // Here the list has a fixed size and nested scrolling off; the reply-layout version below
        // turns nested scrolling on and does not look up myScrollView.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);

        ll_share = findViewById(R.id.ll_share);
        view_line = findViewById(R.id.view_line);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                showShareDialog();
            }
        });
        replay_talk_empty_father=findViewById(R.id.replay_talk_empty_father);
    }

    protected void initRefershViewForReply() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView =  findViewById(R.id.id_lrecyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);

        ll_share = findViewById(R.id.ll_share);
        view_line = findViewById(R.id.view_line);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                showShareDialog();
            }
        });
        replay_talk_empty_father=findViewById(R.id.replay_talk_empty_father);
    }

    private void showShareDialog() {
        ShareContentEntity shareContentEntity = AllShareContentUtils.getInstance().getInvite_friends();
        // Without cached invite-friends share content the click does nothing and no dialog
        // appears.
        if(shareContentEntity == null){
            return;
        }
        ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
        shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        shareNoCancleButtonDialogEntify.setContext(context);
        shareNoCancleButtonDialogEntify.setContentStr(shareContentEntity.getDialogContent());
        shareNoCancleButtonDialogEntify.setShareTitle(shareContentEntity.getShareTitle());
        shareNoCancleButtonDialogEntify.setShareContent(shareContentEntity.getShareContent());
        // docId comes from setDocId and is null until a subclass calls it.
        shareNoCancleButtonDialogEntify.setTopicId(docId);
        shareNoCancleButtonDialogEntify.setShareImageUrl(ShareConfig.IMAGE_URL_TTFS);
        shareNoCancleButtonDialogEntify.setShareWapLink(ShareConfig.WAP_LINK_TTFS);
        ShareNoCancleButtonDialogFactory dialog = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);
        Dialog shareDialog = dialog.createDialog();
        shareDialog.show();
    }

    protected  void setTitleText(String title){
        // A null or empty title leaves the current activity title unchanged.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
    }

    /**设置底部评论框数据
     * */
    protected void setBottomEditTextViewData(ConvertCommentsEntity data){
        newReplyBottomHelper.setBottomEdittExitHint(data);
    }
    /**
     * 获取assets文件夹中的文件内容
     * @param file
     * @return
     */
    protected String getFromAssets(String file) {
        String content = "";
        try {
            // Lines are joined with no separator, so a file with lines "a" and "b" yields "ab";
            // any failure, including a missing asset, returns an empty string.
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(file));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                content += line;
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        }
        return content;
    }

    /**获取评论列表minid
     * ArrayList<String>list 中的最后一个元素
     * @param list
     * @return void
     * */

    private void  getMinId(ArrayList<String>list,int i){
        // Only the last index updates minId, so calling this on every loop pass sets it once per
        // list. For "12,15,18" minId becomes "18", for "7" it is "7", and an empty entry sets
        // minId to an empty string.
        if(i == list.size() - 1){
            String str = list.get(i);
            if(!TextUtils.isEmpty(str) && str.contains(",")){
                String[] strs = str.split(",");
                minId = strs[strs.length - 1];
            }else {
                minId = str;
            }
            Log.i(TAG, "--->>>minId:" + minId);
        }
    }
    /**设置评论列表minid
     * @param str
     * @return void
     * */
    private void  getMinId(String str){
        // Overwrites minId with the raw minid string, with no splitting.
        minId=str;
        Log.i(TAG, "--->>>minId:" + minId);
    }
    /**设置评论列表requestId
     * @param str
     * @return void
     * */
    private void  getRequestId(String str){
        requestId=str;
        Log.i(TAG, "--->>>requestId:" + requestId);
    }

    /**解析评论列表json
     * @param jsonObject
     * @return list<ConvertCommentsEntity>
     * */
    protected ArrayList<ConvertCommentsEntity> getComments(JSONObject jsonObject){
        ArrayList<ConvertCommentsEntity>list=new ArrayList<>();
        if(jsonObject!=null){
            try {
                // more keeps its previous value when the key is missing or null.
                if(!jsonObject.isNull("more")){
                    more=jsonObject.getString("more");
                }
                // Each commentIds entry is either one comment id or a comma-separated chain of
                // ids, each looked up as a key in the comments object.
                ArrayList<String>commentIdList= (ArrayList<String>) JSON.parseArray(
                        jsonObject.getString("commentIds"),  String.class);
                JSONObject schedJSONObject = jsonObject.getJSONObject("comments");
                for(int i=0;i<commentIdList.size();i++){
                    String str=commentIdList.get(i);
                    getMinId(commentIdList,i);
                    String[] strs = str.split(",");
                    // A single id is added as a top-level comment with no replies.
                    if(strs.length == 1){
                        list.add(JSON.parseObject(schedJSONObject.getString(strs[0]).toString(),
                                ConvertCommentsEntity.class));
                    }else if(strs.length > 1){
                        ConvertCommentsEntity comment=JSON.parseObject(
                                schedJSONObject.getString(strs[strs.length - 1]).toString(),
                                ConvertCommentsEntity.class);
                        ArrayList<ConvertCommentsEntity>reply_list=new ArrayList<>();
                        for(int k=0;k<strs.length-1;k++){
                            reply_list.add(JSON.parseObject(schedJSONObject.getString(strs[k]),
                                    ConvertCommentsEntity.class));
                        }
                        comment.setReply_list(reply_list);
                        list.add(comment);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as an id missing from comments, discards the partial list and
                // returns null; a null jsonObject instead returns an empty list.
                return  null;
            }
        }return  list;
    }

    /**
     * 获取点赞信息
     * @param jsonObject
     * @return
     */
    protected LikeInfo getLIkeInfo(JSONObject jsonObject){
        // Returns null for a null object, a missing like_info key or a parse failure; otherwise
        // like_info parsed into LikeInfo.
        LikeInfo likeInfo=null;
        if(jsonObject!=null){
            try {
                L.i("---> yb getDataOperation:  getLIkeInfo 00:" + jsonObject.getString("like_info"));
                likeInfo = JSON.parseObject(jsonObject.getString("like_info"),LikeInfo.class);
                L.i("---> yb getDataOperation:  getLIkeInfo 11:" + JSON.toJSONString(likeInfo));

            } catch (Exception e) {
                e.printStackTrace();
                return  null;
            }
        }return  likeInfo;
    }

    /**解析评论列表json
     * @param jsonObject
     * @return list<ConvertCommentsEntity>
     * */
    protected ArrayList<ConvertCommentsEntity> getCommentsByNewStyle(JSONObject jsonObject){
        ArrayList<ConvertCommentsEntity>list=new ArrayList<>();
        if(jsonObject!=null){
            try {
                if(!jsonObject.isNull("more")){
                    more=jsonObject.getString("more");
                }

                L.i("---> yb getDataOperation: 00:"+jsonObject.getString("comments"));
                // Unlike getComments, comments here is already an array of full objects, and the
                // cursor comes from the minid key rather than from the last id.
                list= (ArrayList<ConvertCommentsEntity>) JSON.parseArray(jsonObject.getString("comments"),ConvertCommentsEntity.class);
                L.i("---> yb getDataOperation: 11:"+JSON.toJSONString(list));
                // minid is read after the list, so a missing minid makes the method return null
                // even though comments parsed.
                getMinId(jsonObject.getString("minid"));

            } catch (Exception e) {
                e.printStackTrace();
                return  null;
            }
        }return  list;
    }

    /**解析网页评论列表json
     * @param jsonObject
     * @return list<ConvertCommentsEntity>
     * */
    protected ArrayList<ConvertCommentsEntity> getCommentsByNewStyleForWeb(JSONObject jsonObject){
        ArrayList<ConvertCommentsEntity>list=new ArrayList<>();
        if(jsonObject!=null){
            try {
                if(!jsonObject.isNull("more")){
                    more=jsonObject.getString("more");
                }

                L.i("---> yb getDataOperation: 00:"+jsonObject.getString("comments"));
                list= (ArrayList<ConvertCommentsEntity>) JSON.parseArray(jsonObject.getString("comments"),ConvertCommentsEntity.class);
                L.i("---> yb getDataOperation: 11:"+JSON.toJSONString(list));
                // Same steps as getCommentsByNewStyle, except minid goes to requestId and minId is
                // left untouched.
                getRequestId(jsonObject.getString("minid"));

            } catch (Exception e) {
                e.printStackTrace();
                return  null;
            }
        }return  list;
    }

    /**解析评论数json
     * @param jsonObject
     * @return String
     * */
    protected  String getReplyCount(JSONObject jsonObject){
        // Returns an empty string for a null object and null on any failure, including a missing
        // commentCount or minid; on success it also updates more and minId.
        String reply_count="";
        if(jsonObject!=null){
            try {
                if(!jsonObject.isNull("more")){
                    more=jsonObject.getString("more");
                }

                L.i("---> yb getDataOperation: 00:"+jsonObject.getString("commentCount"));
                reply_count= JSON.parseObject(jsonObject.getString("commentCount"),String.class);
                L.i("---> yb getDataOperation: 11:"+JSON.toJSONString(reply_count));
                getMinId(jsonObject.getString("minid"));

            } catch (Exception e) {
                e.printStackTrace();
                return  null;
            }
        }return  reply_count;
    }

    /**解析评论列表json
     * @param jsonObject
     * @return list<ConvertCommentsEntity>
     * */
    protected ArrayList<ConvertCommentsEntity> getCommentsByWebStyle(JSONObject jsonObject){
        ArrayList<ConvertCommentsEntity>list=new ArrayList<>();
        if(jsonObject!=null){
            try {
                if(!jsonObject.isNull("more")){
                    more=jsonObject.getString("more");
                }

                // Missing info or article leaves the empty list as the result; the comments
                // themselves are read from article.tie.
                if(!jsonObject.isNull("info")){
                    JSONObject jsonObjectInfo = jsonObject.getJSONObject("info");
                    if(!jsonObjectInfo.isNull("article")){
                        JSONObject jsonObjectInfo_article = jsonObjectInfo.getJSONObject("article");
                        L.i("---> yb getDataOperation: 00:"+jsonObjectInfo_article.getString("tie"));
                        list= (ArrayList<ConvertCommentsEntity>) JSON.parseArray(jsonObjectInfo_article.getString("tie"),ConvertCommentsEntity.class);
                        L.i("---> yb getDataOperation: 11:"+JSON.toJSONString(list));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return  null;
            }
        }return  list;
    }

    private void getShareContent(JSONObject jsonObjectInfo_article){
        try {
            // Each missing key resets its field to a default, so values from an earlier article do
            // not carry over; a JSONException leaves the fields already set in this call as they
            // are.
            if(jsonObjectInfo_article.isNull("shareLink")){
                shareLink = "http://www.share.example";
            }else {
                shareLink = jsonObjectInfo_article.getString("shareLink");
            }
            if(!jsonObjectInfo_article.isNull("sharemsg")){
                sharemsg = jsonObjectInfo_article.getString("sharemsg");
            }else {
                sharemsg = "";
            }
            if(!jsonObjectInfo_article.isNull("video_thumb_url")){
                video_thumb_url = jsonObjectInfo_article.getString("video_thumb_url");
            }else {
                video_thumb_url = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析正文html，并把图片占位符替换为图片
     * @param allbodystr
     * @return
     */
    protected String parsebodyStr(String allbodystr) {
        String bodyStr = "";
        try {
            // A missing info or article, or any key read with plain getString (body, title,
            // is_like, replyCount, source, ptime, ht_type, video_playTime) or img, throws, and the
            // method returns an empty string; fields assigned before the failing key keep their
            // new values.
            JSONObject jsonObject = new JSONObject(allbodystr).getJSONObject("info");
            jsonObjectInfo = jsonObject;
            JSONObject jsonObjectInfo_article = jsonObjectInfo.getJSONObject("article");
            bodyStr = jsonObjectInfo_article.getString("body");
            title = jsonObjectInfo_article.getString("title");
            is_like = jsonObjectInfo_article.getString("is_like");
            // Optional keys such as is_save, source_title, gglist, show_url, jump_content and
            // ht_url keep their previous value when absent or null rather than being cleared.
            if (!jsonObjectInfo_article.isNull("is_save")) {
                L.i(TAG, "---> isSave 00:"+is_save);
                is_save = jsonObjectInfo_article.getString("is_save");
            }
            L.i(TAG, "---> isSave 11:"+is_save);
            replyCount = jsonObjectInfo_article.getString("replyCount");
            source = jsonObjectInfo_article.getString("source");
            if (!jsonObjectInfo_article.isNull("source_title")) {
                source_title = jsonObjectInfo_article.getString("source_title");
            }
            ptime = jsonObjectInfo_article.getString("ptime");
            ht_type = jsonObjectInfo_article.getString("ht_type");

            if(!jsonObjectInfo_article.isNull("gglist")){
                gglist=jsonObjectInfo_article.getString("gglist");
            }

            if(!jsonObjectInfo_article.isNull("show_url")){
                show_url=jsonObjectInfo_article.getString("show_url");
            }

            if(!jsonObjectInfo_article.isNull("jump_content")){
                jump_content=jsonObjectInfo_article.getString("jump_content");
            }

            if(!jsonObjectInfo_article.isNull("ht_url")){
                ht_url=jsonObjectInfo_article.getString("ht_url");
            }

            video_playTime = jsonObjectInfo_article.getString("video_playTime");
            getShareContent(jsonObjectInfo_article);


            if (jsonObjectInfo_article != null) {
                // The image array is stored for onClickReply before the placeholders are replaced.
                jsonArrayImg = jsonObjectInfo_article.getJSONArray("img");
                int len = jsonArrayImg.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObjectImgInfo = jsonArrayImg.getJSONObject(i);
                    String src = jsonObjectImgInfo.getString("src");
                    String ref = jsonObjectImgInfo.getString("ref");
                    // Every occurrence of each ref is replaced. A ref containing LINK# becomes the
                    // bare src, for places that expect a URL; any other ref becomes an img tag, so
                    // ref PIC#1 with src a.jpg turns into <img src="a.jpg" alt="" />.
                    if (bodyStr.contains(ref)) {
                        if (ref.contains("LINK#")) {
                            bodyStr = bodyStr.replace(ref, src);
                        } else if (ref.contains("GIF#")) {
                            bodyStr = bodyStr.replace(ref, "<img src=\"" + src + "\" alt=\"\" />");
                        } else {
                            bodyStr = bodyStr.replace(ref, "<img src=\"" + src + "\" alt=\"\" />");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bodyStr = "";
        }
        return bodyStr;
    }

    /**拼接引用css样式的html*/

    protected StringBuilder combination(String bodystr){
        // The stylesheet href is the relative name News.css, so it loads only when the HTML is
        // given a base URL where that file can be found.
        StringBuilder allbodystr=new StringBuilder("<html>");
        allbodystr.append("<head><meta charset=\"UTF-8\">");
        allbodystr.append("<link rel =\"stylesheet\" href =");
        allbodystr.append("News.css");
        allbodystr.append(" type=\"text/css\"/>");
        allbodystr.append("</head><body>");
        allbodystr.append(bodystr);
        allbodystr.append("</body></html>");
        Log.i(TAG, "--->>>html:" + allbodystr.toString());
        return  allbodystr;
    }

    /**
     * Set by parsebodyStr and read by onClickReply to choose the reply cover image.
     */
    protected JSONArray jsonArrayImg;
    /**
     * Filled by getShareContent; empty when the article lacks video_thumb_url.
     */
    protected String video_thumb_url;
    @Override
    public void onReplyDataSuccess(Object data) {
        // The toast shows on every success, whether or not the count below can be updated.
        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "--->>>replyCount:" + replyCount +
                ",is_like:" + is_like + ",is_save：" + is_save);
        // The count rises only when replyCount, is_like and is_save are all non-empty. replyCount
        // "4" becomes "5" and goes to the bar through setBottomViewData, which also stores it; a
        // non-numeric replyCount makes parseInt throw.
        if(!TextUtils.isEmpty(replyCount) && !TextUtils.isEmpty(is_like)
                && !TextUtils.isEmpty(is_save) ){
            int num = Integer.parseInt(replyCount);
            num++;
            replyCount = "" + num;
            BottomEntity bottomData = new BottomEntity(is_like, "" + num,is_save);
            setBottomViewData(bottomData);
        }
    }

    @Override
    public void onClickReply() {
        // jsonArrayImg is set only by parsebodyStr, so before a successful parse no cover is
        // passed; the first image, if any, is passed as the reply cover.
        ArrayList<NewsPagerEntity> newsPagerEntityList = jsonArrayImg == null ? null : (ArrayList<NewsPagerEntity>)
                JSON.parseArray(jsonArrayImg.toString(), NewsPagerEntity.class);
        String src = null;
        if(newsPagerEntityList != null && newsPagerEntityList.size() > 0){
            src = newsPagerEntityList.get(0).getSrc();
        }
        // Title, like and save state, reply count, docId, sharemsg and is_circle come from fields
        // filled by parsing, setDocId and getIs_circle, so they are null or empty when those have
        // not run.
        ReplyAgainReplyActivity.startReplyAgainReplyActivity((Activity) context, title, new BottomEntity(is_like, replyCount,is_save),
                docId, 1, sharemsg,src,is_circle);
    }
}
