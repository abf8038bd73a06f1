/*
 * Shows the saved songs as a list and lets a row be copied or deleted. Song titles, singers and
 * album names are kept in SharedPreferences and mirrored in three static lists. loadArray fills
 * the lists from storage, getData turns them into row maps for ListViewAdapter, and reloadUI
 * rebuilds the adapter and switches the background between an empty-state image and the normal
 * one. Lifecycle callbacks reload whenever the fragment becomes visible. toDeleteSingData edits
 * the lists first and then rewrites storage from them, so the lists are the source for every
 * rewrite.
 */
package com.example.hc101.musicarc.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hc101.musicarc.ListViewAdapter;
import com.example.hc101.musicarc.R;
import com.example.hc101.musicarc.UserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordFragment extends BaseFragment implements View.OnClickListener{ 
	public static RecordFragment newInstance() {
	    return new RecordFragment();
	}

    /**
     * singArr, singerArr and albumArr are parallel lists: index i in one belongs with index i in
     * the others. Every add and remove must touch all three.
     */
    private static ArrayList<String> singArr = new ArrayList<String>();  
    private static ArrayList<String> singerArr = new ArrayList<String>();
    private static ArrayList<String> albumArr = new ArrayList<String>();

	private View view;
	private ListView listView; 
	private ImageButton tipBut,yinsiBut;
	private ViewGroup viewGroup;
	private Context context = getContext();
	/**
	 * Name of the preferences file used by both loadArray and toDeleteSingData; the two must agree
	 * or a delete would rewrite a different file from the one that is read.
	 */
	public static final String DATABASE = "Databast";
	/**
	 * Static, so every instance of this fragment shares the last fetched preferences object; it is
	 * fetched again before each use.
	 */
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	private ClipboardManager cm;
	private ClipData mClipData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view		= inflater.inflate(R.layout.recordview, container, false);
        listView 	= view.findViewById(R.id.listview);
        tipBut		= view.findViewById(R.id.tip);
        tipBut.setOnClickListener(this);
		yinsiBut= view.findViewById(R.id.yinsiBut);
		yinsiBut.setOnClickListener(this);

		// Built from the static lists as they stand; in a fresh process they are empty until
		// loadArray runs in onResume, so the empty background can show first.
		List<Map<String, Object>> singList = getData();
        listView.setAdapter(new ListViewAdapter(getActivity(), singList,this));
		listView.setSelection(130);
		if (singList.isEmpty()) {
			view.setBackgroundResource(R.drawable.nosave);
		}else{
			view.setBackgroundResource(R.drawable.mbg);
		}
        return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tip:
				Toast.makeText(context,R.string.tip2 , Toast.LENGTH_LONG).show();
				break;
			case R.id.yinsiBut:
				Intent userIntent=new Intent(context, UserActivity.class);
				startActivity(userIntent);
				break;
		}
	}

	/**
	 * Builds one map per stored song, with keys "singArr" and "singerArr" read from the same
	 * index; album names are not put into the rows. Empty lists give an empty result, which the
	 * callers treat as the no-saved-songs case.
	 */
	public List<Map<String, Object>> getData() {  
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  
        for (int i = 0; i < singArr.size(); i++) {  
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("singArr",singArr.get(i));  
            map.put("singerArr",singerArr.get(i));

            list.add(map);  
        }  
        return list;  
    }

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while hidden, because onHiddenChanged does the reload when the fragment is shown
		// again.
		if (!isHidden()){
			loadArray();
			reloadUI();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show, but this check lets only a visible, resumed fragment reload.
		if (isVisible() && isResumed()){
			loadArray();
			reloadUI();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only when restoring saved state; a first creation relies on onResume for the load.
		if (savedInstanceState != null){
			loadArray();
			reloadUI();
		}
	}

	/**
	 * Storage layout: the int "singArr" holds the count, and entries live under "singArr"+i,
	 * "singerArr"+i and "zjNameArr"+i. A missing key adds null rather than skipping, so the lists
	 * stay aligned.
	 */
	public void loadArray(){
		sharedPreferences = getActivity().getSharedPreferences(DATABASE,Context.MODE_PRIVATE);
		singArr.clear();
		singerArr.clear();
		albumArr.clear();
		// A missing count reads as 0, so the loop does not run and all three lists stay empty.
		int size = sharedPreferences.getInt("singArr", 0);
		for (int i = 0; i < size; i++) {
			if (size > 0) {
				singArr.add(sharedPreferences.getString("singArr" + i, null));
				singerArr.add(sharedPreferences.getString("singerArr" + i, null));
				albumArr.add(sharedPreferences.getString("zjNameArr" + i, null));
			}
		}
	}

	/**
	 * pos indexes the parallel lists, so it must be below singArr.size() or get throws
	 * IndexOutOfBoundsException; only the title goes to the clipboard.
	 */
	public void toCopySingName(int pos){
		cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		mClipData = ClipData.newPlainText("Label", singArr.get(pos));
		cm.setPrimaryClip(mClipData);
		Toast.makeText(context, "歌曲名复制成功", Toast.LENGTH_SHORT).show();
	}

	public void toDeleteSingData(int pos){
		// Removes the same index from all three lists before storage is rewritten. Example: titles
		// [A, B, C] with pos 1 become [A, C], and the rewrite stores count 2 with A under index 0
		// and C under index 1.
		singArr.remove(pos);
		singerArr.remove(pos);
		albumArr.remove(pos);

		sharedPreferences = getActivity().getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Wipes the whole file and rewrites it in the same commit (the clear applies first).
		// Otherwise a shorter list would leave old keys behind. For example, deleting one of 3 songs
		// would leave "singArr2" stored. Any other key kept in this file is lost as well.
		editor.clear();
		editor.putInt("singArr", singArr.size());
		for (int i = 0; i < singArr.size(); i++) {
			editor.putString("singerArr" + i, singerArr.get(i));  // 存储数据
			editor.putString("singArr" + i, singArr.get(i) );
			editor.putString("zjNameArr" + i, albumArr.get(i));
		}
		// commit writes synchronously, so storage matches the lists before the list view is
		// rebuilt.
		editor.commit();  // 提交数据
		reloadUI();
	}

	/**
	 * Same view setup as onCreateView; it needs listView and view to be set, so it only works
	 * after onCreateView has run.
	 */
	private void reloadUI(){
		List<Map<String, Object>> singList = getData();
		listView.setAdapter(new ListViewAdapter(getActivity(), singList,this));
		listView.setSelection(130);
		if (singList.isEmpty()) {
			view.setBackgroundResource(R.drawable.nosave);
		}else{
			view.setBackgroundResource(R.drawable.mbg);
		}
	}

}
