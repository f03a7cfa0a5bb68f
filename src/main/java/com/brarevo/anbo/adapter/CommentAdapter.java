/*
 * Binds comment rows: the user name, the release date formatted by TimeUtil, and the content text.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.entity.Comment;
import com.brarevo.anbo.util.TimeUtil;

public class CommentAdapter extends RecyclerBaseAdapter<Comment, CommentAdapter.ViewHolder> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_list_comment, parent, false));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        Comment comment = list.get(position);
        holder.name.setText(comment.getUname());
        holder.time.setText(TimeUtil.getFormatTime(comment.getReleasedate()));
        String content = comment.getContent();
        // A non-null fname marks a reply. For example, fname "A" and content "hi" are shown as
        // "@A:hi". When fname is null, the content is shown unchanged.
        if (comment.getFname() != null)
            content = "@" + comment.getFname() + ":" + content;
        holder.content.setText(content);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_comment_user);
            time = itemView.findViewById(R.id.item_comment_time);
            content = itemView.findViewById(R.id.item_comment_content);

        }
    }
}
