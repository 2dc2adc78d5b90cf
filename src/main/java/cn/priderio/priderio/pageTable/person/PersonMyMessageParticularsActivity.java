/*
 * Shows one message's title, time and content on a detail screen, with a back button that closes
 * it. The message arrives as a serialized MyMessageMode extra and is read before any text view is
 * filled.
 */
package cn.priderio.priderio.pageTable.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.mode.MyMessageMode;

public class PersonMyMessageParticularsActivity extends Activity {
    private ImageView _returnImage;
    private TextView _titleText;
    private TextView _timeText;
    private TextView _contentText;

    private MyMessageMode _messageMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_my_message_particulars);
        // Reports this screen to the tracker helper under its own screen name.
        GetGoogleTracker.Start(this,"appUserMessageInfoView");
        _messageMode = (MyMessageMode) getIntent().getSerializableExtra("messageMode");
        // When no messageMode extra is present, the msgData key is read instead; one of them must
        // hold a message, since its fields are read below without a null check.
        if(_messageMode == null){
           _messageMode = (MyMessageMode) getIntent().getSerializableExtra("msgData");
        }

        _returnImage = (ImageView) findViewById(R.id.person_my_message_particulars_return_image);
        _titleText = (TextView) findViewById(R.id.person_my_message_particulars_title);
        _timeText = (TextView) findViewById(R.id.person_my_message_particulars_time);
        _contentText = (TextView) findViewById(R.id.person_my_message_particulars_content);

        onFontChange();

        _titleText.setText(_messageMode.title);
        _timeText.setText(_messageMode.time);
        _contentText.setText(_messageMode.content);

        //返回
        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onFontChange(){
        TextView view = (TextView) findViewById(R.id.person_message_particulars_title_text);
    }
}
