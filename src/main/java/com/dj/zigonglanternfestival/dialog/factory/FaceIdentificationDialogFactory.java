/*
 * Creates FaceIdentificationDialog instances from a RadioButtonDialogEntity and keeps the latest
 * one in cDialog, so callers can ask for its checkbox state afterwards through isChecked(). The
 * entity comes from either the constructor or setData(). One of the two must run before a create
 * method, or the create call dereferences a null entity. Both create methods copy the title,
 * content, checkbox text, initial checked state and button labels. createMoreContentDialog() also
 * copies a spanned extra text.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.FaceIdentificationDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.RadioButtonDialogEntity;

public class FaceIdentificationDialogFactory extends AbsCommonDialogFactory {
    /**
     * Public, and replaced on every create call, so isChecked() always reports on the dialog built
     * last.
     */
    public FaceIdentificationDialog cDialog;
    private RadioButtonDialogEntity rEntity;

    public FaceIdentificationDialogFactory(RadioButtonDialogEntity rEntity) {

        this.rEntity = rEntity;
    }

    /**
     * Leaves rEntity null, so setData() is required before createDialog() or
     * createMoreContentDialog().
     */
    public FaceIdentificationDialogFactory() {
    }

    /**
     * Swaps the entity used by later create calls; dialogs that were already built are not
     * rebuilt.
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
        // Seeds the checkbox with the entity's flag. The live state is later read back from the
        // dialog through isChecked(), not from the entity.
        commonDialogShowContentEntity.setChecked(rEntity.isChecked());
        commonDialogShowContentEntity.setNoStr(rEntity.getNoStr());
        commonDialogShowContentEntity.setYesStr(rEntity.getYesStr());
        cDialog = new FaceIdentificationDialog(rEntity.getContext(),commonDialogShowContentEntity,rEntity.getaClick());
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
        // This is the only step that differs from createDialog(): the spanned extra text is passed
        // on as well.
        commonDialogShowContentEntity.setMoreContentSpanned(rEntity.getMoreContentSpanned());
        cDialog = new FaceIdentificationDialog(rEntity.getContext(),commonDialogShowContentEntity,rEntity.getaClick());
        return cDialog;
    }

    /**
     * Returns false while no dialog has been created. After that, it returns whatever the most
     * recently created dialog reports.
     */
    public boolean isChecked(){
        if (cDialog!=null){
            return cDialog.isChecked();
        }else {
            return false;
        }
    }
}
