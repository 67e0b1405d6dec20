/*
 * Builds a native feed ad card in code from a style object. initNativeView stores the ad's texts,
 * icon URL and logo key, then applyStyle clears the card and rebuilds it. layoutType picks how the
 * description, a title row with an ad tag, an icon row, an action button and one AspectRatioLayout
 * media area are arranged; the media width can come from the style's image width setting. The
 * caller's customView is moved into that media area, then a platform logo and, when any corner
 * radius is set, a corner overlay are added on top of it. The builder helpers read the stored
 * fields and the shared mediaContainer, so those fields must be set before building.
 */
package cn.ixdania.admobgensdk.biz.widget.information;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.R;
import cn.ixdania.admobgensdk.ad.AdLogoUtil;
import cn.ixdania.admobgensdk.biz.util.LogoResourceResolver;
import cn.ixdania.admobgensdk.biz.widget.AdIconView;
import cn.ixdania.admobgensdk.biz.widget.RoundCornerView;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IImageLoader;
import cn.ixdania.admobgensdk.entity.InformationAdStyle;

public class ADMobGenNativeInformationView extends LinearLayout {

    /**
     * Caller-supplied view placed inside mediaContainer; when it is null, applyStyle builds
     * nothing.
     */
    private View customView;
    private String iconUrl;
    private String logoKey;
    private String title;
    private String desc;
    private int layoutType;
    private ImageView logoView;
    private AdIconView iconView;
    /**
     * Replaced on every rebuild. addLogo, applyCornerRadius and the custom-view step all add into
     * whichever instance the current layout created.
     */
    private AspectRatioLayout mediaContainer;
    /**
     * Created once and kept across rebuilds, so its radii and background come from the first style
     * that set a radius.
     */
    private RoundCornerView cornerView;

    public ADMobGenNativeInformationView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setId(R.id.admobgensdk_native_id);
        // Width fills the parent and height follows content; a parent may replace these params
        // when it adds the card.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化原生信息流
     */
    public void initNativeView(int layoutType, View customView, String iconUrl, String logoKey, String title, String desc, InformationAdStyle style) {
        // The fields are set before building because the helpers read title, desc, iconUrl and
        // logoKey rather than taking them as arguments.
        this.layoutType = layoutType;
        this.customView = customView;
        this.iconUrl = iconUrl;
        this.logoKey = logoKey;
        this.title = title;
        this.desc = desc;
        // Any exception while building is printed and swallowed, so the caller never sees it and
        // the card may be left partly built.
        try{
            applyStyle(style);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void applyStyle(InformationAdStyle style) {
        // Without a custom view nothing is cleared or built, so an earlier layout stays as it was.
        if (customView == null) {
            return;
        }
        if (style == null) {
            // A null style falls back to a default InformationAdStyle.
            style = new InformationAdStyle();
        }

        int background = Color.WHITE;
        int replaceBackground = Color.LTGRAY;
        float density = getResources().getDisplayMetrics().density;
        int paddingTop = (int) (style.getPaddingTop() * density);
        int paddingRight = (int) (style.getPaddingRight() * density);
        int paddingBottom = (int) (style.getPaddingBottom() * density);
        int paddingLeft = (int) (style.getPaddingLeft() * density);
        // Both colors are parsed in one try. If the background fails, the replace color is not
        // tried and both keep their white and light-gray defaults; if only the replace color
        // fails, the parsed background is kept.
        try {
            background = Color.parseColor(style.getBackground());
            replaceBackground = Color.parseColor(style.getReplaceColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setBackgroundColor(background);
        // Clearing the children makes repeated calls rebuild from scratch instead of stacking
        // layouts.
        this.removeAllViews();
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        //读取配置的图片比例
        String picWidth = style.getImageWidth();
        int fixedWidth = 0;
        float widthRatio = 0f;
        if (!TextUtils.isEmpty(picWidth)) {
            try {
                if (picWidth.endsWith("%")) {
                    picWidth = picWidth.replace("%", "");
                    widthRatio = Integer.parseInt(picWidth) / 100f;
                } else if (picWidth.endsWith("px")) {
                    picWidth = picWidth.replace("px", "");
                    fixedWidth = (int) (Integer.parseInt(picWidth) * density);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only layouts 5, 6 and 12 use the larger logo.
        boolean showLargeLogo = false;
        // Layout 1: description, then media whose height is 9/16 of its width, then the ad tag and
        // title row.
        if (1 == layoutType) {
            this.setOrientation(LinearLayout.VERTICAL);
            addDescView(this, createDescView(style), style, density, false);
            mediaContainer = new AspectRatioLayout(getContext(), 9f / 16f, fixedWidth, widthRatio);
            //图片
            this.addView(mediaContainer);
            //广告标记
            this.addView(createAdTagRow(style, density, false), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        else if (3 == layoutType) {
            // Layout 3: media on the left, with height two thirds of its width, then a description
            // column filling the rest.
            this.setOrientation(LinearLayout.HORIZONTAL);
            mediaContainer = new AspectRatioLayout(getContext(), 0.6667f, fixedWidth, widthRatio);
            //图片
            addView(mediaContainer);
            addMediaWithDesc(mediaContainer, style, density);
        } else if (4 == layoutType) {
            // Layout 4 mirrors layout 3: the description column is added before the media, so the
            // media sits on the right.
            this.setOrientation(LinearLayout.HORIZONTAL);
            mediaContainer = new AspectRatioLayout(getContext(), 0.6667f, fixedWidth, widthRatio);
            addMediaWithDesc(mediaContainer, style, density);
            //图片
            addView(mediaContainer);
        } else if (5 == layoutType) {
            // Layout 5: media only, with height 3/2 of its width, so a 400 px wide media area is
            // 600 px tall.
            this.setOrientation(LinearLayout.VERTICAL);
            mediaContainer = new AspectRatioLayout(getContext(), 3f / 2f, fixedWidth, widthRatio);
            this.addView(mediaContainer);
            showLargeLogo = true;
        } else if (6 == layoutType) {
            // Layout 6: media only, at 9/16.
            this.setOrientation(LinearLayout.VERTICAL);
            mediaContainer = new AspectRatioLayout(getContext(), 9f / 16f, fixedWidth, widthRatio);
            this.addView(mediaContainer);
            showLargeLogo = true;
        } else if (12 == layoutType) {
            // Layout 12: icon and title row, description, 9/16 media, then the right-aligned
            // action button 8 dp below.
            this.setOrientation(LinearLayout.VERTICAL);
            addView(createIconRow(style), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addDescView(this, createDescView(style), style, density, false);
            mediaContainer = new AspectRatioLayout(getContext(), 9f / 16f, fixedWidth, widthRatio);
            this.addView(mediaContainer);
            showLargeLogo = true;
            LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            btnParams.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
            addView(createActionButton(style), btnParams);

        } else {
            // Any other layout value: media first, then description, then the ad tag and title
            // row.
            this.setOrientation(LinearLayout.VERTICAL);
            mediaContainer = new AspectRatioLayout(getContext(), 9f / 16f, fixedWidth, widthRatio);
            this.addView(mediaContainer);
            addDescView(this, createDescView(style), style, density, false);
            //广告标记
            this.addView(createAdTagRow(style, density, false), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        //添加自定义的view
        if (customView != null) {
            // The custom view may still sit in the previous mediaContainer or elsewhere; detaching
            // it first keeps addView from throwing.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(customView, layoutParams);
        }
        // The replace color shows wherever the custom view leaves the media area uncovered.
        mediaContainer.setBackgroundColor(replaceBackground);
        // The logo and then the corner overlay are added after the custom view, so they draw above
        // it in RelativeLayout child order.
        addLogo(showLargeLogo, density);
        //圆角控制
        applyCornerRadius(style, density, background);
    }

    private View createActionButton(InformationAdStyle style) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout container = new LinearLayout(getContext());
        // Right-aligns the button inside a full-width row.
        container.setGravity(Gravity.RIGHT);
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.admobgensdk_shape_ff3790ef_radius4);
        textView.setText("查看详情");
        // Text size, color and padding reuse the ad tag settings from the style; the text color
        // keeps the fixed default when parsing fails.
        textView.setTextSize(style.getAdTextFontSize());
        int textColor = 0xFF3790EF;
        try {
            textColor = Color.parseColor(style.getAdTextColor());
        } catch (Exception e) {
        }
        textView.setTextColor(textColor);
        textView.setPadding((int)(style.getAdTextPaddingLeftRight()*density),(int)(style.getAdTextPaddingTopBottom()*density), (int)(style.getAdTextPaddingLeftRight()*density), (int)(style.getAdTextPaddingTopBottom()*density));
        container.addView(textView);
        return container;
    }

    private View createIconRow(InformationAdStyle style) {
        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int imageSize = (int) (32 * density);
        // The icon is a 32 dp square built with the application context. The bundled default icon
        // is shown when there is no URL or the SDK has no image loader.
        iconView = new AdIconView(getContext().getApplicationContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        IImageLoader imageLoader = ADMobGenSDK.instance().getImageLoader();
        if (iconUrl == null || imageLoader == null) {
            iconView.setImageResource(R.drawable.admobgensdk_admobile_icon);
        } else {
            imageLoader.loadImage(iconView.getContext(), iconUrl, iconView);
        }
        container.addView(iconView, new LayoutParams(imageSize, imageSize));
        // The title takes an 8 dp left margin and the style's right title margin.
        container.addView(createTitleView(style, (int) (8 * density), (int) (style.getTitleMarginRight()*density)));
        return container;
    }

    private void applyCornerRadius(InformationAdStyle style, float density, int background) {
        // Each corner radius is in dp, scaled by density; the overlay is created only when at
        // least one corner is positive.
        int lt = (int) (style.getLeftTopRadius() * density);
        int rt = (int) (style.getRightTopRadius() * density);
        int rb = (int) (style.getRightBottomRadius() * density);
        int lb = (int) (style.getLeftBottomRadius() * density);
        // Created only when absent, so later calls reuse the first overlay with its original radii
        // and background.
        if (cornerView == null && (lt > 0 || rt > 0 || rb > 0 || lb > 0)) {
            cornerView = new RoundCornerView(getContext(), background, lt, rt, rb, lb);
        }
        if (cornerView != null) {
            // After a rebuild the overlay is still a child of the previous mediaContainer, so it
            // is detached before it is added to the new one.
            if (cornerView.getParent() != null) {
                ((ViewGroup) cornerView.getParent()).removeView(cornerView);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(cornerView, layoutParams);
        }
    }

    private void addMediaWithDesc(final AspectRatioLayout media, InformationAdStyle style, float density) {
        // Shared by layouts 3 and 4; the caller's order of addView(media) and this call decides
        // which side the column lands on.
        final RelativeLayout container = new RelativeLayout(getContext());
        // Each measure of the media copies its height into the column's params, so the column
        // matches the image height and its bottom-aligned ad tag lines up with the image's bottom
        // edge. The params stay null until the column is added at the end of this method.
        media.setOnWHChangedListener(new AspectRatioLayout.OnWHChangedListener() {
            @Override
            public void onWHChanged(int w, int h) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params != null) {
                    params.height = h;
                }
            }
        });
        TextView desView = createDescView(style);
        RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        desParams.leftMargin = (int) (style.getDesMarginLeft() * density);
        desParams.rightMargin = (int) (style.getDesMarginRight() * density);
        container.addView(desView, desParams);
        // isInner drops the row's top and bottom padding so it sits flush at the bottom of the
        // column.
        View adView = createAdTagRow(style, density, true);
        RelativeLayout.LayoutParams adTagParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adTagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(adView, adTagParams);

        LinearLayout.LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the column take the width left beside the media in the horizontal layouts.
        containerParams.weight = 1;
        addView(container, containerParams);
    }


    private void addLogo(boolean showLargeLogo, float density) {
        logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The resource is chosen from logoKey and the size flag. The logo is 18 dp tall and 46 dp
        // wide when large, 25 dp wide otherwise, pinned to the media's bottom-right corner.
        int logoResource = LogoResourceResolver.getLogoResource(logoKey, showLargeLogo);
        int height = (int) (18 * density);
        int width = (int) ((showLargeLogo ? 46 : 25) * density);
        logoView.setImageResource(logoResource);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mediaContainer.addView(logoView, params);
    }

    /**
     * Null until a build reaches addLogo.
     */
    public ImageView getIvLogo(){
        return logoView;
    }



    private View createAdTagRow(InformationAdStyle style, float density, boolean isInner) {
        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Padding uses the style's title margins; inner rows keep only the left and right values.
        container.setPadding((int) (style.getTitleMarginLeft() * density), isInner?0:(int) (style.getTitleMarginTop() * density), (int) (style.getTitleMarginRight() * density), isInner?0:(int) (style.getTitleMarginBottom() * density));
        int adTextColor;
        int adTextBackground;
        // If either color fails to parse, both fall back together to white text on light gray.
        try {
            adTextColor = Color.parseColor(style.getAdTextColor());
            adTextBackground = Color.parseColor(style.getAdTextBackground());
        } catch (Exception e) {
            e.printStackTrace();
            adTextColor = Color.WHITE;
            adTextBackground = Color.LTGRAY;
        }
        TextView adTag = AdLogoUtil.getDefaultTextLogo(getContext());
        int adTextPaddingLeftRight = (int) (style.getAdTextPaddingLeftRight() * density);
        int adTextPaddingTopBottom = (int) (style.getAdTextPaddingTopBottom() * density);
        adTag.setPadding(adTextPaddingLeftRight, adTextPaddingTopBottom, adTextPaddingLeftRight, adTextPaddingTopBottom);
        adTag.setTextSize(style.getAdTextFontSize());
        adTag.setTextColor(adTextColor);
        adTag.setBackgroundColor(adTextBackground);
        adTag.setGravity(Gravity.CENTER);
        // The tag is at least the minimum height and tall enough for the title size plus vertical
        // padding. For example, minimum 16, title 14 and padding 4 give max(16, 18) = 18 dp, which
        // is 36 px at density 2.
        int height = (int) (Math.max(style.getAdTextMinHeight(), style.getTitleFontSize() + style.getAdTextPaddingTopBottom()) * density);
        LayoutParams adTagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        container.addView(adTag, adTagParams);
        // The title follows the tag with a 5 dp gap and fills the rest of the row.
        TextView titleView = createTitleView(style, (int) (density * 5), 0);
        container.addView(titleView);
        return container;
    }

    private TextView createTitleView(InformationAdStyle style, int marginLeft, int marginRight) {
        // Keeps the fixed default when the style color fails to parse. The view is one line with
        // an ellipsis, and its params are LinearLayout ones because every caller adds it to a
        // LinearLayout row.
        int titleColor = 0xFF666666;
        try {
            titleColor = Color.parseColor(style.getTitleColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(style.getTitleFontSize());
        titleView.setTextColor(titleColor);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleAttr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleAttr.leftMargin = marginLeft;
        titleAttr.rightMargin = marginRight;
        titleView.setLayoutParams(titleAttr);
        return titleView;
    }

    private TextView createDescView(InformationAdStyle style) {

        TextView descView = new TextView(getContext());
        descView.setText(desc);
        // Line count, size and color come from the style; text past the maximum line count ends
        // with an ellipsis.
        descView.setMaxLines(style.getDesMaxLine());
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(style.getDesFontSize());
        int descColor = 0xFF333333;
        try {
            descColor = Color.parseColor(style.getDesColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        descView.setTextColor(descColor);
        return descView;
    }

    private void addDescView(LinearLayout parent, TextView descView, InformationAdStyle style, float density, boolean isInner) {
        LayoutParams desAttr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        desAttr.leftMargin = (int) (style.getDesMarginLeft() * density);
        // isInner zeroes the top and bottom margins; every call in this class passes false.
        desAttr.topMargin = isInner?0:(int) (style.getDesMarginTop() * density);
        desAttr.rightMargin = (int) (style.getDesMarginRight() * density);
        desAttr.bottomMargin =isInner?0:  (int) (style.getDesMarginBottom() * density);
        parent.addView(descView, desAttr);

    }

    public void release() {
        // Only the children are removed; the fields still point at the old views until the next
        // build.
        removeAllViews();
    }

}
