/*
 * Carries the video part of a feed ad on top of the fields AdItem already holds. The constructor
 * only forwards its sixteen arguments to AdItem, so a new instance has a null URL, null lists and
 * zero duration and size. setVideoUrl then fills every video field in one call, and the getters
 * hand the stored values back unchanged. The lists are kept by reference, so a caller that later
 * changes a list it passed in also changes what the getters return.
 */
package zalverio.library.ad.model;

import java.util.List;

/**
 * A video ad in an information feed: an AdItem plus the video and its play-progress reports.
 */
public class FeedAdItem extends AdItem {
    protected String videoUrl;
    protected int duration;
    protected long videoSize;
    /**
     * Each list is grouped by the playback event it belongs to, in the order the setter takes
     * them; nothing in this class reads, sends or empties them.
     */
    protected List<String> playingReports;
    protected List<String> mediaStartReports;
    protected List<String> mediaQuartileReports;
    protected List<String> mediaMidReports;
    protected List<String> videoThreeQuartersReports;
    protected List<String> mediaCompleteReports;
    protected List<String> videoErrorReports;
    protected List<String> videoCacheErrorReports;

    /**
     * Only AdItem is filled here; the video fields stay at their defaults until setVideoUrl runs.
     */
    public FeedAdItem(String url, String imageId, List<String> clickReportList, List<String> exposureReportList, String title, String content, List<String> appInstalledReport, List<String> appBeginDownload, List<String> appDownloadFinishList, List<String> appOpenedReport, String jdUrl, List<String> jdReportList, List<String> imageUrls, boolean isJsDownloadReport, String logImgUrl, String pkg) {
        super(url, imageId, clickReportList, exposureReportList, title, content, appInstalledReport, appBeginDownload, appDownloadFinishList, appOpenedReport, jdUrl, jdReportList, imageUrls, isJsDownloadReport, logImgUrl, pkg);
    }

    /**
     * Every argument overwrites its field, nulls included, so a second call replaces all the video
     * data rather than merging with it. Nine of the eleven parameters are List<String>, so two
     * swapped lists still compile; the argument order has to follow the parameter list exactly.
     */
    public void setVideoUrl(String videoUrl, int duration, long videoSize, List<String> playingReports, List<String> mediaStartReports, List<String> mediaQuartileReports, List<String> mediaMidReports, List<String> videoThreeQuartersReports, List<String> mediaCompleteReports, List<String> videoErrorReports, List<String> videoCacheErrorReports) {
        this.videoUrl = videoUrl;
        this.duration = duration;
        this.videoSize = videoSize;
        this.playingReports = playingReports;
        this.mediaStartReports = mediaStartReports;
        this.mediaQuartileReports = mediaQuartileReports;
        this.mediaMidReports = mediaMidReports;
        this.videoThreeQuartersReports = videoThreeQuartersReports;
        this.mediaCompleteReports = mediaCompleteReports;
        this.videoErrorReports = videoErrorReports;
        this.videoCacheErrorReports = videoCacheErrorReports;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returned as stored; the class puts no unit or range on it.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * A long, so sizes above Integer.MAX_VALUE fit without overflow.
     */
    public long getVideoSize() {
        return videoSize;
    }

    public List<String> getPlayingReports() {
        return playingReports;
    }

    public List<String> getMediaStartReports() {
        return mediaStartReports;
    }

    public List<String> getMediaQuartileReports() {
        return mediaQuartileReports;
    }

    public List<String> getMediaMidReports() {
        return mediaMidReports;
    }

    public List<String> getVideoThreeQuartersReports() {
        return videoThreeQuartersReports;
    }

    public List<String> getMediaCompleteReports() {
        return mediaCompleteReports;
    }

    public List<String> getVideoErrorReports() {
        return videoErrorReports;
    }

    public List<String> getVideoCacheErrorReports() {
        return videoCacheErrorReports;
    }
}
