/*
 * Adapts a list of name strings to item_contacts rows, showing each name with the indicator view
 * hidden. getCount, getItem and getView all read the userList field. It starts as the list passed
 * in, and setData can replace it. copyUserList is a snapshot of userList that notifyDataSetChanged
 * refreshes unless notiyfyByFilter is set. The class also sends a friend memo request through
 * HttpUtil and answers SectionIndexer lookups from two SparseIntArrays.
 */
package com.easemob.chatuidemo.adapter.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.db.DataBaseDao;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class GrouperListAdapter2 extends ArrayAdapter<String> implements SectionIndexer {

	private static final String TAG = "GrouperListAdapter";
	List<String> list;
	private DataBaseDao dao;
	private Context context;
	private UserInfo userInfo;  

	private int res;
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
	@SuppressLint("NewApi")
	public GrouperListAdapter2(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		
		// Any exception during setup is printed and swallowed, so fields assigned after the
		// failing step stay null.
		try {
			this.res = textViewResourceId;
			// userList shares the caller's list. copyUserList is a separate copy taken at
			// construction.
			userList = objects;
			copyUserList = new ArrayList<String>();
			copyUserList.addAll(objects);
			layoutInflater = LayoutInflater.from(context);
			dao = new DataBaseDao(context);
			
			this.context=context;
			userInfo = SharePreferenceUtils.getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Replaces the displayed list and refreshes the view. Through notifyDataSetChanged, this also
	 * recopies copyUserList when notiyfyByFilter is false.
	 */
	public void setData(List<String> users) {
		userList = users;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// 提供一个列表内容，下标从0开始，converView有前好了的值
		
		final String user = userList.get(position);
		ViewHolder holder;
		 // A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
		 // when a row is first inflated.
		 if (convertView == null) {
		 holder = new ViewHolder();
		 // Inflates item_contacts whatever res id the constructor stored.
		 convertView = layoutInflater.inflate(R.layout.item_contacts, null);
		 holder.iv = (ImageView) convertView.findViewById(R.id.avatar_contact);
		 holder.tv = (TextView) convertView.findViewById(R.id.name_contacts);
		 // The indicator is hidden only at inflation. Recycled rows stay hidden because getView
		 // never shows it again.
		 convertView.findViewById(R.id.indicator_contact).setVisibility(View.GONE);
		
		 convertView.setTag(holder);
		 }else {
		 holder = (ViewHolder) convertView.getTag();
		 }
		
		//设置名字
		holder.tv.setText(user);
		
		return convertView;
	}
	
	// 添加好友备注
		public void addFriendMemo(String uid, String name, String memo) {

			// uid is sent as userMobile, name as friendMobile and memo as memo, to the
			// ADDFRIENDMEMO endpoint.
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("userMobile", uid);
			map.put("friendMobile", name);
			map.put("memo", memo);
			HttpUtil.sendHttpNoDialog(context, handler, "", map,
					Constans.ADDFRIENDMEMO);
		}
	
	
	// init index,letter and position
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
	private boolean notiyfyByFilter;
	List<String> copyUserList;
	List<String> userList;
	private LayoutInflater layoutInflater;
	@Override
	public String getItem(int position) {
		return userList.get(position);
	}
	
	@Override
	public int getCount() {
		return userList.size();
	}

	/**
	 * SparseIntArray.get returns 0 for a key it does not hold, so an unmapped section gives
	 * position 0; getSectionForPosition behaves the same.
	 */
	@Override
	public int getPositionForSection(int section) {
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	/**
	 * Runs the base refresh first, then copies userList into copyUserList unless notiyfyByFilter
	 * is set.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!notiyfyByFilter) {
			copyUserList.clear();
			copyUserList.addAll(userList);
		}
	}

	/**
	 * No section labels are supplied.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	private static class ViewHolder {
		ImageView iv;
		TextView tv;
	}
}
