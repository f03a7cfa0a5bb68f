/*
 * RecyclerView adapter that shows courses, or the videos of a course, as rows with a cover image,
 * title and description, optionally below a header view. The list, header, inflater and context it
 * uses come from RecyclerBaseAdapter.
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

/**
 * 课程（或课程下的视频）列表，支持一个头部
 */
public class CourseAdapter extends RecyclerBaseAdapter<Course, CourseAdapter.ViewHolder> {

    public CourseAdapter(Context context) {
        super(context);
    }

    /**
     * The header row reuses the single header view instead of inflating a layout, and every other
     * row inflates item_list_subject.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns TYPE_HEAD only when a header has been set.
        return viewType == TYPE_HEAD ? new ViewHolder(header) :
                new ViewHolder(inflater.inflate(R.layout.item_list_subject, parent, false));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        Course course = list.get(position);
        // Cover images load through ImgLoader, which applies the shared App options for
        // placeholders and caching.
        ImgLoader.loadImage(context, course.getCoverpage(), holder.img);
        holder.title.setText(course.getTitle());
        holder.detail.setText(course.getDetail());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, detail;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header holder skips these lookups; the base adapter never binds the header row.
            if (itemView != header) {
                img = itemView.findViewById(R.id.item_subject_img);
                title = itemView.findViewById(R.id.item_subject_title);
                detail = itemView.findViewById(R.id.item_subject_introduce);
            }
        }
    }
}
