/*
 * Feeds a ListView with a mixed list of song search results and native ad items. getItemViewType
 * separates them by runtime type: NativeModelData elements become type 10, and everything else
 * becomes type 1 and is treated as GetSingData.Info. getView picks a layout and holder for each
 * type. It then either fills a song row with name, singer and lyric, or places the ad's view in a
 * container and records an impression.
 */
package com.example.hc101.musicarc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.bean.NativeModelData;

import java.util.List;

public class SingFindListViewAdapter extends BaseAdapter {
    /**
     * Raw List, so that song entries and ad objects can sit in one list. Each element is cast
     * according to its view type.
     */
    private List data;
    private Context context;

    private LayoutInflater layoutInflater;
    public SingFindListViewAdapter(Context context, List<GetSingData.Info> data){
        this.context=context;
        this.data=data;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Zujian zujian = null;
        int typeObject = getItemViewType(position);
        ViewHolderNative viewHolderNative = null;
        // A recycled row is reused only if it carries both the ad tag and the data tag. Otherwise
        // a new layout is inflated, and it gets only the tag for its own type.
        if (convertView == null || convertView.getTag(R.id.type_ad) == null || convertView.getTag(R.id.type_data) == null) {
            if (typeObject == 1) {
                zujian = new Zujian();
                convertView = layoutInflater.inflate(R.layout.sing_result_list_item, null);
                zujian.sing = convertView.findViewById(R.id.singFileName);
                zujian.singer = convertView.findViewById(R.id.singerFileName);
                zujian.geci = convertView.findViewById(R.id.singGeci);
                convertView.setTag(R.id.type_data, zujian);
            } else if (typeObject == 10) {
                convertView = View.inflate(context, R.layout.native_model_view, null);
                viewHolderNative = new ViewHolderNative();
                viewHolderNative.feed_container = convertView.findViewById(R.id.feed_container);
                convertView.setTag(R.id.type_ad, viewHolderNative);
            }
        } else {
            if (typeObject == 1) {
                zujian=(Zujian) convertView.getTag(R.id.type_data);
            } else if (typeObject == 10) {
                viewHolderNative = (ViewHolderNative)convertView.getTag(R.id.type_ad);
            }
        }

        if (typeObject == 1) {
            String filePath=((GetSingData.Info) data.get(position)).getFilename();
            // Keeps only the text after the last hyphen. For example, "a-b-c" has its last hyphen
            // at index 3, so substring(4) gives "c".
            if (filePath.contains("-")){
                String singFileName=filePath.substring(filePath.lastIndexOf("-")+1);
                zujian.sing.setText(singFileName);
            } else {
                zujian.sing.setText(filePath);
            }
            zujian.singer.setText(((GetSingData.Info) data.get(position)).getSingername());
            zujian.geci.setText(((GetSingData.Info) data.get(position)).getLyric());

        } else if (typeObject == 10) {
            int mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
            // A View can have only one parent, so the ad view is removed from any earlier
            // container before it is added here. Otherwise addView would throw.
            if (((ModelAdResponse) data.get(position)).getView().getParent() != null) {
                ((ViewGroup) ((ModelAdResponse) data.get(position)).getView().getParent()).removeView(((ModelAdResponse) data.get(position)).getView());
            }
            // The ad is sized to the full screen width, with height wrapping its content.
            viewHolderNative.feed_container.addView(((ModelAdResponse) data.get(position)).getView(), new RelativeLayout.LayoutParams(mWidthPixels, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((ModelAdResponse) data.get(position)).recordImpression(convertView);

        }

        return convertView;
    }



    @Override
    public int getItemViewType(int position) {
        // getView handles only these two values, 10 and 1.
        if (data.get(position) instanceof NativeModelData) {
            return 10;
        } else {
            return 1;
        }

    }

    /**
     * Caches the three TextViews of a song row, so findViewById runs only when a row is inflated.
     */
    public final class Zujian{
        public TextView sing;
        public TextView singer;
        public TextView geci;
    }

    /**
     * Holds the container that receives an ad's view for an ad row.
     */
    class ViewHolderNative {
        FrameLayout feed_container;
    }
}
