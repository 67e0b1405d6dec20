/*
 * Plays a recorded clip in a loop and offers two buttons. One deletes the file and goes back to
 * the previous back-stack entry. The other hands the path to a RecordVideoActivity host, or just
 * finishes any other host. The path and type travel in the fragment arguments, set by the
 * two-argument constructor and read in onCreate.
 */
package com.beltetra.recordlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

/**
 * Plays the clip just recorded (looping) with two choices: record again (back to the recorder)
 * or use the clip (the activity returns it).
 */
public class VideoPlayFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "VideoPlayFragment";
    private String videoPath;
    /** 0: a freshly recorded clip. */
    private int type;
    private VideoView videoView;

    public VideoPlayFragment() {
    }

    /**
     * Kept in the arguments bundle rather than in fields, so the values are restored when the
     * system recreates the fragment.
     */
    public VideoPlayFragment(String videoPath, int type) {
        Bundle args = new Bundle();
        args.putString("videoPath", videoPath);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs arguments, which only the two-argument constructor sets.
        videoPath = getArguments().getString("videoPath");
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        videoView = (VideoView) rootView.findViewById(R.id.video_play_view);
        rootView.findViewById(R.id.video_play_again).setOnClickListener(this);
        rootView.findViewById(R.id.video_play_ok).setOnClickListener(this);
        videoView.setVideoPath(videoPath);
        // Looping can only be set on the MediaPlayer, which exists once the clip is prepared, so
        // playback also starts here rather than in onCreateView.
        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view is null if onPause comes before onCreateView has run.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_play_again) {
            // The discarded clip's file is deleted before leaving, and the result of delete() is
            // ignored.
            new java.io.File(videoPath).delete();
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.video_play_ok) {
            // Only RecordVideoActivity receives the path; any other host finishes without a
            // result.
            if (getActivity() instanceof RecordVideoActivity) {
                ((RecordVideoActivity) getActivity()).returnVideo(videoPath);
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
