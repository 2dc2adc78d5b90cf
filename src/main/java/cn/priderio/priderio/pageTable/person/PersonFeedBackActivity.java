/*
 * Collects free-text feedback and submits it through PersonFeedBackRequest, with this activity
 * registered as the request's callback port. The submit click rejects empty text with a toast.
 * Otherwise the request reports back through the three port methods, which show the loading view
 * on start and hide it on success or failure. Only the success callback closes the screen, after
 * toasting either a thank-you or the server's error text. A failure leaves the entered text in
 * place for another try.
 */
package cn.priderio.priderio.pageTable.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.port.PersonFeedBackRequestPort;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.PersonFeedBackMode;
import cn.priderio.priderio.request.PersonFeedBackRequest;

public class PersonFeedBackActivity extends Activity implements PersonFeedBackRequestPort {

    private ImageView _returnImage;
    private EditText _editText;
    private Button _submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_feed_back);
        GetGoogleTracker.Start(this, "feedBackView");

        _returnImage = (ImageView) findViewById(R.id.person_feed_back_return_image);
        _editText = (EditText) findViewById(R.id.person_feed_back_edit);
        _submitButton = (Button) findViewById(R.id.person_feed_back_submit_button);
        onFontChange();

        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        _submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = _editText.getText().toString();
                // Only completely empty text is rejected; whitespace-only input such as "  "
                // passes this check and is sent.
                if (content == null || "".equals(content)) {
                    Toast.makeText(PersonFeedBackActivity.this, PersonFeedBackActivity.this.getResources().getString(R.string.content_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    PersonFeedBackRequest request = new PersonFeedBackRequest();
                    // The port must be set before start(), because the callbacks below are the
                    // only way the result reaches this screen.
                    request.set_requestPort(PersonFeedBackActivity.this);
                    request.start(content);
                }
            }
        });

    }

    private void onFontChange() {
    }

    @Override
    public void onPersonFeedBackRequestStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onPersonFeedBackRequestSuccess(PersonFeedBackMode mode) {
        LoadingViewHelper.hideLoadingView();
        // A false status means the server answered but refused; its errorInfo is shown, and the
        // screen still finishes afterwards.
        if (mode.status) {
            Toast.makeText(this, getResources().getString(R.string.submit_success_thank_your_feedback), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, mode.errorInfo, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onPersonFeedBackRequestFailure() {
        LoadingViewHelper.hideLoadingView();
    }
}
