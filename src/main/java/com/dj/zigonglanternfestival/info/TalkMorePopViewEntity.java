/*
 * Extends GGList and overrides its wap_link, content, ht_id, ht_type, title and img_url accessors
 * to read and write fields declared here, so code holding this object as a GGList sees these
 * values. It adds a name with an int image, an icon URL and a local image path. Its four
 * constructors each fill a different subset of fields, leaving the rest null, or 0 for the image,
 * so the constructor used decides which getters return data.
 */
package com.dj.zigonglanternfestival.info;

public class TalkMorePopViewEntity extends GGList{

    private String name;
    private int img;
    private String wap_link;
    private String content;
    private String ic_url;
    private String local_ima_url;
    private String ht_id;
    private String ht_type;
    private String title;
    private String img_url;

    /**
     * Fills the link, title, image URL, local image path, ht_id and ht_type; name, content and
     * ic_url stay null and img stays 0. The loaclImageUrl parameter is stored in local_ima_url.
     */
    public TalkMorePopViewEntity(String wap_link, String title, String img_url,String loaclImageUrl,String ht_id, String ht_type) {
        this.wap_link = wap_link;
        this.title = title;
        this.img_url = img_url;
        this.local_ima_url = loaclImageUrl;
        this.ht_id = ht_id;
        this.ht_type = ht_type;
    }

    /*广告实体*/
    public TalkMorePopViewEntity(){}

    @Override
    public String getWap_link() {
        return wap_link;
    }

    @Override
    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Fills only name and the int image value; every string field except name stays null.
     */
    public TalkMorePopViewEntity(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    /**
     * Fills the link, content, icon URL and local image path; title, img_url, ht_id, ht_type and
     * name stay null.
     */
    public TalkMorePopViewEntity(String wap_link, String content, String ic_url,String local_ima_url) {
        this.wap_link = wap_link;
        this.content = content;
        this.ic_url = ic_url;
        this.local_ima_url = local_ima_url;
    }

    public String getIc_url() {
        return ic_url;
    }

    public void setIc_url(String ic_url) {
        this.ic_url = ic_url;
    }

    public String getLocal_ima_url() {
        return local_ima_url;
    }

    public void setLocal_ima_url(String local_ima_url) {
        this.local_ima_url = local_ima_url;
    }
    @Override
    public String getHt_id() {
        return ht_id;
    }

    @Override
    public void setHt_id(String ht_id) {
        this.ht_id = ht_id;
    }

    @Override
    public String getHt_type() {
        return ht_type;
    }

    @Override
    public void setHt_type(String ht_type) {
        this.ht_type = ht_type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getImg_url() {
        return img_url;
    }

    @Override
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
