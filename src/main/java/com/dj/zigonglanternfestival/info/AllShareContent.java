/*
 * Groups share content for each sharing scenario, one ShareContentEntity per field plus a list of
 * them. It is a plain bean: every field starts null and is read and written only through its
 * getter and setter pair. These store and return the given reference with no checks or copying.
 */
package com.dj.zigonglanternfestival.info;

import java.util.List;

/**
 * 所有分享内容
 * 
 */
public class AllShareContent {
	private ShareContentEntity person_share;// 好友分享(包括扫二维码和加入判断房间或邀请用户进房间)
	/**
	 * Like every field here, this may be null on its own, so a caller must check the one it reads
	 * before use.
	 */
	private ShareContentEntity video_share;
	private ShareContentEntity traffic_punish_share;// 交通处罚分享
	private ShareContentEntity traffic_pay_share;// 交通缴费分享
	private ShareContentEntity traffic_map_my_illegal_share;// 交通出行地图-我的违法分享
	private ShareContentEntity map_screenshot_share;// 交通出行地图-地图截屏分享
	/**
	 * The count in this name is not enforced here; this class only holds the entity, and any
	 * counting happens elsewhere.
	 */
	private ShareContentEntity query_more_than_5_times;// 交通出行地图-地图查询超过5次
	private ShareContentEntity pay_more_than_5_times;// 交通出行地图-缴费次数超过5次
	private ShareContentEntity check_the_illegal_images_close;// 交通出行地图-查看违法图片关闭
	/**
	 * As with the other counted names, the threshold is not checked in this class.
	 */
	private ShareContentEntity binding_more_than_3_times;// 交通出行地图-绑定车牌超过3次
	private ShareContentEntity report_succeed;// 交通出行地图-上报成功
	private ShareContentEntity move_car;// 交通出行地图-挪车
	private ShareContentEntity pay_succeed;// 交通出行地图-缴费成功
	/**
	 * Room owner and ordinary user have separate entities, so the caller picks one by role.
	 */
	private ShareContentEntity join_room_master;// 房主加入房间
	private ShareContentEntity join_room_user;// 普通用户加入房间
	private ShareContentEntity voice_channel_right_top;// 语音频道右上角分享
	private ShareContentEntity topic_content_share;// 主题详情分享
	private ShareContentEntity invite_friends;// 邀请好友
	private ShareContentEntity publish_topic_succeed_normal;// 普通发布主题（即非小问答）
	private ShareContentEntity publish_topic_succeed_question_no_yypd;// 发布小问答没有引用云聘岗位
	/**
	 * Paired with the field above; the two are separate, so setting one leaves the other
	 * unchanged.
	 */
	private ShareContentEntity publish_topic_succeed_question_has_yypd;
	private ShareContentEntity force_weixin_share_success_scan_illegal_image;
	/**
	 * Held beside the named fields; nothing here links list entries to them, so filling one does
	 * not fill the other.
	 */
	private List<ShareContentEntity> share_list;
	private ShareContentEntity qlive;//直播分享
	private ShareContentEntity news_share; //新闻分享
	/**
	 * Returns null until setVideo_share is called; nothing in this class fills a field from
	 * another.
	 */
	public ShareContentEntity getVideo_share() {
		return video_share;
	}
	public void setVideo_share(ShareContentEntity video_share) {
		this.video_share = video_share;
	}
	public ShareContentEntity getTraffic_punish_share() {
		return traffic_punish_share;
	}
	public void setTraffic_punish_share(ShareContentEntity traffic_punish_share) {
		this.traffic_punish_share = traffic_punish_share;
	}
	public ShareContentEntity getTraffic_pay_share() {
		return traffic_pay_share;
	}
	public void setTraffic_pay_share(ShareContentEntity traffic_pay_share) {
		this.traffic_pay_share = traffic_pay_share;
	}
	public ShareContentEntity getTraffic_map_my_illegal_share() {
		return traffic_map_my_illegal_share;
	}
	public void setTraffic_map_my_illegal_share(
			ShareContentEntity traffic_map_my_illegal_share) {
		this.traffic_map_my_illegal_share = traffic_map_my_illegal_share;
	}
	/**
	 * Field order and getter order differ, so a new field needs both its declaration and its
	 * getter and setter pair added by hand.
	 */
	public ShareContentEntity getPerson_share() {
		return person_share;
	}
	public void setPerson_share(ShareContentEntity person_share) {
		this.person_share = person_share;
	}
	public ShareContentEntity getMap_screenshot_share() {
		return map_screenshot_share;
	}
	public void setMap_screenshot_share(ShareContentEntity map_screenshot_share) {
		this.map_screenshot_share = map_screenshot_share;
	}
	public ShareContentEntity getPay_more_than_5_times() {
		return pay_more_than_5_times;
	}
	public void setPay_more_than_5_times(ShareContentEntity pay_more_than_5_times) {
		this.pay_more_than_5_times = pay_more_than_5_times;
	}
	public ShareContentEntity getCheck_the_illegal_images_close() {
		return check_the_illegal_images_close;
	}
	public void setCheck_the_illegal_images_close(
			ShareContentEntity check_the_illegal_images_close) {
		this.check_the_illegal_images_close = check_the_illegal_images_close;
	}
	public ShareContentEntity getBinding_more_than_3_times() {
		return binding_more_than_3_times;
	}
	public void setBinding_more_than_3_times(
			ShareContentEntity binding_more_than_3_times) {
		this.binding_more_than_3_times = binding_more_than_3_times;
	}
	public ShareContentEntity getReport_succeed() {
		return report_succeed;
	}
	public void setReport_succeed(ShareContentEntity report_succeed) {
		this.report_succeed = report_succeed;
	}
	public ShareContentEntity getMove_car() {
		return move_car;
	}
	public void setMove_car(ShareContentEntity move_car) {
		this.move_car = move_car;
	}
	public ShareContentEntity getPay_succeed() {
		return pay_succeed;
	}
	public void setPay_succeed(ShareContentEntity pay_succeed) {
		this.pay_succeed = pay_succeed;
	}
	public ShareContentEntity getQuery_more_than_5_times() {
		return query_more_than_5_times;
	}
	public void setQuery_more_than_5_times(
			ShareContentEntity query_more_than_5_times) {
		this.query_more_than_5_times = query_more_than_5_times;
	}
	public ShareContentEntity getJoin_room_master() {
		return join_room_master;
	}
	public void setJoin_room_master(ShareContentEntity join_room_master) {
		this.join_room_master = join_room_master;
	}
	public ShareContentEntity getJoin_room_user() {
		return join_room_user;
	}
	public void setJoin_room_user(ShareContentEntity join_room_user) {
		this.join_room_user = join_room_user;
	}
	public ShareContentEntity getVoice_channel_right_top() {
		return voice_channel_right_top;
	}
	public void setVoice_channel_right_top(
			ShareContentEntity voice_channel_right_top) {
		this.voice_channel_right_top = voice_channel_right_top;
	}
	public ShareContentEntity getTopic_content_share() {
		return topic_content_share;
	}
	public void setTopic_content_share(ShareContentEntity topic_content_share) {
		this.topic_content_share = topic_content_share;
	}
	public ShareContentEntity getInvite_friends() {
		return invite_friends;
	}
	public void setInvite_friends(ShareContentEntity invite_friends) {
		this.invite_friends = invite_friends;
	}
	public ShareContentEntity getPublish_topic_succeed_normal() {
		return publish_topic_succeed_normal;
	}
	public void setPublish_topic_succeed_normal(ShareContentEntity publish_topic_succeed_normal) {
		this.publish_topic_succeed_normal = publish_topic_succeed_normal;
	}
	public ShareContentEntity getPublish_topic_succeed_question_no_yypd() {
		return publish_topic_succeed_question_no_yypd;
	}
	public void setPublish_topic_succeed_question_no_yypd(
			ShareContentEntity publish_topic_succeed_question_no_yypd) {
		this.publish_topic_succeed_question_no_yypd = publish_topic_succeed_question_no_yypd;
	}
	public ShareContentEntity getPublish_topic_succeed_question_has_yypd() {
		return publish_topic_succeed_question_has_yypd;
	}
	public void setPublish_topic_succeed_question_has_yypd(
			ShareContentEntity publish_topic_succeed_question_has_yypd) {
		this.publish_topic_succeed_question_has_yypd = publish_topic_succeed_question_has_yypd;
	}
	public ShareContentEntity getForce_weixin_share_success_scan_illegal_image() {
		return force_weixin_share_success_scan_illegal_image;
	}
	public void setForce_weixin_share_success_scan_illegal_image(
			ShareContentEntity force_weixin_share_success_scan_illegal_image) {
		this.force_weixin_share_success_scan_illegal_image = force_weixin_share_success_scan_illegal_image;
	}
	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * object.
	 */
	public List<ShareContentEntity> getShare_list() {
		return share_list;
	}
	/**
	 * Keeps the caller's list reference, null included; later changes the caller makes to that
	 * list are seen here.
	 */
	public void setShare_list(List<ShareContentEntity> share_list) {
		this.share_list = share_list;
	}
	public ShareContentEntity getQlive() {
		return qlive;
	}
	public void setQlive(ShareContentEntity qlive) {
		this.qlive = qlive;
	}
	public ShareContentEntity getNews_share() {
		return news_share;
	}
	public void setNews_share(ShareContentEntity news_share) {
		this.news_share = news_share;
	}
	
}
