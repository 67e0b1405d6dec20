package garrolor.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for ijkplayer's sample player view (IjkVideoView of tv.danmaku.ijk.media.example.widget.media,
 * whose IMediaController sits beside it): the player view of the stream screen, on the platform
 * media player in place of IjkMediaPlayer. Besides the VideoView calls it keeps a scale mode:
 * "fitXY" stretches the picture over the whole view, anything else keeps the video's aspect ratio.
 */
public class IjkVideoView extends VideoView {
    private String scaleType = "fitParent";
    private int videoWidth;
    private int videoHeight;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ("fitXY".equals(scaleType)) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
