package com.galtevio.goodcraftsman.ui.view.WheelView.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base wheel adapter whose items are text views; subclasses give the text of each item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 使用默认的文本视图作为item */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * The default item is a TextView created in code, not inflated.
     */
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    /** 0: the item view itself is the text view */
    protected int itemTextResourceId;

    private List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text of the item at index.
     */
    public abstract CharSequence getItemText(int index);

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Reuses the given view, so a cached wheel slot keeps its view.
        return convertView != null ? convertView : getView(itemResourceId, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Tells the registered wheels that the data changed.
     */
    protected void notifyDataChangedEvent() {
        // Iterates a copy so an observer may unregister from inside onChanged.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    /**
     * Styles a default item text view: centered single line in the default colour and size.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setLines(1);
        // 8 dp above and below the text: density 2 gives 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
    }

    /**
     * Finds the text view of an item: the view itself for id 0, else the child with that id.
     */
    protected TextView getTextView(View view, int textResource) {
        if (textResource == 0) {
            // Null when the item is not itself a TextView; callers must allow for it.
            return view instanceof TextView ? (TextView) view : null;
        }
        // The child with this id must be a TextView, or the cast throws.
        return view != null ? (TextView) view.findViewById(textResource) : null;
    }

    /**
     * Creates an item view: a plain text view for TEXT_VIEW_ITEM_RESOURCE, else the layout.
     */
    protected View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        // The parent only supplies layout params; the view is not attached to it.
        return LayoutInflater.from(context).inflate(resource, parent, false);
    }
}
