/*
 * Adds the reward-video extras to the feed video model through three independent setters:
 * setVideoLabel for the labels and six report lists, plus one setter each for the skip time and
 * the market-logo flag. The inherited setVideoUrl still fills the video itself. None of these
 * setters is required and they can run in any order; a value never set reads as null, false or 0.
 */
package zalverio.library.ad.model;

import java.util.List;

/**
 * A reward video ad: a feed video plus its end page, skip time, market logo flag and the skip,
 * close, mute and callback reports.
 */
public class VideoAdItem extends FeedAdItem {
    /**
     * Like the inherited lists, these are kept by reference and never copied or checked here.
     */
    private List<String> videoLabels;
    private List<String> skipReports;
    private List<String> closeReports;
    private List<String> muteReports;
    private List<String> unmuteReports;
    private List<String> callBackReports;
    private boolean showMarketLogo;
    /**
     * Defaults to 0 and is stored as given, with no check against the video's duration or against
     * negative values.
     */
    private int skipTime;

    public VideoAdItem(String url, String imageId, List<String> clickReportList, List<String> exposureReportList, String title, String content, List<String> appInstalledReport, List<String> appBeginDownload, List<String> appDownloadFinishList, List<String> appOpenedReport, String jdUrl, List<String> jdReportList, List<String> imageUrls, boolean isJsDownloadReport, String logImgUrl, String pkg) {
        super(url, imageId, clickReportList, exposureReportList, title, content, appInstalledReport, appBeginDownload, appDownloadFinishList, appOpenedReport, jdUrl, jdReportList, imageUrls, isJsDownloadReport, logImgUrl, pkg);
    }

    /**
     * Replaces all six lists at once, nulls included, so fields left out of a second call are lost
     * rather than kept.
     */
    public void setVideoLabel(List<String> videoLabels, List<String> skipReports, List<String> closeReports, List<String> muteReports, List<String> unmuteReports, List<String> callBackReports) {
        this.videoLabels = videoLabels;
        this.skipReports = skipReports;
        this.closeReports = closeReports;
        this.muteReports = muteReports;
        this.unmuteReports = unmuteReports;
        this.callBackReports = callBackReports;
    }

    /**
     * Independent of the lists; it defaults to false when never called.
     */
    public void setShowMarketLogo(boolean showMarketLogo) {
        this.showMarketLogo = showMarketLogo;
    }

    public boolean isShowMarketLogo() {
        return showMarketLogo;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public List<String> getVideoLabels() {
        return videoLabels;
    }

    public List<String> getSkipReports() {
        return skipReports;
    }

    public List<String> getCloseReports() {
        return closeReports;
    }

    public List<String> getMuteReports() {
        return muteReports;
    }

    public List<String> getUnmuteReports() {
        return unmuteReports;
    }

    public List<String> getCallBackReports() {
        return callBackReports;
    }
}
