/*
 * Shows ShopFragmentMode items as list rows, inflating list_shop only for new rows and caching
 * their child views in a ViewHolder tag for reuse. Each bind sets the name and description text
 * and asks Universal Image Loader's shared instance to load the item's logo URL into the row's
 * image.
 */
package cn.priderio.priderio.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.mode.ShopFragmentMode;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopAdapter extends BaseAdapter {

    private ArrayList<ShopFragmentMode> _arrayList;
    private Context _context;

    public ShopAdapter(ArrayList<ShopFragmentMode> mArrayList,Context context) {
        _arrayList = mArrayList;
        _context = context;
    }

    @Override
    public int getCount() {
        return _arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return _arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every bind, since a recycled row may have shown another item before.
        ShopFragmentMode model = _arrayList.get(position);
        ViewHolder viewHolder;
        // A null convertView means no row is free to reuse, so one is inflated and its children
        // looked up once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(_context).inflate(R.layout.list_shop, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.shop_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.explain = (TextView) convertView.findViewById(R.id.shop_explain);
            viewHolder.purchase = (TextView) convertView.findViewById(R.id.shop_purchase);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        onFontChange(viewHolder);
        viewHolder.name.setText(model.title);
        viewHolder.explain.setText(model.desc);
        // Universal Image Loader needs its singleton initialised with a configuration before
        // displayImage is called.
        ImageLoader.getInstance().displayImage(model.logoUrl,viewHolder.image);
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView explain;
        public TextView purchase;
    }

    /**
     * Empty hook called on every bind before the texts are set.
     */
    public void onFontChange(ViewHolder viewHolder) {
    }
}
