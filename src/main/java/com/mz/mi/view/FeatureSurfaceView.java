/*
 * Draws a step indicator for a feature tour on a fixed-size SurfaceView: four dots with the
 * current one red, or a scaled button image on the last step. The step is kept in currentStep so
 * surfaceCreated can repaint it when a surface appears. drawIndicator locks the holder's canvas,
 * so it relies on the surface already existing. Sizes are converted from dp once in initView and
 * reused for both measuring and drawing.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mz.mi.R;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ScreenUtils;

import java.io.InputStream;

/**
 * 
 * 功能介绍页面的浮标布局
 */
public class FeatureSurfaceView extends SurfaceView implements SurfaceHolder.Callback{


	private Paint redPaint,whitePaint;
	private int indicatorWidth, indicatorHeight, dotRadius;
	private SurfaceHolder holder;
	private Canvas canvas;
	/**
	 * Last step passed to drawIndicator; it starts at 0, so the first surface shows the first dot
	 * in red.
	 */
	private int currentStep =0;

	public FeatureSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context); 
	}

	public FeatureSurfaceView(Context context) {
		this(context, null);
	}
	public FeatureSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs,0);

	}

	private void initView(Context context){
		holder = getHolder();
		holder.addCallback(this);

		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setColor(Color.WHITE);
		redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redPaint.setColor(Color.parseColor("#972524"));

		indicatorWidth = ScreenUtils.dp2px(context, 150);
		indicatorHeight = ScreenUtils.dp2px(context, 40);
		dotRadius =  ScreenUtils.dp2px(context, 4);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.log("FeatureSurfaceView-surfaceCreated");
		// Repaints the last requested step each time a surface is created.
		drawIndicator(currentStep);
	}

	/**
	 * 画浮标
	 * @param step
	 */
	public void drawIndicator(int step){
		currentStep = step;
		canvas = holder.lockCanvas();//拿到要绘图画布
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清空画布

		// Dots sit at 1/5 through 4/5 of the width, using integer division. With a 300 px width
		// they land at x = 60, 120, 180 and 240, all at half the height.
		for(int i =0;i<4;i++){
			// Step 3 draws only the scaled image and breaks on the first pass, so no dots appear.
			// A step outside 0 to 3 leaves every dot white.
			if(step ==3 ){//最后一个为一个按钮图标
				Bitmap bitmap = decodeBitmap(getResources(), R.drawable.icon_feature_video_enter);
				bitmap = Bitmap.createScaledBitmap(bitmap, indicatorWidth, indicatorHeight, true);
				canvas.drawBitmap(bitmap, 0,0, whitePaint);
				break;
			}

			if(i ==step){//当前步骤为红点
				canvas.drawCircle(indicatorWidth /5 * (i+1), indicatorHeight/2, dotRadius, redPaint);
			}else{//其他步骤为白点
				canvas.drawCircle(indicatorWidth /5 * (i+1), indicatorHeight/2, dotRadius, whitePaint);

			}
		}
		holder.unlockCanvasAndPost(canvas);//提交修改
		// 再次锁定并提交画布
		holder.lockCanvas(new Rect(0, 0, 0, 0)); 
		holder.unlockCanvasAndPost(canvas);
	}
	/***
	 * 根据Resources获取Bitmap
	 * 
	 * @param res
	 * @param resId
	 * @return
	 */
	public static Bitmap decodeBitmap(Resources res, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 has no alpha channel, so transparent pixels in the drawable lose their
		// transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = res.openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.log("FeatureSurfaceView-surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.log("FeatureSurfaceView-surfaceDestroyed");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Ignores the parent's constraints and always reports the indicator's own size, which is
		// the area drawIndicator fills.
		setMeasuredDimension(indicatorWidth, indicatorHeight);

	}


}
