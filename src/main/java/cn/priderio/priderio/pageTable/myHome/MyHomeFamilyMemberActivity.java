/*
 * Shows the family member list, fetched asynchronously by a request object whose callbacks this
 * activity implements, and lets the user switch into an edit mode to tick members and delete them
 * in one batch. The mode flag, the edit and add button labels and the adapter are kept in step:
 * each mode switch builds a new adapter with the flag, and the add button's label decides whether
 * a tap deletes or opens the add screen. Checkbox callbacks from the adapter fill the selected id
 * list, which becomes a JSON array for the delete request. A successful delete returns to view
 * mode and reloads the list.
 */
package cn.priderio.priderio.pageTable.myHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.myHome.MyHomeFamilyMemberAdapter;
import cn.priderio.priderio.consts.port.FramilyMemberAddPort;
import cn.priderio.priderio.consts.port.FramilyMemberDeleteRequestPort;
import cn.priderio.priderio.consts.port.FramilyMemberRemovePort;
import cn.priderio.priderio.consts.port.FramilyMemberRequestPort;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.JSONDataGenerate;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.main.MainTabActivity;
import cn.priderio.priderio.mode.FramilyMemberMode;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.pageTable.device.DeviceAddFramilyMemberActivity;
import cn.priderio.priderio.request.FramilyMemberDeleteRequest;
import cn.priderio.priderio.request.FramilyMemberRequest;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我家 家庭成员列表 FamilyMemberActivity
 */
public class MyHomeFamilyMemberActivity extends Activity implements FramilyMemberRequestPort,
		FramilyMemberDeleteRequestPort,
		FramilyMemberAddPort,
		FramilyMemberRemovePort {
	private TextView 						_editTextview;
	private TextView						_titleText;
	private Button 							_addMemberButton;
	private ListView 						_listView;
	private ViewStub 						_noUserView;
	private ViewStub 						_haveUserView;
	private ImageView 						_returnImage;
	private MyHomeFamilyMemberAdapter 		_familyMemberAdapter;
	/**
	 * Shared with the adapter, which is built over this same list; reloads clear and refill it in
	 * place, so an existing adapter sees new rows through notifyDataSetChanged.
	 */
	private ArrayList<FramilyMemberMode> 	_listArray;
	/**
	 * Ids ticked in edit mode, changed by the adapter's checkbox callbacks; cleared when leaving
	 * edit mode or after a successful delete.
	 */
	private ArrayList<String>         		_userIdArray;
	/**
	 * true is view mode and false is edit mode; the value is passed to each adapter this class
	 * creates.
	 */
	private boolean _viewModeBoolean = true;
	private String myHome;
	/**
	 * Non-null only when the caller supplied a "Person" extra; it decides whether leaving opens
	 * the main tab screen or just finishes.
	 */
	private String personExtra;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_family_member);
		GetGoogleTracker.Start(this, "deviceUserListView");
		ExitAllActivity.getInstance().addActivity(this);
		personExtra = (String) getIntent().getCharSequenceExtra("Person");
		// Runs before the findViewById calls below, so views that live inside the inflated stubs
		// can be found.
		initializeViewStub();
		_returnImage             = (ImageView)findViewById(R.id.my_home_family_member_return_image);
		_editTextview            = (TextView)findViewById(R.id.my_home_family_member_edit_textview);
		_addMemberButton         = (Button)findViewById(R.id.my_home_family_member_add_member_button);
		_titleText				 = (TextView)findViewById(R.id.my_home_family_member_title_text);
		_listView                = (ListView)findViewById(R.id.my_home_family_member_listview);
		// Also creates both lists, so they exist before any click handler below can touch them.
		getListFamilyMemberData();
		onFontChange();
		_addMemberButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mode is read from the button label: it shows the delete text only while edit
				// mode is on.
				if(getResources().getString(R.string.delete).equals(_addMemberButton.getText().toString())){
					// With nothing ticked, a toast asks for a selection and no request is sent.
					if(_userIdArray.size() == 0){
						Toast.makeText(MyHomeFamilyMemberActivity.this, getResources().getString(R.string.please_select_the_object), Toast.LENGTH_SHORT).show();
					}else{
						// For example, two ticked ids become a two-element JSON array sent in a
						// single delete request.
						JSONArray jsonArray = JSONDataGenerate.getStart(_userIdArray);
						deleteFramilyMemberData(jsonArray);
					}
				}else{
					Intent intent = new Intent(MyHomeFamilyMemberActivity.this,DeviceAddFramilyMemberActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		_returnImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as onKeyDown: with no "Person" extra the main tab screen is opened
				// before finishing, otherwise the activity just finishes back to its caller.
				if(personExtra==null){
					Intent intent = new Intent(MyHomeFamilyMemberActivity.this, MainTabActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
				
			}
		});
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes _listArray directly because the adapter is built over that
				// same list.
				FramilyMemberMode framilyMemberMode = _listArray.get(position);
				String userId = framilyMemberMode.id;
				Intent intent = new Intent(MyHomeFamilyMemberActivity.this, MyHomeUsersParticularsActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("fox", "fox");
				startActivity(intent);
			}
		});
		_editTextview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter is replaced rather than notified because the mode is only given to
				// it through its constructor.
				if(_viewModeBoolean){
					_viewModeBoolean = false;
					_editTextview.setText(getResources().getString(R.string.done));
					_familyMemberAdapter = new MyHomeFamilyMemberAdapter(_listArray,MyHomeFamilyMemberActivity.this,_viewModeBoolean);
					_familyMemberAdapter.set_addPort(MyHomeFamilyMemberActivity.this);
					_familyMemberAdapter.set_removePort(MyHomeFamilyMemberActivity.this);
					_listView.setAdapter(_familyMemberAdapter);
					_addMemberButton.setText(getResources().getString(R.string.delete));
				}else{
					_viewModeBoolean = true;
					_editTextview.setText(getResources().getString(R.string.edit));
					// Clearing here keeps ticks from an abandoned edit session out of a later
					// delete request.
					_userIdArray.clear();
					_familyMemberAdapter = new MyHomeFamilyMemberAdapter(_listArray,MyHomeFamilyMemberActivity.this,_viewModeBoolean);
					_familyMemberAdapter.set_addPort(MyHomeFamilyMemberActivity.this);
					_familyMemberAdapter.set_removePort(MyHomeFamilyMemberActivity.this);
					_listView.setAdapter(_familyMemberAdapter);
					_addMemberButton.setText(getResources().getString(R.string.add_our_members_family_member));
				}
			}
		});
	}
	  private void onFontChange() {
	  }
	/**
	 * Each stub is inflated once and hidden at once; after inflation, setVisibility on a ViewStub
	 * is forwarded to the inflated view, which is what the two show methods below rely on.
	 */
	private void initializeViewStub(){
		_noUserView   = (ViewStub)findViewById(R.id.my_home_family_member_no_user_view_stub);
		_noUserView.inflate();
		_noUserView.setVisibility(View.GONE);
		_haveUserView = (ViewStub)findViewById(R.id.my_home_family_member_have_user_view_stub);
		_haveUserView.inflate();
		_haveUserView.setVisibility(View.GONE);
	}

	private void showHaveUserView(){
		_noUserView.setVisibility(View.GONE);
		_haveUserView.setVisibility(View.VISIBLE);
	}

	private void showNoUserView(){
		_noUserView.setVisibility(View.VISIBLE);
		_haveUserView.setVisibility(View.GONE);
	}

	/**
	 * Builds the adapter on the first load; later loads only notify it, since _listArray was
	 * refilled in place.
	 */
	private void getListFamilyMember(){
		if(_familyMemberAdapter == null){
			_familyMemberAdapter = new MyHomeFamilyMemberAdapter(_listArray,this,_viewModeBoolean);
			_familyMemberAdapter.set_addPort(this);
			_familyMemberAdapter.set_removePort(this);
			_listView.setAdapter(_familyMemberAdapter);
		}else{
			_familyMemberAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Lists are created only when absent, so reloads after a delete keep the instances the adapter
	 * already holds.
	 */
	private void getListFamilyMemberData(){
		if(_listArray == null){
			_listArray = new ArrayList<FramilyMemberMode>();
		}
		if(_userIdArray == null){
			_userIdArray = new ArrayList<String>();
		}
		FramilyMemberRequest framilyMemberRequest = new FramilyMemberRequest();
		framilyMemberRequest.setFramilyMemberRequestPort(this);
		framilyMemberRequest.start();
	}
	
	@Override
	public void onGetFramilyMemberRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
		}

	@Override
	public void onGetFramilyMemberRequestPortSuccess(
			ArrayList<FramilyMemberMode> framilyMemberModeArrayList) {
		LoadingViewHelper.hideLoadingView();
		// An empty result shows the no-user view and leaves _listArray as it was.
		if(framilyMemberModeArrayList.size() == 0){
			showNoUserView();
		}else{
			showHaveUserView();
			// Clear then addAll keeps the list object the adapter points at.
			_listArray.clear();
			_listArray.addAll(framilyMemberModeArrayList);
			getListFamilyMember();
		}
	}

	@Override
	public void onGetFramilyMemberRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The outcome comes back through the FramilyMemberDelete callbacks below.
	 */
	private void deleteFramilyMemberData(JSONArray jsonArray){
		FramilyMemberDeleteRequest deleteRequest = new FramilyMemberDeleteRequest();
		deleteRequest.setDeleteRequestPort(this);
		deleteRequest.getStart(jsonArray);
	}
	
	@Override
	public void FramilyMemberDeleteStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void FramilyMemberDeleteSuccess(
			MyInfoUpdateMode framilyMemberDeleteMode) {
		LoadingViewHelper.hideLoadingView();
		// A false status means the request completed but the delete was refused; its errorInfo is
		// shown, and edit mode and the selection are kept.
		if(framilyMemberDeleteMode.status){
			Toast.makeText(this, getResources().getString(R.string.delete_succeed), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// Announces the deletion through a broadcast with this action.
			intent.setAction("com.style.my_home");
			sendBroadcast(intent);
			_viewModeBoolean = true;
			_editTextview.setText(getResources().getString(R.string.edit));
			// Back to view mode first, then the lists are emptied and reloaded; the reload refills
			// the same list and notifies the new adapter.
			_familyMemberAdapter = new MyHomeFamilyMemberAdapter(_listArray,MyHomeFamilyMemberActivity.this,_viewModeBoolean);
			_familyMemberAdapter.set_addPort(MyHomeFamilyMemberActivity.this);
			_familyMemberAdapter.set_removePort(MyHomeFamilyMemberActivity.this);
			_listView.setAdapter(_familyMemberAdapter);
			_addMemberButton.setText(getResources().getString(R.string.add_our_members_family_member));
			_userIdArray.clear();
			_listArray.clear();
			getListFamilyMemberData();
		}else{
			Toast.makeText(this, framilyMemberDeleteMode.errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void FramilyMemberDeleteFailure() {
		LoadingViewHelper.hideLoadingView();
		Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onFramilyMemberCheckBoxAddStatusChanged(String userId) {
		// Appends the id as reported, with no check for an existing entry.
		_userIdArray.add(userId);
	}


	@Override
	public void onFramilyMemberCheckBoxRemoveStatusChanged(String userId) {
		for(int i=0;i<_userIdArray.size();i++){
			if(_userIdArray.get(i) == userId){
				_userIdArray.remove(i);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The icon is set on start and released on stop, so the drawable is only held while the
		// screen is visible.
		_returnImage.setImageResource(R.drawable.icon_back);
	}

	@Override
	protected void onStop() {
		super.onStop();
		_returnImage.setImageDrawable(null);
		_returnImage.setBackgroundDrawable(null);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; key repeats pass to the default handling, and returning
		// true consumes the press.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(personExtra==null){
				Intent intent = new Intent(this, MainTabActivity.class);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
