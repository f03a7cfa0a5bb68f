/*
 * Lists the courses the user has bought and opens the order detail for a tapped one. onCreate runs
 * init before getData because the buyList callback writes into the adapter that init creates. The
 * callback converts the JsonData response into a list of Course and hands it to the adapter.
 * Tapping an item passes that Course, as a Serializable under "value", to OrderActivity.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.ConsumeListAdapter;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.dao.PayDao;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.List;

public class ConsumeListActivity extends BaseActivity implements RecyclerBaseAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private ConsumeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_list);
        init();
        getData();
    }

    private void init(){
        recyclerView= (RecyclerView) findViewById(R.id.consume_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new ConsumeListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void getData(){
        PayDao.getInstance().buyList(this, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                // Replaces the adapter's contents with the parsed list, so each response is shown
                // whole.
                List<Course> list=data.getList(Course.class);
                adapter.setList(list);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        //跳转到订单详情页
        Course data=adapter.getItem(position);
        Bundle bundle=new Bundle();
        // OrderActivity reads the course back under the key "value", so both sides must use the
        // same key.
        bundle.putSerializable("value", data);
        openActivity(OrderActivity.class, bundle);
    }
}
