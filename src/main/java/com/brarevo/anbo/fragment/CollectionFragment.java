/*
 * Shows the logged-in user's collected courses and lets them be removed. init builds the list and
 * confirm dialog and loads data, and onResume reloads when LocalData.addCollect is set. A delete
 * tap stores the row and course id and opens the dialog; confirming calls setCollect with 0 and
 * removes the row only when the reply's result is true. Tapping a row opens either the course list
 * or a single video.
 */
package com.brarevo.anbo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.CourseActivity;
import com.brarevo.anbo.activity.CourseListActivity;
import com.brarevo.anbo.adapter.CollectionAdapter;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.dao.CollectDao;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.network.ResultCallBack;
import com.brarevo.anbo.view.TopBar;

import java.util.List;

public class CollectionFragment extends BaseFragment implements TopBar.OnRightClickListener,
		RecyclerBaseAdapter.OnItemClickListener, CollectionAdapter.OnDeleteListener {

	private TopBar topBar;
	private RecyclerView recyclerView;
	private CollectionAdapter adapter;
	private AlertDialog delDialog;
	/**
	 * Hold the one pending deletion between onDelete and the dialog's confirm; a second delete tap
	 * before confirming overwrites both.
	 */
	private int delId, delPos;

	@Override
	protected int getLayout() {
		return R.layout.fragment_collection;
	}

	@Override
	protected void init(View rootView) {
		topBar = (TopBar) rootView.findViewById(R.id.collection_topBar);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.collection_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new CollectionAdapter(context);
		recyclerView.setAdapter(adapter);

		topBar.setOnRightClickListener(this);
		adapter.setOnItemClickListener(this);
		adapter.setOnDeleteListener(this);
		initDialog();
		getData();
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否删除该收藏");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeCollect();
			}
		});
		builder.setNegativeButton("取消", null);
		delDialog = builder.create();
	}

	@Override
	public void onRightClick() {
		// The right-hand label is chosen from isShowDel after this call, so it reflects whatever
		// state showDelImg left: 完成 while deleting, the dustbin icon otherwise.
		adapter.showDelImg();
		if (adapter.isShowDel()) {
			topBar.setRightText("完成");
		} else {
			topBar.setRightImg(R.mipmap.icon_dustbin);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This method leaves the flag unchanged, so while it stays set every resume refetches the
		// list.
		if (LocalData.addCollect) {
			getData();
		}
	}

	private void getData() {
		// With no logged-in user nothing is requested and the adapter keeps what it shows.
		if (LocalData.user != null) {
			CollectDao.getInstance().getCollect(context, new ResultCallBack() {
				@Override
				public void onSuccess(JsonData data) {
					super.onSuccess(data);
					List<Course> list = data.getList(Course.class);
					adapter.setList(list);
				}
			});
		}
	}

	private void removeCollect() {
		CollectDao.getInstance().setCollect(context, delId, 0, new ResultCallBack() {

			@Override
			public void onSuccess(JsonData data) {
				super.onSuccess(data);
				if (data.getResult()) {
					ToastUtil.showShortToast(context, "删除成功");
					// delPos is read when the reply arrives, so it removes whichever row the
					// latest onDelete stored.
					adapter.removeData(delPos);
				}
			}
		});
	}

	@Override
	public void onItemClick(int position) {
		Course course = adapter.getItem(position);
		Bundle bundle = new Bundle();
		// A null vid marks a whole course: e.g. courseid 7 with vid null opens CourseListActivity
		// with courseId 7, while vid 3 opens CourseActivity with vid 3.
		if (course.getVid() == null) {
			bundle.putInt("courseId", course.getCourseid());
			openActivity(CourseListActivity.class, bundle);
		} else {
			bundle.putInt("vid", course.getVid());
			openActivity(CourseActivity.class, bundle);
		}
	}

	@Override
	public void onDelete(int position, int courseId) {
		delPos = position;
		delId = courseId;
		delDialog.show();
	}

}
