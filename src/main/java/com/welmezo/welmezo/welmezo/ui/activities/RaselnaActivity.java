/*
 * Lets the user compose an email and send it through an installed mail app, in one of two modes
 * set by the launching intent. Without a "message" extra, the recipient field shows a fixed
 * contact address and is disabled. With that extra, the message box is prefilled and the user
 * types the recipient. Send builds a plain-text ACTION_SEND intent and hands it to the first
 * installed activity whose package or class name contains "mail". Back just closes the screen.
 */
package com.welmezo.welmezo.welmezo.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.utils.Utils;

import java.util.List;

public class RaselnaActivity extends Activity {
    EditText txtemail,txtCCi,message;
    TextView actionBarTitle,txtObject;
    /**
     * Set only in onCreate, before any listener can run; initShareIntent reads it again to pick
     * where the recipient comes from.
     */
    Boolean isFromArticle = false;
    String messageContent = "";
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_raselna);

        if(getIntent().hasExtra("message")){
            messageContent = getIntent().getStringExtra("message");
            isFromArticle = true;
        }
        Button send = (Button) findViewById(R.id.send);
        actionBarTitle = (TextView)findViewById(R.id.action_bar_title);
        txtObject =(TextView)findViewById(R.id.object);
        txtCCi =(EditText)findViewById(R.id.cci_txt);
        message =(EditText)findViewById(R.id.message);
        Button back = (Button)findViewById(R.id.back);

        txtemail = (EditText) findViewById(R.id.mail_txt);
        // In the default mode the field is disabled and its formatted text is only for display,
        // since initShareIntent uses a literal address in that case.
        if(!isFromArticle) {
            txtemail.setText(Html.fromHtml("<medium> À : </medium><medium><font color=\"#0000ff\"> contact@mail.example</font></medium>"));
            txtemail.setEnabled(false);
        }else
            message.setText(messageContent);

        // Layout size and position
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        // Margins are given in dp and converted, so the 20 dp gap above and below scales with
        // screen density.
        params.setMargins(0, Utils.convertDpToPixel(20,this), 0, Utils.convertDpToPixel(20,this));
        txtemail.setLayoutParams(params);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                RaselnaActivity.this.finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initShareIntent();
            }
        });

    }

    private void initShareIntent(){
        boolean found = false;
        String iemail;
        // In message mode the recipient is the text of the editable field, so an empty field gives
        // an empty address.
        if(!isFromArticle)
            iemail = "contact@mail.example";
        else
            iemail = txtemail.getText().toString();
        Uri.parse("mailto:contact@mail.example").buildUpon().build();

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{iemail});

// gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(emailIntent, 0);
        // The match on "mail" ignores case and checks both package and class name. Subject, body
        // and CC are added only on a match, and setPackage limits the chooser to that one app.
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains("mail") || info.activityInfo.name.toLowerCase().contains("mail") ) {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, txtObject.getText().toString());
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
                    emailIntent.putExtra(Intent.EXTRA_CC, new String[]{ txtCCi.getText().toString()});
                    emailIntent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // If no resolving app has "mail" in either name, nothing is launched.
            if (!found)
                return;

            startActivity(Intent.createChooser(emailIntent, "Select"));
        }
    }



}
