/*
 * Fills a reply's media grid and opens a preview when a grid item is tapped. showReplyPic turns a
 * reply's videos, pictures or voice clips into ShowPicInfo items tagged 1, 0 or 2. Its click
 * listener sends type 1 to previewVedio and every other type to priview. setTalkViewChange
 * separately updates a TalkInfo's peek state and label text.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.adapter.TalkIconAdapter;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkVideo;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkUtils {

	public static void previewVedio(Context context, ShowPicInfo info,
			ArrayList<TalkVideo> array) {
		Intent intent = new Intent(context, VideoViewActivity.class);
		intent.putExtra("address", info.getBigUrl());
		context.startActivity(intent);
	}

	public static void priview(Context context, ShowPicInfo info,
			List<TalkPic> array) {
		// Only picture items (type 0) open the gallery, so voice items that showReplyPic routes
		// here do nothing.
		if (info.getShowType() != 0) {
			return;
		}
		Bundle bundle = new Bundle();
		int current = 0;
		int index = 0;
		List<PhotoModel> models = new ArrayList<PhotoModel>();
		// The whole picture list is passed so the viewer can page through it. current ends at the
		// index of the last picture whose URL matches the tapped big URL, or 0 if none match.
		// Example: tapping the third of three pictures gives CURRENTPAGE 2.
		for (TalkPic tp : array) {
			PhotoModel model = new PhotoModel(tp.getUrl(), true);
			model.setSmalllPath(tp.getUrl());
			models.add(model);
			if (info.getBigUrl().equals(tp.getUrl())) {
				current = index;
			}
			index++;
		}
		bundle.putSerializable("PHOTORESULT",
				(Serializable) models);
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("CURRENTPAGE", current);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
		return;
	}

	public static void showReplyPic(Context context,
			GridView gridView_main_reply, final TalkReply info) {
		List<ShowPicInfo> pics = new ArrayList<ShowPicInfo>();
		// This first check counts only pictures and videos, so a voice-only reply is hidden here
		// and shown again below.
		if (info != null
				&& ((info.getPic() != null && info.getPic().size() > 0) || (info
						.getVideo() != null && info.getVideo().size() > 0))) {
			gridView_main_reply.setVisibility(View.VISIBLE);
		} else {
			gridView_main_reply.setVisibility(View.GONE);
		}
		// A null info leaves the grid hidden and nothing to fill.
		if (info == null) {
			return;
		}
		// Only one media kind is listed, checked in the order videos, pictures, voice. A reply
		// with two pictures and one video shows just the video.
		if (info.getVideo() != null && info.getVideo().size() >= 1) {
			for (TalkVideo tv : info.getVideo()) {
				ShowPicInfo infoTmp = new ShowPicInfo();
				infoTmp.setShowType(1);
				infoTmp.setUrl(tv.getIcon());
				infoTmp.setBigUrl(tv.getUrl());
				pics.add(infoTmp);
			}
		} else if (info.getPic() != null && info.getPic().size() >= 1) {
			for (TalkPic tp : info.getPic()) {
				ShowPicInfo infoTmp = new ShowPicInfo();
				infoTmp.setShowType(0);
				infoTmp.setUrl(tp.getIcon());
				infoTmp.setBigUrl(tp.getUrl());
				pics.add(infoTmp);
			}
		} else if (info.getVoice() != null && info.getVoice().size() >= 1) {
			gridView_main_reply.setVisibility(View.VISIBLE);
			for (TalkVoice tp : info.getVoice()) {
				ShowPicInfo infoTmp = new ShowPicInfo();
				infoTmp.setShowType(2);
				infoTmp.setUrl(tp.getIcon());
				// Voice items get no big URL.
				pics.add(infoTmp);
			}
		} else {
			gridView_main_reply.setVisibility(View.GONE);
			return;
		}
		TalkIconAdapter adapter = new TalkIconAdapter(pics, context, 0);
		gridView_main_reply.setAdapter(adapter);
		gridView_main_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShowPicInfo infoTmp = (ShowPicInfo) parent
						.getItemAtPosition(position);
				if (infoTmp != null) {
					if (infoTmp.getShowType() == 1) {
						TalkUtils.previewVedio(context, infoTmp, info.getVideo());
					} else {
						TalkUtils.priview(context, infoTmp, info.getPic());
					}
				}
			}
		});
	}
	
	
	public static void setTalkViewChange(TalkInfo info){
		info.setType_right("1");
		// The incremented count appears only in the label and is not written back to peek_count. A
		// peek_count of "4" gives "5人已偷看", and a non-numeric count throws NumberFormatException.
		int counts = Integer.parseInt(info.getPeek_count()) + 1;
		info.setText_left(counts + "人已偷看");
	}
	
}
