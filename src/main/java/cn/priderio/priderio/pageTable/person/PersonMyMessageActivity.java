/*
 * Shows the user's message list in a pull-to-refresh list and lets the user open, check and delete
 * messages. Pages come from MyMessageRequest, whose callbacks on this activity replace the list on
 * pull-down and append to it on pull-up. The refresh listener and those callbacks share page,
 * isPullDownRefresh and index. The edit text view works as a three-state button (edit, cancel,
 * delete) chosen by its current text. The adapter's add and remove callbacks collect checked ids
 * in _messageId, a delete request sends them, and a successful delete reloads page 1.
 */
package cn.priderio.priderio.pageTable.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.person.PersonMyMessageAdapter;
import cn.priderio.priderio.consts.MyMessageSelectButton;
import cn.priderio.priderio.consts.OnFontChangeConst;
import cn.priderio.priderio.consts.port.MyMessageButtonSelectAddPort;
import cn.priderio.priderio.consts.port.MyMessageButtonSelectRemovePort;
import cn.priderio.priderio.consts.port.MyMessageDeleteRequestPort;
import cn.priderio.priderio.consts.port.MyMessageRequestPort;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.JSONDataGenerate;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.mode.MyMessageMode;
import cn.priderio.priderio.request.MyMessageDeleteRequest;
import cn.priderio.priderio.request.MyMessageRequest;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class PersonMyMessageActivity extends Activity  implements MyMessageRequestPort, MyMessageButtonSelectAddPort, MyMessageButtonSelectRemovePort, MyMessageDeleteRequestPort {
    private ImageView _returnImage;
    private TextView _editText;
    private TextView _noMessageText;
    private PullToRefreshListView _listView;
    private PersonMyMessageAdapter _messageAdapter;

    private ArrayList<MyMessageMode> _messageModesList;
    /**
     * Ids of checked messages, filled by onMyMessageButtonAddSelect and cleared on cancel or after
     * a successful delete.
     */
    private ArrayList<String> _messageId;
    /**
     * True while the list shows checkboxes; each new adapter is built with this value.
     */
    private boolean _judgeSelectBoolean = false;
    private MyMessageMode mode;      //消息接收数据模型

    private ViewStub _noMessageViewStub;
    private ViewStub _haveMessageViewStub;

    /**
     * Page last requested; starts at 1 and pull-down never takes it below 1.
     */
    private int page = 1;
    /**
     * Starts at 1 and grows with each non-empty load; the no-message view appears for an empty
     * result only while it is still 1.
     */
    int index = 1;
    /**
     * Decides whether a successful load replaces the list (true) or appends to it (false).
     */
    private boolean isPullDownRefresh = true;
    private int mCurrentIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_my_message);
        GetGoogleTracker.Start(this,"appUserMessageListView");
        // Both stubs are inflated and hidden before the first request, so neither view shows until
        // a result arrives.
        initializeViewStub();

        mode = (MyMessageMode) getIntent().getSerializableExtra("msgData");  //接收数据,取出来

        _returnImage = (ImageView) findViewById(R.id.person_my_message_return_image);
        _editText  = (TextView) findViewById(R.id.person_my_message_edit_text);
        _noMessageText = (TextView) findViewById(R.id.person_my_message_no_message_text);

        getPullToRefreshListView();

        _messageModesList = new ArrayList<>();
        _messageId = new ArrayList<>();


        getListData(page);                                            //获取列表数据


        onFontChange();

        //返回
        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a message works only in normal mode; while the button reads cancel or
                // delete, taps on rows do nothing here.
                if(getResources().getString(R.string.edit).equals(_editText.getText().toString())){
                    // position counts the list's header row, so the first message is at position 1
                    // and maps to index 0.
                    MyMessageMode messageMode = _messageModesList.get(position-1);
                    Intent intent = new Intent(PersonMyMessageActivity.this, PersonMyMessageParticularsActivity.class);

                    intent.putExtra("messageMode",messageMode);
                    startActivity(intent);
                }
            }
        });

        _editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text is the state: edit turns on checkbox mode, cancel turns it
                // off, delete sends the checked ids.
                if(getResources().getString(R.string.edit).equals(_editText.getText().toString())){
                    _judgeSelectBoolean = true;


                    // The checkbox flag is only passed through the constructor, so switching mode
                    // means a new adapter with both select ports wired back to this activity.
                    _messageAdapter = new PersonMyMessageAdapter(_messageModesList,PersonMyMessageActivity.this,_judgeSelectBoolean);
                    _messageAdapter.set_addPort(PersonMyMessageActivity.this);
                    _messageAdapter.set_removePort(PersonMyMessageActivity.this);
                    _listView.setAdapter(_messageAdapter);

                    _editText.setText(getResources().getString(R.string.cancel_message));
                }else if(getResources().getString(R.string.cancel_message).equals(_editText.getText().toString())){
                    _judgeSelectBoolean = false;
                    _messageAdapter = new PersonMyMessageAdapter(_messageModesList,PersonMyMessageActivity.this,_judgeSelectBoolean);
                    _messageAdapter.set_addPort(PersonMyMessageActivity.this);
                    _messageAdapter.set_removePort(PersonMyMessageActivity.this);
                    _listView.setAdapter(_messageAdapter);

                    _editText.setText(getResources().getString(R.string.edit));
                    // Leaving checkbox mode drops every collected id and sets
                    // MyMessageSelectButton.selectText back to 0, so the next edit session starts
                    // with nothing selected.
                    _messageId.clear();
                    MyMessageSelectButton.selectText = 0;
                }else if(getResources().getString(R.string.delete_message).equals(_editText.getText().toString())){
                    // Checked ids are packed into a JSON array by JSONDataGenerate and sent; the
                    // outcome comes back through the delete callbacks below.
                    JSONArray jsonArray = JSONDataGenerate.getStart(_messageId);
                        getDeleteDataRequest(jsonArray);
                    }
            }
        });
    }


    private void initializeViewStub() {
        _noMessageViewStub = (ViewStub) findViewById(R.id.person_my_message_no_message);
        // After inflate, setVisibility on a ViewStub is applied to the inflated layout, which is
        // how the two show methods below switch views.
        _noMessageViewStub.inflate();
        _noMessageViewStub.setVisibility(View.GONE);

        _haveMessageViewStub = (ViewStub) findViewById(R.id.person_my_message_have_message);
        _haveMessageViewStub.inflate();
        _haveMessageViewStub.setVisibility(View.GONE);
    }

    private void showNoMessageViewStub(){
        _noMessageViewStub.setVisibility(View.VISIBLE);
        _haveMessageViewStub.setVisibility(View.GONE);
    }

    private void showHaveMessageViewStub(){
        _noMessageViewStub.setVisibility(View.GONE);
        _haveMessageViewStub.setVisibility(View.VISIBLE);
    }

    //获取消息列表数据
    public void getListData(int page) {

        // Each load uses a new request object; its start and result callbacks come back through
        // MyMessageRequestPort on this activity.
        MyMessageRequest messageRequest = new MyMessageRequest();

        messageRequest.setRequestPort(this);
        messageRequest.start(page);
    }

    //获得列表控件对象及属性
    private void getPullToRefreshListView() {

        Typeface typefaceText = OnFontChangeConst.getStart(this);
        _listView = (PullToRefreshListView) findViewById(R.id.person_my_message_list);

        // BOTH enables pull-down (step back a page and replace the rows) and pull-up (next page
        // and append).
        _listView.setMode(PullToRefreshBase.Mode.BOTH);
        _listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label));
        _listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.refreshing));
        _listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.release_to_load));
        _listView.getLoadingLayoutProxy().setTextTypeface(typefaceText);
        _listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownRefresh = true;
                // Example: on page 3 a pull-down loads page 2 and replaces the list; on page 1 it
                // reloads page 1.
                if (page > 1) {
                  page--;
                }
                getListData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownRefresh = false;
                // page is advanced before the request; onMyMessageRequestPortFailure steps it back
                // if this load fails, e.g. 3 becomes 4, then 3 again.
                page++;
                getListData(page);
            }
        });
    }

    @Override
    public void onMyMessageRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onMyMessageRequestPortSuccess(ArrayList<MyMessageMode> messageModesList) {
        LoadingViewHelper.hideLoadingView();
        // Ends the pull spinner whether or not rows came back.
        _listView.onRefreshComplete();//结束刷新状态
        // For an empty page the no-message view shows only while index is 1; after any non-empty
        // load, an empty pull-up leaves the current rows visible.
        if(messageModesList.size() == 0){
            if(index == 1){
                showNoMessageViewStub();
            }
        }else{
            showHaveMessageViewStub();

            index++;
            if (isPullDownRefresh) {
                _messageModesList.clear();
                _messageModesList.addAll(messageModesList);
            } else {
                if (messageModesList != null) {
                    _messageModesList.addAll(messageModesList);
                }
            }
            // The adapter is created on the first non-empty load; later loads change
            // _messageModesList in place and only notify the adapter.
            if (_messageAdapter == null) {

                _messageAdapter = new PersonMyMessageAdapter(_messageModesList, this, _judgeSelectBoolean);
                _messageAdapter.set_addPort(this);
                _messageAdapter.set_removePort(this);
                _listView.setAdapter(_messageAdapter);
            } else {
                _messageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onMyMessageRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
        _listView.onRefreshComplete();
        // A failed pull-up asks for the same page next time.
        if (!isPullDownRefresh) {
            page--;
        }
        Toast.makeText(this,getResources().getString(R.string.network_errors),Toast.LENGTH_SHORT).show();
    }
    //复选框选择的消息ID
    @Override
    public void onMyMessageButtonAddSelect(String messageId) {
        _messageId.add(messageId);

        // Any checked box turns the button into delete.
        _editText.setText(getResources().getString(R.string.delete_message));
    }
    //复选框取消选择的消息ID
    @Override
    public void onMyMessageButtonRemoveSelect(String messageId) {

        for(int i = 0; i < _messageId.size(); i++){
            if(_messageId.get(i) == messageId){
                _messageId.remove(i);
            }
        }
        // When MyMessageSelectButton.selectText is 0 the button goes back to cancel, so the next
        // click leaves checkbox mode instead of deleting.
        if(MyMessageSelectButton.selectText == 0){
            _editText.setText(getResources().getString(R.string.cancel_message));
        }
    }
    //请求网络，删除用户消息项
    public void getDeleteDataRequest(JSONArray jsonArray){
        MyMessageDeleteRequest deleteRequest = new MyMessageDeleteRequest();

        deleteRequest.setDeleteRequestPort(this);
        deleteRequest.start(jsonArray);
    }

    @Override
    public void onMyMessageDeleteRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onMyMessageDeleteRequestPortSuccess(MyInfoUpdateMode mode) {
        LoadingViewHelper.hideLoadingView();
        // status false means the server refused the delete; its errorInfo is shown and the
        // selection stays as it was.
        if(mode.status){
            _judgeSelectBoolean = false;
            isPullDownRefresh = true;
            // Leaves checkbox mode and resets index so an empty reload shows the no-message view.
            // The list and ids are cleared after the adapter is set, then page 1 is fetched again
            // to show the server's remaining messages.
            _messageAdapter = new PersonMyMessageAdapter(_messageModesList, this, _judgeSelectBoolean);
            _messageAdapter.set_addPort(this);
            _messageAdapter.set_removePort(this);
            _listView.setAdapter(_messageAdapter);
            index = 1;

            _editText.setText(getResources().getString(R.string.edit));

            _messageModesList.clear();
            _messageId.clear();
            MyMessageSelectButton.selectText = 0;
            page = 1;
            getListData(page);
        }else{
            Toast.makeText(this,mode.errorInfo,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMyMessageDeleteRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
        // On a network failure the checked ids are kept, but the button reads cancel, so clicking
        // it clears them instead of retrying the delete.
        _editText.setText(getResources().getString(R.string.cancel_message));
    }

    private void onFontChange(){
        TextView view = (TextView) findViewById(R.id.person_my_message_title_text);
    }
}
