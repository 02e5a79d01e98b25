/*
 * Backs a book's table of contents as an expandable list: groups are chapter titles with ids, and
 * children are the BookContent items of each chapter. A child row is tinted when the downloaded
 * database named by dbName marks its content as read. Each group row gets a progress bar sized
 * from that chapter's read count. Tapping a child checks that the book with dbId is downloaded,
 * then opens the article reader for content type "0" or the test and practice chooser for any
 * other type; if the book is not downloaded, it shows a toast instead.
 */
package com.bridatix.MPSC.Library.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.activity.ArticleDetailActivity;
import com.bridatix.MPSC.Library.activity.BookIndexActivity;
import com.bridatix.MPSC.Library.activity.TestAndPractiseSelectionActivity;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.db.DatabaseHelperForDownloadedDb;
import com.bridatix.MPSC.Library.dto.BookContent;
import com.bridatix.MPSC.Library.dto.BookReadStatus;
import com.bridatix.MPSC.Library.utils.Constants;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * The constructor casts its Activity to BookIndexActivity, so any other activity fails with a
	 * ClassCastException.
	 */
	private BookIndexActivity _context;
	private List<String> _listDataHeader; // header titles
	/**
	 * Parallel to _listDataHeader: the id at index i belongs to the title at index i. Children are
	 * looked up by title, so two chapters with the same title share one child list.
	 */
	private List<String> _listDataHeaderIds; // header ids

	// child contents keyed by header title
	private HashMap<String, List<BookContent>> _listDataChild;

	private String _dbName;
	private String dbId;
	private DatabaseHelperForDownloadedDb databaseHelperForDownloadedDb;

	public ExpandableListAdapter(Activity context, List<String> listDataHeader, List<String> listDataHeaderIds,
			HashMap<String, List<BookContent>> listChildData, String dbName, String dbId) {
		this._context = (BookIndexActivity) context;
		this._listDataHeader = listDataHeader;
		this._listDataHeaderIds = listDataHeaderIds;
		this._listDataChild = listChildData;
		this._dbName = dbName;
		this.dbId = dbId;

		// Opened once per adapter against the downloaded database named by _dbName; both the read
		// state and the chapter progress come from it.
		databaseHelperForDownloadedDb = new DatabaseHelperForDownloadedDb(_context, _dbName);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns the display text, which is the local id and the name joined by a space; local id
		// 3 and name Intro give "3 Intro".
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getContentLocalId()
				+ " " + this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon)
						.getContentName();
	}

	public Object getChildBookContent(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);
		final BookContent bookContent = (BookContent) getChildBookContent(groupPosition, childPosition);

		LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so per-row state such as the background colour is
		// always set fresh.
		convertView = infalInflater.inflate(R.layout.book_detail_activity_expandable_child_component, null);

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListChild);
		RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);

		txtListChild.setText(childText);

		// Checked on each bind, so content marked read elsewhere shows its tint the next time the
		// list redraws this row.
		if (databaseHelperForDownloadedDb.isContentReaded(bookContent.getContentId())) {
			contentLayout.setBackgroundColor(_context.getResources().getColor(R.color.readed_content_color));
		} else {
			contentLayout.setBackgroundColor(_context.getResources().getColor(R.color.white_color));
		}

		txtListChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DatabaseHelper databaseHelper = new DatabaseHelper(_context);
				// Download state is read at tap time from the main database, not from the per-book
				// database used for read state.
				if (databaseHelper.isBookDownloaded(dbId)) {
					// Only the exact type "0" is treated as an article; every other type goes to
					// TestAndPractiseSelectionActivity.
					if (bookContent.getContentType().equals("0")) {
							Intent intent = new Intent(_context, ArticleDetailActivity.class);
							intent.putExtra(Constants.EXTRA_CONTENT_ID, bookContent.getContentId());
							intent.putExtra(Constants.EXTRA_CONTENT_NAME, bookContent.getContentName());
							intent.putExtra(Constants.EXTRA_DB_NAME, _dbName);

							_context.startActivity(intent);
					} else {
						Intent intent = new Intent(_context, TestAndPractiseSelectionActivity.class);
						intent.putExtra(Constants.EXTRA_CONTENT_ID, bookContent.getContentId());
						intent.putExtra(Constants.EXTRA_CONTENT_NAME, bookContent.getContentName());
						intent.putExtra(Constants.EXTRA_DB_NAME, _dbName);

						_context.startActivity(intent);
					}
				} else {
					Toast.makeText(_context, R.string.please_download_db, Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Returns zero when there are no chapters; otherwise each title must be a key in
		// _listDataChild.
		if (_listDataHeader.size() == 0)
			return 0;
		else
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		String headerId = _listDataHeaderIds.get(groupPosition);

		// Chapters titled NO_HEADER_TEXT get an empty layout, so their children appear without a
		// visible heading.
		if (headerTitle.equals(Constants.NO_HEADER_TEXT)) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.blank_layout, null);

			return convertView;
		} else {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.book_detail_activity_expandable_header_component, null);

			LinearLayout rootHeaderRowLayout = (LinearLayout) convertView.findViewById(R.id.rootHeaderRowLayout);
			TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

			TextView headerProgressWidth = (TextView) convertView.findViewById(R.id.headerProgressWidth);

			BookReadStatus bookReadStatus = databaseHelperForDownloadedDb.getChapterReadStatus(headerId);
			// Percent read, rounded: 3 of 8 read gives 37.5, which rounds to 38. With 0 of 0 the
			// float division yields NaN, which Math.round turns into 0.
			int per = Math.round(bookReadStatus.getBookRead() / (float) bookReadStatus.getBookTotal() * (float) 100);

			// The bar width is that share of the full screen width, so 38 percent of 1080 px gives
			// 410 px; it is set directly on the layout params.
			int width = (int) (EasyPadhaiUtils.getScreenWidth(_context) * ((float) per / 100));
			headerProgressWidth.getLayoutParams().width = width;

			if (headerTitle.equals(Constants.NO_HEADER_TEXT)) {
				rootHeaderRowLayout.setVisibility(View.GONE);
			}

			lblListHeader.setText(headerId + " " + headerTitle);

			return convertView;
		}
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are just positions, so they do not stay the same when the data
		// changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
