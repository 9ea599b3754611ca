/*
 * Shows the products of one takeout order as a recycler list. The adapter pairs ProductItem with
 * Holder, and each row shows the goods name and its quantity.
 */
package com.qs.flyingmouse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.model.ProductItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class TakeoutOrderProductAdapter extends AppRecyclerAdapter {

	private Context context;
	public TakeoutOrderProductAdapter(Context contex) {
		super(contex);
		addItemHolder(ProductItem.class, Holder.class);
	}

	public static class Holder extends AppRecyclerAdapter.ViewHolder<ProductItem> {

		@BoundView(R.id.item_takeoutOrder_product_title_tv)
		private TextView itemtakeoutOrderProductTitleTv;
		@BoundView(R.id.item_takeoutOrder_product_count_tv)
		private TextView itemtakeoutOrderProductCountTv;

		public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
			super(adapter, context, itemView);
		}

		@Override
		public void load(final int position,final ProductItem item) {
			itemtakeoutOrderProductTitleTv.setText(item.goodsName);
			// The count is prefixed with "x", so a num of 3 shows as "x3".
			itemtakeoutOrderProductCountTv.setText("x"+item.num);
		}
		
		@Override
		public int resourceId() {
			return R.layout.item_takeoutorder_product;
		}

		@Override
		public boolean reuse() {
			return true;
		}
	}
}
