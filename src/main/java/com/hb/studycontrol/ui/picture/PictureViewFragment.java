/*
 * Shows an image handout: the fragment's whole view is a single ImageView that loads the handout's
 * play URL through ImageLoader.
 */
package com.hb.studycontrol.ui.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hb.common.android.image.ImageLoader;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

/** 图片讲义：显示讲义地址上的图片 */
public class PictureViewFragment extends MultiBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        // FIT_CENTER scales the whole picture to fit inside the view and keeps its aspect ratio,
        // so nothing is cropped.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.displayImage(handOutModel.getPlayUrl(), image, 0);
        return image;
    }
}
