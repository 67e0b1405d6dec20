/*
 * Static helpers for @mentions in an EditText, where each mention is the text "@nick" covered by
 * an InviteFriendColorSpan carrying its UserData. editTextAddFriendBySelectUserData sets the
 * mention text on the user and appends a span unless that uid is already present.
 * deleteSpanableString drops any span whose text no longer matches, so a partly erased mention
 * goes away whole, and setSelectionPosition moves the cursor out of a span. getMentionUids reads
 * the uids back from the spans, expanding a sentinel uid into the room's master ids.
 */
package com.jallerel.talkback.helper;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.widget.EditText;

import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class ChatListInputMentionHelper {

    private static final String TAG  = ChatListInputMentionHelper.class.getSimpleName();

    /**
     * Sentinel uid: a span carrying it is replaced in getMentionUids by every master id from
     * TalkOP's room data.
     */
    public static final int MASTRT_CREATE_FINAL_UID = 123123123;


    /**
     * Removes the character just before the cursor from the given text and writes the text back
     * with the cursor one step left; e.g. "hi @" with the cursor at 4 becomes "hi " with the
     * cursor at 3. The cursor index must lie within the given text's length.
     */
    public static void deleteAiTe(EditText mReplyMessageEditText, CharSequence text) {
        int index = mReplyMessageEditText.getSelectionStart();//获取当前光标的位置
        if (index > 0) {//光标的坐标大于0才可以往前删
            SpannableStringBuilder ss = new SpannableStringBuilder(text);
            int selection;
            if (ss.toString().length() > 0) {
                selection = index - 1;
                ss = ss.delete(index - 1, index);//删掉了@
            } else {
                selection = 0;
                ss = null;
            }
            mReplyMessageEditText.setText(ss);

            mReplyMessageEditText.setSelection(selection);//设置光标
        }

    }

    /***
     * 遍历当前用户可见的的所有SpanableString，判断其中是否包含被删掉内容的SpanableString，如果有则删掉，确保输入框中只保留完整的@name
     * @param editable
     */
    public static void deleteSpanableString(Editable editable) {
        ChatListInputMentionHelper.InviteFriendColorSpan[] spans = editable.getSpans(0, editable.length(), ChatListInputMentionHelper.InviteFriendColorSpan.class);
        String mention;
        String name;
        for (int i = 0; i < spans.length; i++) {
            int start = editable.getSpanStart(spans[i]);
            int end = editable.getSpanEnd(spans[i]);
            // Mentions whose text was partly deleted are removed in full; e.g. "@Tom" backspaced
            // to "@To" no longer equals the stored nick_mention, so "@To" is deleted as well.
            if(editable.toString().length() > 0) {
                name = editable.toString().substring(start, end);
            }else{
                name = "";
            }
            mention = spans[i].getFriendInfo().getNick_mention();
            if (start >= 0 && !name.equals(mention)) {
                editable.delete(start, end);
            }
        }
    }


    /***
     * 遍历整个输入框，判断是否有InviteFriendColorSpan和光标是否在InviteFriendColorSpan的范围内，
     * 如果有，则设置光标到此InviteFriendColorSpan范围之外或左右两边距离较近的那一边。
     * @param mInputText
     */
    public static void setSelectionPosition(EditText mInputText) {
        int editinputTypedIndex = mInputText.getSelectionStart();//获取当前光标的位置
        Editable editText = mInputText.getEditableText();
        ChatListInputMentionHelper.InviteFriendColorSpan[] spans = editText.getSpans(0, editText.length(), ChatListInputMentionHelper.InviteFriendColorSpan.class);
        for (int i = 0; i < spans.length; i++) {
            int start = editText.getSpanStart(spans[i]);
            int end = editText.getSpanEnd(spans[i]);
            // Only a cursor strictly inside a span is moved, to the nearer edge; for a span 3..8,
            // index 5 gives 2 < 3 and moves to 3, index 6 gives 3 vs 2 and moves to 8, and a tie
            // goes to the end.
            if (editinputTypedIndex > start && editinputTypedIndex < end) {
                if (editinputTypedIndex - start < end - editinputTypedIndex) {
                    mInputText.setSelection(start);//设置光标到好友起始位置
                } else {
                    mInputText.setSelection(end);
                }
                Log.i(TAG, "start:" + start + ",end:" + end + ",index:" + editinputTypedIndex);
            }
        }
    }

    /***
     * 将指定样式的SpanableString设置到输入框中
     * @param mInputText
     * @param info
     */
    public static void setBackgroundColorSpan(EditText mInputText, UserData info) {
  // nick_mention must already be set; editTextAddFriendBySelectUserData sets it before calling
  // here.
  String newName2=info.getNick_mention();

        SpannableString spanableInfo = new SpannableString(newName2);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span, so the span
        // covers only the mention.
        spanableInfo.setSpan(new InviteFriendColorSpan(Color.parseColor("#fde4d5"), info), 0, newName2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInputText.append(spanableInfo);//追加在后面
        // The space is appended outside the span, so the next typed text starts after the mention.
        mInputText.append(" ");// 名字+空格
        L.i(TAG, "--->>>newName2:" + newName2);
    }

    /***
     * 遍历输入框中所有的InviteFriendColorSpan，判断要插入的此uid对应的用户信息是否已在输入框中存在
     * @param mInputText
     * @param uid
     * @return
     */
    public static boolean isFriendExist(EditText mInputText, String uid) {
        ChatListInputMentionHelper.InviteFriendColorSpan[] spans = mInputText.getEditableText().getSpans(0, mInputText.getEditableText().length(), ChatListInputMentionHelper.InviteFriendColorSpan.class);
        for (int i = 0; i < spans.length; i++) {
            // uid is an int in UserData, so it is turned into a string for the comparison.
            if (uid.equals("" + spans[i].getFriendInfo().getUid())) {
                return true;
            }
        }
        return false;
    }

    /***
     * 往输入框中添加InviteFriendColorSpan
     * @param mInputText
     * @param friend
     */
    public static void editTextAddFriendBySelectUserData(EditText mInputText, UserData friend) {

        // The passed UserData is changed in place so the span's stored mention equals the inserted
        // text, which deleteSpanableString later compares against.
        String newName = "@" + friend.getNick();
        friend.setNick_mention(newName);

        L.i(TAG, "--->>>newName:" + newName);
        // An already present uid is skipped, though its nick_mention has still been rewritten
        // above.
        if (!isFriendExist(mInputText,  friend.getUid()+"")) {
            //如果该用户没有被邀请过，自动插入一条AITE消息
            setBackgroundColorSpan(mInputText, friend);
        }
    }


    /**
     * Background color span that carries the mentioned user; every helper here finds mentions by
     * querying spans of this class.
     */
    public static class InviteFriendColorSpan extends BackgroundColorSpan {

        UserData info;

        protected InviteFriendColorSpan(int type, UserData friendInfo) {
            super(type);//颜色作为标识
            info = friendInfo;
        }

        protected UserData getFriendInfo() {
            return info;
        }
    }


    public static ArrayList<Integer> getMentionUids(EditText mReplyMessageEditText){

        ArrayList<Integer> uids = new ArrayList<>();

        Editable editText = mReplyMessageEditText.getEditableText();
        ChatListInputMentionHelper.InviteFriendColorSpan[] spans = editText.getSpans(0, editText.length(), ChatListInputMentionHelper.InviteFriendColorSpan.class);
        L.i(TAG,"--->>>send a:"+spans.length);
        // Uids come out in getSpans order; master ids are checked against the list built so far,
        // while ordinary uids are added without that check.
        for (InviteFriendColorSpan span : spans) {
            int uid = span.getFriendInfo().getUid();
            if (uid == ChatListInputMentionHelper.MASTRT_CREATE_FINAL_UID) {
                for (Integer integer : TalkOP.getInstance(mReplyMessageEditText.getContext()).getRoomData().getMaster()) {
                    if (!uids.contains(integer)) {
                        uids.add(integer);
                        L.i(TAG, "--->>>send masterId:" + integer);
                    }
                }
            } else {
                uids.add(uid);
                L.i(TAG, "--->>>send uid:" + uid);
            }
        }
        return uids;
    }

}
