/*
 * Lists saved TempParamsBean templates by name, inflating the caller's row layout, which needs an
 * item_name TextView. It reuses LanguageSetAdapter's listener interface, so a tap reports only the
 * adapter position. The listener looks the template up in the same list it passed in.
 */
package com.zalraNia.Xtherm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.serenegiant.greendao.model.TempParamsBean;
import com.zalraNia.Xtherm.R;

import java.util.ArrayList;

/** The saved parameter templates by name; a tap reports its position. */
public class TempParametersMBAdapter extends RecyclerView.Adapter<TempParametersMBAdapter.Holder> {
    private final Context mContext;
    /**
     * The list is held, not copied, so the caller's changes show once the adapter is notified.
     */
    private final ArrayList<TempParamsBean> mList;
    private final int mLayout;
    private LanguageSetAdapter.OnItemClickListener mListener;

    public TempParametersMBAdapter(Context context, ArrayList<TempParamsBean> list, int layout) {
        mContext = context;
        mList = list;
        mLayout = layout;
    }

    public void setOnItemClickListener(LanguageSetAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(mLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(mList.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // The position is taken at click time, so it matches the list after items move.
            if (mListener != null) mListener.onClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.item_name);
        }
    }
}
