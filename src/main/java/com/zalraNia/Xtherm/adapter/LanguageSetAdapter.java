/*
 * Binds LanguageSetBean rows into a RecyclerView, showing each language's name and a check mark
 * that is visible only when the bean's check flag is set. The caller supplies the row layout,
 * which must contain item_name and item_check. The listener receives only the tapped row's
 * position. Moving the tick is left to that listener, which must update the beans and notify the
 * adapter.
 */
package com.zalraNia.Xtherm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.bean.LanguageSetBean;

import java.util.List;

/** The languages, each with a tick on the chosen one; a tap reports its position. */
public class LanguageSetAdapter extends RecyclerView.Adapter<LanguageSetAdapter.Holder> {
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final Context mContext;
    private final List<LanguageSetBean> mList;
    private final int mLayout;
    private OnItemClickListener mListener;

    public LanguageSetAdapter(Context context, List<LanguageSetBean> list, int layout) {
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
        LanguageSetBean bean = mList.get(position);
        holder.name.setText(bean.getLangName());
        // INVISIBLE rather than GONE keeps the check's space, so names stay aligned whether they
        // are ticked or not.
        holder.check.setVisibility(bean.isCheck() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so it stays
            // right after items move. It can be RecyclerView.NO_POSITION (-1) while the row is
            // being removed.
            if (mListener != null) mListener.onClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.item_name);
            check = view.findViewById(R.id.item_check);
        }
    }
}
