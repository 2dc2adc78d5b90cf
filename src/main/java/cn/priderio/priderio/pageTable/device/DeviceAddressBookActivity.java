/*
 * Lists every phone entry in the device contacts and lets the user pick one. onCreate reads the
 * incoming user mode, fills _modeList from the contacts provider, and binds that list to the list
 * view. A tap sends the chosen entry, together with the same user mode, to
 * DeviceAddFramilyMemberNameActivity and closes this screen.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceAddressBookAdapter;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;
import cn.priderio.priderio.mode.AddressBookMode;

import java.util.ArrayList;

public class DeviceAddressBookActivity extends Activity {
	private ListView _listView;
	private DeviceAddressBookAdapter bookAdapter;
	/** 接收联系人号码数据 **/
	private ArrayList<AddressBookMode> _modeList;
	private AddBloodPressureUserMode _userMode;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_address_book);
		// The user mode is not used on this screen; it is only carried forward in the intent when
		// an entry is picked.
		_userMode = (AddBloodPressureUserMode) getIntent().getSerializableExtra("AddBloodPressureUserMode");
		_modeList = new ArrayList<AddressBookMode>();
		// The list is filled before the adapter is built, so the adapter gets the complete data
		// and never needs notifyDataSetChanged.
		getListData();
		_listView = (ListView) findViewById(R.id.device_address_book_list);
		bookAdapter = new DeviceAddressBookAdapter(_modeList, this);
		_listView.setAdapter(bookAdapter);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes _modeList directly, which works because the adapter wraps
				// this same list in the same order.
				AddressBookMode mode = _modeList.get(position);
				Intent intent = new Intent(DeviceAddressBookActivity.this, DeviceAddFramilyMemberNameActivity.class);
				intent.putExtra("AddressBookMode", mode);
				intent.putExtra("AddBloodPressureUserMode", _userMode);
				startActivity(intent);
				// Finishing here removes the contact list from the back stack, so going back from
				// the next screen skips it.
				finish();
			}
		});
	}

	/** 获取联系人信息 **/
	private void getListData() {
		ContentResolver resolver = getContentResolver();
		// Queries phone rows rather than contacts, so a contact with two numbers shows up twice
		// and one with no number never appears. The cursor is closed once read.
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AddressBookMode mode = new AddressBookMode();
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				mode.name = name;
				mode.telNumber = phoneNumber;
				_modeList.add(mode);

			}
			cursor.close();
		}
	}

}
