/*
 * Quick-SMS card. It inflates a layout with a number field, a message field and a send icon, and
 * tapping the icon sends the message text to the typed number through the default SmsManager.
 */
package com.welrotor.android.inspirelauncher.genius.page.widgets;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;

public class GeniusSMSWidget extends LinearLayout {

    private Launcher mLauncher;
    
    public GeniusSMSWidget(Context context) {
        super(context);
        setup();
    }
    
    public GeniusSMSWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    
    public GeniusSMSWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * setup() takes the inflater from the view's own context, so every constructor can call it.
     */
    public GeniusSMSWidget(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
        setup();
    }
    
    /**
     * mLauncher is never read here, so the plain View constructors, which leave it null, can call
     * setup safely.
     */
    public void setup(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout container = (LinearLayout)inflater.inflate(R.layout.genius_quick_sms, this, false);
        final EditText phone = (EditText)container.findViewById(R.id.editText);
        final EditText content = (EditText)container.findViewById(R.id.editText2);
        ImageView send = (ImageView)container.findViewById(R.id.send);
        
        send.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both fields are read at tap time, so the text sent is whatever is typed at that
                // moment.
                sendSMS(phone.getText().toString(), content.getText().toString());
                
            }
        });
        addView(container);
    }
    
    private void sendSMS(String phoneNumber, String message) {        
        SmsManager sms = SmsManager.getDefault();
        // A null service centre uses the default one. The two null PendingIntents mean no sent or
        // delivery callback, so the widget gets no report of the outcome.
        sms.sendTextMessage(phoneNumber, null, message, null, null);   
    }
}
