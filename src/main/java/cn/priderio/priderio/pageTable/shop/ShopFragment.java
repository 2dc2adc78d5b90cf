/*
 * Shows the shop tab and records a screen view with the analytics tracker. It fetches shop items
 * through ShopFragmentRequest, which reports back to the fragment itself. A tapped row opens
 * WebViewActivity on that item's taobaoUrl. The list gets an adapter only in
 * onShopFragmentRequestSuccess, and the start and failure callbacks do nothing.
 */
package cn.priderio.priderio.pageTable.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.shop.ShopAdapter;
import cn.priderio.priderio.consts.port.ShopFragmentRequestPort;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.ShopFragmentMode;
import cn.priderio.priderio.request.ShopFragmentRequest;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ShopFragment extends Fragment implements ShopFragmentRequestPort {

    private ListView _listView;
    /**
     * Starts empty and is replaced by the list delivered on success. The adapter is built from
     * that same object, so a row position always indexes the list it came from.
     */
    private ArrayList<ShopFragmentMode> _arrayList;
    private ShopAdapter _shopAdapter;
    /**
     * Holds the tapped item's URL between the click listener and ShowToaGao.
     */
    private String urlString;

    public ShopFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_shop, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Tracker t = ((WoJia365app) getActivity().getApplication()).getTracker(
                WoJia365app.TrackerName.APP_TRACKER);
        t.setScreenName("tabStoreView");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        _listView = (ListView) getActivity().findViewById(R.id.shop_list);
        _arrayList = new ArrayList<ShopFragmentMode>();
        // The request is asynchronous, so until the success callback arrives the ListView has no
        // adapter and shows no rows to click.
        getArrayListData();
        onFontChang();
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShopFragmentMode mode = _arrayList.get(position);
                urlString = mode.taobaoUrl;
                ShowToaGao();
            }
        });
    }

    private void getArrayListData() {
        ShopFragmentRequest request = new ShopFragmentRequest();
        request.setRequestPort(this);
        request.start();
    }

    @Override
    public void onShopFragmentRequestStart() {

    }

    @Override
    public void onShopFragmentRequestSuccess(ArrayList<ShopFragmentMode> modeList) {
        // Keeping the delivered list here is what lets the click listener map a row position back
        // to its item.
        _arrayList = modeList;
        _shopAdapter = new ShopAdapter(_arrayList, getActivity());
        _listView.setAdapter(_shopAdapter);
    }

    @Override
    public void onShopFragmentRequestFailure() {

    }

    public void onFontChang() {
        TextView view = (TextView) getActivity().findViewById(R.id.shop_title_text);
    }


    public void ShowToaGao() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // WebViewActivity reads this value back under the same "url" key.
        intent.putExtra("url", urlString);
        startActivity(intent);
    }
}
