/*
 * Shows the device's JPEG and PNG images grouped by the name of the folder that holds them, and
 * returns the chosen paths to a registered callback. onCreate seeds the static temporaryList from
 * the "infoList" intent extra and calls getImages, which queries MediaStore on a worker thread,
 * fills mGruopMap and posts SCAN_OK. mHandler then builds one ImageBean per folder with
 * subGroupOfImage, gives the folder menu a GroupAdapter and the image grid a ChildAdapter for the
 * first folder. Tapping a folder swaps the image grid to that folder, and tapping the title opens
 * or closes the menu. The complete label hands temporaryList to the callback set through
 * rigisterOnclick, so one has to be registered before that click.
 */
package com.galtevio.goodcraftsman.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.model.ImageBean;
import com.galtevio.goodcraftsman.ui.view.adapter.ChildAdapter;
import com.galtevio.goodcraftsman.ui.view.adapter.GroupAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: include a class to select photo
 */
public class PhotoSelectActivity extends Activity implements View.OnClickListener{

	private GridView mGridView;
	/**
	 * Message code the scan thread posts once mGruopMap is filled.
	 */
	private static final int SCAN_OK = 1;
	private ProgressDialog mProgressDialog;
	/**
	 * Maps a folder's own name, not its full path, to its image paths in query order, so folders
	 * with the same name in different places share one entry. The worker thread writes it and the
	 * main thread reads it only after SCAN_OK.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

	/**
	 * One entry per folder; a position in the folder menu grid indexes straight into this list.
	 */
	private List<ImageBean> listImage = new ArrayList<ImageBean>();
	private GroupAdapter groupAdapter;
	private ChildAdapter childAdapter;
	private GridView mParentGridView;
	private List<String> list;
	/**
	 * True while the folder menu is open; the title click toggles it and picking a folder clears
	 * it.
	 */
	private boolean isShowMenu = false;
	/**
	 * Static, so the callback registered on one instance is the one every later instance calls on
	 * complete.
	 */
	private static CallBackInterface onClickCallBack;
	/**
	 * The selection shared across instances; onCreate clears and reseeds it each time the screen
	 * opens.
	 */
	public static List<String> temporaryList = new ArrayList<String>();
	private static int maxPic = 3;
	// setMaxPic holds for the next opening only; onCreate sets the default back.
	private final int max = maxPic;
	private TextView tvBack, tvSelect, tvTitle, tvComplete;
	String str;

	public static void setMaxPic(int maxPic) {
		PhotoSelectActivity.maxPic = maxPic;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.show_image_activity);

		// Clearing first keeps picks from an earlier opening out; the "infoList" extra must be
		// present, since ArrayList.addAll throws on null.
		temporaryList.clear();
		// The field max was already copied at construction, so this reset only affects instances
		// created later.
		maxPic = 3;
		temporaryList.addAll(getIntent().getStringArrayListExtra("infoList"));

		mParentGridView = (GridView) findViewById(R.id.menu_grid);
		tvTitle = (TextView) findViewById(R.id.textview_title);
		mGridView = (GridView) findViewById(R.id.child_grid);
		tvBack = (TextView) findViewById(R.id.textview_back);
		tvSelect = (TextView) findViewById(R.id.textview_select);
		tvComplete = (TextView) findViewById(R.id.complete);

		tvBack.setOnClickListener(this);
		tvSelect.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvComplete.setOnClickListener(this);
		findViewById(R.id.menu).setOnClickListener(this);

		// The count is shown only for a non-empty preselection; with two paths in infoList the
		// label reads the complete text followed by " ( 2 ) ".
		if (temporaryList.size() == 0){
			tvComplete.setText(getString(R.string.guide_btn_pair_complete_text));
		}else {
			tvComplete.setText(getString(R.string.guide_btn_pair_complete_text)+
					" ( " + temporaryList.size() + " ) ");
		}
		// Returns at once; the grids get their adapters later in mHandler.
		getImages();

		mParentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes listImage as set by mHandler, and the folder name picks that
				// folder's path list from mGruopMap.
				list = mGruopMap.get(listImage.get(position).getFolderName());
				childAdapter = new ChildAdapter(PhotoSelectActivity.this, list, mGridView,
						tvComplete, max);
				mGridView.setAdapter(childAdapter);
				tvTitle.setText(listImage.get(position).getFolderName());
				isShowMenu = false;
				findViewById(R.id.menu).setVisibility(View.GONE);
				findViewById(R.id.child_grid).setVisibility(View.VISIBLE);
				tvComplete.setClickable(true);
				Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down_write);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvTitle.setCompoundDrawables(null,null,drawable,null);
				// Replaces any earlier listener with one that ignores taps on the image grid.
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {}
				});
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 finishes only on the first press of a held key; the event still goes
		// on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				// Null when the scan found no images; then neither grid gets an adapter.
				listImage = subGroupOfImage(mGruopMap);
				mProgressDialog.dismiss();
				/** 如果图片列表为空的处理<br> */
				if(listImage!=null){
					if(listImage.size()>0){
						// The first folder is whichever HashMap iteration yields first, not a
						// chosen folder.
						list = mGruopMap.get(listImage.get(0).getFolderName());
						childAdapter = new ChildAdapter(PhotoSelectActivity.this, list,
								mGridView, tvComplete, max);
						mGridView.setAdapter(childAdapter);
						tvTitle.setText(listImage.get(0).getFolderName());
					}
					// subGroupOfImage runs again and listImage is reassigned, so menu positions
					// index the list this adapter shows.
					groupAdapter = new GroupAdapter(PhotoSelectActivity.this, listImage= subGroupOfImage(mGruopMap), mParentGridView);
					mParentGridView.setAdapter(groupAdapter);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_back:
			finish();
			break;
		case R.id.textview_title:
			// With the menu open the complete label is made unclickable; closing the menu restores
			// it.
			if (isShowMenu){
				isShowMenu = false;
				findViewById(R.id.menu).setVisibility(View.GONE);
				findViewById(R.id.child_grid).setVisibility(View.VISIBLE);
				tvComplete.setClickable(true);
				Drawable drawable = getResources().getDrawable(R.drawable.spinner_right1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvTitle.setCompoundDrawables(null,null,drawable,null);
			}
			else   {
				isShowMenu = true;
				findViewById(R.id.menu).setVisibility(View.VISIBLE);
				findViewById(R.id.child_grid).setVisibility(View.VISIBLE);
				tvComplete.setClickable(false);
				Drawable drawable = getResources().getDrawable(R.drawable.spinner_up1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvTitle.setCompoundDrawables(null,null,drawable,null);

			}

			break;
		case R.id.textview_select:
			finish();
			break;
		case R.id.complete:
			// Passes the shared static list itself, then logs each path to standard output.
			onClickCallBack.callBackFunction(temporaryList);
			for (int i = 0; i < temporaryList.size(); i++) {
				System.out.println("picture address : " + temporaryList.get(i));
			}
			finish();
			break;
		default:
			break;
		}
	}

	public static interface CallBackInterface {
		public void callBackFunction(List<String> files);
	}

	/**
	 * Sets the static field, so the callback applies to whichever instance reaches complete next.
	 */
	public void rigisterOnclick(CallBackInterface onclick) {
		onClickCallBack = onclick;
	}

	private void getImages() {
		// Without mounted external storage only a toast appears: no dialog, no scan and no
		// SCAN_OK, so the grids stay empty.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = PhotoSelectActivity.this.getContentResolver();
				// Selects all columns of rows whose MIME type is jpeg or png, ordered by
				// DATE_MODIFIED with no direction, which SQL takes as ascending.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
								new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
				while (mCursor.moveToNext()) {
					// The DATA column holds the image's file path; its parent folder's name
					// becomes the group key.
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					/**
					 * 以图片所在文件夹的名称作为分组
					 */
					String parentName = new File(path).getParentFile().getName();
					/**
					 * HashMap key:文件夹名值 value：文件夹下所有图片的路径
					 */
					if (!mGruopMap.containsKey(parentName)) {
						// The first path seen for a folder starts its list, so no list in the map
						// is ever empty.
						List<String> chileList = new ArrayList<String>();
						chileList.add(path);
						mGruopMap.put(parentName, chileList);
					} else {
						mGruopMap.get(parentName).add(path);
					}
				}
				// The cursor is closed before the main thread is told the map is ready.
				mCursor.close();
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	/**
	 * Builds a folder summary with name, image count and first path as cover, in HashMap iteration
	 * order; an empty map yields null rather than an empty list.
	 */
	private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap){
		if(mGruopMap.size() == 0){
			return null;
		}
		List<ImageBean> list = new ArrayList<ImageBean>();
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, List<String>> entry = it.next();
			ImageBean mImageBean = new ImageBean();
			String key = entry.getKey();
			List<String> value = entry.getValue();
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// Safe to read index 0 because getImages creates every list holding one path.
			mImageBean.setTopImagePath(value.get(0));
			list.add(mImageBean);
		}
		return list;
	}


}
