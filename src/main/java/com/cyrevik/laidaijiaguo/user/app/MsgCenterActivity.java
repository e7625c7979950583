/*
 * Shows a two-tab message screen, system messages on tab 0 and private messages on tab 1, drawn
 * from the static lists in DataDriver. A tab click stores the tab, clears that tab's list and
 * requests page 0 with this activity as the callback. onFinish then builds a fresh adapter for
 * whichever tab is current and stops the loading dialog. Only the system tab has a delete mode,
 * which shows row checkboxes and a bottom bar. Selection is kept twice, as positions in the
 * adapter's selectedCollection and as objects in delMsgs. Delete mode sends a batch delete of
 * comma-joined ids, and a long press outside it confirms and deletes one message.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.customview.XHTab;
import com.cyrevik.app.customview.XHTab.onXHItemClickListener;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.SystemMsgForDriver;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.PrivateeMsgAdapter;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

@ContentView(R.layout.activity_message_centre)
public class MsgCenterActivity extends BaseActivity implements
		onXHItemClickListener, DataCallback, OnItemClickListener,
		OnItemLongClickListener {
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.bottom)
	private RelativeLayout bottom;

	@AXML(R.id.checkbox_in_select_all)
	private ImageView checkbox_in_select_all;
	@AXML(R.id.btn_del_in_select_all)
	private Button btn_del_in_select_all;

	/**
	 * Holds the key from onXHItemClick, 0 or 1, and stays 0 until a tab is clicked.
	 */
	private int currentTab;// 当前的选项卡

	private XHTab xhtab;
	@AXML(R.id.listview)
	private ListView listView;
	
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	@AXML(R.id.del_icon)
	private ImageView del_icon;
	
	@AXML(R.id.ll_select_all)
	private LinearLayout ll_select_all;// 全选按钮
	
	@AXML(R.id.ll_top_right)
	private LinearLayout ll_top_right;//点击响应区域
	
	/**
	 * Set only on tab 0 paths; while true, row taps and long presses do nothing.
	 */
	private boolean is_in_del_mode = false;
	private boolean is_select_all = false;
	private PrivateeMsgAdapter privateeMsgAdapter;
	private SysMsgAdapter sysMsgAdapter;
	/**
	 * Holds the message objects picked for batch delete; it is filled by the
	 * select-all toggle and by per-row checkbox clicks.
	 */
	HashSet<SystemMsgForDriver> delMsgs = new HashSet<SystemMsgForDriver>();

	int pageIndex = 0;

	@Override
	public void onClick(View v) { // 监听函数
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.ll_top_right:// 删除按钮点击
			// On tab 1 this tap is ignored.
			if (currentTab == 0) {// 系统消息界面
				if(is_in_del_mode){
					is_in_del_mode = false;
					// The flag is read in getView, so notifyDataSetChanged redraws every row with
					// or without its checkbox.
					sysMsgAdapter.isShowCheckbox = false;
					sysMsgAdapter.notifyDataSetChanged();
					
					saveBtn.setVisibility(View.GONE);
					del_icon.setVisibility(View.VISIBLE);
					
					bottom.setVisibility(View.GONE);
				}else{
					is_in_del_mode = true;
					sysMsgAdapter.isShowCheckbox = true;
					sysMsgAdapter.notifyDataSetChanged();
					
					saveBtn.setVisibility(View.VISIBLE);
					del_icon.setVisibility(View.GONE);
					
					bottom.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.ll_select_all://全选按钮点击
			if (currentTab == 0) {// 系统消息界面
				if (!is_select_all) {// 要全选
					checkbox_in_select_all
							.setBackgroundResource(R.drawable.checkbox_pressed);
					is_select_all = true;
					// Marking each position true and adding each item keeps selectedCollection and
					// delMsgs both equal to the whole list.
					for (int i = 0; i < sysMsgAdapter.getCount(); i++) {
						sysMsgAdapter.selectedCollection.put(i, true);
						sysMsgAdapter.notifyDataSetChanged();
						delMsgs.add(sysMsgAdapter.getItem(i));
					}
				} else {// 要去掉全选
					checkbox_in_select_all
							.setBackgroundResource(R.drawable.checkbox_normal);
					is_select_all = false;
					for (int i = 0; i < sysMsgAdapter.getCount(); i++) {
						sysMsgAdapter.selectedCollection.put(i, false);
						sysMsgAdapter.notifyDataSetChanged();
					}
					delMsgs.clear();// 全部删除
				}
			}
			break;
		case R.id.btn_del_in_select_all:
			// Joins the ids with commas, for example 3, 7 and 9 give "3,7,9," and the last comma
			// is then dropped. The order follows HashSet iteration. With nothing selected the
			// request still goes out with an empty string.
			Iterator<SystemMsgForDriver> iterator = delMsgs.iterator();
			StringBuilder sb = new StringBuilder();
			while (iterator.hasNext()) {
				SystemMsgForDriver next = iterator.next();
				sb.append(next.getMsgId()+",");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);// 删除最后一个字符
			}
			final String ids = sb.toString();
			LoadingProgressDialog.showdefault(); // 批量删除提示
			// On success the screen's own delete-mode state is reset. The adapter's isShowCheckbox
			// is not touched here, but onFinish replaces the adapter with a new one whose flag
			// starts false.
			DataDriver.reqDelSysMsg(ids, new BoolCallback() { // 发出批量删除请求
						@Override
						public void onFinish(BooleanResult result) {
							// 取消提示
							LoadingProgressDialog.stop();
							if (result.isSuccess()) { // 删除成功
								showToast("删除成功 !");
								is_in_del_mode = false;
								delMsgs.clear();
								is_select_all = false;
								checkbox_in_select_all.setBackgroundResource(R.drawable.checkbox_normal);
								saveBtn.setVisibility(View.GONE);
								del_icon.setVisibility(View.VISIBLE);
								bottom.setVisibility(View.GONE);
								
								// 更新数据
								DataDriver.systemMsgList.clear();
								// Passing this routes the reload to onFinish, which rebuilds the
								// system adapter because currentTab is still 0.
								DataDriver.queryAllSysMsg(0, MsgCenterActivity.this);
								
							} else { // 删除失败
								showToast("删除失败 !");
							}
						}
					});

			break;
		}
	}
	
	/**
	 * Back leaves delete mode on the system tab instead of closing the screen; other keys, and
	 * back outside delete mode, get their usual handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			//当前选择系统消息界面
			if(currentTab == 0){
				if(is_in_del_mode){//取消删除模式
					// The selection set, the rows' ticks and select-all are all cleared together.
					delMsgs.clear();
					for (int i = 0; i < sysMsgAdapter.getCount(); i++) {
						sysMsgAdapter.selectedCollection.put(i, false);
					}
					is_select_all = false;
					checkbox_in_select_all.setBackgroundResource(R.drawable.checkbox_normal);
					is_in_del_mode = false;
					sysMsgAdapter.isShowCheckbox = false;
					sysMsgAdapter.notifyDataSetChanged();
					
					saveBtn.setVisibility(View.GONE);
					del_icon.setVisibility(View.VISIBLE);
					
					bottom.setVisibility(View.GONE);
				}else{//直接退出界面
					return super.onKeyDown(keyCode, event);
				}
				// Returning true consumes the back key, so the activity stays open.
				return true;
			}
			
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initViews() {
		label_title.setText("消息中心");
		// The XHTab fragment is placed in tabshowset, and this activity is registered for its tab
		// clicks.
		xhtab = new XHTab();
		xhtab.addTab("系统消息");
		xhtab.addTab("私信列表");
		xhtab.addOnItemClickListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tabshowset, xhtab).commit();

		btn_back.setOnClickListener(this);
		btn_del_in_select_all.setOnClickListener(this);// 全选删除按钮监听
		ll_select_all.setOnClickListener(this);// 全选按钮点击监听
		ll_top_right.setOnClickListener(this);//删除按钮
		
		// listView点击
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is stopped in onFinish, so it stays up until a load completes.
		LoadingProgressDialog.showdefault();
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	public void onXHItemClick(int key) {
		// Stored before the request so that onFinish knows which adapter to build.
		currentTab = key;
		switch (key) {
		case 0:// 系统消息
			// Clearing first means the list holds only the page 0 result when onFinish runs.
			DataDriver.systemMsgList.clear();
			DataDriver.queryAllSysMsg(0, this);
			break;

		case 1:// 私信列表
			DataDriver.privateMsgList.clear();
			DataDriver.queryAllPrivateMsg(0, this);
			break;
		}
	}

	@Override
	public void onFinish() {
		// 消息获取完成 ，根据currentTab做判断 , 做UI的改变
		/**
		 * 根据当前是哪个tab获取数据，分别做数据显示
		 */
		if (currentTab == 0) {
			// A new adapter is built on each load because SysMsgAdapter fills selectedCollection
			// only in its constructor, sized to the list at that moment.
			listView.setAdapter(null);
			sysMsgAdapter = new SysMsgAdapter(this);
			listView.setAdapter(sysMsgAdapter);
			sysMsgAdapter.notifyDataSetChanged();
		} else if (currentTab == 1) {
			listView.setAdapter(null);
			privateeMsgAdapter = new PrivateeMsgAdapter(this);
			listView.setAdapter(privateeMsgAdapter);
			privateeMsgAdapter.notifyDataSetChanged();
		}

		LoadingProgressDialog.stop();
	}

	/**
	 * Reads DataDriver.systemMsgList directly rather than a copy, so any change to that list shows
	 * here after notifyDataSetChanged.
	 */
	public class SysMsgAdapter extends BaseAdapter {

		private Activity activity;
		public boolean isShowCheckbox = false;
		// 消息数据的状态map表
		public HashMap<Integer, Boolean> selectedCollection;

		public HashMap<Integer, Boolean> getIsSelected() {
			return selectedCollection;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.selectedCollection = isSelected;
		}

		public SysMsgAdapter(Activity activity) {
			super();
			this.activity = activity;
			selectedCollection = new HashMap<Integer, Boolean>();
			// Fills one false entry per message, for example 5 messages give keys 0 to 4.
			for (int i = 0; i < DataDriver.systemMsgList.size(); i++) {
				// 初始化状态表
				getIsSelected().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return DataDriver.systemMsgList.size();
		}

		@Override
		public SystemMsgForDriver getItem(int position) {
			return DataDriver.systemMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, and the click handlers here use the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// listener captures its own position and message.
			View view = activity
					.getLayoutInflater()
					.inflate(R.layout.listview_item_sys_msg, null);

			final SystemMsgForDriver sysMsg = DataDriver.systemMsgList.get(position);

			TextView content_TV = (TextView) view.findViewById(R.id.content);
			TextView time_TV = (TextView) view.findViewById(R.id.time);

			final ImageButton checkBox = (ImageButton) view
					.findViewById(R.id.checkbox);

			if (isShowCheckbox) {
				checkBox.setVisibility(View.VISIBLE);
				// 添加监听器
				checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles this row's entry in both delMsgs and selectedCollection,
						// keeping the two in step, and updates the select-all icon when the count
						// matches getCount().
						if (delMsgs.contains(sysMsg)) {// 包含
							delMsgs.remove(sysMsg);
							selectedCollection.put(position, false);
							checkBox.setBackgroundResource(R.drawable.checkbox_normal);
							// For example, with 3 rows all ticked, unticking one leaves 2 against
							// a count of 3, so the select-all icon returns to normal.
							if (delMsgs.size() != getCount()) {
								checkbox_in_select_all
										.setBackgroundResource(R.drawable.checkbox_normal);
							}
						} else {// 不包含
							delMsgs.add(sysMsg);
							selectedCollection.put(position, true);
							checkBox.setBackgroundResource(R.drawable.checkbox_pressed);
							if (delMsgs.size() == getCount()) {
								checkbox_in_select_all
										.setBackgroundResource(R.drawable.checkbox_pressed);
							}
						}
					}
				});
			} else {
				checkBox.setVisibility(View.INVISIBLE);
			}

			// 根据状态表中该position的值 , 分别显示选中或未选中
			if (selectedCollection.get(position)) {
				checkBox.setBackgroundResource(R.drawable.checkbox_pressed);// 显示选中
			} else {
				checkBox.setBackgroundResource(R.drawable.checkbox_normal);// 显示原生
			}
			content_TV.setText(sysMsg.getMsgContent());
			time_TV.setText(sysMsg.getTime());

			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, final int position,
			long id) {
		if (currentTab == 0) {
			if (!is_in_del_mode) { // 点击后跳转到详情界面
				// Only the content and time are handed on, as the extras that MsgDetailsActivity
				// reads.
				SystemMsgForDriver item = sysMsgAdapter.getItem(position);
				
				String msgContent = item.getMsgContent();
				String time = item.getTime();
				
				Intent intent = new Intent(this,MsgDetailsActivity.class);
				intent.putExtra("msgContent", msgContent);
				intent.putExtra("time", time);
				startActivity(intent);
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> list, View view, final int position,
			long id) {
		if (currentTab == 0) {
			// The method returns true in every case, so the long press is always consumed, even on
			// tab 1 or in delete mode.
			if (!is_in_del_mode) {// 非删除模式才能执行长按
				AlertDialog.Builder builder = new AlertDialog.Builder(this);//弹出确定删除框
				// The custom layout is set on the dialog's window after show(), and the buttons
				// are looked up from that window.
				final AlertDialog dialog = builder.create();
				dialog.show();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				Window window = dialog.getWindow();
				window.setContentView(R.layout.alert_dialog);
				Button ok = (Button) window.findViewById(R.id.ok);
				TextView message = (TextView) window
						.findViewById(R.id.message);
				message.setText("确定要删除该条记录吗?");
				Button cancel = (Button) window.findViewById(R.id.cancel);
				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The message is looked up again by the captured position when OK is
						// pressed.
						SystemMsgForDriver systemMsgForDriver = sysMsgAdapter
								.getItem(position);
						int msgId = systemMsgForDriver.getMsgId();
						//添加对话框
						LoadingProgressDialog.showdefault();
						// 删除请求发送
						DataDriver.reqDelSysMsg(msgId+"",
								new BoolCallback() {
									@Override
									public void onFinish(BooleanResult result) {
										LoadingProgressDialog.stop();
										if (result.isSuccess()) {
											showToast("删除成功");
											//移除集合中该条记录,更新显示
											DataDriver.systemMsgList.remove(position);
											sysMsgAdapter.notifyDataSetChanged();
										} else {
											showToast("删除失败");
										}
									}
								});
						// Dismissed at once, while the delete request is still pending.
						dialog.dismiss();
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}
		}
		return true;
	}

}
