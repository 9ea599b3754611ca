/*
 * Lists takeout delivery orders, filling each row with the shop and delivery details, the two
 * distances, riderOrderMoney as the price and a status-driven action button. As in the errand
 * list, each Holder keeps its TakeoutOrderAdapter to read the listener at bind time. The row body
 * reports onItem, and the button reports the callback that matches the status codes behind its
 * label. dip2px is a standalone helper that uses no adapter state.
 */
package com.qs.flyingmouse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.model.TakeoutOrderItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class TakeoutOrderAdapter extends AppRecyclerAdapter{

	private Context context;
	/**
	 * Each adapter keeps its own listener; the static Holder reaches it through the adapter that
	 * built it.
	 */
	private OnItemClickListener onItemClickListener;

	/**
	 * Scales by the display density and adds 0.5 before truncating, which rounds positive values
	 * to the nearest pixel. At density 1.5, 10dp gives 15 + 0.5 = 15.5, cut to 15, while 3dp gives
	 * 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public TakeoutOrderAdapter(Context contex) {
		super(contex);
		addItemHolder(TakeoutOrderItem.class, Holder.class);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
	}
	public static class Holder extends AppRecyclerAdapter.ViewHolder<TakeoutOrderItem> {


		@BoundView(R.id.item_takeoutOrder_ll)
		private LinearLayout itemTakeoutOrderOrdernumLl;
		@BoundView(R.id.item_takeoutOrder_time_tv)
		private TextView itemTakeoutOrderTimeTv;
		@BoundView(R.id.item_takeoutOrder_shopname_tv)
		private TextView itemTakeoutOrderShopnameTv;
		@BoundView(R.id.item_takeoutOrder_shopAddress_tv)
		private TextView itemTakeoutOrderShopAddressTv;
		@BoundView(R.id.item_takeoutOrder_qu_distance_tv)
		private TextView itemTakeoutOrderQuDistanceTv;
		@BoundView(R.id.item_takeoutOrder_song_distance_tv)
		private TextView itemTakeoutOrderSongDistanceTv;
		@BoundView(R.id.item_takeoutOrder_songAddress_tv)
		private TextView itemTakeoutOrderSongAddressTv;
		@BoundView(R.id.item_takeoutOrder_price_tv)
		private TextView itemTakeoutOrderPriceTv;
		@BoundView(R.id.item_takeoutOrder_btn_tv)
		private TextView itemTakeoutOrderBtnTv;

		private final TakeoutOrderAdapter adapter;

		public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
			super(adapter, context, itemView);
			// The cast ties this holder to TakeoutOrderAdapter; built by any other adapter it
			// would throw ClassCastException.
			this.adapter = (TakeoutOrderAdapter) adapter;
		}

		@Override
		public void load(final int position,final TakeoutOrderItem item) {
			itemTakeoutOrderTimeTv.setText(item.estimate);
			itemTakeoutOrderShopnameTv.setText(item.businessName);
			itemTakeoutOrderShopAddressTv.setText(item.businessAddress);
			// Both distances are shown as given with a "km" suffix, with no conversion or
			// rounding, so a length of 2.3 reads "2.3km".
			itemTakeoutOrderQuDistanceTv.setText(item.length+"km");
			itemTakeoutOrderSongDistanceTv.setText(item.addressLength+"km");
			itemTakeoutOrderSongAddressTv.setText(item.userAddress);
			itemTakeoutOrderPriceTv.setText("￥"+item.riderOrderMoney);
			// The default background is set first on every bind. This way only status "5" ends up
			// red, and a recycled row that showed a status-5 order returns to the main color.
			itemTakeoutOrderBtnTv.setBackgroundResource(R.drawable.bg_circle5_maincolor);

			// Statuses "7" and "12" share one label and one callback, while "3", "4" and "5" each
			// have their own. Any other status shows the view-order label.
			if(item.cartOrderStatus.equals("7")||item.cartOrderStatus.equals("12")){
				itemTakeoutOrderBtnTv.setText("立即接单");
			}else if(item.cartOrderStatus.equals("3")){
				itemTakeoutOrderBtnTv.setText("确认到店");
			}else if(item.cartOrderStatus.equals("4")){
				itemTakeoutOrderBtnTv.setText("确认取货");
			}else if(item.cartOrderStatus.equals("5")){
				itemTakeoutOrderBtnTv.setText("确认送达");
				itemTakeoutOrderBtnTv.setBackgroundResource(R.drawable.bg_circle5_red_fc4949);
			}else{
				itemTakeoutOrderBtnTv.setText("查看订单");
			}

			// The listener is read now, at bind time; with none set, no click handlers are
			// attached in this bind.
			final OnItemClickListener onItemClickListener = adapter.onItemClickListener;
			if (onItemClickListener!=null){
				itemTakeoutOrderOrdernumLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItem(position);
					}
				});

				itemTakeoutOrderBtnTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mirrors the label checks in the same order, so the tapped button always
						// calls the callback for the label it shows.
						if(item.cartOrderStatus.equals("7")||item.cartOrderStatus.equals("12")){

							onItemClickListener.onItemGetOrder(position);//立即接单
						}else if(item.cartOrderStatus.equals("3")){

							onItemClickListener.onItemDaoDian(position);//确认到店
						}else if(item.cartOrderStatus.equals("4")){

							onItemClickListener.onItemQuHuo(position);//确认取货
						}else if(item.cartOrderStatus.equals("5")){

							onItemClickListener.onItemFinish(position);//确认送达
						}else{
							onItemClickListener.onItem(position);//查看订单
						}
					}
				});				
			}
		}


		@Override
		public int resourceId() {
			return R.layout.item_takeout_order;
		}

		@Override
		public boolean reuse() {
			return true;
		}
	}

	public interface OnItemClickListener{
		void onItem(int position);
		void onItemGetOrder(int position);
		void onItemDaoDian(int position);
		void onItemQuHuo(int position);
		void onItemFinish(int position);
	}
}
