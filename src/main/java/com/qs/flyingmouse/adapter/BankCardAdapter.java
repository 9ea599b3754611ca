/*
 * Shows bank cards in an Android BaseAdapter, one row per BankCardItem with its image, bank type,
 * card number and a selection mark. Rows are reused through a ViewHolder stored in each view's
 * tag. Every bind reads the current item from the list, so a change to an item's isSelect shows
 * once the list redraws.
 */
package com.qs.flyingmouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.model.BankCardItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BankCardAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Stored as passed in, not copied; getCount and getView read it directly, so it must be
	 * non-null.
	 */
	private List<BankCardItem> list;
	public BankCardAdapter(Context context, List<BankCardItem> list){
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated, scaled and searched for its child views; a recycled row
		// gets those views back from its tag.
		if(convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.item_bank_card,null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
			holder=new ViewHolder();
			holder.itemBankCardIv=(ImageView) convertView.findViewById(R.id.item_bank_card_iv);
			holder.itemBankCardTv=(TextView) convertView.findViewById(R.id.item_bank_card_tv);
			holder.itemBankCardNumTv=(TextView) convertView.findViewById(R.id.item_bank_cardNum_tv);
			holder.itemBankCardSelectIv=(ImageView)convertView.findViewById(R.id.item_bank_card_select_iv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}


		Glide.with(context).load(list.get(position).img).skipMemoryCache(true).into(holder.itemBankCardIv);
		holder.itemBankCardTv.setText(list.get(position).bankType);
		holder.itemBankCardNumTv.setText(list.get(position).bankNumber);

		// Both branches set an icon, so a recycled row never keeps the selection mark of the card
		// it showed before.
		if(list.get(position).isSelect){
			holder.itemBankCardSelectIv.setImageResource(R.mipmap.tx_radio_ju);
		}else{
			holder.itemBankCardSelectIv.setImageResource(R.mipmap.tx_radio_hui);
		}

		return convertView;
	}
	
	private class ViewHolder{
		private ImageView itemBankCardIv;
		private TextView itemBankCardTv;
		private TextView itemBankCardNumTv;
		private ImageView itemBankCardSelectIv;
	}

}
