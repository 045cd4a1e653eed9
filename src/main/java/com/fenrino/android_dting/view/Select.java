/*
 * A single-line text view that works as a drop-down chooser: callers add object and label pairs,
 * and a click opens a PopupWindow that lists the labels. The popup is created on the first click
 * and rebuilt from the current lists on every show, so items added later still appear. Picking a
 * row sets the text, stores that row's object as the selection and calls the listener, while touch
 * handlers shade the pressed row. The setters change the text and selection without calling the
 * listener.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrino.android_dting.R;

import java.util.ArrayList;
import java.util.List;

public class Select extends TextView {
	/**
	 * Objects behind each item; index i here matches index i in stringList, and every add, clear
	 * and lookup keeps the two lists aligned.
	 */
	List<Object> objList = new ArrayList<Object>();
	/**显示内容集合：下拉框的正文集合 成员顺序与objList中的对象一一对应*/
	List<String> stringList = new ArrayList<String>();

	onSelectListener onSelectListener;
	
	Context context;
	
	/**下拉窗口对象 开始为空 显示后创建*/
	SelectWindow window;
	
	/**下拉框宽度*/
	int width = 0;
	/**下拉框高度*/
	int height = 0;
	
	/**下拉项控件项数组*/
	SelectItem arr[];
	/**当前选中的对象*/
	Object obj;
	
	/**写死数据 每条的高度*/
	public final static int HEIGHT = 24;
	
	/**左右边框*/
	int lr = 0;

	/**上下边框*/
	int tb = 0;

	public Select(Context context) {
		this(context,null);
	}
	/**下拉项点击回调接口*/
	public interface onSelectListener {
		/**选项选中后的回调*/
		void onSelect(int index, Object item);
	}
	public void setEnabled(boolean enabled)
	{
		// Black text when enabled, light grey when disabled.
		setTextColor(getResources().getColor(enabled?R.color.CommonColor_Black:R.color.CommonColor_LightGray));
		super.setEnabled(enabled);
	}

	public Select(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setTextColor(getResources().getColor(R.color.CommonColor_Black));
		setGravity(Gravity.CENTER);
		setText("- 请选择 -");
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine(true);
		// 侦听文本控件的点击事件
		setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built lazily once and then reused; its own showAsDropDown rebuilds
				// the rows each time.
				if (window == null) {
					window = new SelectWindow(Select.this.context);// 如果下拉列表没有创建 创建控件
					window.showAsDropDown(Select.this);

				} else
					window.showAsDropDown(Select.this);
			}
		});
		setBackgroundResource(R.drawable.edit_background);
		setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
	}
	/**
	 * 往下拉框中添加项目
	 * 
	 * @param object
	 *            相关对象
	 * @param desc
	 *            值
	 * */
	public void addItem(Object object, String desc) {
		objList.add(object);
		stringList.add(desc);
	}

	/**
	 * 取得当前选中对象
	 * 
	 * @return
	 */
	public Object getSelected()
	{
		return obj;
	}

	public void setSelectIndex(int ind)
	{
		// An out-of-range index throws from List.get; the listener is not called.
		setText(stringList.get(ind));
		obj = objList.get(ind);
	}
	
	/**
	 * 设置选择
	 * 
	 * @param _obj
	 *            选择的项对应的对象
	 */
	public void setSelect(Object _obj) {
		if (_obj == null) {
			deselect();
			return;
		}
		// indexOf matches by equals, so an object that is not in the list leaves the current text
		// and selection unchanged.
		int c = objList.indexOf(_obj);
		if (c >= 0) {
			setText(stringList.get(c));
			obj = _obj;
		}
	}

	/**
	 * 取消选择
	 */
	public void deselect() {
		obj = null;
		setText("- 请选择 -");
	}

	/** 删除全部下拉项目 */
	public void removeAll() {
		stringList.clear();
		objList.clear();
		obj = null;
		setText("- 请选择 -");
	}

	/**
	 * 设置接口
	 * */
	public void setOnSelectListener(onSelectListener l) {
		onSelectListener = l;
	}

	/**
	 * dp 转 px
	 */
	protected int dp2px(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
	}
	
	/**
	 * 下拉框动作监听类 作用为数据更新
	 * 
	 */
	class SelectAction implements OnClickListener {
		String str;

		public SelectAction(String string) {
			str = string;
		}

		@Override
		public void onClick(View v) {
			setText(str);
			/*
			 * 查找当前项目对应的 返回对象
			 */
			Object obj = objList.get(stringList.indexOf(str));
			window.dismiss();
			// Fires only when the picked object is a different reference from the current one;
			// picking the same row again just closes the popup. The selection is stored after the
			// callback, so getSelected inside onSelect still returns the previous object.
			if (onSelectListener != null && obj != Select.this.obj)
				onSelectListener.onSelect(stringList.indexOf(str), obj);
			Select.this.obj = obj;
		}
	}

	/**
	 * 选择框触摸动作类
	 * 
	 */
	class OnTouchAction implements OnTouchListener {
		SelectItem item;

		public OnTouchAction(SelectItem _item) {
			item = _item;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// On touch down, shades this row and clears every other row, so only one row looks
				// pressed.
				for (int i = 0; i < arr.length; i++)
				if (arr[i].equals(item))
					item.setBackgroundColor(0x30000000);
				else
					arr[i].setBackgroundColor(Color.TRANSPARENT);
			}
			// Returning false lets the click still reach SelectAction.
			return false;
		}
	}

	/**
	 * Returns the live list, not a copy, so any edit made through it must keep it aligned with
	 * stringList.
	 */
	public List<Object> getObjList() {
		return objList;
	}

	public List<String> getStringList() {
		return stringList;
	}
	/**
	 * 下拉框控件 由多个上拉项组成 相对复杂
	 * */
	class SelectWindow extends PopupWindow {

		public SelectWindow(Context context) {
			super(context);
		}

		/**
		 * Spacing in pixels around the rows; it hides the outer lr field.
		 */
		int lr =3 ;
		/**下拉框的主容器*/
		RelativeLayout cl;
		/**下拉框的主容器 纵向*/
		LinearLayout rl;
		/**卷页*/ScrollView sl;
		
		public synchronized void init(int maxH)
		{
			/**下拉窗口的父容器 相对	*/
			cl = new RelativeLayout(Select.this.context);
			cl.setBackgroundColor(Color.WHITE);
			setContentView(cl);
			
			/**添加下拉滚动条视图*/
			rl = new LinearLayout(context);
			rl.setOrientation(LinearLayout.VERTICAL);
			
			int num = stringList.size();//计算下拉数量和高度
			// A width of 0 means the popup matches the Select's own measured width.
			setWidth(width == 0 ? Select.this.getWidth() : width);
			setOutsideTouchable(true);/* 默认可以点击 popupwindow外部收起 */
			
			sl = new ScrollView(context);
			
			/* 清除先前的所有菜单项 */
			rl.removeAllViews(); 
			
			arr = new SelectItem[num];
			
			int height = lr;
			for (int i = 0; i < num; i++) {
				String desc = stringList.get(i);			
				arr[i] = new SelectItem(context, objList.get(i) , desc);
				arr[i].setGravity(Gravity.CENTER); 
				// Compared by reference, so only the exact stored selection object is shaded and
				// scrolled into view.
				if (arr[i].getValue() == obj){
					arr[i].setBackgroundColor(0x30000000);
					// Posted so that the scroll happens after init returns, once the rows are in
					// place.
					sl.post(new Run(i));
					
				}
				
				//默认专为下拉项的高度，无需修改
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(getWidth() - lr * 2,dp2px(HEIGHT-4) + dp2px(10));
				arr[i].setPadding(0, dp2px(5), 0, dp2px(5));
				arr[i].setOnClickListener(new SelectAction(desc));
				arr[i].setOnTouchListener(new OnTouchAction(arr[i]));
				rl.addView(arr[i],ll);
				height+=ll.height;
			}
			
			height+=lr;
			// One lr at the top and one at the bottom, plus lr*3. At density 2 each row is
			// 40+20=60 px, so three rows give 3+180+3=186 and a window height of 9+186=195.
			// The window is no taller than maxH; the scroll view then scrolls the rest.
			setHeight(Math.min(lr*3 + height, maxH));
			
			// The scroll view gets the full content height while the window may be shorter; its
			// top margin is lr treated as dp.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			lp.setMargins(0, dp2px(lr), 0, 0);
			sl.setSmoothScrollingEnabled(true);
			cl.addView(sl,lp);
			sl.addView(rl,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		
		/**将当前列表移动到指定的位置*/
		class Run implements Runnable
		{
			int len;
			public Run(int i) {
				len = i;
			}
			@Override
			public void run() {
				// Index 0 stays at the top. Index 3 scrolls by two rows and three quarters of one;
				// a row is as tall as in init.
				int row = dp2px(HEIGHT-4) + dp2px(10);
				sl.scrollBy(0,len==0?0:(len-1)*row+row*3/4);
			}
			
			
		}
		
		@Override
		public void showAsDropDown(View anchor) {
			int[]inWindow=new int[2];
			anchor.getLocationInWindow(inWindow);
			Rect rect = new Rect();
			anchor.getWindowVisibleDisplayFrame(rect); // 我们要的是Height
			int[] onScreen =new int[2];
			anchor.getLocationOnScreen(onScreen);
			// The limit is half the space below the anchor, less 5dp. For example, with a visible
			// height of 1800, an anchor top of 600 on screen and an anchor 100 tall,
			// (1800-600-100)/2 is 550, and subtracting 10 px at density 2 gives 540.
			int max= (rect.height()-onScreen[1]-anchor.getHeight())/2-dp2px(5);	
			// Rebuilds every row from the current lists before each show.
			init(max);

			super.showAsDropDown(anchor);
		}
	}
}
