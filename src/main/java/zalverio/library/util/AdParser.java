/*
 * Builds an ad model from its JSON text: a plain AdItem, a reward VideoAdItem or a FeedAdItem.
 * adMaterialType 0 selects the plain item. Any other value also reads the video URL, duration,
 * size and playback report lists, and isRewardVideo then picks the reward item (adding skip,
 * close, mute, callback and end-label lists, skip time and the market-logo flag) over the feed
 * item. Every report list goes through parseStringList, so missing arrays become empty lists.
 * Empty input or malformed JSON returns null.
 */
package zalverio.library.util;

import zalverio.library.ad.model.AdItem;
import zalverio.library.ad.model.FeedAdItem;
import zalverio.library.ad.model.VideoAdItem;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParser {
    /**
     * Missing keys never fail the parse, because the opt getters return "", 0, false or null
     * instead of throwing; only malformed JSON reaches the catch.
     */
    public static AdItem parse(String jsonData, boolean isRewardVideo, boolean showMarketLogo) {
        if (TextUtils.isEmpty(jsonData))
            return null;
        try {
            JSONObject obj = new JSONObject(jsonData);
            String title = obj.optString("title");
            String content = obj.optString("content");
            String pkg = obj.optString("pkg");
            // The "uri" key wins, and "url" is read only when "uri" is absent or empty.
            String url = obj.optString("uri");
            if (TextUtils.isEmpty(url))
                url = obj.optString("url");

            // The same fallback applies to the image: "imageUrl" first, then "imageid".
            String imageId = obj.optString("imageUrl");
            if (TextUtils.isEmpty(imageId))
                imageId = obj.optString("imageid");

            List<String> imageUrls = parseStringList(obj.optJSONArray("imageList"));
            if (imageUrls == null)
                imageUrls = new ArrayList();

            // If neither image key is present, imageId is "", so the list holds one empty entry.
            if (imageUrls.size() <= 0) // 如果没有取到多图数据的话，就放当前图
                imageUrls.add(imageId);

            List<String> clickReportList = parseStringList(obj.optJSONArray("clickreport"));
            List<String> exposureReportList = parseStringList(obj.optJSONArray("displayreport"));
            List<String> appInstalledReport = parseStringList(obj.optJSONArray("installed"));
            List<String> appBeginDownload = parseStringList(obj.optJSONArray("startDownload"));
            List<String> appDownloadFinishList = parseStringList(obj.optJSONArray("downloaded"));
            List<String> appOpenedReport = parseStringList(obj.optJSONArray("open"));
            // Defaults to false when the key is absent.
            boolean isJsDownloadReport = obj.optBoolean("json");
            String logImgUrl = obj.optString("adico");
            List<String> jdReportList = parseStringList(obj.optJSONArray("schemereport"));
            String jdUrl = obj.optString("scheme");
            // Defaults to 0 when absent, so JSON without adMaterialType always yields a plain
            // AdItem.
            int adMaterialType = obj.optInt("adMaterialType");

            // Example: {"title":"t","adMaterialType":0} returns an AdItem, and no video keys are
            // read.
            if (adMaterialType == 0) {
                return new AdItem(url, imageId, clickReportList, exposureReportList, title, content,
                        appInstalledReport, appBeginDownload, appDownloadFinishList, appOpenedReport, jdUrl,
                        jdReportList, imageUrls, isJsDownloadReport, logImgUrl, pkg);
            }

            // 视频类型
            String videoUrl = obj.optString("videoUrl");
            List<String> playingReports = parseStringList(obj.optJSONArray("videoLoadedReport"));
            List<String> mediaStartReports = parseStringList(obj.optJSONArray("videoStartReport"));
            List<String> mediaQuartileReports = parseStringList(obj.optJSONArray("videoQuarterReport"));
            List<String> mediaMidReports = parseStringList(obj.optJSONArray("videoHalfReport"));
            List<String> videoThreeQuartersReports = parseStringList(obj.optJSONArray("videoThreeQuarterReport"));
            List<String> mediaCompleteReports = parseStringList(obj.optJSONArray("videoFinishReport"));
            List<String> videoErrorReports = parseStringList(obj.optJSONArray("videoPlayingErrorReport"));
            List<String> videoCacheErrorReports = parseStringList(obj.optJSONArray("videoCacheErrorReport"));

            // Both default to 0 when absent.
            int duration = obj.optInt("duration");
            long videoSize = obj.optLong("videoSize");

            // 此处为视频激励型
            if (isRewardVideo) {
                // Read only for reward video, and defaults to 0 when absent.
                int skipTime = obj.optInt("skipTime");
                List<String> videoLabels = parseStringList(obj.optJSONArray("videoEndHtml"));
                List<String> skipReports = parseStringList(obj.optJSONArray("videoSkipReport"));
                List<String> closeReports = parseStringList(obj.optJSONArray("videoCloseReport"));
                List<String> muteReports = parseStringList(obj.optJSONArray("videoMuteReport"));
                List<String> unmuteReports = parseStringList(obj.optJSONArray("videoUnmuteReport"));
                List<String> callBackReports = parseStringList(obj.optJSONArray("videoCallBackReport"));
                // Takes the same base fields as the plain item; the video and end-label data are
                // attached afterwards through the setters.
                VideoAdItem videoAdItem = new VideoAdItem(url, imageId, clickReportList, exposureReportList, title,
                        content, appInstalledReport, appBeginDownload, appDownloadFinishList, appOpenedReport, jdUrl,
                        jdReportList, imageUrls, isJsDownloadReport, logImgUrl, pkg);
                videoAdItem.setVideoUrl(videoUrl, duration, videoSize,
                        playingReports,
                        mediaStartReports, mediaQuartileReports, mediaMidReports, videoThreeQuartersReports,
                        mediaCompleteReports, videoErrorReports, videoCacheErrorReports
                );
                videoAdItem.setVideoLabel(videoLabels,
                        skipReports, closeReports,
                        muteReports, unmuteReports, callBackReports);
                // showMarketLogo is applied only on this reward path; the feed item never receives
                // it.
                videoAdItem.setShowMarketLogo(showMarketLogo);
                videoAdItem.setSkipTime(skipTime);
                return videoAdItem;
            }

            // 此处为视频信息流
            FeedAdItem feedAdItem = new FeedAdItem(url, imageId, clickReportList, exposureReportList, title, content,
                    appInstalledReport, appBeginDownload, appDownloadFinishList, appOpenedReport, jdUrl,
                    jdReportList, imageUrls, isJsDownloadReport, logImgUrl, pkg);
            // The feed item gets the same video fields as the reward item, but no skip, close,
            // mute or callback lists.
            feedAdItem.setVideoUrl(videoUrl, duration, videoSize,
                    playingReports,
                    mediaStartReports, mediaQuartileReports, mediaMidReports, videoThreeQuartersReports,
                    mediaCompleteReports, videoErrorReports, videoCacheErrorReports
            );
            return feedAdItem;
        } catch (Exception e) {
            // Any exception, including JSON syntax errors from the JSONObject constructor, leads
            // to a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies a JSONArray into a new list of strings, dropping entries whose string form is empty;
     * a null or empty array gives an empty list, never null. Example: ["a","","b"] gives [a, b].
     * Non-string entries are converted, so 5 becomes "5".
     */
    private static List<String> parseStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String val = jsonArray.optString(i);
                if (!TextUtils.isEmpty(val))
                    stringList.add(val);
            }
        }
        return stringList;
    }
}
