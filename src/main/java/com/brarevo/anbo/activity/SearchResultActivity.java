/*
 * Searches courses by keyword and keeps a local search history. One RecyclerView switches between
 * two adapters: SearchHistoryAdapter, which lists stored keywords with a clear-all footer, and
 * CourseAdapter, which lists results. onItemClick checks which adapter is attached to decide what
 * a tap means. A keyword passed in the intent under "value" starts a search at once; otherwise the
 * history is shown. Each successful search stores its keyword through SearchHistoryDao.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.CourseAdapter;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.adapter.SearchHistoryAdapter;
import com.brarevo.anbo.dao.CourseDao;
import com.brarevo.anbo.db.dao.SearchHistoryDao;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, RecyclerBaseAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    private EditText editText;
    private TextView cancel;
    private RecyclerView recyclerView;

    private SearchHistoryAdapter historyAdapter;
    private CourseAdapter courseAdapter;

    private SearchHistoryDao historyDao;
    private List<String> historyList;
    private List<Course> courses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        String value = getIntent().getStringExtra("value");
        if (value != null) {
            search(value);
        } else {
            showHistory();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        editText = (EditText) findViewById(R.id.search_editText);
        cancel = (TextView) findViewById(R.id.search_cancel);

        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        historyAdapter = new SearchHistoryAdapter(context);
        courseAdapter = new CourseAdapter(context);
        // The history adapter is attached first, so the list shows history until a search
        // succeeds.
        recyclerView.setAdapter(historyAdapter);

        historyDao = new SearchHistoryDao(context);

        editText.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // The footer is inflated against the RecyclerView without being attached to it. Set on the
        // history adapter, it takes the position right after the last keyword.
        View footer = LayoutInflater.from(context).inflate(R.layout.item_list_searchhistory_clear, recyclerView, false);
        historyAdapter.setFooter(footer);

        historyAdapter.setOnItemClickListener(this);
        // Both adapters report taps to this activity, and onItemClick tells them apart by the
        // adapter that is currently attached.
        courseAdapter.setOnItemClickListener(this);
        editText.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_editText:
                // Tapping the text field switches the list back to the stored history.
                showHistory();
                break;
            case R.id.search_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (recyclerView.getAdapter() == historyAdapter) {
            // The footer's position equals the number of keywords. For example, with 3 stored
            // keywords at positions 0 to 2, position 3 is the footer, so tapping it deletes
            // everything and reloads an empty history.
            if (position == historyList.size()) {
                historyDao.deleteAll();
                showHistory();
            } else {
                search(historyList.get(position));
            }
        } else {
            Bundle bundle = new Bundle();
            // In result mode, positions index courses, which the last successful search filled.
            bundle.putInt("courseId", courses.get(position).getCourseid());
            openActivity(CourseListActivity.class, bundle);
        }
    }

    /**
     * 展示搜索记录
     */
    private void showHistory() {
        // The history is reread from the database each time, so additions and the clear-all action
        // are reflected.
        historyList = historyDao.search();
        historyAdapter.setList(historyList);
        recyclerView.setAdapter(historyAdapter);
    }

    /**
     * 根据输入的关键字搜索内容
     */
    private void search(final String value) {
        // The field shows the keyword and the cursor moves to its end. For example, with a
        // 4-character keyword the cursor is placed at 4, so searching from history also fills the
        // box.
        editText.setText(value);
        editText.setSelection(value.length());
        CourseDao.getInstance().search(this, value, new ResultCallBack() {
            @Override
            public void onSuccess(JsonData data) {
                super.onSuccess(data);
                courses = data.getList(Course.class);
                courseAdapter.setList(courses);
                recyclerView.setAdapter(courseAdapter);
                // The keyword is stored only after the search succeeds, so a search that does not
                // reach onSuccess leaves the history unchanged.
                historyDao.add(value);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search runs for any editor action, whatever actionId is, and uses the trimmed text
        // even when it is empty. Returning true consumes the action.
        String value = editText.getText().toString().trim();
        search(value);
        return true;
    }
}
