/*
 * Pages through intruder records, one zoomable GestureImageView per page, with the image loaded by
 * Glide from the record's file path. The page view itself is returned as the pager's key object,
 * which is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;

import androidx.viewpager.widget.PagerAdapter;
import def.model.AppLockRecord;

import java.util.List;

public class GestureImagePagerAdapter extends PagerAdapter {

    public Context context;
    public List<AppLockRecord> items;

    public GestureImagePagerAdapter(Context context, List<AppLockRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        GestureImageView view = new GestureImageView(context);
        Glide.with(this.context).load(items.get(position).filePath).into(view);
        collection.addView(view);
        view.setTag(Integer.valueOf(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        if (view == null) {
            return;
        } else {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the object's index when the list holds it. Otherwise it returns -2,
        // PagerAdapter.POSITION_NONE, which makes the pager destroy and rebuild that page on
        // notifyDataSetChanged.
        if (items.contains(object)) {
            return this.items.indexOf(object);
        } else {
            return -2;
        }
    }
}
