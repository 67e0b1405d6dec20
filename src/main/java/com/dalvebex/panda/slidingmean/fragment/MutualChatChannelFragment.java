/*
 * Hosts the chat-channel tab. It inflates its layout once through the BaseFragment helpers, sets
 * up the inherited title bar (title, left icon, followed-channels entry, channel search) and
 * places an EachChatChannelFragment in its content area as a tagged child. The root view is kept
 * in a field and reused whenever the view is requested again, and the child is looked up by tag
 * before it is added, so neither is built twice. Clicks are passed on: the left icon to the host's
 * OnBackToPersonCenterFragment, the followed entry to listener_gz with "voice", and search to
 * VoiceChannalSearchActivity.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dj.zigonglanternfestival.utils.L;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.R;
import com.dalvebex.panda.servicefragment.child.EachChatChannelFragment;
import com.dalvebex.panda.voice.search.VoiceChannalSearchActivity;

/**
 * 首页第一个标签：互聊频道大厅。
 * The common title bar of BaseFragment shows the title, the "my followed channels" entry and the
 * channel search; the channel list itself is the EachChatChannelFragment, hosted as a child.
 * The left title icon leads back to the person center ("我的").
 */
public class MutualChatChannelFragment extends BaseFragment {

    private static final String TAG = MutualChatChannelFragment.class.getSimpleName();

    /** Asks the host to show the person center, where the user can complete his info. */
    public interface OnBackToPersonCenterFragment {
        void onBackToSetInfo();
    }

    /**
     * Set by the host after construction; until then it is null and the left icon does nothing.
     */
    private OnBackToPersonCenterFragment onBackToPersonCenterFragment;
    /** The host's permission helper, kept for the channel screens opened from here. */
    private RxPermissions rxPermissions;
    /**
     * Cached root: built on the first onCreateView and returned by every later call.
     */
    private View view;
    /**
     * The child list, found or added by addChannelList; it is null before the first view is built.
     */
    private Fragment channelListFragment;

    public MutualChatChannelFragment() {
    }

    public MutualChatChannelFragment(RxPermissions rxPermissions) {
        this.rxPermissions = rxPermissions;
    }

    public void setOnBackToPersonCenterFragment(OnBackToPersonCenterFragment onBackToPersonCenterFragment) {
        this.onBackToPersonCenterFragment = onBackToPersonCenterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreation, like the other tabs.
        if (view != null) {
            // A kept view may still sit in its former parent, and adding a view that already has a
            // parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = initView(inflater, container);
        }
        return view;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View futureView = super.inflater(inflater, R.layout.fragment_mutual_chat_channel, container, false);
        setTitle("互聊");
        setleftIVVisible();
        setleftIVBackground(R.drawable.title_left_icon);
        setMyGZChannelVisible();
        setChannelSearchVisible();
        // 左上角：回到个人中心
        setOnOpenMeanListenner(new OpenMeanListenner() {
            @Override
            public void openMean() {
                L.i(TAG, "--->>>openMean onBackToPersonCenterFragment:" + onBackToPersonCenterFragment);
                if (onBackToPersonCenterFragment != null) {
                    onBackToPersonCenterFragment.onBackToSetInfo();
                }
            }
        });
        // 我的关注
        my_gz_channel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener_gz is inherited from BaseFragment and may be null, in which case the
                // tap is ignored.
                if (listener_gz != null) {
                    listener_gz.onClickGz("voice");
                }
            }
        });
        // 频道搜索
        search_channel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, VoiceChannalSearchActivity.class));
            }
        });
        // Runs only on the first view build, since later onCreateView calls return the cached
        // view.
        addChannelList();
        return futureView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && channelListFragment != null) { // 重新显示时刷新“正在使用”的频道，如 发现 / 圈子 的频道页
            ((EachChatChannelFragment) channelListFragment).refershViewOperation();
        }
    }

    /**
     * The channel list is added once; a recreated view finds it again in the child manager.
     */
    private void addChannelList() {
        channelListFragment = getChildFragmentManager().findFragmentByTag(EachChatChannelFragment.TAG);
        if (channelListFragment == null) {
            channelListFragment = new EachChatChannelFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.id_mutual_chat_channel_content, channelListFragment, EachChatChannelFragment.TAG);
            // commitAllowingStateLoss lets the add go through even after the host's state was
            // saved, at the cost of the add being lost if that saved state is restored.
            transaction.commitAllowingStateLoss();
        }
    }
}
