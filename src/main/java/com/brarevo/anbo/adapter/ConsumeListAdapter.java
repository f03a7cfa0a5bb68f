/*
 * Binds consumption-record rows from Course entries: the title, the price with the 元 suffix, the
 * formatted release date, and a status label whose text comes from CommonUtil.getStatus.
 */
package com.brarevo.anbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevo.anbo.R;
import com.brarevo.anbo.entity.Course;
import com.brarevo.anbo.util.CommonUtil;
import com.brarevo.anbo.util.TimeUtil;

/**
 * 消费记录列表Adapter
 */

public class ConsumeListAdapter extends RecyclerBaseAdapter<Course, ConsumeListAdapter.ViewHolder> {
    public ConsumeListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_list_consume,parent,false));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        Course course = list.get(position);
        holder.title.setText(course.getTitle());
        // String concatenation formats the price. A price of 5 shows as "5元".
        holder.price.setText(course.getPrice() + "元");
        holder.time.setText(TimeUtil.getFormatTime(course.getReleasedate()));
        holder.status.setText(CommonUtil.getStatus(course.getChargestate()));
        // Only chargestate 1 gets the fixed opaque ARGB colour. Every other state uses the
        // textGray resource. Because holders are recycled, both branches must set a colour, or a
        // reused row would keep its old one.
        if (course.getChargestate() == 1) {
            holder.status.setTextColor(0xfffff000);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.textGray));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,time,price,status;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_consume_title);
            price = itemView.findViewById(R.id.item_consume_price);
            time = itemView.findViewById(R.id.item_consume_time);
            status = itemView.findViewById(R.id.item_consume_status);

        }
    }
}
