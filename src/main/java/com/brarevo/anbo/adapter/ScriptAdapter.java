/*
 * ListView adapter showing link strings one per row, with the whole list replaced through setList.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarevo.anbo.R;

import java.util.List;

/**
 * 脚本外链列表，每行一个链接
 */
public class ScriptAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;

    public ScriptAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and redraws the rows, and passing null makes getCount
     * report zero rows.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The link itself, which ScriptFragment opens on click.
     */
    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has none to reuse. The row's root is used as
        // the TextView itself, so item_list_script must have a TextView root.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_script, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
