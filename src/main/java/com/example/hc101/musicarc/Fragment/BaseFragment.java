/*
 * Base fragment that gives a context fallback and a weighted random draw for deciding whether to
 * show an ad.
 */
package com.example.hc101.musicarc.Fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.example.hc101.musicarc.MyApplication;

public class BaseFragment extends Fragment {

    private Activity activity;

    /**
     * Uses the application instance when no activity was captured in onAttach.
     */
    public Context getContext(){
        if(activity==null)
            return MyApplication.getInstance();
        else
            return activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    /**
     * Returns true only when max >= min, max > 1, and a draw from 0 to 100*max-1 is at most
     * 100*min; for example min=1, max=4 passes 101 of 400 values.
     */
    public Boolean isShowAd(int min,int max) {
        Boolean isContinue=false;
        if((max >=min&max>1)){
            isContinue=true;
        }
        if(isContinue){
            //在0到max*100之间取随机数，不超过min*100时展示广告
            int result=(int)(Math.random() * (100*max));
            if(result>min*100){
                return false;
            }else{
                return true;
            }
        }else{
            return isContinue;
        }
    }

}
