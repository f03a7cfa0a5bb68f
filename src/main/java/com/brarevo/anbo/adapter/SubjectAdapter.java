/*
 * Shows subject rows below an optional header view. The holder skips view lookups for the header.
 * Each data row gets the same text in both title and introduce, built from its list position.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevo.anbo.R;

public class SubjectAdapter extends RecyclerBaseAdapter<String, SubjectAdapter.ViewHolder> {

    public SubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns TYPE_HEAD only when a header has been set.
        return viewType == TYPE_HEAD ? new ViewHolder(header) :
                new ViewHolder(inflater.inflate(R.layout.item_list_subject,parent,false));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The text comes from the position, not from the list contents. The list only sets how
        // many rows appear, for example "标题0" for the first row.
        holder.title.setText("标题" + position);
        holder.introduce.setText("标题"+position);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title,introduce;
        public ViewHolder(View itemView) {
            super(itemView);
            // The header layout lacks these ids, so the lookups run only for inflated data rows.
            // The fields stay null on the header holder, which is never bound.
            if (itemView != header){
                image = itemView.findViewById(R.id.item_subject_img);
                title = itemView.findViewById(R.id.item_subject_title);
                introduce = itemView.findViewById(R.id.item_subject_introduce);
            }

        }
    }
}
