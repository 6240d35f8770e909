package com.mz.mi.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mz.mi.R;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.fragment.NewBaseFragment;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;

import java.io.InputStream;

/**
 * Serves the intro pager with one fragment per background image, and only the last page shows a
 * start button. Each FeatureFragment decodes its image from the raw resource stream as RGB_565. If
 * decoding throws, it sets the resource as the view background instead. The image id and last-page
 * flag are saved in the instance state and read back in onCreate, so a recreated fragment keeps
 * both. Tapping the start button or the last page's background stores the current version name,
 * opens the main tab screen and finishes the host activity.
 */
public class FeatureAdapter extends FragmentPagerAdapter {

    private static final int[] backgroundResIds = {R.drawable.feature_background1,
            R.drawable.feature_background2, R.drawable.feature_background3,
            R.drawable.feature_background4};

    /**
     * This is fixed at the image count, so getCount returns 4 and the modulo in getItem never
     * wraps for a pager position.
     */
    private int count = backgroundResIds.length;

    public FeatureAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The check position == count - 1 marks the last page: with four images, only position 3
        // gets the start button and the tap handlers.
        return FeatureFragment.newInstance(backgroundResIds[position % backgroundResIds.length], position == count - 1);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    public static final class FeatureFragment extends NewBaseFragment {

        private int backgroundRes;
        private boolean lastPage;

        public static FeatureFragment newInstance(int backgroundRes, boolean lastPage) {
            FeatureFragment fragment = new FeatureFragment();
            fragment.backgroundRes = backgroundRes;
            fragment.lastPage = lastPage;
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // A fragment recreated by the system comes through its empty constructor rather
                // than newInstance, so these saved values are its only source for the image and
                // the flag. Both keys must be present before either is read.
                if (savedInstanceState.containsKey("feature_key") && savedInstanceState.containsKey("last_key")) {
                    backgroundRes = savedInstanceState.getInt("feature_key");
                    lastPage = savedInstanceState.getBoolean("last_key");
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.feature_layout;
        }

        @Override
        public void initViews(View rootView) {
            Button startButton = (Button) rootView.findViewById(R.id.feature_id_start);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.feature_id_image);
            BitmapDrawable bitmapDrawable = loadBitmap(backgroundRes);
            if (bitmapDrawable == null) {
                imageView.setBackgroundResource(backgroundRes);
            } else {
                imageView.setImageBitmap(bitmapDrawable.getBitmap());
            }
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.feature_id_background);
            if (lastPage) {
                startButton.setVisibility(View.VISIBLE);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterMain();
                    }
                });
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterMain();
                    }
                });
            }
        }

        private void enterMain() {
            // The current version name is stored before leaving. Finishing the host afterwards
            // means back does not return to the intro pages.
            AppPreferences.setAppVersion(getActivity(), AppUtils.getVersionName(getActivity()));
            startActivity(new Intent(getActivity(), MainTabActivity.class));
            getActivity().finish();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("feature_key", backgroundRes);
            outState.putBoolean("last_key", lastPage);
        }

        /**
         * Returns null when any step throws, and initViews then falls back to
         * setBackgroundResource. RGB_565 stores two bytes per pixel instead of the four used by
         * ARGB_8888.
         */
        private BitmapDrawable loadBitmap(int imageId) {
            BitmapDrawable bitmapDrawable = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                InputStream is = getActivity().getResources().openRawResource(imageId);
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
                bitmapDrawable = new BitmapDrawable(getActivity().getResources(), bitmap);
            } catch (Exception e) {
            }
            return bitmapDrawable;
        }
    }
}
