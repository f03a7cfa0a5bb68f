/*
 * Binds reply rows from Comment entries: the user name, the reply content, and fcontent in the
 * third text view. Only the text is set per row. Any item click comes from the base adapter's
 * listener, which reports the list index.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.entity.Comment;

/**
 * 回复Adapter
 */
public class ReplyAdapter extends RecyclerBaseAdapter<Comment, ReplyAdapter.ViewHolder> {
    public ReplyAdapter(Context context){
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_list_reply,parent,false));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        Comment comment = list.get(position);
        holder.name.setText(comment.getUname());
        holder.content.setText(comment.getContent());
        holder.yc.setText(comment.getFcontent());
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView name,content,yc;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_reply_name);
            content = itemView.findViewById(R.id.item_reply_content);
            yc = itemView.findViewById(R.id.item_reply_yc);
        }
    }
}
