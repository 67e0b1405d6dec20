// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.biz.widget): overlay that paints the four corners in the background
// colour so the media under it looks rounded (radii in px: left-top, right-top, right-bottom, left-bottom).
package cn.ixdania.admobgensdk.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class RoundCornerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] radii;

    public RoundCornerView(Context context, int background, int leftTop, int rightTop, int rightBottom, int leftBottom) {
        super(context);
        paint.setColor(background);
        paint.setStyle(Paint.Style.FILL);
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        path.addRect(bounds, Path.Direction.CW);
        path.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
