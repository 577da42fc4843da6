/*
 * A ListView with an optional clickable footer that asks a listener to load more items. The footer
 * and its hint text are built once at construction. setPullLoadEnable attaches or detaches that
 * same footer view. A footer click reaches the listener only while loading is enabled and a
 * listener is set.
 */
package com.edu.bestlife.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.bestlife.R;

/**
 * 带"查看更多"底部的ListView. 只有footer, 没有header, 所以条目的position和普通ListView一样.
 */
public class XListView extends ListView {

	private View mFooterView;			// 底部视图
	private TextView mHintView;		// 提示文字
	/**
	 * Starts false, so the footer is not attached until setPullLoadEnable(true) is called.
	 */
	private boolean mEnablePullLoad = false;
	private IXListViewListener mListViewListener;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mHintView.setText(R.string.xlistview_footer_hint_normal);
		// 点击底部加载更多
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both conditions are checked at click time, so a listener set after enabling
				// still gets the clicks.
				if (mEnablePullLoad && mListViewListener != null) {
					mListViewListener.onLoadMoreForXListView();
				}
			}
		});
	}

	/**
	 * 开启或关闭加载更多: 开启时加上底部视图, 关闭时去掉.
	 */
	public void setPullLoadEnable(boolean enable) {
		// Returning early on an unchanged flag keeps the footer from being added twice or removed
		// when it is absent.
		if (enable == mEnablePullLoad) {
			return;
		}
		mEnablePullLoad = enable;
		if (enable) {
			// 不可选中, 点击只由底部自己的监听处理, 不会传到列表的OnItemClickListener
			addFooterView(mFooterView, null, false);
		} else {
			removeFooterView(mFooterView);
		}
	}

	/**
	 * Passing null stops the load-more callbacks, while an enabled footer stays visible.
	 */
	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 加载更多的回调
	 */
	public interface IXListViewListener {
		public void onLoadMoreForXListView();
	}
}
