/*
 * Shows a paged list of server messages and lets the user open, delete or mark them read.
 * loadMessages appends each fetched page to the shared messages list and advances page after every
 * non-empty result. Tapping a message opens it according to its type and reports it read through
 * setMessageRed, which keeps retrying through handler until a response parses. A long press or the
 * title toggle puts the adapter into select mode, where each message's flag marks it chosen and
 * buildSelectionTitle recomputes selectedIds, selectedCount and the button states. Delete and
 * mark-read send either the chosen ids or an all-messages flag, adjust the unread count held by
 * FloatBallMgr, then leave select mode.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.http.Callback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.adapter.MessageAdapter;
import com.zenvono.pay.callback.ConfirmListener;
import com.zenvono.pay.dialog.AgreementDialog;
import com.zenvono.pay.entity.Message2;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息列表界面
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, EmptyView.NetErrorClickListener, XListView.IXListViewListener {
	/**
	 * Empty view states set in this class: 0 before a request, 2 once rows exist, 3 for an empty
	 * or failed first page, and 1 when the first page fails with no network.
	 */
	EmptyView emptyView;
	private XListView listView;
	private MessageAdapter adapter;
	private List<Message2> messages;
	private Message2 currentMessage;
	private TextView deleteView;
	private TextView markReadView;
	private RelativeLayout operateLayout;
	private TextView checkAllView;
	private TextView toggleView;
	private LoadingDialog progressDialog;
	/**
	 * Both this and selectedIds are recomputed only by buildSelectionTitle; selectedIds holds the
	 * flagged ids as a bracketed comma list such as "[5,9]" and is what delete and mark-read send
	 * as id_list.
	 */
	private int selectedCount;
	private String selectedIds;
	/**
	 * Number of the next page to request; it starts at 1, grows after each non-empty page and is
	 * reset to 1 before reloading after a listed delete.
	 */
	private int page = 1;
	private final int pageSize = 10;
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
	/**
	 * Handles only message 0xff, which setMessageRed posts 500 ms after a failed report so the
	 * report repeats; onDestroy removes any pending one.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0xff) {//上传没有成功,延时重新上传,直到上传成功
				setMessageRed();
			}
		}
	};
	/**
	 * True means the check-all button will select everything on its next press; it turns false
	 * once every loaded message is flagged, and in that state delete and mark-read send the
	 * all-messages flags instead of selectedIds. Example: with three messages, one press of
	 * check-all flags all three and sets this to false.
	 */
	private boolean allSelected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_msg_center");
	}

	@Override
	public View onCreateView() {
		View root = this.getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "activity_msg"), null);
		initViews(root);
		// The first page is requested as soon as the view is built, so initViews must have wired
		// the list, adapter and empty view before this call.
		loadMessages();
		return root;
	}

	private void initViews(View root) {
		listView = (XListView) root.findViewById(ResourceUtil.getId(this, "syvotor_list"));
		listView.setXListViewListener(this);
		emptyView = (EmptyView) root.findViewById(ResourceUtil.getId(this, "empty_view"));
		emptyView.setNetErrorListener(this);
		emptyView.setEmptyText(ZenvoNoPaySDK.getString("af_msg"));
		listView.setEmptyView(emptyView);

		// Pull-to-refresh stays off and onRefresh is empty; more rows arrive only through
		// load-more.
		listView.setPullRefreshEnable(false);
		emptyView.changeEmptyViewState(0);
		messages = new ArrayList<Message2>();
		// The adapter is given this same list object, so adds, removals and flag changes below
		// only need notifyDataSetChanged to appear.
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);

		operateLayout = (RelativeLayout) findViewByName(root, "rl_operate");
		markReadView = (TextView) findViewByName(root, "tv_mark_read");
		deleteView = (TextView) findViewByName(root, "tv_delete");
		// The title bar's right and left texts are reused as the check-all and leave-select-mode
		// buttons; updateEditViews shows them only in select mode.
		checkAllView = getTitleRightText();
		toggleView = getTitleLeftText();

		toggleView.setOnClickListener(this);
		checkAllView.setOnClickListener(this);
		markReadView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		// A null listener still makes the bar clickable, so taps on its empty area are consumed
		// instead of reaching the list below.
		operateLayout.setOnClickListener(null);

		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		progressDialog.setCanceledOnTouchOutside(false);
		// The loading dialog is shown around delete and mark-read requests only.
		progressDialog.setCancelable(true);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Requests page with count pageSize. On code 1 with rows it appends them and advances page; a
	 * page shorter than pageSize, or an empty later page, turns load-more off and sets footer
	 * state 4. Example: 23 messages arrive as 10, 10 and 3, leaving page at 4 with load-more off.
	 * An empty or failed first page shows the empty view; a failed later page sets footer state 3.
	 */
	protected void loadMessages() {
		ParamsBuilder request = ParamsBuilder.newBuilder(ApiClient.signer)
				.put("page", String.valueOf(page))
				.put("count", String.valueOf(pageSize))
				.build();
		ServerApi.getMessages(request, null, new ResponseCallback(this) {
			@Override
			public void onSuccess(int code, String data) {
				// Load-more is stopped first so the footer leaves its loading state whatever the
				// result.
				listView.stopLoadMore();
				Logger.error(TAG, "消息列表：" + data);
				try {
					if (code == 1) {
						List<Message2> result = Message2.parseList(code, data);
						if (result != null && result.size() > 0) {
							emptyView.changeEmptyViewState(2);
							messages.addAll(result);
							adapter.notifyDataSetChanged();
							page++;
							if (result.size() < pageSize) {
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(4);
							}
						} else {
							if (page == 1) {
								emptyView.changeEmptyViewState(3);
							} else {
								emptyView.changeEmptyViewState(2);
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(4);
							}
						}
					} else {
						if (page == 1) {//请求到空数据或者没有请求到数据
							emptyView.changeEmptyViewState(3);
						} else {
							listView.getFooterView().setState(3);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int code, String msg) {
				Logger.info(TAG, "s----没有消息数据");
				if (page == 1) {//请求到空数据或者没有请求到数据
					// A failed first page shows state 1 only when the network is down, otherwise
					// the same state 3 as an empty result.
					if (CommonUtil.isNetworkAvailable(MessageActivity.this)) {
						emptyView.changeEmptyViewState(3);
					} else {
						emptyView.changeEmptyViewState(1);
					}
				} else {
					listView.getFooterView().setState(3);
				}
			}
		});
	}

	@Override
	protected void onMyClick(View v) {
		if (v == checkAllView) {//全选消息
			// Every message takes the current allSelected value, so one press selects all and the
			// next clears all; the label then names the following action.
			for (int i = 0; i < messages.size(); i++) {
				messages.get(i).setFlag(allSelected);
			}
			allSelected = !allSelected;
			checkAllView.setText(allSelected ? getString("check_all") : getString("select_none"));
			adapter.notifyDataSetChanged();
			// Recomputes selectedIds, selectedCount and the action button states from the new
			// flags.
			updateEditViews(adapter.isSelectMode());
		} else if (v == deleteView) {
			// Deletion waits for the dialog; only onConfirm sends the request.
			final AgreementDialog dialog = new AgreementDialog(this, getString("del_msg_hint_title"), null, getString("af_delete"));
			dialog.setContent(getString("del_msg_hint_content"));
			dialog.setListener(new ConfirmListener() {
				@Override
				public void onCancel() {
					dialog.dismiss();
				}

				@Override
				public void onConfirm() {
					dialog.dismiss();
					deleteMessages();
				}
			}).show();

		} else if (v == markReadView) {
			markMessagesRead();
		} else if (v == toggleView) {
			toggleEditMode();
		}
	}

	/**
	 * Flips select mode, then clears every flag, resets allSelected and selectedCount, and
	 * re-enables load-more and both action buttons. It runs from the toggle, from back in select
	 * mode, and after a delete or mark-read succeeds.
	 */
	private void toggleEditMode() {
		listView.setPullLoadEnable(true);
		adapter.setSelectMode(!adapter.isSelectMode());
		updateEditViews(adapter.isSelectMode());
		for (int j = 0; j < messages.size(); j++) {
			messages.get(j).setFlag(false);
		}
		allSelected = true;
		adapter.notifyDataSetChanged();
		selectedCount = 0;
		enableDeleteButton();
		enableMarkReadButton();
	}

	private void deleteMessages() {
		Logger.error("MessageActivity", "删除消息");
		ParamsBuilder.Builder builder = new ParamsBuilder.Builder(ApiClient.signer);
		// allSelected false means check-all flagged every loaded message, so the server is asked
		// to delete all messages rather than the listed ids.
		if (allSelected) {
			builder.put("id_list", selectedIds);
		} else {
			builder.put("delete_all", "1");
		}

		ParamsBuilder request = builder.build();

		ServerApi.deleteMsg(request, null, new ResponseCallback(this) {
			@Override
			public void onSuccess(int code, String msg) {
				if (activityIsAvailable() && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (code == 1) {
					// For a listed delete, flagged rows are removed while counting how many were
					// unread, and the badge count drops by that many only if it would not go below
					// zero. Example: count 5 with 2 unread deleted gives 3.
					if (allSelected) {
						int unreadCount = 0;
						for (Iterator<Message2> it = messages.iterator(); it.hasNext(); ) {
							Message2 message = it.next();
							if (message.isFlag()) {
								//在遍历的过程中，把符合删除条件的元素删除掉，而不是把当前的引用删除掉
								it.remove();
								if (!message.isRead()) {
									unreadCount++;
								}
							}
						}

						if (messages.isEmpty()) {
							emptyView.changeEmptyViewState(3);
						}

						Logger.error(TAG, "删除完成之后的集合" + messages.toString());

						int currentCount = FloatBallMgr.getInstance().getMessageCount();
						if (currentCount >= unreadCount) {
							FloatBallMgr.getInstance().setMessageCount(currentCount - unreadCount);
						}
						// The list is then rebuilt from page 1 so it matches the server after the
						// removal.
						page = 1;
						messages.clear();
						adapter.notifyDataSetChanged();
						loadMessages();
					} else {

						// After delete_all the list is emptied locally and the unread count set to
						// 0 without reloading.
						messages.removeAll(messages);
						emptyView.changeEmptyViewState(3);

						FloatBallMgr.getInstance().setMessageCount(0);
					}
					// Badge refresh and leaving select mode run for both delete kinds, but only
					// when code is 1.
					FloatBallMgr.getInstance().refreshRedPoints();
					toggleEditMode();
				} else {
					showShortToast(msg);
				}
			}

			@Override
			public void onStart() {
				// The dialog is touched only while the activity is still usable; success and
				// failure both dismiss it.
				if (activityIsAvailable()) {
					progressDialog.show();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (activityIsAvailable() && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	private void markMessagesRead() {
		Logger.error("MessageActivity", "标记消息已读");

		ParamsBuilder.Builder builder = new ParamsBuilder.Builder(ApiClient.signer);
		if (allSelected) {
			builder.put("id_list", selectedIds);
		} else {
			builder.put("read_all", "1");
		}

		ParamsBuilder request = builder.build();

		ServerApi.markMsgRead(request, null, new ResponseCallback(this) {
			@Override
			public void onSuccess(int code, String data) {
				if (activityIsAvailable() && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (code == 1) {
					// Unread flagged messages are counted before they are marked read; counting
					// afterwards would always give zero and the badge would not drop.
					int unreadCount = 0;
					for (int i = 0; i < messages.size(); i++) {
						if (messages.get(i).isFlag() && !messages.get(i).isRead()) {
							unreadCount++;
						}
					}

					for (int i = 0; i < messages.size(); i++) {
						if (messages.get(i).isFlag()) {
							messages.get(i).setRead(true);
						}
					}
					// A listed mark-read lowers the badge by that count if it stays non-negative;
					// read_all sets it to 0.
					if (allSelected) {
						int currentCount = FloatBallMgr.getInstance().getMessageCount();
						if (currentCount >= unreadCount) {
							FloatBallMgr.getInstance().setMessageCount(currentCount - unreadCount);
						}
					} else {
						FloatBallMgr.getInstance().setMessageCount(0);
					}
					FloatBallMgr.getInstance().refreshRedPoints();
					toggleEditMode();
				} else {
					showShortToast(data);
				}
			}

			@Override
			public void onStart() {
				if (activityIsAvailable()) {
					progressDialog.show();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (activityIsAvailable() && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		emptyView.changeEmptyViewState(0);
		// page already points past the last loaded page, so this fetches the next one.
		loadMessages();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// List positions are one higher than indices into messages, hence pos - 1. In select mode
		// a tap toggles that message's flag, and buildSelectionTitle inside the title update
		// recomputes selectedCount before the checks below.
		if (adapter.isSelectMode()) {
			Logger.error("MessageActivity", "选中的位置消息的已读情况" + messages.get(pos - 1).isRead());
			messages.get(pos - 1).setFlag(!messages.get(pos - 1).isFlag());
			setTitleText(adapter.isSelectMode() ? buildSelectionTitle() : getString("af_msg_center"));
			adapter.setMessages(messages);
			/**
			 * 如果原来是都不选中，则现在点击选中一条的时候，同时将全选按钮的状态（　）改变
			 */
			if (allSelected == false) {
				// If check-all had flagged everything, any tap means not all are flagged, so the
				// button returns to check_all; otherwise, once taps have flagged every message
				// (selectedCount equals the list size, e.g. 3 of 3), it turns to select_none.
				allSelected = !allSelected;
				checkAllView.setText(allSelected ? getString("check_all") : getString("select_none"));
			} else {
				if (selectedCount == messages.size()) {//表示是所有消息均是被选中的：
					allSelected = !allSelected;
					checkAllView.setText(allSelected ? getString("check_all") : getString("select_none"));
				}
			}

		} else {
			// The tapped message becomes currentMessage before setMessageRed runs, because that
			// method reports whichever message currentMessage holds.
			currentMessage = messages.get(pos - 1);
			// The badge is lowered and the server told only for an unread message.
			if (!currentMessage.isRead()) {
				int currentCount = FloatBallMgr.getInstance().getMessageCount();
				if (currentCount > 0) {//>0说明有未读的消息
					FloatBallMgr.getInstance().setMessageCount(currentCount - 1);
					FloatBallMgr.getInstance().refreshRedPoints();
				}
				setMessageRed();
			}
			currentMessage.setRead(true);
			messages.set(pos - 1, currentMessage);

			// Type 1 opens the url in WebActivity, type 2 passes the content as html to
			// MessageDetailsActivity, type 3 opens the url full screen; any other type is only
			// marked read.
			if (currentMessage.getType() == 1) {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", currentMessage.getUrl());
				intent.putExtra("title", currentMessage.getTitle());
				startActivity(intent);
			} else if (currentMessage.getType() == 2) {
				Intent intent = new Intent(this, MessageDetailsActivity.class);
				intent.putExtra("html", currentMessage.getContent());
				intent.putExtra("content_title", currentMessage.getTitle());
				startActivity(intent);
			} else if (currentMessage.getType() == 3) {
				Intent intent = new Intent(this, FullScreenWebActivity.class);
				intent.putExtra("url", currentMessage.getUrl());
				intent.putExtra("title", currentMessage.getTitle());
				startActivity(intent);
			}
			// The list is redrawn 500 ms later to show the read state.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			}, 500);
		}

	}

	/**
	 * 通知服务器将当前消息置为已读
	 */
	public void setMessageRed() {
		// Does nothing until a message has been opened. A failure, or a response whose code cannot
		// be read, schedules another try 500 ms later through handler while the activity is
		// available; a response with any code stops the retries.
		if (currentMessage != null) {
			ParamsBuilder request = ParamsBuilder.newBuilder(ApiClient.signer)
					.put("message_id", currentMessage.getId())
					.put("type", "message")
					.build();
			ApiClient.ErrorToastConfig errorToastConfig = new ApiClient.ErrorToastConfig();
			// Error toasts are switched off for this call and for each retry.
			errorToastConfig.setShowErrorToast(false);
			ServerApi.setMessageRed(request, errorToastConfig, new Callback<String>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					Logger.error("MessageActivity", "上传服务器通知该消息已读失败,进行轮询处理");
					if (activityIsAvailable()) {
						handler.sendEmptyMessageDelayed(0xff, 500);
					}
				}

				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("code");
						Logger.error("MessageActivity", "上传服务器通知该消息已读成功");
						if (code == 1) {//记录成功
							handler.removeMessages(0xff);
						} else {
							handler.removeMessages(0xff);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A response that is not JSON with a code is treated as a failure and so
						// retried.
						onFailure(0, "");
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending retry so no report is sent after the activity is gone.
		handler.removeMessages(0xff);
	}

	@Override
	public void onNetErrorClick(View v) {
		// Retry from the network-error view requests the same page again, since page only advances
		// on success.
		emptyView.changeEmptyViewState(0);
		loadMessages();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
		if (!adapter.isSelectMode()) {//长按事件处理
			Logger.error(getTag(), "进入编辑状态");
			// Outside select mode a long press enters it with the pressed message already flagged
			// and returns true to consume the press; in select mode it returns false and changes
			// nothing.
			adapter.setSelectMode(!adapter.isSelectMode());
			messages.get(pos - 1).setFlag(true);
			if (!messages.get(pos - 1).isRead()) {
				enableMarkReadButton();
			} else {
				disableTextView(markReadView);
			}
			checkAllView.setText(allSelected ? getString("check_all") : getString("select_none"));
			adapter.notifyDataSetChanged();
			// Load-more stays off while selecting; toggleEditMode turns it back on.
			listView.setPullLoadEnable(false);
			updateEditViews(adapter.isSelectMode());
			return true;
		}
		return false;
	}

	/**
	 * Select mode hides the title's back and right views and shows check-all, the leave button and
	 * the action bar, with the title counting the selection.
	 */
	private void updateEditViews(boolean isSelectMode) {
		getTitleRightView().setVisibility(isSelectMode ? View.GONE : View.VISIBLE);

		getTitleBackView().setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
		checkAllView.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
		toggleView.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
		operateLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
		setTitleText(isSelectMode ? buildSelectionTitle() : getString("af_msg_center"));
	}

	/**
	 * Walks the list once to collect flagged ids, count them and count the unread ones among them
	 * (held in readCount), then stores selectedIds and selectedCount and sets the delete and
	 * mark-read buttons. Example: ids 5 and 9 flagged with 9 unread give "[5,9]", count 2 and both
	 * buttons enabled; with nothing flagged selectedIds is "[]" and both are disabled.
	 */
	private String buildSelectionTitle() {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		int readCount = 0;
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).isFlag()) {
				count++;
				sb.append(messages.get(i).getId()).append(",");
				if (!messages.get(i).isRead()) {
					readCount++;
				}
			}
		}

		// Trims the trailing comma left by the loop.
		if (sb.length() > 1) {
			sb.delete(sb.length() - 1, sb.length());
		}

		selectedIds = "[" + sb.toString() + "]";
		selectedCount = count;

		if (selectedCount == 0) {
			disableTextView(deleteView);
		} else {
			enableDeleteButton();
		}
		Logger.error("MessageActivity", "需要使用标记未读的消息数量" + readCount);
		if (readCount == 0) {
			disableTextView(markReadView);
		} else {
			enableMarkReadButton();
		}

		return getString("already_choice") + count + getString("strip");
	}

	/**
	 * Disabled buttons are grey and not clickable; the enable helpers restore clickability and
	 * their own colours.
	 */
	private void disableTextView(TextView textView) {
		textView.setClickable(false);
		textView.setTextColor(Color.parseColor("#999999"));
	}

	private void enableDeleteButton() {
		deleteView.setClickable(true);
		deleteView.setTextColor(Color.parseColor("#ff3600"));
	}

	private void enableMarkReadButton() {
		markReadView.setClickable(true);
		markReadView.setTextColor(Color.parseColor("#333333"));
	}

	@Override
	public void onBackPressed() {
		// Back leaves select mode first and closes the screen only when not selecting.
		if (adapter.isSelectMode()) {
			toggleEditMode();
		} else {
			super.onBackPressed();
		}
	}
}
