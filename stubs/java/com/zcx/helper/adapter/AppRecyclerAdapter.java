/* Stand-in for the helper library com.zcx.helper: a RecyclerView adapter whose row type follows the item class. */
package com.zcx.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * addItemHolder maps an Item class to a ViewHolder class (one view type each). Holders are built by
 * reflection through (AppRecyclerAdapter, Context, View) with the row inflated from resourceId()
 * and scaled; their @BoundView fields are bound from the row.
 */
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();
    private final Map<Class<?>, Integer> layoutIds = new HashMap<>();
    private List<Item> list = new ArrayList<>();

    public AppRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItemHolder(Class<? extends Item> itemClass, Class<? extends ViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
    }

    /** Replaces the data with a copy of list and notifies. */
    public void setList(List<? extends Item> list) {
        this.list = list == null ? new ArrayList<Item>() : new ArrayList<Item>(list);
        notifyDataSetChanged();
    }

    /** Empties the data and notifies. */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = list.get(position).getClass();
        int i = itemClasses.indexOf(c);
        if (i >= 0) return i;
        for (i = 0; i < itemClasses.size(); i++) {
            if (itemClasses.get(i).isAssignableFrom(c)) return i;
        }
        throw new IllegalStateException("no holder added for " + c.getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends ViewHolder> holderClass = holderClasses.get(viewType);
        Integer layoutId = layoutIds.get(holderClass);
        if (layoutId == null) {
            // resourceId() is an instance method: ask a holder built on a placeholder view.
            layoutId = newHolder(holderClass, new View(context)).resourceId();
            layoutIds.put(holderClass, layoutId);
        }
        View row = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (row instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) row);
        }
        ViewHolder holder = newHolder(holderClass, row);
        BoundViewHelper.bind(holder, row);
        holder.setIsRecyclable(holder.reuse());
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    private ViewHolder newHolder(Class<? extends ViewHolder> holderClass, View view) {
        try {
            Constructor<? extends ViewHolder> ctor =
                    holderClass.getDeclaredConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            ctor.setAccessible(true);
            return ctor.newInstance(this, context, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + holderClass.getName(), e);
        }
    }

    /** Base of the row models. */
    public static class Item {
    }

    /** A row: load(position, item) fills the row view inflated from resourceId(). */
    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        public abstract void load(int position, T item);

        /** Row layout id. */
        public abstract int resourceId();

        /** Whether RecyclerView may recycle this row. */
        public boolean reuse() {
            return true;
        }
    }
}
