/*
 * Shows a paged, pull-to-refresh list of notices of one message type, taken from the host
 * activity's "MessageType" intent extra, and lets the user answer several kinds of notice from
 * inside the list. getList posts page, size and type to "notice". On page 1 it replaces the shared
 * items list, and on later pages it appends to it. It also turns load-more on or off by comparing
 * the item count with the server total, and then didLoad closes the list's indicators and the
 * activity's wait state. The adapter reads items directly and picks a row layout from each
 * notice's type id; rows of types 18 and 22 send their own request to fill in a button. The reply
 * methods post to their endpoints and, on a 200 status, reset page to 1 and call getList again, so
 * every answered notice is shown again with its new state.
 */
package com.xy.zuoyebao.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CircleImageView;
import com.xy.zuoyebao.annex.CustomDialog;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.annex.list.XList.XListView;
import com.xy.zuoyebao.main.DataApplication;
import com.xy.zuoyebao.main.ParentFragment;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IXListViewListener lets the XListView call onRefresh on pull-down and onLoadMore on
 * pull-up once setXListViewListener has registered this fragment.
 */
public class MassageFragment extends ParentFragment implements XListView.IXListViewListener {
	private Handler mHandler;
	private XListView tableView;
	/**
	 * Cast of the host activity. Every request, toast and wait indicator goes through it, so the
	 * fragment must be hosted by a MessagefActivity or the cast in onCreateView throws
	 * ClassCastException.
	 */
	MessagefActivity msgactivity;
	/**
	 * One-based page number sent to "notice". onRefresh sets it back to 1, onLoadMore raises it
	 * before the request, and the failure callbacks lower it again so a failed page can be
	 * retried.
	 */
	int page = 1;
	/**
	 * size is the page length sent with every list request. total holds the "total" count from the
	 * last successful response and decides whether load-more stays enabled.
	 */
	private int size = 20, total = 0;
	private MyArrayAdapter mAdapter;
	/**
	 * Notice objects from the server in display order, shared by getList, the adapter and the
	 * click handler. A list position p maps to items.get(p - 1).
	 */
	private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
	private boolean lesFlag = false;
	/**
	 * Star chosen in the rating dialog: 1, 2 or 3, with 0 meaning nothing is picked yet.
	 * Submitting is refused while it is 0.
	 */
	private int chooseStar = 0;//通话评价星级

	private Button allAgreeBtn;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout, wires the list and starts the first load. user must be assigned
		// before initView, because initView fills the header labels from it.
		View view = inflater.inflate(R.layout.message, container, false);
		msgactivity = ((MessagefActivity) getActivity());
		user = ((DataApplication) getActivity().getApplication()).getUser_2();
		tableView = (XListView) view.findViewById(R.id.tableView);
		mHandler = new Handler();
		initView(view);

		// The layout id only satisfies the ArrayAdapter constructor. getCount and getItem are
		// overridden to read items, so the adapter's own internal list stays empty and
		// notifyDataSetChanged is enough to show new data.
		mAdapter = new MyArrayAdapter(msgactivity, MESSAGE);
		tableView.setAdapter(mAdapter);
		tableView.setXListViewListener(this);

		tableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				// Position 0 and anything past the last notice are not notice rows and are
				// ignored. Tapping the first notice gives position 1, which reads items.get(0).
				if (position <= 0 || position > items.size())
					return;
				try {
					JSONObject msg = items.get(position - 1);
					// A notice without a "type" object or "id" throws JSONException here, and the
					// catch at the end of the handler turns the tap into a no-op.
					int typeId = msg.getJSONObject("type").getInt("id");

					// Types 4 and 5 open the make-up information page.
					if (typeId == 4 || typeId == 5) { // 补课消息
						startActivity(new Intent(msgactivity, MakeupActivity.class));
					} else if (typeId == 6) {// 入班消息
						// Only status 0 opens the confirmation dialog; any other status leaves the
						// tap without effect.
						int status = msg.getInt("status");
						if (status == 0) {
							// Content is a ☆-separated record whose first field is the class name.
							// Without a ☆, the whole content string is used as the name.
							String[] content = msg.getString("content").split("☆");
							final String className = content[0];
							final String id = msg.getString("id");
							CustomDialog.Builder enterClass = new CustomDialog.Builder(msgactivity)
									.setMessage("确定同意进入" + className + "班吗？")
									.setPositiveButton("是", v -> {
										HashMap<String, String> params = new HashMap<String, String>();
										params.put("id", id);
										// Posts the notice id to "agreeToEnterClass". A non-200
										// status shows the server's "message" instead of
										// reloading.
										TwitterRestClient.post(msgactivity, "agreeToEnterClass", params,
												new JsonHttpResponseHandler() {

													@Override
													public void onSuccess(int statusCode, Header[] headers,
															JSONObject res) {
														try {
															if (res.getInt("status") == 200) {
																// Reloading from page 1 replaces the whole list, so
																// the answered notice shows its new status.
																page = 1;
																getList();

															} else {
																Toast.makeText(msgactivity,
																		res.getString("message"), Toast.LENGTH_LONG)
																		.show();
															}
														} catch (Exception ex) {
															ex.printStackTrace();
														}

													}

												});
									}).setNegativeButton("否");
							enterClass.createTwoButtonDialog().show();
						}
					} else if (typeId == 7) {
						Intent mInent = new Intent(msgactivity, MessageHelpInfoActivity.class);
						mInent.putExtra("dic", msg.toString());
						startActivity(mInent);
					} else {
						// These types carry their own action button inside the row (or, for -1,
						// the call button), so a tap on the row itself does nothing.
						if (typeId == -1 || typeId == 18 || typeId == 20 || typeId == 21 || typeId == 22
								|| typeId == 23) {
							return;
						}
						// Every other type id, including ones this file does not list, opens the
						// detail page with the full notice serialized as the "dic" extra.
						Intent mInent = new Intent(msgactivity, MessageInfoActivity.class);
						mInent.putExtra("dic", msg.toString());
						startActivity(mInent);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// The first list load and the read-marking request are sent together and their responses
		// are handled independently.
		getList();
		readNotice();

		return view;
	}

	/**
	 * Posts the current MessageType to "readNoticeNew". The type becomes -1 when the intent has no
	 * "MessageType" extra.
	 */
	public void readNotice(){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", getActivity().getIntent().getIntExtra("MessageType", -1) + "");
			TwitterRestClient.post(getActivity(), "readNoticeNew", params,
					new JsonHttpResponseHandler() {

						// The three failure callbacks are empty, so a network failure here shows
						// nothing to the user.
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
							try {
								Log.e("***",res.toString());
								// A reply other than 200 only shows the server's message; the list
								// is not reloaded.
								if (res.getInt("status") != 200) {
									Toast.makeText(getActivity(), res.getString("message") + "", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Fills the optional header views from user and wires the "agree all" button. Each header view
	 * is null-checked because findViewById returns null when the inflated layout lacks that id.
	 */
	private void initView(View view) {
		CircleImageView faceImg = (CircleImageView) view.findViewById(R.id.faceImg);
		TextView nameLab = (TextView) view.findViewById(R.id.nameLab);
		TextView pointrecordLab = (TextView) view.findViewById(R.id.pointrecordLab);
		TextView schoolLab = (TextView) view.findViewById(R.id.schoolLab);

		if (faceImg != null ) {
			try {
				// A missing or JSON-null "ossHead" falls back to the bundled head image instead of
				// loading a URL.
				if (user.has("ossHead") && !user.isNull("ossHead")) {
					String faceURL = user.getString("ossHead");
					ImageLoader.getInstance().displayImage(faceURL, faceImg, options, null);
				} else {
					faceImg.setImageResource(R.mipmap.head);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (nameLab != null ) {
			try {
				if (user.has("nickName") && !user.isNull("nickName")) {
					nameLab.setText(user.getString("nickName"));

				} else {
					nameLab.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (pointrecordLab != null ) {
			// Only the key's presence is checked here. A non-numeric value makes getInt throw, and
			// the label then keeps its layout text.
			if (user.has("pointrecord")) {
				try {
					pointrecordLab.setText(String.valueOf(user.getInt("pointrecord")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				pointrecordLab.setText("");
			}
		}

		if (schoolLab != null ) {
			if (user.has("school")) {
				try {
					// "school" is expected to be an object with a "name" field. Any other shape
					// throws and is only logged.
					schoolLab.setText(user.getJSONObject("school").getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				schoolLab.setText("");
			}
		}

		allAgreeBtn = (Button) view.findViewById(R.id.allAgreeBtn);
		allAgreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allAgree();
			}
		});
	}

	/**
	 * Posts the current MessageType to "allAgree". On a 200 status it calls onRefresh, so the list
	 * reloads from page 1 after the short handler delay; every failure path shows the same network
	 * toast.
	 */
	public void allAgree(){
		try{
			HashMap<String,String> params = new HashMap<>();
			params.put("messageType",msgactivity.getIntent().getIntExtra("MessageType",-1)+"");
			TwitterRestClient.post(msgactivity, "allAgree", params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try{
						Log.e("***",response.toString());
						if(response.getInt("status")==200)
						{
							onRefresh();
						}else{
							msgactivity.toast(response.getString("message"));
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					msgactivity.toast("网络连接质量不佳。");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONArray errorResponse) {
					msgactivity.toast("网络连接质量不佳。");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					msgactivity.toast("网络连接质量不佳。");
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts a make-up lesson answer to "isJoinMakeMissLessons". The argument order is notice id,
	 * lesson id, status, which differs from isMakeMissLessons (lesson id, status, notice id).
	 * Success refreshes from page 1.
	 */
	public void isMaleMissLessons(int noticeId , int makeTeacherLessonsId, int status){
		try {
			HashMap<String,String> params = new HashMap<>();
			params.put("makeTeacherLessonsId",""+makeTeacherLessonsId);
			params.put("status",""+status);
			params.put("noticeId",""+noticeId);
			TwitterRestClient.post(msgactivity, "isJoinMakeMissLessons", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
							try {
								Log.e("***",res.toString());
								if (res.getInt("status") == 200) {
									Toast.makeText(getActivity(), "已提交补课状态！", Toast.LENGTH_SHORT).show();
									onRefresh();
								}else{
									Toast.makeText(getActivity(), res.getString("message"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(getActivity(), "网络连接质量不佳。", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONArray errorResponse) {
							Toast.makeText(getActivity(), "网络连接质量不佳。", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							Toast.makeText(getActivity(), "网络连接质量不佳。", Toast.LENGTH_SHORT).show();
						}
					});
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Loads the current page and merges it into items. beginWait here is matched by endWait in
	 * didLoad, which is called from the success callback and from every failure callback.
	 */
	final void getList() {
		msgactivity.beginWait();

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("page", page + "");
			params.put("size", size + "");
			params.put("type", msgactivity.getIntent().getIntExtra("MessageType", -1) + "");
			TwitterRestClient.post(msgactivity, "notice", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
					Log.e("notice", res.toString() + "");
					try {
						// A non-200 status leaves items untouched and only shows the server
						// message; didLoad still runs below.
						if (res.getInt("status") == 200) {
							JSONArray result = res.getJSONArray("result");
							// The list is cleared only after the response arrives, so the old rows
							// stay visible until the first page is ready.
							if (page == 1)
								items.clear();
							if (result.length() > 0)
								for (int i = 0; i < result.length(); i++) {
									items.add(result.getJSONObject(i));
								}

							// Load-more stays on until the collected count equals the server
							// total. With total 45 and size 20, pages 1, 2 and 3 bring 20, 20 and
							// 5 items, and after page 3 items.size() is 45, so pulling up is
							// disabled.
							total = res.getInt("total");
							if (items.size() == total)
								tableView.setPullLoadEnable(false);
							else
								tableView.setPullLoadEnable(true);
							mAdapter.notifyDataSetChanged();

						} else {
							Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Runs whether the status was 200 or the JSON could not be parsed, so the
					// indicators never stay spinning after a response.
					didLoad();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// Undoes onLoadMore's increment so the next pull-up asks for the same page
					// again. For example, a failed page 3 sets page back to 2, and the next
					// onLoadMore asks for 3 again. Page never falls below 1.
					if (page > 1) page--;
					didLoad();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONArray errorResponse) {
					if (page > 1) page--;
					didLoad();
				}


				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (page > 1) page--;
					didLoad();
				}


			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stops both the refresh and load-more indicators, whichever was active, stamps the refresh
	 * label with the current local time and ends the activity's wait state.
	 */
	private void didLoad() {
		tableView.stopRefresh();
		tableView.stopLoadMore();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		tableView.setRefreshTime(simpleDateFormat.format(new Date(System.currentTimeMillis())));
		msgactivity.endWait();
	}

	@Override
	public void onRefresh() {
		// The reset and reload are posted to mHandler, which was created in onCreateView on the
		// main thread. They therefore run on the main looper after the current callback returns,
		// after a 2 ms delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getList();
			}
		}, 2);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request. If the request fails, getList's failure callbacks
		// lower it back.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				getList();
			}
		}, 2);
	}

	/**
	 * Row adapter over the fragment's items list. Its row views are built entirely in getView, not
	 * by ArrayAdapter.
	 */
	private class MyArrayAdapter extends ArrayAdapter {
		protected DataApplication dataApp;
		private Context context;
		private LayoutInflater inflater;

		public MyArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			dataApp = (DataApplication) ((Activity) context).getApplication();

		}

		@Override
		public int getCount() {
			// Counts the fragment's items, not ArrayAdapter's empty internal list.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * A new view is inflated on every call, whatever convertView held, so each row gets the
		 * layout that matches its own type. The holder is only attached as a tag. If a
		 * JSONException occurs, whatever view was reached is returned as it stands.
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject msg = (JSONObject) getItem(position);
			MyHolder holder = new MyHolder();
			try {
				int typeId = msg.getJSONObject("type").getInt("id");
				Log.e("typId",typeId+" id："+msg.getInt("id"));
				if (typeId == 4) {// 补课
					convertView = inflater.inflate(MAKEUP, parent, false);
					holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
					holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
					// In every branch, status 0 shows the readedImg marker and any other status
					// hides it.
					if(msg.getInt("status") ==0 ){
						holder.readedImg.setVisibility(View.VISIBLE);
					}  else {
						holder.readedImg.setVisibility(View.GONE);
					}
					// Type 4 rows show the signed-in user's nickName, not the notice content.
					holder.contentLab.setText(user.getString("nickName"));
				} else if (typeId == 5) {// 补课完成
					convertView = inflater.inflate(MAKEUPCOMPLETE, parent, false);
					holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
					holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
					holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
					if(msg.getInt("status") ==0 ){
						holder.readedImg.setVisibility(View.VISIBLE);
					}  else {
						holder.readedImg.setVisibility(View.GONE);
					}
					holder.contentLab.setText(msg.getString("content"));
					holder.typeLab.setText(msg.getJSONObject("type").getString("name"));
				} else if (typeId == 6) {// 进班
					convertView = inflater.inflate(JOIN, parent, false);
					holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
					holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
					holder.classLab = (TextView) convertView.findViewById(R.id.classLab);
					holder.teacherLab = (TextView) convertView.findViewById(R.id.teacherLab);
					holder.beginLab = (TextView) convertView.findViewById(R.id.beginLab);
					holder.endLab = (TextView) convertView.findViewById(R.id.endLab);
					holder.joinedImg = (ImageView) convertView.findViewById(R.id.joinedImg);
					// status 0 shows both the joinedImg and readedImg markers, and any other value
					// hides both.
					if (msg.getInt("status") == 0) {
						holder.joinedImg.setVisibility(View.VISIBLE);
						holder.readedImg.setVisibility(View.VISIBLE);
					} else {
						holder.joinedImg.setVisibility(View.GONE);
						holder.readedImg.setVisibility(View.GONE);
					}
					holder.typeLab.setText(msg.getJSONObject("type").getString("name"));
					// Content is split on ☆ into class, teacher, begin and end. "A☆B☆C☆D" fills
					// all four labels; a record with fewer than four fields leaves them at their
					// layout text.
					String[] content = msg.getString("content").split("☆");
					if (content.length >= 4) {
						holder.classLab.setText(content[0]);
						holder.teacherLab.setText(content[1]);
						holder.beginLab.setText(content[2]);
						holder.endLab.setText(content[3]);
					}
				} else if (typeId == 7) {// 帮助
					convertView = inflater.inflate(HELP, parent, false);
					holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);

					if(msg.getInt("status") ==0 ){
						holder.readedImg.setVisibility(View.VISIBLE);
					}  else {
						holder.readedImg.setVisibility(View.GONE);
					}
				} else {
					if (typeId == 20) {// 家长会
						convertView = inflater.inflate(R.layout.message_parentmeeting, parent, false);
						holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
						holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
						holder.joinmeeting = (TextView) convertView.findViewById(R.id.joinmeeting);
						holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
						holder.typeLab.setText(msg.getJSONObject("type").getString("name"));

						// 2 shows a "确认" button that posts a reply with status 1 and then reloads.
						// 1 shows the green joined style, and any other value shows the red style.
						int parentsmeetingStatus = msg.getInt("parentsmeetingStatus");
						if (parentsmeetingStatus == 2) {
							holder.joinmeeting.setText("确认");
							holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_grey);
							holder.joinmeeting.setEnabled(true);
							holder.joinmeeting.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// The ids are read from the captured notice when the
										// button is tapped, not when the row is bound.
										isJoinParentMeeting(msg.getInt("refId"), msg.getInt("id"), 1);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} else if (parentsmeetingStatus == 1) {
							holder.joinmeeting.setText("已参加");
							holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_green);
						} else {
							holder.joinmeeting.setText("已逾期");
							holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_red);
						}
						if(msg.getInt("status") ==0 ){
							holder.readedImg.setVisibility(View.VISIBLE);
						}  else {
							holder.readedImg.setVisibility(View.GONE);
						}
						holder.contentLab.setText("" + msg.getString("content"));
					} else if (typeId == 21) {//公开课
						convertView = inflater.inflate(R.layout.message_parentmeeting, parent, false);
						holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
						holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
						holder.joinmeeting = (TextView) convertView.findViewById(R.id.joinmeeting);
						holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
						holder.typeLab.setText(msg.getJSONObject("type").getString("name"));

						// Same three-way mapping as the meeting row: 2 gives the tappable confirm
						// button posting status 1, 1 gives green and anything else gives red.
						int openClassStatus = msg.getInt("openClassStatus");
						if (openClassStatus == 2) {
							holder.joinmeeting.setText("确认");
							holder.joinmeeting.setEnabled(true);
							holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_grey);
							holder.joinmeeting.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										isJoinOpenClass(msg.getInt("refId"), msg.getInt("id"), 1);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} else if (openClassStatus == 1) {
							holder.joinmeeting.setText("已参加");
							holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_green);
						} else {
							holder.joinmeeting.setText("已逾期");
							holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_red);
						}
						if(msg.getInt("status") ==0 ){
							holder.readedImg.setVisibility(View.VISIBLE);
						}  else {
							holder.readedImg.setVisibility(View.GONE);
						}
						holder.contentLab.setText("" + msg.getString("content"));
					} else if (typeId == 18) {//补课
						convertView = inflater.inflate(R.layout.message_lesson, parent, false);
						holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
						holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
						holder.connectlesson = (TextView) convertView.findViewById(R.id.connectlesson);
						holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
						holder.typeLab.setText(msg.getJSONObject("type").getString("name"));
						// Sends a request on every bind. The button's visibility, text and click
						// action are filled in only when the response arrives, so a row scrolled
						// back into view asks the server again.
						getLessonsState(msg.getInt("refId"), msg.getInt("id"), holder.connectlesson);
						if(msg.getInt("status") ==0 ){
							holder.readedImg.setVisibility(View.VISIBLE);
						}  else {
							holder.readedImg.setVisibility(View.GONE);
						}
						holder.contentLab.setText("" + msg.getString("content"));
					}else if (typeId == 22) {//试听课

						convertView = inflater.inflate(R.layout.message_lesson, parent, false);
						holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
						holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
						holder.connectlesson = (TextView) convertView.findViewById(R.id.connectlesson);
						holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
						holder.typeLab.setText(""+msg.getJSONObject("type").getString("name"));
						// auditionId is read as a string and passed on unchanged as the request
						// parameter.
						getMakeAuditionState(holder.connectlesson,msg.getString("auditionId"),msg.getInt("id"));
						if(msg.getInt("status") ==0 ){
							holder.readedImg.setVisibility(View.VISIBLE);
						}  else {
							holder.readedImg.setVisibility(View.GONE);
						}
						holder.contentLab.setText("" + msg.getString("content"));
					} else if (typeId == -1) {//通话
						convertView = inflater.inflate(R.layout.message_contact, parent, false);
						holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
						holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
						holder.connectphone = (TextView) convertView.findViewById(R.id.connectphone);

						// The call button starts disabled and is enabled only for status 0, so
						// status 1 and other values only change the label and colour.
						holder.connectphone.setEnabled(false);
						if(msg.getInt("status") ==0){
							holder.readedImg.setVisibility(View.VISIBLE);
							holder.connectphone.setBackgroundResource(R.drawable.round_teachercall_grey);
							holder.connectphone.setText("确认");
							holder.connectphone.setEnabled(true);
							holder.connectphone.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// The status is re-read from the captured notice on each
										// tap.
										if(msg.getInt("status") ==0){
											getTeacher_call_choose(msg.getInt("id"));
										}else if (msg.getInt("status") ==1){
											getTeacher_call_select(msg.getInt("star"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}else if (msg.getInt("status") ==1){
							holder.connectphone.setBackgroundResource(R.drawable.round_teachercall_green);
							holder.connectphone.setText("已接通");
						}else{
							holder.connectphone.setBackgroundResource(R.drawable.round_teachercall_red);
							holder.connectphone.setText("已逾期");
						}

						// Content longer than 36 characters is cut to its first 36 and followed by
						// six dots. A 50-character text therefore shows 36 characters plus
						// "......".
						String content = msg.getString("content");
						if (content.length() > 36)
							content = content.substring(0, 36) + "......";

						String phoneType = "";
						// contactType 1 and 2 map to the same label. Any other value leaves
						// phoneType empty, so a contactType of 5 shows the content followed by
						// "()".
						int contactType = msg.getInt("contactType");//电访类型
						if(contactType==0){
							phoneType = "日常电访";
						}else if(contactType==1){
							phoneType = "补课电访";
						}else if(contactType==2){
							phoneType = "补课电访";
						}
						holder.contentLab.setText(content + "(" + phoneType + ")");
					}else if(typeId == 23){
							convertView = inflater.inflate(R.layout.message_entrance_exams, parent, false);
							holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
							holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
							holder.connectlesson = (TextView) convertView.findViewById(R.id.connectlesson);
							holder.joinmeeting = (TextView) convertView.findViewById(R.id.joinmeeting);
							holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
					    	holder.typeLab.setText("" + msg.getJSONObject("type").getString("name"));
							// 2 gives the confirm button posting status 1, 1 gives green and 0
							// gives red. Unlike the meeting and open-class rows, any other value
							// leaves the button at its layout defaults.
							int examinationStatus = msg.getInt("examinationProgressStatus");
							if (examinationStatus == 2) {
								holder.joinmeeting.setText("确认");
								holder.joinmeeting.setEnabled(true);
								holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_grey);
								holder.joinmeeting.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											getJointExamination(msg.getInt("refId"), msg.getInt("id"), 1);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							} else if (examinationStatus == 1) {
								holder.joinmeeting.setText("已参加");
								holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_green);
							} else if (examinationStatus == 0){
								holder.joinmeeting.setText("已逾期");
								holder.joinmeeting.setBackgroundResource(R.drawable.round_teachercall_red);
							}
							if(msg.getInt("status") == 0){
								holder.readedImg.setVisibility(View.VISIBLE);
							}else {
								holder.readedImg.setVisibility(View.GONE);
							}
							holder.contentLab.setText("" + msg.getString("content"));


					}else {
						// Rows of any other type that have a "faceImg" key use the face layout and
						// load that image; the rest use the plain message layout.
						if (msg.has("faceImg") && msg.get("faceImg") != null) {
							convertView = inflater.inflate(FACE, parent, false);
							holder.faceImg = (CircleImageView) convertView.findViewById(R.id.faceImg);
							holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
							holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
							holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
							if(msg.getInt("status") ==0 ){
								holder.readedImg.setVisibility(View.VISIBLE);
							}  else {
								holder.readedImg.setVisibility(View.GONE);
							}
							holder.typeLab.setText(msg.getJSONObject("type").getString("name"));

							ImageLoader.getInstance().displayImage(msg.getString("faceImg"), holder.faceImg, options, null);
							String content = msg.getString("content");
							// Both fallback layouts cut content longer than 40 characters to 40
							// and append six dots.
							if(content.length()>40){
								content = content.substring(0,40)+"......";
							}
							holder.contentLab.setText(content);
						} else {
							convertView = inflater.inflate(MESSAGE, parent, false);
							holder.readedImg = (CircleImageView) convertView.findViewById(R.id.readedImg);
							holder.contentLab = (TextView) convertView.findViewById(R.id.contentLab);
							holder.typeLab = (TextView) convertView.findViewById(R.id.typeLab);
							if(msg.getInt("status") ==0 ){
								holder.readedImg.setVisibility(View.VISIBLE);
							}  else {
								holder.readedImg.setVisibility(View.GONE);
							}
							holder.typeLab.setText(msg.getJSONObject("type").getString("name"));
							String content = msg.getString("content");
							if(content.length()>40){
								content = content.substring(0,40)+"......";
							}
							holder.contentLab.setText(content);
						}
					}
				}
				// The holder is stored on the view but never read back, because the next bind
				// inflates a new view.
				convertView.setTag(holder);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply list positions and do not identify notices.
			return position;
		}
	}

	/**
	 * One field for each view that any row layout can hold. Each getView branch fills only the
	 * fields its layout has, so the rest stay null.
	 */
	static class MyHolder {
		CircleImageView faceImg;
		CircleImageView readedImg;
		TextView contentLab;
		TextView typeLab;
		TextView classLab;
		TextView teacherLab;
		TextView beginLab;
		TextView endLab;
		ImageView joinedImg;
		TextView connectphone;
		TextView connectlesson;
		TextView joinmeeting;
	}

	/**
	 * Layout ids for the row kinds built from constants. Types 18, 20, 21, 22, 23 and -1 use
	 * layout ids written inline in getView.
	 */
	public static int MESSAGE = R.layout.message_message;
	public static int FACE = R.layout.message_face;
	public static int HELP = R.layout.message_help;
	public static int JOIN = R.layout.message_join;
	public static int MAKEUP = R.layout.message_makeup;
	public static int MAKEUPCOMPLETE = R.layout.message_makeupcomplete;

	/**
	 * Posts the notice id to "deleteNotice". Every callback ends the wait begun here, and a 200
	 * status calls getList with the current page value, which is not reset to 1.
	 */
	private void deleteMessage(String id) {
		msgactivity.beginWait();

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			TwitterRestClient.post(msgactivity, "deleteNotice", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
					try {
						if (res.getInt("status") == 200) {
							getList();
						} else {
							Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					msgactivity.endWait();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					msgactivity.endWait();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONArray errorResponse) {
					msgactivity.endWait();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					msgactivity.endWait();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts a make-up lesson answer to "isMakeMissLessons". It is called from a type-18 row's
	 * confirm button with status 1, and a 200 status reloads from page 1.
	 */
	private void isMakeMissLessons(int refId, int status, int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("makeTeacherLessonsId", "" + refId);
		params.put("status", "" + status);
		params.put("noticeId", "" + id);
		TwitterRestClient.post(getActivity(), "isMakeMissLessons", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						try {
							if (res.getInt("status") == 200) {
								Toast.makeText(msgactivity, "补课状态提交成功", Toast.LENGTH_LONG).show();
								page = 1;
								getList();
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Posts an audition answer to "isMakeAuditionLessons", sending auditionId under the name
	 * "makeAuditionId". The type-22 row passes the "id" from the audition record returned by
	 * getMakeAuditionState, not the notice's own "auditionId" string.
	 */
	private void isMakeAudition(int auditionId, int status, int noticeId) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("makeAuditionId", "" + auditionId);
		params.put("status", "" + status);
		params.put("noticeId", "" + noticeId);
		TwitterRestClient.post(getActivity(), "isMakeAuditionLessons", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						try {
							if (res.getInt("status") == 200) {
								Toast.makeText(msgactivity, "补课状态提交成功", Toast.LENGTH_LONG).show();
								page = 1;
								getList();
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches the make-up lesson behind a type-18 notice and fills in the row's button. If
	 * "support" is false the button is hidden. Status 2 gives a confirm button, status 6 shows the
	 * done state in green, and any other value shows red.
	 */
	private void getLessonsState(final int refId, final int id, final View connectlesson) {
		Log.e("refId ,  id", refId + "  " + id);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("makeTeacherLessonsId", "" + refId);
		TwitterRestClient.post(getActivity(), "getMakeTeacherLessons", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						Log.e("getMakeTeacherLessons", "" + res.toString());
						try {
							if (res.getInt("status") == 200) {
								JSONObject result = res.getJSONObject("result");
								if (result.getBoolean("support")) {
									connectlesson.setVisibility(View.VISIBLE);
									if (result.getInt("status") == 2) {
										((TextView) connectlesson).setText("确认");
										connectlesson.setEnabled(true);
										connectlesson.setBackgroundResource(R.drawable.round_teachercall_grey);
										connectlesson.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// refId and id are captured final parameters, so the
												// tap posts the ids that were bound when the
												// response arrived.
												isMakeMissLessons(refId, 1, id);
											}
										});
									} else if (result.getInt("status") == 6) {
										((TextView) connectlesson).setText("已补课");
										connectlesson.setBackgroundResource(R.drawable.round_teachercall_green);
									} else {
										((TextView) connectlesson).setText("已逾期");
										connectlesson.setBackgroundResource(R.drawable.round_teachercall_red);
									}
								} else {
									connectlesson.setVisibility(View.GONE);
								}
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches the audition behind a type-22 notice. A 200 status with "support" true maps status 2
	 * to a confirm button, 1 to green and anything else to red. A reply status of 100 hides the
	 * button without a toast, and other statuses show the server message.
	 */
	private void getMakeAuditionState(final TextView connectlesson , final String auditionId , final int noticeId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auditionId", "" + auditionId);
		TwitterRestClient.post(getActivity(), "getMakeAuditionMessageNew", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						Log.e("getMakeAuditionMessage", "" + res.toString());
						try {
							if (res.getInt("status") == 200) {
								final JSONObject result = res.getJSONObject("result");
								if (result.getBoolean("support")) {
									connectlesson.setVisibility(View.VISIBLE);
									if (result.getInt("status") == 2) {
										connectlesson.setText("确认");
										connectlesson.setBackgroundResource(R.drawable.round_teachercall_grey);
										connectlesson.setEnabled(true);
										connectlesson.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {
													// Reads the audition record's own "id" from the
													// captured result at tap time.
													isMakeAudition(result.getInt("id"),1,noticeId);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									} else if (result.getInt("status") == 1) {
										connectlesson.setText("已补课");
										connectlesson.setBackgroundResource(R.drawable.round_teachercall_green);
									} else {
										connectlesson.setText("已逾期");
										connectlesson.setBackgroundResource(R.drawable.round_teachercall_red);
									}
								} else {
									connectlesson.setVisibility(View.GONE);
								}
							}else if(res.getInt("status") == 100){
								connectlesson.setVisibility(View.GONE);
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * true posts "through" with the star. false posts "notThrough" without a star. On success the
	 * list is reloaded from page 1.
	 */
	private void through(boolean isthrough ,int id,int star) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contactId", id + "");
		// Both endpoints take the call id as "contactId". Only the "through" request also sends
		// the star. The only caller in this file, the rating dialog, passes true.
		String url = "";
		if (isthrough) {
			params.put("star", star + "");
			url = "through";
		} else
			url = "notThrough";

		TwitterRestClient.post(getActivity(), url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						try {
							if (res.getInt("status") == 200) {
								page = 1;
								getList();
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
/**
 * 公开课确认
 * @param refId 课程
 * @param id   通知
 * @param status  回复状态
 */
	private void isJoinOpenClass(int refId, int id, int status) {
		// Sends the open-class record id, the notice id and the reply status. The row button
		// always passes 1.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("openclassdetaileId", refId + "");
		params.put("noticeId", id + "");
		params.put("status", status + "");
		TwitterRestClient.post(getActivity(), "replyOpenClassDetailed", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						try {
							if (res.getInt("status") == 200) {
								Toast.makeText(msgactivity, "提交成功", Toast.LENGTH_LONG).show();
								page = 1;
								getList();
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
	/**
	 * 测试参加
	 * @param refId  测试
	 * @param id  通知
	 * @param status 回复状态
	 */

	private void getJointExamination(int refId , int id, int status){
		// Sends the examination-progress id, the notice id and the reply status. The type-23 row
		// button always passes 1.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("examinationProgressId", refId + "");
		params.put("noticeId", id + "");
		params.put("status", status + "");
		TwitterRestClient.post(getActivity(), "replyExaminationProgressStatus", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						try {
							if (res.getInt("status") == 200) {
								Toast.makeText(msgactivity, "提交成功", Toast.LENGTH_LONG).show();
								page = 1;
								getList();
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
/**
 * 家长会回复
 * @param refId 家长会
 * @param id   通知
 * @param status 回复状态
 */
	private void isJoinParentMeeting(int refId, int id, int status) {
		// Sends the meeting detail id, the notice id and the reply status. The type-20 row button
		// always passes 1.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parentsmeetingsDetaileId", refId + "");
		params.put("noticeId", id + "");
		params.put("status", status + "");
		TwitterRestClient.post(getActivity(), "replyParentsMeetingDetailed", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, JSONObject res) {
						try {
							if (res.getInt("status") == 200) {
								Toast.makeText(msgactivity, "提交成功", Toast.LENGTH_LONG).show();
								page = 1;
								getList();
							} else {
								Toast.makeText(msgactivity, res.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
/**
 * 查看通话评价
 * @param star
 */
	private void getTeacher_call_select(int star) {
		// Builds a read-only dialog: all three marks are reset to the unchecked image, and then
		// only the one matching star is checked. With star 2, only no2no2 is highlighted; a star
		// outside 1 to 3 leaves all three unchecked.
		final Dialog mygoverdlg = new Dialog(msgactivity, R.style.error_dialog);
		mygoverdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View vanImg = LayoutInflater.from(msgactivity).inflate(R.layout.myinfo_teacher_call_select2, null);
		ImageView no2no3 = (ImageView) vanImg.findViewById(R.id.no2no3);
		ImageView no2no1 = (ImageView) vanImg.findViewById(R.id.no2no1);
		ImageView no2no2 = (ImageView) vanImg.findViewById(R.id.no2no2);
		no2no3.setImageResource(R.mipmap.homework_check);
		no2no1.setImageResource(R.mipmap.homework_check);
		no2no2.setImageResource(R.mipmap.homework_check);

		TextView closeView = (TextView) vanImg.findViewById(R.id.close_teachercallinfo);

		if(star == 1){
			no2no1.setImageResource(R.mipmap.homework_check1);
		}else if (star == 2){
			no2no2.setImageResource(R.mipmap.homework_check1);
		}else if (star == 3){
			no2no3.setImageResource(R.mipmap.homework_check1);
		}


		// The close label is the dialog's own dismiss path; back-press dismissal is enabled by
		// setCancelable(true).
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mygoverdlg.dismiss();
			}
		});

		mygoverdlg.setContentView(vanImg);
		mygoverdlg.show();
		mygoverdlg.setCancelable(true);
	}

	/**
	 * 通话评价
	 */
	private void getTeacher_call_choose( final int id) {
		// Resetting the shared chooseStar stops a choice from an earlier dialog being submitted
		// without a new pick.
		chooseStar = 0;
		final Dialog mygoverdlg = new Dialog(msgactivity, R.style.error_dialog);
		mygoverdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View vanImg = LayoutInflater.from(msgactivity).inflate(R.layout.myinfo_teacher_call_choose2, null);
		final ImageView no2no3 = (ImageView) vanImg.findViewById(R.id.no2no3);
		final ImageView no2no1 = (ImageView) vanImg.findViewById(R.id.no2no1);
		final ImageView no2no2 = (ImageView) vanImg.findViewById(R.id.no2no2);
		no2no3.setImageResource(R.mipmap.homework_check);
		no2no1.setImageResource(R.mipmap.homework_check);
		no2no2.setImageResource(R.mipmap.homework_check);


		// Each mark's listener checks itself, unchecks the other two and records its star value,
		// so exactly one star is selected at a time.
		no2no3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				no2no3.setImageResource(R.mipmap.homework_check1);
				no2no1.setImageResource(R.mipmap.homework_check);
				no2no2.setImageResource(R.mipmap.homework_check);
				chooseStar = 3;
			}
		});

		no2no1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				no2no3.setImageResource(R.mipmap.homework_check);
				no2no1.setImageResource(R.mipmap.homework_check1);
				no2no2.setImageResource(R.mipmap.homework_check);
				chooseStar = 1;
			}
		});

		no2no2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				no2no3.setImageResource(R.mipmap.homework_check);
				no2no1.setImageResource(R.mipmap.homework_check);
				no2no2.setImageResource(R.mipmap.homework_check1);
				chooseStar = 2;

			}
		});


		TextView submitView = (TextView) vanImg.findViewById(R.id.submit_teachercallinfo);
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submitting with no star picked keeps the dialog open and shows a prompt.
				if (chooseStar == 0) {
					Toast.makeText(msgactivity, "请您对此次通话做出评价！", Toast.LENGTH_SHORT).show();
				} else {
					// The call is reported as connected with the chosen star. The dialog closes at
					// once, without waiting for the reply, and a 200 reply reloads the list from
					// page 1.
					through(true , id,chooseStar);
					mygoverdlg.dismiss();
				}
			}
		});


		mygoverdlg.setContentView(vanImg);
		mygoverdlg.show();
		mygoverdlg.setCancelable(true);
	}

}
