/*
 * Builds a recommendation screen where each row has a section title, a "more" link and a grid of
 * course cards, two per line. onBindView fills the title, tags the "more" link with the list index
 * and calls addView, which rebuilds the card grid from the section's courses. Tapping a card opens
 * either a course list or a single course, depending on whether the course has a vid. Tapping
 * "more" is forwarded to the registered OnMoreClickListener.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.Recommend;
import com.brarevo.anbo.view.ItemRecommend;

import java.util.List;

/**
 * 推荐Adapter
 */
public class RecommendAdapter extends RecyclerBaseAdapter<Recommend, RecommendAdapter.ViewHolder> {


    /**
     * The LayoutParams fields are created by their initializers before this body runs, so they can
     * be set up here. Equal weights split each line evenly between the two cards. The halved inner
     * margins add up to one full margin between the cards. For example, a margin of 20px gives a
     * 20px inset at each side of the line and a 10px + 10px gap in the middle.
     */
    public RecommendAdapter(Context context) {
        super(context);
        leftParams.weight = 1;
        rightParams.weight = 1;
        margin = context.getResources().getDimensionPixelSize(R.dimen.x20);
        rowParams.setMargins(margin, 0, margin, 0);
        leftParams.setMargins(0, 0, margin / 2, 0);
        rightParams.setMargins(margin / 2, 0, 0, 0);
    }

    /**
     * Each card's tag holds its Course. A null vid opens CourseListActivity with courseId.
     * Otherwise CourseActivity opens with vid.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Course course = (Course) v.getTag();
            Bundle bundle = new Bundle();
            if (course.getVid() == null) {
                bundle.putInt("courseId", course.getCourseid());
                openActivity(CourseListActivity.class, bundle);
            } else {
                bundle.putInt("vid", course.getVid());
                openActivity(CourseActivity.class, bundle);
            }

        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer types wrap the single views held by the base adapter. The base
        // adapter never calls onBindView for those rows, so their holders' fields are never used.
        return viewType == TYPE_ITEM ? new ViewHolder(inflater.inflate(R.layout.item_list_recommend, parent, false))
                : viewType == TYPE_FOOTER ? new ViewHolder(footer) :
                viewType == TYPE_HEAD ? new ViewHolder(header) : null;
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        Recommend item = list.get(position);
        holder.title.setText(item.getName());
        holder.more.setTag(position);
        holder.more.setOnClickListener(moreListener);
        addView(holder, item);
    }

    /**
     * These three parameter objects are shared by every row and card this adapter creates.
     */
    private LinearLayout.LayoutParams  rowParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams  leftParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams  rightParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private int margin;

    private void addView(ViewHolder holder, Recommend item) {
        // Recycled holders still hold the previous section's cards, so they are cleared before the
        // rebuild.
        holder.contents.removeAllViews();
        LinearLayout row = null;
        List<Course> items = item.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // An even index starts a new horizontal line. Because index 0 is even, row is
                // never null when a card is added.
                if (i % 2 == 0) {                   // 添加行布局
                    row = new LinearLayout(context);
                    row.setLayoutParams(rowParams);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    holder.contents.addView(row);
                }

                ItemRecommend recommend = new ItemRecommend(context);
                recommend.setTag(items.get(i));
                recommend.setOnClickListener(itemListener);
                recommend.setData(items.get(i));

                row.addView(recommend);
                if (i % 2 == 0) {
                    recommend.setLayoutParams(leftParams);
                } else {
                    recommend.setLayoutParams(rightParams);
                }

                // When the count is odd, the last card sits alone on its line. An empty view with
                // rightParams fills the right half so that card keeps half width. For example,
                // with 3 courses the lines are [0, 1] and [2, spacer].
                if (i % 2 == 0 && i == items.size() - 1) {
                    View view = new View(context);
                    view.setLayoutParams(rightParams);
                    row.addView(view);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;             // 标题
        private LinearLayout more;          // 更多
        private LinearLayout contents;             // 内容

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_recommend_title);
            more = itemView.findViewById(R.id.item_recommend_more);
            contents = itemView.findViewById(R.id.item_recommend_contents);

        }
    }

    private OnMoreClickListener onMoreClickListener;

    public interface OnMoreClickListener {
        void onClick(int position);
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    /**
     * The tag is the list index set in onBindView. Nothing happens when no listener is registered.
     */
    private View.OnClickListener moreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (onMoreClickListener != null)
                onMoreClickListener.onClick(position);
        }
    };

}
