/*
 * Binds a list of maps to record_list_item rows, showing each map's "singArr" and "singerArr"
 * strings; the copy and delete buttons only pass the row's position back to the RecordFragment,
 * which does the copying and deleting.
 */
package com.example.hc101.musicarc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hc101.musicarc.Fragment.RecordFragment;

import java.util.List;
import java.util.Map;

/**
 * Rows of the saved songs ("singArr", "singerArr"), each with a copy and a delete button.
 */
public class ListViewAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so changes the fragment makes to it are what
     * getCount and getView read.
     */
    private final List<Map<String, Object>> data;
    private final LayoutInflater inflater;
    private final RecordFragment fragment;

    public ListViewAdapter(Activity activity, List<Map<String, Object>> data, RecordFragment fragment) {
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        this.fragment = fragment;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and only a null convertView inflates a new one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.singName)).setText((String) data.get(position).get("singArr"));
        ((TextView) convertView.findViewById(R.id.singerName)).setText((String) data.get(position).get("singerArr"));
        // Both listeners are set again on every bind, so a recycled row's buttons report the
        // position it now shows, not the one it was built for.
        convertView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toCopySingName(position);
            }
        });
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toDeleteSingData(position);
            }
        });
        return convertView;
    }
}
