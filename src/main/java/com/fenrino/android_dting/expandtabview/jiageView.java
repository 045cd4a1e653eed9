/*
 * Shows a fixed list of price-range labels in a ListView and reports the chosen one to a listener.
 * The type given to a constructor picks the label array, items for 0 and items1 otherwise, and
 * both share the codes in itemsVaule by position. init inflates the layout, builds the TextAdapter
 * and installs a click handler that stores the chosen label as showText and sends its code and
 * label on.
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

public class jiageView extends RelativeLayout implements ViewBaseAction {

	private Context mContext;
	private ListView mListView;
	private TextAdapter adapter;
	private String mDistance;
	private OnSelectListener mOnSelectListener;

	/**
	 * items and items1 each hold five labels that pair by index with itemsVaule, so a click at
	 * position 2 sends code "3" with the label at index 2; a label without a matching code would
	 * throw ArrayIndexOutOfBoundsException when clicked.
	 */
	private final String items[] = { "500-1000元/套/月", "1000-2000元/套/月",
			"2000-3000元/套/月", "3000-5000元/套/月", "5000-10000元/套/月" };
	private final String items1[] = { "100-150万", "150-200万",
			"200-250万","250-300万", "300万以上" };
	private final String itemsVaule[] = { "1", "2", "3","4", "5" };
	private String showText = "价格";
	private int type = 0;

	public jiageView(Context context,int type) {
		super(context);
		this.type = type;
		init(context,type);
	}

	public jiageView(Context context, AttributeSet attrs,int type) {
		super(context, attrs);
		this.type = type;
		init(context,type);
	}

	public jiageView(Context context, AttributeSet attrs, int defStyle,int type) {
		super(context, attrs, defStyle);
		this.type = type;
		init(context,type);
	}
	public String getShowText() {
		return showText;
	}

	private void init(Context context,final int type) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the layout's views become children of this
		// RelativeLayout and findViewById can reach R.id.listView.
		mInflater.inflate(R.layout.view_distance, this, true);
		
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.exp3));
		mListView = (ListView) findViewById(R.id.listView);
		
		// Any type other than 0, including negative values, uses items1.
		if(type==0){
			adapter = new TextAdapter(context, items,R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
			adapter.setTextSize(17);
			// When mDistance equals a code, that row is marked and its label becomes showText
			// before the adapter is attached.
			if (mDistance != null) {
				for (int i = 0; i < itemsVaule.length; i++) {
					if (itemsVaule[i].equals(mDistance)) {
						adapter.setSelectedPositionNoNotify(i);
						showText = items[i];
						break;
					}
				}
			}
		}else{
			adapter = new TextAdapter(context, items1,R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
			adapter.setTextSize(17);
			if (mDistance != null) {
				for (int i = 0; i < itemsVaule.length; i++) {
					if (itemsVaule[i].equals(mDistance)) {
						adapter.setSelectedPositionNoNotify(i);
						showText = items1[i];
						break;
					}
				}
			}
		}
		
		
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Without a listener a click changes nothing, not even showText, so
				// setOnSelectListener must be called before selections count.
				if (mOnSelectListener != null) {
					if(type==0){
						showText = items[position];
						mOnSelectListener.getValue(itemsVaule[position], items[position]);
					}else{
						showText = items1[position];
						mOnSelectListener.getValue(itemsVaule[position], items1[position]);
					}
					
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
