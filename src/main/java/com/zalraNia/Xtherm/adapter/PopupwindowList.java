/*
 * Shows each PopupwindowBean's name as a single text row in the platform's simple_list_item_1
 * layout. On a tap it passes the row's current position and its bean to the registered listener.
 * Only the name is displayed; the value and code travel with the bean for the listener to use.
 */
package com.zalraNia.Xtherm.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.Xtherm.bean.PopupwindowBean;

import java.util.List;

/** The emissivities in the popup: name and value; a tap reports the chosen one. */
public class PopupwindowList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onClick(int position, PopupwindowBean bean);
    }

    private final List<PopupwindowBean> mList;
    private OnItemClickListener mListener;

    public PopupwindowList(List<PopupwindowBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        // An empty anonymous subclass is enough because the row itself is the TextView, and
        // binding casts itemView back to it.
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopupwindowBean bean = mList.get(position);
        ((TextView) holder.itemView).setText(bean.getName());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
