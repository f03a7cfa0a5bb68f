/*
 * Lists search history strings. The constructor always installs a footer row inflated from the
 * searchhistory_clear layout. Because of that footer, the row count is the number of entries plus
 * one once a list is set, and the footer is the last row.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.anbo.R;

public class SearchHistoryAdapter extends RecyclerBaseAdapter<String, SearchHistoryAdapter.ViewHolder> {

    public SearchHistoryAdapter(Context context) {
        super(context);
        // The footer is inflated without a parent, because it is later wrapped as the footer
        // holder's item view.
        footer = inflater.inflate(R.layout.item_list_searchhistory_clear, null, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one footer view is wrapped instead of inflating a new row.
        return viewType == TYPE_FOOTER ? new ViewHolder(footer) :
                new ViewHolder(inflater.inflate(R.layout.item_list_searchhistory, parent, false));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The base adapter skips binding the footer, and this check also keeps any position at or
        // past the end from being read.
        if(position < list.size()) {
            holder.value.setText(list.get(position));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView value;

        public ViewHolder(View itemView) {
            super(itemView);

            value = itemView.findViewById(R.id.item_searchHistory_value);
        }
    }
}
