/*
 * Shows the comments of one video and posts new ones or replies. setVid must run before the
 * fragment first becomes visible, since that first visibility triggers the only automatic load.
 * Tapping a comment stores its id in rid and puts a reply prefix in the input; the send button
 * needs a logged-in user, strips that prefix, posts, and on success clears the state and reloads.
 */
package com.brarevo.anbo.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarevo.anbo.LocalData;
import com.brarevo.anbo.R;
import com.brarevo.anbo.adapter.CommentAdapter;
import com.brarevo.anbo.adapter.RecyclerBaseAdapter;
import com.brarevo.anbo.dao.CommentDao;
import com.brarevo.anbo.entity.Comment;
import com.brarevo.anbo.entity.JsonData;
import com.brarevo.anbo.util.ToastUtil;
import com.brarevo.anbo.util.network.ResultCallBack;

import java.util.List;

public class CommentFragment extends BaseFragment implements View.OnClickListener,
		RecyclerBaseAdapter.OnItemClickListener {

	private RecyclerView recyclerView;
	private EditText editText;

	private Button button;
	private int vid;
	/**
	 * -1 posts a top-level comment; any other value is the id of the tapped comment being replied
	 * to.
	 */
	private int rid = -1;
	private String reply = "";

	private List<Comment> list;
	private CommentAdapter adapter;
	private boolean hasLoad;

	@Override
	protected int getLayout() {
		return R.layout.fragment_comment;
	}

	@Override
	protected void init(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.comment_recyclerView);
		editText = (EditText) rootView.findViewById(R.id.comment_editText);
		button = (Button) rootView.findViewById(R.id.comment_button);

		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		adapter = new CommentAdapter(context);

		recyclerView.setAdapter(adapter);

		button.setOnClickListener(this);
		adapter.setOnItemClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only on the first change to visible; hasLoad keeps later ones from refetching.
		if (isVisibleToUser && !hasLoad) {
			getCom();
			hasLoad = true;
		}
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	@Override
	public void onClick(View v) {
		if (LocalData.user == null) {
			ToastUtil.showShortToast(context, "您还未登录");
		} else {
			addCom();
		}
	}

	@Override
	public void onItemClick(int position) {
		// Reads from list, the same list handed to the adapter, so positions line up.
		Comment comment = list.get(position);
		rid = comment.getId();
		reply = "回复" + comment.getUname() + ":";
		editText.setText(reply);
	}

	private void getCom() {
		CommentDao.getInstance().getComment(context, vid, new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				super.onSuccess(data);
				list = data.getList(Comment.class);
				adapter.setList(list);
			}
		});
	}

	private void addCom() {
		String content = editText.getText().toString().trim();
		// Strip the "reply to" prefix so only the user's text is sent
		if (!reply.equals("") && content.startsWith(reply)) {
			if (rid != -1) {
				// E.g. with prefix 回复A: the text 回复A:hi sends hi, with A's comment id as rid.
				content = content.substring(reply.length());
			} else {
				rid = -1;
			}
		} else {
			// The user removed or changed the prefix, so the text goes out as a top-level comment.
			rid = -1;
		}
		// Checked after stripping, so text that is only the prefix, such as 回复A:, is rejected.
		if (content.equals("")) {
			ToastUtil.showShortToast(context, "内容不能为空");
			return;
		}

		CommentDao.getInstance().addComment(context, vid, content, rid, new ResultCallBack() {
			@Override
			public void onSuccess(JsonData data) {
				super.onSuccess(data);
				if (data.getResult()) {
					rid = -1;
					editText.setText("");
					// The whole list is reloaded so the new comment shows up.
					getCom();
				}
			}
		});
	}
}
