/*
 * Adds a seven-column emoji grid to the panel child found after inflation and routes taps to a
 * registered input field. The names come from getConversionUtil, which subclasses override, and
 * are reloaded on every attach with a delete cell appended last. A tap on a face inserts its
 * ImageSpan text at the cursor of the focused field, or of the first registered field if none has
 * focus. The delete cell sends a backspace key instead.
 */
package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带表情面板的布局：面板是 id 为 ll_facechoose（或 ll_facechoose_contacts）的子布局，
 * 由界面自己控制显示/隐藏；这里往面板里放表情网格，点击表情插入到当前获得焦点的输入框
 * （addEditText 登记过的），最后一格为删除。
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

    /**
     * Marker name for the delete cell appended after the face names. onItemClick and getView
     * compare against it with equals.
     */
    private static final String DELETE_ITEM = "";

    /**
     * Fields that can receive faces, in registration order. The first one is the fallback when
     * none has focus.
     */
    private final List<EditText> editTexts = new ArrayList<EditText>();
    private List<String> faceNames = new ArrayList<String>();
    private FaceAdapter faceAdapter;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected FaceConversionUtil getConversionUtil() {
        return FaceConversionUtil.getInstace();
    }

    /**
     * 登记一个可以插入表情的输入框
     */
    public void addEditText(EditText editText) {
        // Null and duplicate registrations are ignored, so registering the same field twice has no
        // effect.
        if (editText != null && !editTexts.contains(editText)) {
            editTexts.add(editText);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The panel is looked up here because child views exist only after inflation. If neither
        // id is present, no grid is added and faceAdapter stays null.
        View panel = findViewById(R.id.ll_facechoose);
        if (panel == null) {
            panel = findViewById(R.id.ll_facechoose_contacts);
        }
        if (panel instanceof ViewGroup) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(7);
            faceAdapter = new FaceAdapter();
            gridView.setAdapter(faceAdapter);
            gridView.setOnItemClickListener(this);
            ((ViewGroup) panel).addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloaded on each attach, so a table loaded after inflation still shows. getFaceNames
        // returns a fresh copy, so appending the delete cell does not touch the table.
        faceNames = getConversionUtil().getFaceNames();
        faceNames.add(DELETE_ITEM);
        if (faceAdapter != null) {
            faceAdapter.notifyDataSetChanged();
        }
    }

    private EditText getTargetEditText() {
        for (EditText editText : editTexts) {
            if (editText.hasFocus()) {
                return editText;
            }
        }
        // With fields A and B registered and neither focused, faces go into A. With none
        // registered, taps do nothing.
        return editTexts.isEmpty() ? null : editTexts.get(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditText editText = getTargetEditText();
        if (editText == null) {
            return;
        }
        String faceName = faceNames.get(position);
        if (DELETE_ITEM.equals(faceName)) {
            // Sends a KEYCODE_DEL down event, so the EditText's own key handling performs the
            // deletion at its cursor.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        Editable editable = editText.getText();
        // getSelectionStart gives -1 when the field has no cursor. Clamping to 0 then inserts at
        // the start instead of throwing.
        int start = Math.max(editText.getSelectionStart(), 0);
        // The face name is converted with type "2", so the inserted text carries a 20dp ImageSpan
        // over the bracketed name.
        editable.insert(start, getConversionUtil().getExpressionString(getContext(), faceName, "2"));
    }

    private class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return faceNames.size();
        }

        @Override
        public Object getItem(int position) {
            return faceNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String faceName = faceNames.get(position);
            // Cells with a known drawable show the image. The delete cell, and any name without a
            // drawable, fall back to a text cell.
            int resId = getConversionUtil().getFaceResId(getContext(), faceName);
            if (resId != 0) {
                // A new view is built on every call; convertView is not reused.
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(resId);
                return imageView;
            }
            TextView textView = new TextView(getContext());
            textView.setText(DELETE_ITEM.equals(faceName) ? "删除" : faceName);
            return textView;
        }
    }
}
