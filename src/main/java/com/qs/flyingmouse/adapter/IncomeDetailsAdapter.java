/*
 * Binds income and expense records into a recycler list. The adapter pairs IncomeDetailsItem with
 * Holder, and Holder fills each row with the remark, the creation time and a signed, colored
 * amount.
 */
package com.qs.flyingmouse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.model.IncomeDetailsItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class IncomeDetailsAdapter extends AppRecyclerAdapter{

	private Context context;
	public IncomeDetailsAdapter(Context contex) {
		super(contex);
		addItemHolder(IncomeDetailsItem.class, Holder.class);
	}

	public static class Holder extends AppRecyclerAdapter.ViewHolder<IncomeDetailsItem> {


		@BoundView(R.id.item_details_title_tv)
		private TextView itemDetailsTitleTv;
		@BoundView(R.id.item_details_time_tv)
		private TextView itemDetailsTimeTv;
		@BoundView(R.id.item_details_price_tv)
		private TextView itemDetailsPriceTv;

		public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
			super(adapter, context, itemView);
		}

		@Override
		public void load(final int position,final IncomeDetailsItem item) {

			itemDetailsTitleTv.setText(item.remarks);
			itemDetailsTimeTv.setText(item.createTime);

			// Only a type exactly equal to this value counts as income, and every other type shows
			// a minus and the other color. A price of 12.5 reads "+12.5" for income and "-12.5"
			// otherwise.
			if(item.type.equals("收入")){
				itemDetailsPriceTv.setText("+"+item.price);
				itemDetailsPriceTv.setTextColor(context.getResources().getColor(R.color.blue_00adfe));
			}else{
				itemDetailsPriceTv.setText("-"+item.price);
				itemDetailsPriceTv.setTextColor(context.getResources().getColor(R.color.yellow_FF6600));
			}
		}
		
		
		@Override
		public int resourceId() {
			return R.layout.item_icome_details;
		}

		@Override
		public boolean reuse() {
			return true;
		}
	}
}
