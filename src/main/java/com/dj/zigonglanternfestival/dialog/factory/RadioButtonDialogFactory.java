/*
 * Creates RadioButtonDialog instances from a RadioButtonDialogEntity and remembers the newest one
 * in cDialog, so its checkbox state can be queried later through isChecked(). The entity is
 * supplied either through the constructor or through setData(), and must be present before any
 * create call dereferences it. Each create method copies the title, content, checkbox text,
 * starting checked flag and both labels. createMoreContentDialog() adds the spanned extra text on
 * top.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.RadioButtonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.RadioButtonDialogEntity;

public class RadioButtonDialogFactory extends AbsCommonDialogFactory {
    /**
     * Overwritten by each create call; isChecked() reads only this latest instance.
     */
    public RadioButtonDialog cDialog;
    private RadioButtonDialogEntity rEntity;

    public RadioButtonDialogFactory(RadioButtonDialogEntity rEntity) {

        this.rEntity = rEntity;
    }

    /**
     * With this constructor rEntity stays null until setData() runs, and a create call made before
     * that fails.
     */
    public RadioButtonDialogFactory() {
    }

    /**
     * Affects only dialogs created after this call; earlier dialogs keep what was copied when they
     * were built.
     */
    public void setData(RadioButtonDialogEntity rEntity) {

        this.rEntity = rEntity;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(rEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(rEntity.getContentStr());
        commonDialogShowContentEntity.setCheckBoxContentStr(rEntity.getCheckBoxContentStr());
        // Sets only the initial checked state. The user's choice is read back from the dialog, not
        // from the entity.
        commonDialogShowContentEntity.setChecked(rEntity.isChecked());
        commonDialogShowContentEntity.setNoStr(rEntity.getNoStr());
        commonDialogShowContentEntity.setYesStr(rEntity.getYesStr());
        cDialog = new RadioButtonDialog(rEntity.getContext(),commonDialogShowContentEntity,rEntity.getaClick());
        return cDialog;
    }

    public AbsCommonDialog createMoreContentDialog() {

        CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
        commonDialogShowContentEntity.setTitleStr(rEntity.getTitleStr());
        commonDialogShowContentEntity.setContentStr(rEntity.getContentStr());
        commonDialogShowContentEntity.setCheckBoxContentStr(rEntity.getCheckBoxContentStr());
        commonDialogShowContentEntity.setChecked(rEntity.isChecked());
        commonDialogShowContentEntity.setNoStr(rEntity.getNoStr());
        commonDialogShowContentEntity.setYesStr(rEntity.getYesStr());
        // Apart from this spanned text, the content is built exactly as in createDialog().
        commonDialogShowContentEntity.setMoreContentSpanned(rEntity.getMoreContentSpanned());
        cDialog = new RadioButtonDialog(rEntity.getContext(),commonDialogShowContentEntity,rEntity.getaClick());
        return cDialog;
    }

    /**
     * Returns false if neither create method has run yet. Otherwise it delegates to the last
     * created dialog.
     */
    public boolean isChecked(){
        if (cDialog!=null){
            return cDialog.isChecked();
        }else {
            return false;
        }
    }
}
