/*
 * Shows the details of one course order. The Course is passed in the launching intent as a
 * serializable extra under "value". init binds the views, and setData then fills in the title,
 * price, release time and charge status. If the course has a charge id, that id is shown;
 * otherwise the number row is hidden and the title becomes a link to CourseListActivity for the
 * course.
 */
package com.brarevo.anbo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.util.CommonUtil;
import com.brarevo.anbo.util.TimeUtil;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private Course course;

    private TextView title;
    private TextView sum;
    private TextView time;
    private TextView number;
    private LinearLayout numLayout;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // The extra is required, because setData dereferences course without a null check.
        course = (Course) getIntent().getSerializableExtra("value");
        init();
        setData();
    }

    private void init() {
        title = (TextView) findViewById(R.id.order_title);
        sum = (TextView) findViewById(R.id.order_sum);
        time = (TextView) findViewById(R.id.order_time);
        number = (TextView) findViewById(R.id.order_number);
        numLayout = (LinearLayout) findViewById(R.id.order_numLay);
        status = (TextView) findViewById(R.id.order_status);

        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setData() {
        title.setText(course.getTitle());
        // The price is shown with a fixed unit suffix appended.
        sum.setText(course.getPrice() + "橡果");
        // The release date is formatted as year-month-day followed by hour and minute.
        time.setText(TimeUtil.getFormatTime(course.getReleasedate(), "yyyy-MM-dd HH:mm"));
        // CommonUtil.getStatus turns the numeric charge state into display text.
        status.setText(CommonUtil.getStatus(course.getChargestate()));

        if (course.getChargeId() != null) {
            number.setText(course.getChargeId());
        } else {
            numLayout.setVisibility(View.GONE);
            // The title gets this listener only when there is no charge id, so onClick is reached
            // only in that case.
            title.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // CourseListActivity receives the course id under "courseId".
        Bundle bundle = new Bundle();
        bundle.putInt("courseId", course.getCourseid());
        openActivity(CourseListActivity.class, bundle);
    }
}
