/*
 * Fills a list of reviews, each row showing the reviewer's image, nickname, registration date,
 * star rating and text. The adapter copies the given reviews into its own list, which getItem and
 * getCount read and which the clear, reset and append methods change before notifying.
 * getLastItemReviewId reads the id of the last review in that list. getView reuses rows through a
 * ViewHolder kept in the view's tag.
 */
package com.mobile.apt.villizine.pefam.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.PefamReview;

import java.util.ArrayList;
import java.util.List;

public class PefamReviewAdapter extends ArrayAdapter<PefamReview> {

    private static class ViewHolder {
        ImageView imvUser;
        TextView txtvUserNickName;
        TextView txtvRegDate;
        RatingBar ratingBar;
        TextView txtvContents;
    }

    private List<PefamReview> list;
    private Context context;

    public PefamReviewAdapter(Context context, List<PefamReview> objects) {
        // The superclass receives the caller's list, but rows come from the copy below because
        // getItem and getCount are overridden.
        super(context, R.layout.pefam_item_review, objects);

        this.context = context;
        this.list = new ArrayList<>();
        this.list.addAll(objects);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        PefamReview item = getItem(position);
        if (item == null) {
            return null;
        }

        ViewHolder holder;
        final View result;

        // Only a new row does the findViewById lookups; a recycled one takes its holder from the
        // tag, and every field is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pefam_item_review, parent, false);

            holder = new ViewHolder();
            holder.imvUser = (ImageView) convertView.findViewById(R.id.imv_user);
            holder.txtvUserNickName = (TextView) convertView.findViewById(R.id.txtv_nickname);
            holder.txtvRegDate = (TextView) convertView.findViewById(R.id.txtv_date);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.txtvContents = (TextView) convertView.findViewById(R.id.txtv_contents);

            result = convertView;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // A null or empty image address falls back to the bundled empty-profile drawable; either
        // way the image is cropped to a circle.
        if (item.getUserImgUri() == null || item.getUserImgUri().contentEquals("")) {
            Glide.with(convertView)
                    .load(context.getResources().getDrawable(R.drawable.img_empty_userprofile))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.imvUser);
        } else {

            Glide.with(convertView)
                    .load(item.getUserImgUri())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.imvUser);
        }

        holder.txtvUserNickName.setText(item.getUserNickName());
        holder.txtvRegDate.setText(PefamUtil.convertYYYYMMDDToDate(item.getRegDate()));
        // The rating arrives as text and is parsed, so "4.5" gives 4.5 stars; text that is not a
        // number makes parseFloat throw and the row is not built.
        holder.ratingBar.setRating(Float.parseFloat(item.getRating()));
        holder.txtvContents.setText(item.getContents());

        return result;
    }

    public void clearList() {
        if (this.list == null) {
            return;
        }

        this.list.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored, so this never empties the list; clearList does that.
     */
    public void resetList(List<PefamReview> addedlist) {
        if (addedlist == null || addedlist.size() == 0) {
            return;
        }

        this.list.clear();
        this.list.addAll(addedlist);
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the current reviews; null or empty input changes nothing.
     */
    public void updateList(List<PefamReview> addedlist) {
        if (addedlist == null || addedlist.size() == 0) {
            return;
        }

        this.list.addAll(addedlist);
        this.notifyDataSetChanged();
    }

    public List<PefamReview> getItems() {
        return this.list;
    }

    @Nullable
    @Override
    public PefamReview getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    /**
     * Returns the id of the last review in the list, so with three reviews it is the third one's
     * id; with no reviews it returns an empty string.
     */
    public String getLastItemReviewId() {
        if (this.list != null && this.list.size() > 0) {
            return this.list.get(this.list.size() - 1).getReviewUId();
        }

        return "";
    }
}
