/*
 * Produces share dialogs from one ShareNoCancleButtonDialogEntify. Every method copies the title
 * and content, sets the yes label to a fixed cancel string, and passes the context, click callback
 * and whole entity to the dialog. The methods differ in the dialog class and in the extra
 * constructor arguments: a boolean flag, a list of share platforms, or a grid item listener.
 * createSpecialDialog() also writes a new ShareArgsEntity into the entity. Because all methods
 * share that entity, the value stays set for dialogs this factory creates afterwards.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareNoCancleButtomDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareNoCancleWeChatAndFriendCircleDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareArgsEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

import java.util.ArrayList;

public class ShareNoCancleButtonDialogFactory extends AbsCommonDialogFactory {
    private ShareNoCancleButtonDialogEntify nEntify;

    public ShareNoCancleButtonDialogFactory(ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify) {
        this.nEntify = shareNoCancleButtonDialogEntify;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        commonDialogShowContentEntity.setYesStr("取消");
        // Passes false for the flag and null for the platform list; ShareNoCancleButtomDialog
        // decides how null is handled.
        return new ShareNoCancleButtomDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick(),nEntify,false,null);
    }
    /**
     * Same as createDialog(), but forwards the caller's platform list in place of null. The list
     * is handed on directly, not copied here.
     */
    public AbsCommonDialog createDialogByShareType(ArrayList<String> sharePlatForm){
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        commonDialogShowContentEntity.setYesStr("取消");
        return new ShareNoCancleButtomDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick(),nEntify,false,sharePlatForm);
    }
    /**
     * Uses a different ShareNoCancleButtomDialog constructor, which takes a grid item listener
     * instead of the flag and platform list.
     */
    public AbsCommonDialog createDialog(ShareNoCancleButtomDialog.OnItemClickGridListener onItemClickGridListener) {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        commonDialogShowContentEntity.setYesStr("取消");
        return new ShareNoCancleButtomDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick(),nEntify,onItemClickGridListener);
    }
    public AbsCommonDialog createSpecialDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        // Changes the shared entity before building the dialog. The replacement ShareArgsEntity
        // remains on the entity for any later create call.
        nEntify.setShareArgsEntity(new ShareArgsEntity("1"));
        commonDialogShowContentEntity.setYesStr("取消");
        return new ShareNoCancleWeChatAndFriendCircleDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick(),nEntify);
    }

    /**
     * Identical to createDialog() except that the boolean flag is true instead of false.
     */
    public AbsCommonDialog createDialogOnlyWechat() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(nEntify.getTitleStr());
        commonDialogShowContentEntity.setContentStr(nEntify.getContentStr());
        commonDialogShowContentEntity.setYesStr("取消");
        return new ShareNoCancleButtomDialog(nEntify.getContext(), commonDialogShowContentEntity, nEntify.getaClick(),nEntify,true,null);
    }
}
