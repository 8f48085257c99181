/*
 * Shows one photo page of the pager. newInstance packs the index, the URL and the full URL list
 * into the arguments bundle, which the platform keeps when it re-creates the fragment.
 * onCreateView inflates the page layout and passes those arguments to viewImage. viewImage loads
 * the picture with caching options built here, or hides the view when there is no URL.
 */
package com.mobile.apt.villizine.aptinfo;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.apt.villizine.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineMenuAptInfoFragment extends Fragment
{
    public static VillizineMenuAptInfoFragment newInstance(int index, String strImageFullURL, ArrayList<String> arrImageFullURLs)
    {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("imageUrl", strImageFullURL);
        args.putStringArrayList("arr_imageurl", arrImageFullURLs);
        VillizineMenuAptInfoFragment fragment = new VillizineMenuAptInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.villizine_menu_aptinfo_listitem, container, false);
        ImageView imgv_aptphoto = (ImageView) rootView.findViewById(R.id.imgv_apt_photo);

        // getArguments is null for a fragment made with the plain constructor, so pages must be
        // built through newInstance for these reads to work.
        viewImage(imgv_aptphoto, getArguments().getInt("index"), getArguments().getString("imageUrl"), getArguments().getStringArrayList("arr_imageurl"));

        return rootView;
    }

    /**
     * Sets the same three tags as the activity's viewImage but builds its own options: a logo
     * while loading, an error image for an empty URI or a failed load, full ARGB_8888 color,
     * memory and disk caching, EXIF orientation applied, and the view cleared before each load.
     */
    public void viewImage(ImageView iv, int nIndex, String strImageFullURL, ArrayList<String> arrImageFullURLs)
    {
        if(iv == null)
        {
            return;
        }

        if(strImageFullURL != null && !strImageFullURL.contentEquals(""))
        {
            iv.setVisibility(View.VISIBLE);
            iv.setTag(R.string.index, nIndex);
            iv.setTag(R.string.imageurl, strImageFullURL);
            iv.setTag(R.string.arr_imageurl, arrImageFullURLs);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.villizine_background_logo_listview_a)
                    .showImageForEmptyUri(R.drawable.villizine_background_error_image)
                    .showImageOnFail(R.drawable.villizine_background_error_image)

                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true).resetViewBeforeLoading(true).build();

            ImageLoader.getInstance().displayImage(strImageFullURL, iv, options);
        }
        else
        {
            iv.setVisibility(View.GONE);
        }
    }
}
