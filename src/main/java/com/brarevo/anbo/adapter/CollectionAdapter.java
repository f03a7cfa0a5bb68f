/*
 * Displays a list of courses, each row with a cover image loaded through ImgLoader, the title, the
 * category name and a delete icon. One flag controls the delete icon for every row, and a single
 * shared click listener turns a tap on any delete icon into an onDelete callback with the list
 * index and the course id.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.util.ImgLoader;

public class CollectionAdapter extends RecyclerBaseAdapter<Course, CollectionAdapter.ViewHolder> {
    private OnDeleteListener onDeleteListener;

    public CollectionAdapter(Context context){
        super(context);
    }

    /**
     * Starts false, so delete icons stay hidden until the first showDelImg call.
     */
    private boolean isShowDel;
    /**
     * Each call flips the flag, so two calls restore the earlier state. notifyDataSetChanged makes
     * rows already on screen rebind and pick up the new visibility.
     */
    public void showDelImg(){
        isShowDel = !isShowDel;
        notifyDataSetChanged();
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_list_collection,parent,false));
    }

    @Override
    public void onBindView(ViewHolder holder, int position)  {
        Course course = list.get(position);
        holder.title.setText(course.getTitle());
        ImgLoader.loadImage(context,course.getCoverpage(),holder.img);
        holder.type.setText(course.getCatename());
        // The tag is a list index, because the base adapter removes any header offset before
        // calling onBindView. clickListener reads this tag back.
        holder.del.setTag(position);
        if (isShowDel)
            holder.del.setVisibility(View.VISIBLE);
        else holder.del.setVisibility(View.GONE);
    }

    /**
     * One instance is shared by every row's delete icon and attached once per holder in the
     * ViewHolder constructor. A tap with no listener set only looks up the course.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            int courseId = list.get(position).getCourseid();
            if (onDeleteListener != null)
                onDeleteListener.onDelete(position,courseId);
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView del;
        TextView title,type;
        public ViewHolder(View itemView) {
            super(itemView);
            del = itemView.findViewById(R.id.item_collection_del);
            img = itemView.findViewById(R.id.item_collection_img);
            title = itemView.findViewById(R.id.item_collection_title);
            type = itemView.findViewById(R.id.item_collection_type);
            del.setOnClickListener(clickListener);
        }
    }

    public interface OnDeleteListener{
        void onDelete(int position,int courseId);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
