/*
 * Shows a fixed explanation screen, opened from the alert state text of the name form, with a back
 * image as its only control.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;

public class DeviceAddFramilyMemberNameExplainActivity extends Activity {
	private ImageView _returnImageTwo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_framily_member_name_explain);
        GetGoogleTracker.Start(this, "instructionOfForeWarningView");
        ExitAllActivity.getInstance().addActivity(this);

        _returnImageTwo = (ImageView) findViewById(R.id.device_add_framily_member_name_explain_return_image_two);
		
		onFontChange();
		_returnImageTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name form did not finish when it opened this screen, so finishing here
				// returns to it.
				DeviceAddFramilyMemberNameExplainActivity.this.finish();
			}
		});
	}
	
	private void onFontChange()
    {
    }
}
