/*
 * Displays a video album's description and author name taken from the fragment arguments, using
 * the title instead when the description is empty. newInstance packs the three strings,
 * onCreateView inflates and finds the two text views, and onActivityCreated fills them.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.fragment.BaseFragment;

public class VideoAlbumDescFragment extends BaseFragment {

	private View view;
	private TextView tv_video_title, tv_video_author;

	public static VideoAlbumDescFragment newInstance(String desc, String title, String author) {
		VideoAlbumDescFragment fragment = new VideoAlbumDescFragment();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("desc", desc);
		b.putString("author", author);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_video_album_desc, container, false);
		tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
		tv_video_author = (TextView) view.findViewById(R.id.tv_video_author);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (null != getArguments()) {
			String desc = getArguments().getString("desc");
			String title = getArguments().getString("title");
			String authorName = getArguments().getString("author");

			// TextUtils.isEmpty treats both null and "" as empty, so a null description with title
			// "A" shows "A".
			desc = TextUtils.isEmpty(desc) ? title : desc;

			// The view named for the title shows the description, or the title only when the
			// description is empty.
			tv_video_title.setText(desc);
			tv_video_author.setText(authorName);

		}
	}

}
