/*
 * Holds the ad's values exactly as the constructor receives them; nothing here checks, copies or
 * derives a value. There are no setters, so the fields change only through subclasses, which can
 * reach them because they are protected. Each getter returns the stored reference, so a caller
 * reads back the very list that was passed in, and a null argument stays null.
 */
package zalverio.library.ad.model;

import java.util.List;

/**
 * One ad as the server describes it: landing URL, picture(s), texts and the report URLs that are
 * called on click, exposure and each step of an app download.
 */
public class AdItem {
    protected String url;
    protected String imageId;
    /**
     * Report lists are stored as given; the class treats a null list and an empty one alike,
     * passing either straight through.
     */
    protected List<String> clickReportList;
    protected List<String> exposureReportList;
    protected String title;
    protected String content;
    protected List<String> appInstalledReport;
    protected List<String> appBeginDownload;
    protected List<String> appDownloadFinishList;
    protected List<String> appOpenedReport;
    protected String jdUrl;
    protected List<String> jdReportList;
    /**
     * The picture list is kept apart from imageId; nothing here ties the two together, so either
     * may be set without the other.
     */
    protected List<String> imageUrls;
    protected boolean isJsDownloadReport;
    protected String logImgUrl;
    protected String pkg;

    /**
     * There are sixteen positional arguments, and many neighbours share a type (String or
     * List<String>), so two swapped arguments still compile. Callers must follow the field order
     * above.
     */
    public AdItem(String url, String imageId, List<String> clickReportList, List<String> exposureReportList, String title, String content, List<String> appInstalledReport, List<String> appBeginDownload, List<String> appDownloadFinishList, List<String> appOpenedReport, String jdUrl, List<String> jdReportList, List<String> imageUrls, boolean isJsDownloadReport, String logImgUrl, String pkg) {
        this.url = url;
        this.imageId = imageId;
        this.clickReportList = clickReportList;
        this.exposureReportList = exposureReportList;
        this.title = title;
        this.content = content;
        this.appInstalledReport = appInstalledReport;
        this.appBeginDownload = appBeginDownload;
        this.appDownloadFinishList = appDownloadFinishList;
        this.appOpenedReport = appOpenedReport;
        this.jdUrl = jdUrl;
        this.jdReportList = jdReportList;
        this.imageUrls = imageUrls;
        this.isJsDownloadReport = isJsDownloadReport;
        this.logImgUrl = logImgUrl;
        this.pkg = pkg;
    }

    public String getUrl() {
        return url;
    }

    public String getImageId() {
        return imageId;
    }

    public List<String> getClickReportList() {
        return clickReportList;
    }

    public List<String> getExposureReportList() {
        return exposureReportList;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getAppInstalledReport() {
        return appInstalledReport;
    }

    public List<String> getAppBeginDownload() {
        return appBeginDownload;
    }

    public List<String> getAppDownloadFinishList() {
        return appDownloadFinishList;
    }

    public List<String> getAppOpenedReport() {
        return appOpenedReport;
    }

    public String getJdUrl() {
        return jdUrl;
    }

    public List<String> getJdReportList() {
        return jdReportList;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Returns the flag fixed at construction; no setter exists to change it afterwards.
     */
    public boolean isJsDownloadReport() {
        return isJsDownloadReport;
    }

    public String getLogImgUrl() {
        return logImgUrl;
    }

    public String getPkg() {
        return pkg;
    }
}
