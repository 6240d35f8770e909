/*
 * Overrides measurement so the video fills exactly the size the parent offers. Also provides a
 * helper that starts playing a URI on a loop above the window, with playback errors silenced.
 */
package com.mz.mi.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * 继承VideoView，重写onMeasure，以实现全屏的播放效果
 */
public class MzVideoView extends VideoView {

    /**
     * 动态实例化view时初始化
     * @param context 上下文
     */
    public MzVideoView(Context context) {
        super(context, null);
    }

    /**
     * 在XML文件中使用时初始化
     * @param context 上下文
     */
    public MzVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MzVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the video's aspect ratio and takes the raw spec sizes, so the video stretches to
        // fill. Under an UNSPECIFIED spec, the size taken is whatever that spec carries.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * 循环播放视频
     * @param uri 视频路径
     */
    public void playVideo(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Uri can not be null");
        }
        setVideoURI(uri);
        // Seeks to 100 ms before starting, so playback does not begin at the very first frame.
        seekTo(100);
        // Places the surface above the window and makes its format translucent, so areas without
        // video pixels can show through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        start();
        // Looping is applied when preparation completes. The listener is registered after start(),
        // which is possible because preparation runs asynchronously.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        this.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 返回true表示错误已处理，不弹出系统的错误提示
                return true;
            }
        });
    }

}
