/*
 * A single page of the image preview that shows one image, either from a path loaded with Glide or
 * from a drawable resource id. The factory methods store the source in the fragment arguments, and
 * onCreateView reads it back to choose how to load the image. A tap on the image finishes the host
 * activity.
 */
package com.talravia.safety.lookimg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.talravia.hprs.R;
import com.talravia.safety.photoview.PhotoView;
import com.talravia.safety.photoview.ViewTapListener;
import app.util.ImageLoader;

/**
 * 图片预览界面
 *
 */
public class ImagePreviewFragment extends Fragment {

    /**
     * Shared by every instance and replaced each time newInstanceForPath runs; onCreateView builds
     * the same placeholder and error options if this is still null.
     */
    public static RequestOptions requestOptions;
    public static ImagePreviewFragment newInstanceForResource(int resourceId) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resourceId", resourceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ImagePreviewFragment newInstanceForPath(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_image_loading)
                .error(R.mipmap.ic_image_loading);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image);
        // A missing or empty path selects the resource branch, where getInt returns 0 if
        // resourceId was never stored.
        if (TextUtils.isEmpty(getArguments().getString("path"))) {
            ImageLoader.loadResImage(getContext(), getArguments().getInt("resourceId"), photoView);
        } else {
            com.bumptech.glide.Glide.with(this)
                    .load(getArguments().getString("path"))
                    .apply(requestOptions != null ? requestOptions : new RequestOptions()
                            .placeholder(R.mipmap.ic_image_loading).error(R.mipmap.ic_image_loading))
                    .into(photoView);
        }
        photoView.setOnViewTapListener(new ViewTapListener() {
            // The host is cast to ImagePreviewActivity, so this fragment must be attached to that
            // activity.
            @Override
            public void onTap(View view, float x, float y) {
                ((ImagePreviewActivity) getActivity()).finish();
            }
        });
        return view;
    }
}
