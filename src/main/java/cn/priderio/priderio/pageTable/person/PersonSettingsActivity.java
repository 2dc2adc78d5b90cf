/*
 * Settings screen with one switch image that flips between two drawables on each tap, plus a back
 * button that closes the screen. The switch state lives only in _settingBoolean for as long as
 * this activity exists, and starts off.
 */
package cn.priderio.priderio.pageTable.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priderio.priderio.R;

public class PersonSettingsActivity extends Activity {
    private LinearLayout _settings;
    private TextView _settingText;
    private ImageView _settingImage;
    private ImageView _returnImage;
    private TextView _titleText;

    /**
     * false goes with the alert_service_up drawable and true with alert_service_on.
     */
    private boolean _settingBoolean = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_settings);

        _settings = (LinearLayout) findViewById(R.id.person_person_settings);
        _settingText = (TextView) findViewById(R.id.person_person_setting_text);
        _settingImage = (ImageView) findViewById(R.id.person_person_setting_image);
        _returnImage = (ImageView) findViewById(R.id.person_person_return_image);
        _titleText = (TextView) findViewById(R.id.person_person_title_text);

        onFontChange();

        //设置相关开关事件
        _settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the flag and swaps the image to match, so after the first tap
                // the drawable follows the current value.
                if(_settingBoolean){
                    _settingBoolean = false;
                    _settingImage.setImageResource(R.drawable.alert_service_up);
                }else{
                    _settingBoolean = true;
                    _settingImage.setImageResource(R.drawable.alert_service_on);
                }
            }
        });
        //返回
        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onFontChange(){
    }
}
