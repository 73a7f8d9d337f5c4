/*
 * A list adapter that turns each device entry into a swipeable row by wrapping the inflated item
 * layout in a SlideView. Tapping a row's delete area sends a delete request for that device to the
 * server and removes the entry from the local list. The adapter works on the list object its owner
 * passes in, so that removal is also seen by the owner. As the slide listener of every row, it
 * collapses the previously opened row whenever a different row slides.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.config.AppSite;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设备显示的数据项
 */
public class DeviceListAdapter extends BaseAdapter implements SlideView.OnSlideListener {
	private Context mContext;
	private List<DeviceInfo> mList;
	private LayoutInflater mInflater;
	/**
	 * Last row reported as slid open by onSlide; it is collapsed when another row starts sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private int delPosition;

	/**
	 * The list is kept by reference, so adds and removes made by the owner show up after
	 * notifyDataSetChanged. The context must be an Activity, because the server callback casts it
	 * for runOnUiThread.
	 */
	public DeviceListAdapter(Context content, List<DeviceInfo> list) {
		mContext = content;
		mList = list;
		mInflater = LayoutInflater.from(content);
	}


	@Override
	public int getCount() {
		// A null list is replaced by a new empty list held only by the adapter, so the count is 0
		// instead of a NullPointerException.
		if (mList == null) mList = new ArrayList<DeviceInfo>();
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and a new SlideView; convertView is not reused, so each
		// row gets a fresh holder and listener.
		View view = mInflater.inflate(R.layout.device_item, null);
		SlideView slideView = new SlideView(mContext);
		slideView.setContentView(view);

		// The delete area is looked up inside the SlideView itself, while the icon and title come
		// from the inflated content view.
		ItemHolder holder = new ItemHolder(slideView);
		holder.mbtn_status = (ImageView) view.findViewById(R.id.img_view);
		holder.mInfoView = (TextView) view.findViewById(R.id.lst_title);

		slideView.setOnSlideListener(this);
		slideView.setTag(holder);


		// The SlideView is stored on the entry and collapsed, so a newly built row always starts
		// closed.
		final DeviceInfo item = mList.get(position);
		item.slideView = slideView;
		item.slideView.shrink();

		if (item != null) {
			holder.mInfoView.setText(item.deviceID);

			holder.mbtn_status.setImageResource(R.drawable.shebei_link);
		}

		// The listener captures this call's position; a later rebind after notifyDataSetChanged
		// builds a new listener with the new position.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceInfo item = mList.get(position);
				delPosition = position;
				delDeviceFromServer(mContext,item.deviceID);

				// The entry is removed locally right after the asynchronous request is sent,
				// whatever the server later answers.
				mList.remove(position);
				notifyDataSetChanged();
			}
		});

		return slideView;
	}


	//从服务器上删除设备
	private void delDeviceFromServer(Context context,String deviceID) {
		//url中需要加如下参数，userID=userName&cm=del&data=onefood&red=reding
		//关联成功，返回ok，设备号被占,返回Device re-link，记录已存在，当前用户重复占号，返回record exist，出错返回error
		if (MyNetwork.isNetworkConnected (context)) {
			Log.i ("TAG", "operateCommand: 11111111111111:" +"有网络连接。");
			String  strType=MyNetwork.GetNetworkType (context);
			Log.i ("TAG", "operateCommand: 11111111111111:" +strType);

			String name = "";
			String url = "";
			try {
				// The user name is URL-encoded as UTF-8 so that characters such as spaces or &
				// cannot break the query string.
				name = URLEncoder.encode (AppSite.getInstance (context).getUserName (), "utf8");
				// Query format: server URL, then userID, cm=del and data set to the device id.
				url = HttpTool.getServerUrl() + "?userID=" + name   + "&cm=del&data=" + deviceID;
			} catch (Exception e) {
			}

			// Of all the possible replies, only an exact "record exist" triggers a dialog; "ok",
			// error replies and onError are only logged or ignored.
			HttpTool.sendRequest (url, new HttpCallbackListener () {
				@Override
				public void onFinish(String response) {
					// 在这里根据返回内容执行具体的逻辑
					if (!response.equals("ok") && response.equals("record exist")) {
						((Activity) mContext).runOnUiThread (new Runnable () {
							@Override
							public void run() {
								// The dialog is posted through runOnUiThread, so it is shown on
								// the UI thread even if the HTTP callback runs on another thread.
								HaloToast.showInfoDialog (mContext
										,mContext.getResources ().getString (R.string.app_name)
										, mContext.getResources ().getString (R.string.str_device_no_exist)
										,null );
							}
						});
					}
					//服务器返回的信息
					Log.i ("TAG", "operateCommand: server respond:" + response);
				}

				@Override
				public void onError(Exception e) {
				}
			});
		} else
		{
			// This branch runs in the click handler on the UI thread, so the dialog is shown
			// directly.
			HaloToast.showInfoDialog (mContext
					,mContext.getResources ().getString (R.string.app_name)
					, mContext.getResources ().getString (R.string.str_error_to_server)
					,null );
		}
	}

	@Override
	public void onSlide(View view, int status) {
		// Tracks one open row: e.g. row A open, then row B slides, so A is shrunk; if B reaches
		// SLIDE_STATUS_ON it becomes the tracked row.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2：滑动展开状态
		if (status == SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Holds a row's title, status icon and delete area so the click listener can be attached once
	 * per built row.
	 */
	private class ItemHolder {
		TextView   mInfoView;
		ImageView  mbtn_status;
		public ViewGroup deleteHolder;

		ItemHolder(View view) {
			deleteHolder = (ViewGroup) view.findViewById(R.id.delete_merge_holder);
		}

	}
}
