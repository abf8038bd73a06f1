/*
 * Provides a lyric search screen plus feedback and rating buttons. addView wires the views and
 * listeners and requests up to three native ads, which wait in modelResponse. A submitted query
 * goes to getSingList, which posts to a lyric search service and fills singData with the returned
 * songs, mixing in stored ads when the result is long enough. The search panel slides up when the
 * SearchView opens. It slides back down through downSearchView when the view closes, or when the
 * fragment pauses or changes visibility with an empty query, and the list is emptied at the same
 * time.
 */
package com.example.hc101.musicarc.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hc101.musicarc.GetSingData;
import com.example.hc101.musicarc.R;
import com.example.hc101.musicarc.SingFindListViewAdapter;
import com.example.hc101.musicarc.tool.JumpContactOperation;
import com.example.hc101.musicarc.tool.okhttp.HttpUtils;
import com.example.hc101.musicarc.tool.okhttp.callback.BaseCallback;
import com.example.hc101.musicarc.tool.okhttp.result.ObjectResult;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Tools.BravonorNativeModelAd;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.global.KJADSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class SetFragment extends BaseFragment implements View.OnClickListener{
    public static SetFragment newInstance(){
        return new SetFragment();
    }

    private Context context=getContext();
    /**
     * Set in onAttach and used as the owner of the feedback dialog.
     */
    private Activity mActivity;

    private View myView,topView,allSearchView;
    private SearchView searchView;
    private SingFindListViewAdapter singFindListViewAdapter;
    private ListView listView;
    /**
     * Raw list so it can hold both the song entries from the search response and ModelAdResponse
     * ads; the adapter receives this same mixed list.
     */
    private List singData = new ArrayList();
    private ImageView searchBut,sousuoIV;
    private LinearLayout ll_xxl;
    private Button startSearch;
    private View setView;
    private ImageButton yijian;
    private ImageButton pinfen;
    private JumpContactOperation jumpContactOperation;
    private ImageButton tip;

    @Override
    public void onAttach ( Activity activity ) {
        super.onAttach( activity );
        mActivity=activity;
    }

    public Activity getMyActivity(){
        return mActivity;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        myView=inflater.inflate(R.layout.setview,container,false);
        addView();
        return myView;
    }

    /**
     * Filled by the ad request in addView; a search that finishes before the ads arrive gets no
     * ads inserted.
     */
    List<ModelAdResponse> modelResponse = new ArrayList<ModelAdResponse>(); 
	@Override
    public void onClick(View v) {
		switch (v.getId()){
            case R.id.startSearch:
                // Clicks the SearchView's own search icon, which opens it and triggers
                // upSearchView; this button stays disabled until downSearchView enables it again.
                searchBut.performClick();
                startSearch.setEnabled(false);
                break;
            case R.id.tip:
                Toast.makeText(context, getString(R.string.tip3), Toast.LENGTH_LONG).show();
                break;
            case R.id.yijian:
                goQQ();
                break; 
            case R.id.pinjia:
                rate();
                break;
            default:
                break;
        }
	}

	//·反馈
	public void goQQ(){
		// Asks before leaving the app; the positive button opens QQ only when installQQ reports it
		// installed, and otherwise a toast explains why nothing happens.
		new AlertDialog.Builder(getMyActivity())
				.setIcon(null)
				.setTitle("是否跳转QQ反馈问题或建议")
				.setMessage("")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {							
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (JumpContactOperation.installQQ(context)) {
							jumpContactOperation.jumpQQ();
						}else{
							Toast.makeText(context, "暂未安装QQ,无法联系", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.create()
				.show();
	}
	//·评分
	private void rate() {
		// Opens this app's page in whatever app handles market: links; with none installed,
		// startActivity throws ActivityNotFoundException, which is caught below.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch(ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "您没有安装任何应用市场", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resets only when the query is empty, so typed text and its results survive leaving the
		// screen.
		if (searchView != null && searchView.getQuery().toString().equals("")){
			singData.clear();
			singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
			listView.setAdapter(singFindListViewAdapter);
			searchView.clearFocus();
			downSearchView();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Same reset as onPause, run on both hiding and showing.
		if (searchView != null && searchView.getQuery().toString().equals("")){
			singData.clear();
			singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
			listView.setAdapter(singFindListViewAdapter);
			searchView.clearFocus();
			downSearchView();
		}
	}

	private void addView(){
        // Must run after myView is inflated, since every lookup below reads from it.
        jumpContactOperation = new JumpContactOperation(context);
        allSearchView = myView.findViewById(R.id.allSearchView);
        listView = myView.findViewById(R.id.singListView);
        searchView = myView.findViewById(R.id.singFinding);
        searchView.setSubmitButtonEnabled(true);
        searchBut = searchView.findViewById(R.id.search_button);
        startSearch = myView.findViewById(R.id.startSearch);
        startSearch.setOnClickListener(this);
		sousuoIV = myView.findViewById(R.id.sousuoImg);
		setView = myView.findViewById(R.id.setView);
		topView = myView.findViewById(R.id.topView);
		tip = myView.findViewById(R.id.tip);
		tip.setOnClickListener(this);
		yijian = myView.findViewById(R.id.yijian);
        yijian.setOnClickListener(this);
        pinfen = myView.findViewById(R.id.pinjia);
        pinfen.setOnClickListener(this);
        ll_xxl = myView.findViewById(R.id.ll_xxl);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upSearchView();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (!TextUtils.isEmpty(s)){
                    getSingList(s);
                }else {
                    Toast.makeText(context, "请输入歌词进行搜索", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Slides the panel down and empties the results; returning false lets the
				// SearchView run its own close behaviour.
				downSearchView();
				singData.clear();
                singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
				listView.setAdapter(singFindListViewAdapter);
				return false;
			}
		});
        KJADSize adSize = new KJADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for three ads, one for each insertion slot in getSingList.
        final DrawSlot drawSlot = new DrawSlot.Builder().setAdZoneId("YOUR_AD_ZONE_ID").setAdNum(3).setKjadSize(adSize).build();
        BravonorNativeModelAd modelAd = new BravonorNativeModelAd(getActivity(), drawSlot, new NativeModelListener() {
    		@Override
    		public void reqSuccess(List<ModelAdResponse> response) {
    			// An empty response keeps any ads from an earlier request.
    			if (response.size() > 0){
    				modelResponse.clear();
    				modelResponse.addAll(response);
    			}
    		}
    		@Override
    		public void reqError(String reason) {
    			Log.i("ADstate",reason);
    		}

    		@Override
    		public void onAdShow(View view) {
    			Log.i("ADstate",view.toString());
    		}

    		@Override
    		public void onAdClick(View view) {
    			Log.i("ADstate",view.toString());
    		}

    	});
        modelAd.requestAd();
	}
	
	private void getSingList(String singName){
        Map<String,String> map = new HashMap<>();
        map.put("keyword",singName);
        // Requests a single page of up to 100 matches; no further pages are fetched.
        map.put("page",String.valueOf(1));
        map.put("pagesize",String.valueOf(100));
        HttpUtils.post()
                .url( "http://mobileservice.kugou.com/api/v3/lyric/search" )
                .params( map )
                .build()
                .execute(new BaseCallback<GetSingData>(GetSingData.class) {
                    @Override
                    public void onResponse ( ObjectResult<GetSingData> result ) {
                        // Status 1 with data counts as success; the previous results are replaced,
                        // not appended to.
                        if ( result.getStatus()==1 && result.getData()!=null){
                            singData.clear();
                            singData.addAll(result.getData().info);
                            // Ads go in only when there are more than 25 songs, which keeps every
                            // random index inside the list: position1 is 1 to 5, position2 is 1 to
                            // 15 and position3 is 1 to 25, so index 0 is never used. A later
                            // insert can push an earlier ad down: position1 3 followed by
                            // position2 2 leaves the first ad at index 4.
                            if (singData.size()>25){
                            	if (modelResponse.size()>0){
            						int position1 = new Random().nextInt(5)+1;
            						singData.add(position1, modelResponse.get(0));
            					}
            					if (modelResponse.size()>1){
            						int position2 = new Random().nextInt(15)+1;
            						singData.add(position2, modelResponse.get(1));
            					}
            					if (modelResponse.size()>2){
            						int position3 = new Random().nextInt(25)+1;
            						singData.add(position3, modelResponse.get(2));
            					}                            	
                            }
                            singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
                            listView.setAdapter(singFindListViewAdapter);
                        }else if (!result.getError().equals("")){
                            Toast.makeText(context,result.getError(),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,"暂未搜索出结果",Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError ( Call call, Exception e ) {
                        // Covers request failures; the previous list stays on screen.
                        Toast.makeText(context,R.string.noNetwork,Toast.LENGTH_SHORT).show();
                    }
                });
	}

	private void upSearchView() {
		if (allSearchView != null){
			// Translation 0 returns the panel to its laid-out position, and the image and
			// surrounding views are hidden so the results list has the space.
			allSearchView.animate().translationY(0);
			sousuoIV.setVisibility(View.GONE);
			setView.setVisibility(View.GONE);
			topView.setVisibility(View.GONE);
		}
	}

	private void downSearchView(){
		if (allSearchView != null){
			// Pushes the panel 150dp below its layout position, then re-enables startSearch and
			// shows the views that upSearchView hid.
			allSearchView.animate().translationY(dip2px(context, 150));
			startSearch.setEnabled(true);
			sousuoIV.setVisibility(View.VISIBLE);
			setView.setVisibility(View.VISIBLE);
			topView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Converts dp to pixels by multiplying by the screen density and adding 0.5 before the int
	 * cast, which rounds positive values to the nearest pixel. Example: 150dp at density 2.625 is
	 * 393.75, plus 0.5 gives 394.25, which casts to 394.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
