/*
 * Shows a static about screen: on creation it inflates its layout, reports an "aboutInfoView"
 * screen through the GetGoogleTracker helper, and wires the return image so a tap finishes the
 * activity and goes back to whatever started it.
 */
package cn.priderio.priderio.pageTable.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.help.GetGoogleTracker;

public class PersonAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_about);

        GetGoogleTracker.Start(this, "aboutInfoView");

        ImageView returnImage = (ImageView) findViewById(R.id.person_about_return_image);
        onFontChange();
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void onFontChange() {
    }

}
