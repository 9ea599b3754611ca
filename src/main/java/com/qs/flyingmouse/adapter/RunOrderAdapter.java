/*
 * Lists errand orders in a recycler view and turns each order's status into both a button label
 * and the callback fired when that button is tapped. The adapter pairs RunOrderItem with Holder.
 * Each Holder keeps the adapter that built it so it can read the listener set through
 * setOnItemClickListener at bind time. Tapping the row body reports onItem, while the button picks
 * its callback from the same status codes as its label.
 */
package com.qs.flyingmouse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.model.RunOrderItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class RunOrderAdapter extends AppRecyclerAdapter{

	private Context context;

	/**
	 * Each adapter keeps its own listener; the static Holder reaches it through the adapter that
	 * built it.
	 */
	private OnItemClickListener onItemClickListener;

	public RunOrderAdapter(Context contex) {
		super(contex);
		addItemHolder(RunOrderItem.class, Holder.class);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
	}
	public static class Holder extends AppRecyclerAdapter.ViewHolder<RunOrderItem> {


		@BoundView(R.id.item_runOrder_num_tv)
		private TextView itemRunOrderNumTv;
		@BoundView(R.id.item_runOrder_price_tv)
		private TextView itemRunOrderPriceTv;
		@BoundView(R.id.item_runOrder_start_address_tv)
		private TextView itemRunOrderStartAddressTv;
		@BoundView(R.id.item_runOrder_end_address_tv)
		private TextView itemRunOrderEndAddressTv;
		@BoundView(R.id.item_runOrder_btn_tv)
		private TextView itemRunOrderBtnTv;
		@BoundView(R.id.item_runOrder_ll)
		private LinearLayout itemRunOrderLl;

		private final RunOrderAdapter adapter;

		public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
			super(adapter, context, itemView);
			// The cast ties this holder to RunOrderAdapter; built by any other adapter it would
			// throw ClassCastException.
			this.adapter = (RunOrderAdapter) adapter;
		}

		@Override
		public void load(final int position,final RunOrderItem item) {
			// Order number and price are each prefixed with a string resource, so an order id of
			// 1024 shows as that resource's text followed by 1024.
			itemRunOrderNumTv.setText(context.getResources().getString(R.string.order_number_m)+item.runOrderId);
			itemRunOrderPriceTv.setText(context.getResources().getString(R.string.yang)+item.money);
			itemRunOrderStartAddressTv.setText(item.fa_addressStr);
			itemRunOrderEndAddressTv.setText(item.shou_address);

			// Statuses 1, 3, 4 and 5 have their own label; every other status, like 6, is viewed,
			// so a recycled row never keeps the label of the order it showed before.
			switch (item.runOrderStatus){
				case "1":
					itemRunOrderBtnTv.setText("抢单");
					break;
				case "3":
					itemRunOrderBtnTv.setText("我已到达");
					break;
				case "4":
					itemRunOrderBtnTv.setText("上传凭证");
					break;
				case "5":
					itemRunOrderBtnTv.setText("确认送达");
					break;
				case "6":
				default:
					itemRunOrderBtnTv.setText("查看订单");
					break;
			}

			// The listener is read when the row is bound, so one set later only takes effect once
			// the row is bound again. With none set, no click handlers are attached in this bind.
			final OnItemClickListener onItemClickListener = adapter.onItemClickListener;
			if (onItemClickListener!=null){
				itemRunOrderLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItem(position);
					}
				});

				itemRunOrderBtnTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// These are the same status checks as the label switch, so the callback
						// always matches the text shown. Status "6" and any unlisted status fall
						// through to onItem.
						if(item.runOrderStatus.equals("1")){ //抢单
							onItemClickListener.onItemGetOrder(position);
						}else if(item.runOrderStatus.equals("3")){ //我已到达
							onItemClickListener.onItemDaoDa(position);
						}else if(item.runOrderStatus.equals("4")){ //上传凭证
							onItemClickListener.onItemVoucher(position);
						}else if(item.runOrderStatus.equals("5")){ //确认送达
							onItemClickListener.onItemFinish(position);
						}else{//查看订单
							onItemClickListener.onItem(position);
						}
					}
				});
			}

		}
		
		
		@Override
		public int resourceId() {
			return R.layout.item_run_order;
		}

		@Override
		public boolean reuse() {
			return true;
		}
	}

	/**
	 * Every callback receives the position captured when the row was bound. Besides onItem, the
	 * other four each match one status code, 1, 3, 4 and 5, in that order.
	 */
	public interface OnItemClickListener{
		void onItem(int position);
		void onItemGetOrder(int position);
		void onItemDaoDa(int position);
		void onItemVoucher(int position);
		void onItemFinish(int position);
	}
}
