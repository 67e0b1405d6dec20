// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): collects share content and shares it to the chosen platform; reports 1 done, 2 cancelled, 3 failed to the OnProceedShareOperation.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dj.zigonglanternfestival.info.ShareArgsEntity;

import java.util.HashMap;

public class OnekeyShare {
    public interface OnProceedShareOperation {
        void onShare(int state);
    }

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private boolean silent;
    private boolean disableSSO;
    private String topicId;
    private ShareArgsEntity shareArgsEntity;
    private PlatformActionListener callback;
    private OnProceedShareOperation onProceedShareOperation;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setShareArgsEntity(ShareArgsEntity shareArgsEntity) {
        this.shareArgsEntity = shareArgsEntity;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setOnProceedShareOperation(OnProceedShareOperation operation) {
        this.onProceedShareOperation = operation;
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        // With no platform set, the real OnekeyShare opens its platform list for the user to pick;
        // this stub reports 2 (cancelled) at once, as it does for a name getPlatform doesn't know.
        Platform target = platform == null ? null : ShareSDK.getPlatform(context, platform);
        if (target == null) {
            if (onProceedShareOperation != null) {
                onProceedShareOperation.onShare(2);
            }
            return;
        }
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                if (callback != null) {
                    callback.onComplete(p, action, res);
                }
                if (onProceedShareOperation != null) {
                    onProceedShareOperation.onShare(1);
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                if (callback != null) {
                    callback.onError(p, action, t);
                }
                if (onProceedShareOperation != null) {
                    onProceedShareOperation.onShare(3);
                }
            }

            @Override
            public void onCancel(Platform p, int action) {
                if (callback != null) {
                    callback.onCancel(p, action);
                }
                if (onProceedShareOperation != null) {
                    onProceedShareOperation.onShare(2);
                }
            }
        });
        // The silent and SSO flags, the topic id and the ShareArgsEntity are kept but never read
        // by show.
        target.share(params);
    }
}
