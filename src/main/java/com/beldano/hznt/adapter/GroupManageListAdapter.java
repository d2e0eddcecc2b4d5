/*
 * Backs a drag-to-reorder list of groups: it shows each MyBook.Group name and lets a drag
 * controller steer how rows look and move through the DragListAdapter callbacks. The controller
 * sets the slot to blank with setInvisiblePosition, the drop state with showDropItem, and the
 * direction and row height with setLastFlag and setHeight. getView reads these to blank the
 * dragged slot and slide neighbouring rows by one row height. Reordering changes card_group_list
 * in place, while copyList, exchangeCopy and pastList rearrange a snapshot in mCopyList and write
 * it back. Each row's close control toggles update and delete actions, which report the row
 * position to GroupManageList.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.interfaces.GroupManageList;

import java.util.ArrayList;
import java.util.List;

public class GroupManageListAdapter extends DragListAdapter {

	private Context context;
	/**
	 * Held by reference, so exchange, addDragItem and pastList also reorder the caller's list.
	 */
	private List<MyBook.Group> card_group_list;
	private GroupManageList gml;
	private int mHeight;
	/**
	 * Row index that getView blanks while a drag is in progress; -1 matches no row.
	 */
	private int mInvisilePosition = -1;
	/**
	 * Gates the hide and slide step in getView; it starts true and exchange and exchangeCopy set
	 * it to true again.
	 */
	private boolean isChanged = true;
	private boolean mShowItem = false;
	/**
	 * Snapshot filled by copyList; it holds the same Group objects as card_group_list, not copies
	 * of them.
	 */
	private ArrayList<MyBook.Group> mCopyList = new ArrayList<MyBook.Group>();
	private boolean isSameDragDirection = true;

	/**
	 * Drag direction from setLastFlag: 1 slides rows below the blank slot, 0 slides rows above it,
	 * and -1 means no slide.
	 */
	private int mLastFlag = -1;
	private int mDragPosition = -1;

	public GroupManageListAdapter(Context context, List<MyBook.Group> card_group_list, GroupManageList gml,String testLog) {
		this.context = context;
		this.card_group_list = card_group_list;
		this.gml = gml;
	}

	@Override
	public void showDropItem(boolean showItem) {
		mShowItem = showItem;
	}

	@Override
	public void setInvisiblePosition(int position) {
		mInvisilePosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call rather than reusing convertView, so hidden
		// children, fill-after animations and listeners start clean for each position.
		View view = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);

		initItemView(position, view);

		TextView titleTv = ((TextView) view.findViewById(R.id.name));
		titleTv.setText(card_group_list.get(position).group_name);

		if (isChanged) {
			// The slot at mInvisilePosition loses its background and all visible children unless
			// showDropItem(true) asked for the item to stay shown.
			if (position == mInvisilePosition) {
				if (!mShowItem) {
					view.findViewById(R.id.drag_item_layout).setBackgroundColor(0);
					view.findViewById(R.id.drag_item_image).setVisibility(View.GONE);
					view.findViewById(R.id.drag_item_close_layout).setVisibility(View.GONE);
					view.findViewById(R.id.update_text).setVisibility(View.GONE);
					view.findViewById(R.id.delete_text).setVisibility(View.GONE);
					titleTv.setVisibility(View.GONE);
				}
			}
			// Example with mHeight 80 and the blank slot at 3: flag 1 moves rows 4 and later up by
			// 80 pixels, and flag 0 moves rows 0 to 2 down by 80, so each neighbour shifts one row
			// toward the gap.
			if (mLastFlag != -1) {
				if (mLastFlag == 1 ) {
					if (position > mInvisilePosition) {
						view.startAnimation(getFromSelfAnimation(0, -mHeight));
					}
				} else if (mLastFlag == 0 ) {
					if (position < mInvisilePosition) {
						view.startAnimation(getFromSelfAnimation(0, mHeight));
					}
				}
			}
		}
		return view;
	}

	/**
	 * Wires two click targets: the close area toggles between showing the update and delete texts
	 * and showing the drag image, and a tap on the row body always goes back to the drag image.
	 */
	private void initItemView(final int position, final View convertView) {
		if (convertView != null) {
			final TextView delete_text = (TextView) convertView.findViewById(R.id.delete_text);
			final TextView update_text = (TextView) convertView.findViewById(R.id.update_text);
			final ImageView drag_item_image = (ImageView) convertView.findViewById(R.id.drag_item_image);
			convertView.findViewById(R.id.drag_item_close_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int visibility = delete_text.getVisibility();
					if (visibility == View.VISIBLE) {
						delete_text.setVisibility(View.GONE);
						update_text.setVisibility(View.GONE);
						drag_item_image.setVisibility(View.VISIBLE);
					} else {
						delete_text.setVisibility(View.VISIBLE);
						update_text.setVisibility(View.VISIBLE);
						drag_item_image.setVisibility(View.GONE);
					}

					// These listeners are set again on every toggle and capture the position from
					// getView, so delete and update report the index the row had when it was
					// built.
					delete_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gml.delete(position);
						}
					});
					update_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gml.update(position);
						}
					});
				}
			});
			convertView.findViewById(R.id.drag_item_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete_text.setVisibility(View.GONE);
					update_text.setVisibility(View.GONE);
					drag_item_image.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Moves the item at startPosition to just after endPosition when moving down, or to
	 * endPosition when moving up. Example with A,B,C,D: start 1 and end 3 add B at 4, giving
	 * A,B,C,D,B, then remove index 1, giving A,C,D,B. Start 3 and end 1 add D at 1, giving
	 * A,D,B,C,D, then remove index 4, giving A,D,B,C.
	 */
	@Override
	public void exchange(int startPosition, int endPosition) {

		Object startObject = getItem(startPosition);
		if (startPosition < endPosition) {
			card_group_list.add(endPosition + 1, (MyBook.Group) startObject);
			card_group_list.remove(startPosition);
		} else {
			card_group_list.add(endPosition, (MyBook.Group) startObject);
			card_group_list.remove(startPosition + 1);
		}

		isChanged = true;
	}

	/**
	 * Same move as exchange, but on mCopyList, so copyList must have filled the snapshot first or
	 * getCItem throws on the empty list.
	 */
	@Override
	public void exchangeCopy(int startPosition, int endPosition) {

		Object startObject = getCItem(startPosition);
		if (startPosition < endPosition) {
			mCopyList.add(endPosition + 1, (MyBook.Group) startObject);
			mCopyList.remove(startPosition);
		} else {
			mCopyList.add(endPosition, (MyBook.Group) startObject);
			mCopyList.remove(startPosition + 1);
		}

		isChanged = true;
	}

	/**
	 * Does nothing when the list is null or pos is at or past the end; after a removal it
	 * refreshes the attached list view.
	 */
	private void removeItem(int pos) {
		if (card_group_list == null) {
			return;
		}
		if (card_group_list.size() > pos) {

			card_group_list.remove(pos);
			notifyDataSetChanged();
		}
		return;
	}

	public MyBook.Group getCItem(int position) {
		return mCopyList.get(position);
	}

	@Override
	public int getCount() {
		return card_group_list.size();
	}

	@Override
	public Object getItem(int position) {
		return card_group_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the entry at start with obj, so the list size stays the same.
	 */
	@Override
	public void addDragItem(int start, Object obj) {
		card_group_list.remove(start);
		card_group_list.add(start, (MyBook.Group) obj);
	}

	@Override
	public void copyList() {
		mCopyList.clear();
		for (MyBook.Group item : card_group_list) {
			mCopyList.add(item);
		}
	}

	@Override
	public void pastList() {
		card_group_list.clear();
		for (MyBook.Group item : mCopyList) {
			card_group_list.add(item);
		}
	}

	@Override
	public void setIsSameDragDirection(boolean value) {
		isSameDragDirection = value;
	}

	@Override
	public void setLastFlag(int flag) {
		mLastFlag = flag;
	}

	@Override
	public void setHeight(int value) {
		mHeight = value;
	}

	@Override
	public void setCurrentDragPosition(int position) {
		mDragPosition = position;
	}

	/**
	 * Builds a 100 ms translation from the row's own place to an absolute offset of x and y
	 * pixels, and fill-after keeps the row at that offset once the animation ends.
	 */
	private Animation getFromSelfAnimation(int x, int y) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());

		animation.setFillAfter(true);

		animation.setDuration(100);

		animation.setInterpolator(new AccelerateInterpolator());

		return animation;

	}

}
