/*
 * Shows a barcode scan result passed in the launching Intent. It displays the decoded text and the
 * barcode image rebuilt from compressed bytes. The image is sized to the width and height given in
 * the extras, with fixed dp margins.
 */
package com.ralrotia.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResultActivity extends Activity {

	private ImageView mResultImage;
	private TextView mResultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mResultImage = (ImageView) findViewById(R.id.result_image);
		mResultText = (TextView) findViewById(R.id.result_text);
		// Without extras nothing is laid out or set, so the layout's defaults stay. Missing
		// "width" or "height" keys read as 0.
		if (bundle != null) {
			int screenW = bundle.getInt("width");
			int screenH = bundle.getInt("height");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenH);
			// applyDimension scales dp by screen density. At density 2.0 the margins become 60 px
			// on top and 40 px on each side, truncated by the int cast.
			params.topMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
							.getDisplayMetrics());
			params.leftMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
							.getDisplayMetrics());
			params.rightMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
							.getDisplayMetrics());
			mResultImage.setLayoutParams(params);
			String result = bundle.getString("result");
			mResultText.setText(result);
			Bitmap bitmap = null;
			byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
			if(compressedBitmap != null) {
				// The decoded image is copied as a mutable RGB_565 bitmap. When no bytes were
				// sent, bitmap stays null and setImageBitmap(null) leaves the image view empty.
				bitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
				// Mutable copy:
				bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
			}
			mResultImage.setImageBitmap(bitmap);
		}
	}

}
