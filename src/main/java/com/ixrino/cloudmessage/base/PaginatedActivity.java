/*
 * Base for screens that page through results with a tappable list footer. initUIComponents
 * inflates the footer hidden, and each tap on it calls sendRequestForNext, which moves pageNumber
 * up from its starting value of 1. This class never attaches the footer to a list itself;
 * detachFooter removes it from a given one.
 */
package com.ixrino.cloudmessage.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixrino.cloudmessage.R;

public class PaginatedActivity extends RenleTroActivity {

	private View footerView;
	private int pageNumber = 1;

	/**
	 * Subclasses that override this to request the next page should call super so that pageNumber
	 * advances first.
	 */
	protected void sendRequestForNext() {
		++pageNumber;
	}

	private void initFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.ui_listfooter, null, false);
		showHideFooterView(false);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequestForNext();
			}
		});
	}
	
	protected void detachFooter(ListView listView) {
		listView.removeFooterView(footerView);
	}

	protected void showHideFooterView(boolean show) {
		if (footerView != null) {
			footerView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public View getFooterView() {
		return footerView;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	protected void addListeners() {
	}

	@Override
	protected void initUIComponents() {
		initFooterView();
	}

	@Override
	protected void setAdapterIfAny() {
	}

	@Override
	public void addBackgroundTasks() {
	}
}
