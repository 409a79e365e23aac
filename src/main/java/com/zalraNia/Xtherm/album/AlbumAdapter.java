/*
 * Binds album captures into a grid. Glide loads each file path as a centre-cropped thumbnail, a
 * check icon shows whether the item is selected, and a duration label appears only for videos.
 * There are two separate click targets: the check icon reports a selection toggle through onClick,
 * and the thumbnail reports an open request through itemOnClick. Both pass the current position
 * with its AlbumData. The listener must change the data and notify the adapter for the icon to
 * update.
 */
package com.zalraNia.Xtherm.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalraNia.Xtherm.R;

import java.io.File;
import java.util.List;

/** The album's grid: thumbnail, tick when selected and a video's duration. */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public interface OnItemClickListener {
        /** The tick was tapped. */
        void onClick(int position, AlbumData data);

        /** The picture was tapped, to open it. */
        void itemOnClick(int position, AlbumData data);
    }

    private final Context mContext;
    private final List<AlbumData> mList;
    private final int mLayout;
    private OnItemClickListener mListener;

    public AlbumAdapter(Context context, List<AlbumData> list, int layout) {
        mContext = context;
        mList = list;
        mLayout = layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(mLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AlbumData data = mList.get(position);
        Glide.with(mContext).load(new File(data.getImgUrl())).centerCrop().into(holder.image);
        holder.check.setImageResource(data.getCheck() ? R.mipmap.album_checked : R.mipmap.album_unchecked);
        // A capture counts as a video only when its path ends in lowercase .mp4, so a file named
        // a.MP4 shows no duration.
        boolean video = data.getImgUrl().endsWith(".mp4");
        holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
        // The text is set even while the label is hidden, so a recycled row never keeps a stale
        // duration. A null duration gives an empty label.
        holder.duration.setText(data.getDuration());
        holder.check.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
        });
        holder.image.setOnClickListener(v -> {
            if (mListener != null) mListener.itemOnClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image, check;
        final TextView duration;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            check = view.findViewById(R.id.item_check);
            duration = view.findViewById(R.id.item_duration);
        }
    }
}
