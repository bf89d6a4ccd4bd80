/*
 * Lets the user send a message by email. The tap handler builds an ACTION_SEND intent whose
 * subject and body are the current contents of two text views, then opens a chooser of apps that
 * can handle it. onCreate also adds a width-fitted banner ad, and the Up button closes the screen.
 */
package com.app.debtbook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Contact extends androidx.appcompat.app.AppCompatActivity {
    
    private FrameLayout adContainer;
    private AdView adView;
    
    // Ad size that fills the screen width in dp
    private AdSize buildAdSize() {
        
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        
        // Gives 360 dp for a 1080 px wide screen at density 3.0, truncated to an int.
        int adWidth = (int) (widthPixels / density);
        
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    
    private void loadAd() {
        
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        
        AdSize adSize = buildAdSize();
        
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    
    // Up button closes the screen
    @Override
    public boolean onSupportNavigateUp() {
        
        finish();
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        
        adView.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(adView);
        loadAd();
        
        // These are final so the click listener can use them; their text is read when the button
        // is tapped, not when the screen opens.
        final TextView nameView = (TextView) findViewById(R.id.cont_nam);
        final TextView descView = (TextView) findViewById(R.id.cont_des);
        
        final Button buttonReply = (Button) findViewById(R.id.send_button);
        
        buttonReply.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that declare they handle
                // email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, nameView.getText());
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, descView.getText());
                
                
                try {
                    // The chooser lets the user pick an app each time and is titled with the send
                    // string. If no app can take the intent, ActivityNotFoundException is caught
                    // and a short toast is shown instead.
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Contact.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
    }
    
}
