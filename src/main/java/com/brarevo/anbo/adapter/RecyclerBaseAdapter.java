/*
 * Shared base for the list adapters. It holds the data list, an optional header view and an
 * optional footer view, and maps RecyclerView positions to list indices so subclasses bind only
 * data rows. getItemCount and getItemViewType add the extra rows. onBindViewHolder and onClick
 * remove the header offset before calling onBindView or the item listener. Every list change calls
 * notifyDataSetChanged.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView基础Adapter
 */

public abstract class RecyclerBaseAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter
        implements View.OnClickListener{
    protected View header;
    protected View footer;

    /**
     * These are the view type ids returned by getItemViewType. Subclasses compare against them in
     * onCreateViewHolder.
     */
    protected final int TYPE_HEAD = 0;
    protected final int TYPE_FOOTER = 1;
    protected final int TYPE_ITEM = 2;

    protected List<T> list;
    protected Context context;
    protected LayoutInflater inflater;

    public RecyclerBaseAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 返回Item布局
     *
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定View
     *
     * @param holder holder
     * @param pos Position
     */
    public abstract void onBindView(VH holder, int pos);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw adapter position is stored so onClick can convert it back. This adapter is the
        // click listener for every row, the header included.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Example with a header, a footer and 3 items: positions 0 to 4. Position 0 returns here.
        // Position 3 becomes index 2. Position 4 becomes 3, which equals list.size(), so it is
        // skipped below as the footer.
        if (header != null)
            if (position == 0)
                return;
            else
                position--;
        if (footer == null || position != list.size())
            onBindView((VH) holder,position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (header != null)
            count++;
        if (footer != null)
            count++;
        // A null list gives 0, so the header and footer appear only once a list is set.
        return list == null ? 0 : list.size() + count;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return header != null && position == 0 ? TYPE_HEAD : footer != null && position == getItemCount() - 1 ?
                TYPE_FOOTER : TYPE_ITEM;
    }

    public void setHeader(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself, so later addData and removeData calls change that same
     * list.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Expects a non-empty list.
     */
    public T getLast() {
        return list.get(list.size() - 1);
    }

    /**
     * A position equal to list.size() appends. Larger positions and a null list are ignored
     * without a notify.
     */
    public void addData(int position,T t) {
        if (list != null && position <= list.size()) {
            list.add(position, t);
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the backing ArrayList on first use. A null addList changes nothing.
     */
    public void addData(List<T> addList) {
        if (addList != null) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(addList);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position) {
        if (list != null && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the adapter position from onBindViewHolder. A tap on the header is ignored, and
        // any other position is shifted down by one when a header exists.
        int pos= (int) v.getTag();
        if (header != null)
            if (pos == 0)
                return;
            else
                pos--;
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(pos);
    }

    /**
     * Starts the activity from the adapter's context. A null bundle adds no extras.
     */
    protected void openActivity(Class<?> classActivity, Bundle bundle){
        Intent intent = new Intent(context, classActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    protected void openActivity(Class<?> classActivity){
        openActivity(classActivity,null);
    }


    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
