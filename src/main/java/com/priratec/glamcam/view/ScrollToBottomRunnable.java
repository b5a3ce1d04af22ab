/*
 * When run, scrolls the chatting list to its last row, reaching the list and its adapter through
 * static accessors on the adapter's owning view.
 */
package com.priratec.glamcam.view;

public final class ScrollToBottomRunnable implements Runnable
{
	public final ChattingView.ChattingAdapter adapter;
	public ScrollToBottomRunnable(ChattingView.ChattingAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public final void run()
	{
		ChattingView.getListView(adapter.chattingView).setSelection(ChattingView.getAdapter(adapter.chattingView).getCount()-1);
	}
}
