/*
 * Base for query screens: it sets up a custom-title layout with a text box, a button and a list,
 * and passes the trimmed input to the subclass's query on each click. A subclass either builds
 * rows locally and calls showRows, or calls submit and overrides onResponse to build rows from the
 * reply. A null row list means failure and shows a toast, while an empty list shows the no-records
 * view.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.net.talnelin.R;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.net.ZltdHttpClient.TaskListener;

import com.ixnevik.yto.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息查询中的查询界面：输入框和查询按钮，结果逐行列出，没有结果时提示
 */
public abstract class QueryListActivity extends BaseActivity {

	protected EditText mQueryEdit;
	protected ListView mListView;
	private ArrayAdapter<String> mAdapter;

	/** 标题 */
	protected abstract int getTitleId();

	/** 输入框的提示 */
	protected abstract int getHintId();

	/** 按输入查询，结果交给 showRows */
	protected abstract void query(String text);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature is only accepted before setContentView, and setFeatureInt comes
		// after it to install the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.query_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		setTitleInfo(getTitleId());
		mQueryEdit = (EditText) findViewById(R.id.query_edit);
		mQueryEdit.setHint(getHintId());
		findViewById(R.id.query_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query(mQueryEdit.getText().toString().trim());
			}
		});
		mListView = (ListView) findViewById(android.R.id.list);
		// The adapter gets its own mutable list so that showRows can clear and refill it on every
		// query.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		mListView.setAdapter(mAdapter);
	}

	/** 列出结果；空表提示没有记录，null 表示查询失败 */
	protected void showRows(List<String> rows) {
		// Old rows are cleared first, so a failed query also leaves the list empty.
		mAdapter.clear();
		if (rows == null) {
			DialogHelper.showToast(this, R.string.query_failed);
			rows = new ArrayList<String>();
		}
		for (String row : rows) {
			mAdapter.add(row);
		}
		// A failed query also shows the no-records view, because its null list has been replaced
		// by an empty one.
		findViewById(R.id.exist).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 向服务器查询，应答（服务器没有应答时为 null）在界面线程上交给 onResponse */
	protected void submit(UrlType type, Object request, Class<?> responseClass) {
		try {
			new ZltdHttpClient(type, request, new TaskListener() {
				@Override
				public void onPreSubmit() {
				}

				@Override
				public void onPostSubmit(final Object response, Integer responseType) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onResponse(response);
						}
					});
				}
			}, responseClass).submit(this);
		} catch (NetworkUnavailableException e) {
			// With no network the failure is shown at once, and onResponse is never called.
			showRows(null);
		}
	}

	/**
	 * The default ignores replies. Subclasses that call submit override it and must accept null.
	 */
	protected void onResponse(Object response) {
	}
}
