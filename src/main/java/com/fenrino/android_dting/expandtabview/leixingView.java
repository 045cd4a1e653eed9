/*
 * Shows one of several fixed option lists in a ListView and reports the chosen code and label to a
 * listener. Each constructor maps type to a label array and a code array: 1 and 2 give two-item
 * lists, 3 a seven-item list and 4 a four-item list, and the last constructor lets type 1 take
 * caller-supplied arrays. init inflates the layout, builds the adapter and wires clicks, which
 * store the label as showText and pass code and label on.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrino.android_dting.R;
import com.fenrino.android_dting.expandtabview.adapter.TextAdapter;

public class leixingView extends RelativeLayout implements ViewBaseAction {

	private Context mContext;
	private ListView mListView;
	private TextAdapter adapter;
	private String mDistance;
	private OnSelectListener mOnSelectListener;

	/**
	 * items and items3 hold the same two labels in opposite order, so the code sent for a label
	 * depends on the list shown: the label first in items3 is sent as "1" with type 4 but as "2"
	 * with type 1, where it is second.
	 */
	private final String items[] = { "出售", "出租"};
	private final String items1[] = { "求租", "求购"};
    private final String items3[] = { "出租", "出售","求租", "求购"};
	private final String items2[] = { "住宅", "别墅", "商铺", "办公", "商住", "工厂","其他" };
	/**
	 * Pairs by index with items and items1, while items2 pairs with itemsVaules1 and items3 with
	 * itemsVaules2; each label array must be no longer than its code array.
	 */
	private final String itemsVaules[] = { "1","2"};
    private final String itemsVaules2[] = { "1","2","3","4"};
	private final String itemsVaules1[] = { "1", "2", "3", "4", "5", "6","7" };
	private String showText = "类型";
	private int type;

	public leixingView(Context context ,int type) {
		super(context);
		this.type = type;
		// A type outside 1 to 4 skips init, leaving the view with no inflated layout, list,
		// adapter or background.
		if (type == 1) {
			init(context, items, itemsVaules);
		} else if (type == 2) {
			init(context, items1, itemsVaules);
		} else if (type == 3) {
			init(context, items2, itemsVaules1);
		}else if (type == 4) {
			init(context, items3, itemsVaules2);
		}
	}

	public leixingView(Context context, AttributeSet attrs,int type) {
		super(context, attrs);
		this.type = type;
		if (type == 1) {
			init(context, items, itemsVaules);
		} else if (type == 2) {
			init(context, items1, itemsVaules);
		} else if (type == 3) {
			init(context, items2, itemsVaules1);
		} else if (type == 4) {
			init(context, items3, itemsVaules2);
		}
	}

	public leixingView(Context context, AttributeSet attrs, int defStyle,int type) {
		super(context, attrs, defStyle);
		this.type = type;
		if (type == 1) {
			init(context, items, itemsVaules);
		} else if (type == 2) {
			init(context, items1, itemsVaules);
		} else if (type == 3) {
			init(context, items2, itemsVaules1);
		} else if (type == 4) {
			init(context, items3, itemsVaules2);
		}
	}
    
    /**
     * With type 1, the caller's labels are shown paired with the caller's codes. Types 2 to 4 show
     * the built-in arrays.
     */
    public leixingView(Context context, String[] items,String[] itemsVaule,int type) {
        super(context);
        this.type = type;
		// The caller's arrays need matching lengths, since a click past the end of a shorter
		// itemsVaule throws ArrayIndexOutOfBoundsException.
		if (type == 1) {
			init(context, items, itemsVaule);
		} else if (type == 2) {
			init(context, items1, itemsVaules);
		} else if (type == 3) {
			init(context, items2, itemsVaules1);
		} else if (type == 4) {
			init(context, items3, itemsVaules2);
		}
    }
    
    public String getShowText() {
		return showText;
	}

	/**
	 * The arrays are final so the click handler can capture them, and it keeps whichever pair the
	 * constructor chose for the view's lifetime.
	 */
	private void init(Context context ,final String[] item,final String[] itemsVaule) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.exp3));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, item,R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		if (mDistance != null) {
			for (int i = 0; i < itemsVaule.length; i++) {
				if (itemsVaule[i].equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = item[i];
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Without a listener a click changes nothing; with one, position indexes both
				// arrays, so position 3 with type 3 sends code "4" and the fourth label of items2.
				if (mOnSelectListener != null) {
					showText = item[position];
					mOnSelectListener.getValue(itemsVaule[position], item[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
