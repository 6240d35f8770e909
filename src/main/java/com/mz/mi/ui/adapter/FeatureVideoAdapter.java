/*
 * Holds intro pages that each play a looping video. A fragment reads its page index from its
 * arguments and, once its activity is created, finds the raw resource named feature_video plus
 * that index through reflection on R.raw and starts it. When the first video frame renders, the
 * placeholder view is hidden and the video background turns transparent. Playback starts on
 * resume, pauses on stop and is stopped on destroy.
 */
package com.mz.mi.ui.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.ui.fragment.NewBaseFragment;
import com.mz.mi.view.MzVideoView;

import java.lang.reflect.Field;
import java.util.List;

public class FeatureVideoAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    protected FeatureVideoAdapter() {
        super(null);
    }

    public static class FeatureVideoFragment extends NewBaseFragment {

        public MzVideoView videoView;
        private View bgView;
        private int pageIndex;

        /**
         * This is the argument key for the page index. Without arguments, pageIndex stays 0 and
         * the lookup targets feature_video0.
         */
        private static String pageIndexKey = "page_index";
        private static String firstFrameKey = "VIDEO_FIRST_FRAME";

        protected boolean firstFrameShown = false;
        protected boolean playbackActive = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                pageIndex = getArguments().getInt(pageIndexKey);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_feature_video_page;
        }

        @Override
        public void initViews(View rootView) {
            videoView = (MzVideoView) rootView.findViewById(R.id.video_view_feature_page);
            bgView = rootView.findViewById(R.id.view_feature_bg);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            loadVideo();
        }

        private void loadVideo() {
            try {
                // Raw video resource for this page is looked up by name
                Field field = R.raw.class.getDeclaredField("feature_video" + pageIndex);
                // The R.raw fields are static, so the object passed to getInt is ignored.
                int videoRawId = field.getInt(this);
                if (videoRawId != 0) {
                    videoView.playVideo(Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + videoRawId));
                }
            } catch (Exception e) {
            }
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            boolean b = false;
                            // Only the rendering-start event is reported as handled. The
                            // placeholder stays visible until a frame is actually on screen.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                b = true;
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                                bgView.setVisibility(View.GONE);
                            }
                            return b;
                        }
                    });
                    // Looping is set on the prepared player, so the clip repeats until it is
                    // paused or stopped.
                    mp.setLooping(true);
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // videoView is null until initViews runs, which is why it is checked here and in
            // onStop and onDestroy.
            if (videoView != null) {
                videoView.start();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (videoView != null) {
                videoView.pause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            playbackActive = false;
            if (videoView != null) videoView.stopPlayback();
        }
    }
}
