/*
 * Lists courses in a vertical RecyclerView backed by CollectionAdapter. The list is loaded once on
 * creation through CourseDao.getList, and a tapped course is opened. Items without a vid open
 * CourseListActivity by course id, and items with one open CourseActivity directly.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.CollectionAdapter;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.List;

public class RecommendActivity extends BaseActivity implements RecyclerBaseAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private CollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        init();
        getData();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recommend_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    private void getData() {
        // The arguments -1 and 0 are passed as they stand. On success the parsed list replaces the
        // adapter's contents in one call.
        CourseDao.getInstance().getList(this, -1, 0, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<Course> list = data.getList(Course.class);
                adapter.setList(list);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter, so it indexes the list that was last given to
        // setList.
        Course course = adapter.getItem(position);
        Bundle bundle = new Bundle();

        // getVid can return null, so the vid is an object value. A null vid routes to the course
        // list; otherwise the vid is unboxed into the bundle.
        if (course.getVid() == null) {
            bundle.putInt("courseId", course.getCourseid());
            openActivity(CourseListActivity.class, bundle);
        } else {
            bundle.putInt("vid", course.getVid());
            openActivity(CourseActivity.class, bundle);
        }
    }
}
