/*
 * Shows MyMessageMode records as list rows and lets the user toggle a per-row select button. Each
 * inflated row caches its child views in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups. The constructor flag decides whether select buttons appear at all. When they
 * do, a tap flips the record's selectButton flag, changes the shared
 * MyMessageSelectButton.selectText counter by one and passes the record id to the optional add or
 * remove listener.
 */
package cn.priderio.priderio.adapter.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.MyMessageSelectButton;
import cn.priderio.priderio.consts.port.MyMessageButtonSelectAddPort;
import cn.priderio.priderio.consts.port.MyMessageButtonSelectRemovePort;
import cn.priderio.priderio.mode.MyMessageMode;

import java.util.ArrayList;

public class PersonMyMessageAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getView always read the caller's current list.
     */
    private ArrayList<MyMessageMode> _messageModesList;
    private LayoutInflater _inInflater;
    /**
     * Fixed at construction; true shows every row's select button, false hides them and clears
     * each bound record's flag.
     */
    private boolean _judgeSelectBoolean;
    private Context _context;
    /**
     * Both listeners are optional; each is null-checked before its callback fires.
     */
    private MyMessageButtonSelectAddPort _addPort = null;
    private MyMessageButtonSelectRemovePort _removePort = null;

    public PersonMyMessageAdapter(ArrayList<MyMessageMode> messageModesList, Context context, boolean judgeSelectState) {
        _messageModesList = messageModesList;
        _inInflater = LayoutInflater.from(context);
        _judgeSelectBoolean = judgeSelectState;
        _context = context;
    }

    @Override
    public int getCount() {
        return _messageModesList.size();
    }

    @Override
    public Object getItem(int position) {
        return _messageModesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below captures the record for this position.
        final MyMessageMode messageMode = _messageModesList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = _inInflater.inflate(R.layout.list_person_my_message, null);
            viewHolder.messageLinearLayout = (LinearLayout) convertView.findViewById(R.id.list_my_message_linearLayout);
            viewHolder.selectButton = (Button) convertView.findViewById(R.id.list_my_message_select_button);
            viewHolder.title = (TextView) convertView.findViewById(R.id.list_my_message_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.list_my_message_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.list_my_message_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        onFontChange(viewHolder);

        viewHolder.title.setText(messageMode.title);
        viewHolder.time.setText(messageMode.time);
        viewHolder.content.setText(messageMode.content);

        // Must run before the background is chosen, because in hidden mode it clears the flag and
        // the row then gets icons_1.
        getJudgeSelectState(viewHolder, messageMode);

        // Both branches are needed because a recycled row may still carry the other record's
        // image.
        if (messageMode.selectButton){
            viewHolder.selectButton.setBackgroundResource(R.drawable.icons);
        }

        if (!messageMode.selectButton){
            viewHolder.selectButton.setBackgroundResource(R.drawable.icons_1);
        }

        // A new listener replaces the recycled row's old one on every bind, so a tap always acts
        // on the record now shown.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with selectText at 2, tapping a selected row drops it to 1, clears the
                // flag and reports the id as removed.
                if (messageMode.selectButton) {
                        MyMessageSelectButton.selectText--;
                        messageMode.selectButton = false;
                    finalViewHolder.selectButton.setBackgroundResource(R.drawable.icons_1);
                    if (_removePort != null) {
                        _removePort.onMyMessageButtonRemoveSelect(messageMode.id);
                    }
                }else{
                    MyMessageSelectButton.selectText++;
                        messageMode.selectButton = true;
                        finalViewHolder.selectButton.setBackgroundResource(R.drawable.icons);
                    if (_addPort != null) {
                        _addPort.onMyMessageButtonAddSelect(messageMode.id);
                    }
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout messageLinearLayout;
        public Button selectButton;
        public TextView title;
        public TextView time;
        public TextView content;
    }

    /**
     * Sets rather than returns the state: visibility follows the constructor flag.
     */
    public void getJudgeSelectState(ViewHolder viewHolder, MyMessageMode messageMode){
        if (_judgeSelectBoolean){
            viewHolder.selectButton.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectButton.setVisibility(View.GONE);
            messageMode.selectButton = false;
        }
    }

    public void set_addPort(MyMessageButtonSelectAddPort _addPort) {
        this._addPort = _addPort;
    }

    public void set_removePort(MyMessageButtonSelectRemovePort _removePort) {
        this._removePort = _removePort;
    }

    /**
     * Empty hook called on every bind.
     */
    private void onFontChange(ViewHolder viewHolder){
    }


}
