/*
 * Animates a fixed set of falling copies of one bitmap. startRain builds 30 entities with random
 * position, drift and scale, then requests a draw. Each onDraw moves every entity by its offsets,
 * draws it, and requests another frame while any entity is still above the bottom edge. After that
 * the entities are recycled and cleared. setBitmap must be called before startRain, since each
 * entity takes that bitmap reference.
 */
package com.mi.mz_home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mi.mz_home.model.RedRainEntity;
import com.mz.mi.common_base.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RedRainView extends View {
    private boolean raining;
    private List<RedRainEntity> entities;
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;
    private Random random;
    public RedRainView(Context context) {
        this(context, null);
        init();
    }

    public RedRainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public RedRainView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        entities = new ArrayList<>();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With raining false nothing is moved or drawn, though startRain still builds the
        // entities.
        if (!raining) {
            return;
        }
        boolean isRaining = false;
        for (int i = 0; i < entities.size(); i++) {
            matrix.reset();
            matrix.setScale(entities.get(i).scale, entities.get(i).scale);
            entities.get(i).x = entities.get(i).x + entities.get(i).offsetX;
            entities.get(i).y = entities.get(i).y + entities.get(i).offsetY;
            if (entities.get(i).y <= getHeight()) {
                isRaining = true;
            }
            matrix.postTranslate(entities.get(i).x, entities.get(i).y);
            canvas.drawBitmap(entities.get(i).bitmap, matrix, paint);
        }
        // The loop stops once every entity is below getHeight. Each entity holds the bitmap given
        // to setBitmap, so recycling them recycles that bitmap.
        if (isRaining) {
            postInvalidate();
        } else {
            recycleEntities();
        }
    }


    private void recycleEntities() {
        if (entities != null && entities.size() > 0) {
            for (RedRainEntity entity : entities) {
                if (!entity.bitmap.isRecycled()) {
                    entity.bitmap.recycle();
                }
            }
            entities.clear();
        }
    }

    public void startRain(Context context, boolean show) {
        raining = show;
        createEntities(context);
        postInvalidate();
    }

    private void createEntities(Context context) {
        recycleEntities();
        for (int i = 0; i < 30; i++) {
            RedRainEntity entity = new RedRainEntity();
            entity.bitmap = bitmap;
            // x falls in [100, width - 100), so a 1080 px screen gives 100 to 979. y starts
            // between minus the screen height and 0, so drops enter at different times. offsetX is
            // -2 to 1 px per frame, offsetY is 12 px, and scale is 0.80 to 1.19.
            entity.x = random.nextInt(DensityUtils.getScreenWidth(context) - 200) + 100;
            entity.y = -random.nextInt(DensityUtils.getScreenHeight(context));
            entity.offsetX = random.nextInt(4) - 2;
            entity.offsetY = 12;
            entity.scale = (random.nextInt(40) + 80) / 100.0f;
            entities.add(entity);
        }
    }
}
