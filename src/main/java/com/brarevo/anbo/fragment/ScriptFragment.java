/*
 * Lists document links and opens a tapped one in the web view screen, behind a fixed viewer
 * prefix. setScript fills the list from a JSON array string. It must run after init, since it uses
 * the adapter.
 */
package com.brarevo.anbo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.activity.WebViewActivity;
import com.brarevo.anbo.adapter.ScriptAdapter;
import com.brarevo.anbo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScriptFragment extends BaseFragment {

    private ListView listView;
    private ScriptAdapter adapter;

    private String base = "https://view.officeapps.live.com/op/view.aspx?src=";

    @Override
    protected int getLayout() {
        return R.layout.fragment_script;
    }

    @Override
    protected void init(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.script_listView);
        adapter = new ScriptAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped item's text is appended unchanged after the prefix to form the url.
                bundle.putString("url", base + parent.getItemAtPosition(position));
                openActivity(WebViewActivity.class, bundle);
            }
        });
    }

    public void setScript(String script) {
        LogUtil.i("script==="+script);
        if(script!=null) {
            // Only input starting with "[" is parsed; null and any other text leave the list
            // unchanged.
            if(script.startsWith("[")) {
                //外链是一个json数组
                try {
                    JSONArray array = new JSONArray(script);
                    List<String> list = new ArrayList<>();
                    for(int i=0;i<array.length();i++) {
                        // optString turns each element into text, so entries that are not strings
                        // still become list rows.
                        list.add(array.optString(i));
                    }
                    adapter.setList(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
