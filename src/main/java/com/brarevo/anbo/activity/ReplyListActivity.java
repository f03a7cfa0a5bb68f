/*
 * Shows the replies to the current user's comments and then marks them read. The list comes from
 * CommentDao.getMyComment, and readAll runs only after it has loaded. When the read call reports
 * true, LocalData.newMsgCount is set to 0, and MainActivity shows that value in its onResume,
 * which clears the badge. Tapping a reply opens CourseActivity for that reply's vid.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.adapter.ReplyAdapter;
import com.brarevo.anbo.dao.CommentDao;
import com.brarevo.anbo.entity.Comment;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.List;

public class ReplyListActivity extends BaseActivity implements RecyclerBaseAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private ReplyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_list);
        init();
        getData();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.reply_list);
        adapter = new ReplyAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    private void getData() {
        CommentDao.getInstance().getMyComment(this, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                List<Comment> list = data.getList(Comment.class);
                adapter.setList(list);
                // Marking the replies read is chained inside the load callback, so it is sent only
                // after the list has been fetched successfully.
                readAll();
            }
        });
    }

    private void readAll() {
        CommentDao.getInstance().readComment(this, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // The shared count is cleared only when the server reports success; otherwise the
                // badge keeps its previous number.
                if (data.getResult()) {
                    LocalData.newMsgCount = 0;
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // The reply's vid is unboxed into the bundle for CourseActivity.
        bundle.putInt("vid", adapter.getItem(position).getVid());
        openActivity(CourseActivity.class, bundle);
    }
}
