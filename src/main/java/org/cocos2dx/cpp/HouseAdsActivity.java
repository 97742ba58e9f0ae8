/*
 * Shows a full-screen interstitial for one promoted app passed in by HousePlugin through Intent
 * extras: a name, a description, icon and image URLs, a package name and an optional URI. Views
 * are found by resource name at run time, so the layout house_ads_interstitial_layout and its ids
 * must exist in the app package. Tapping the install button or the image opens the URI in a
 * browser, or the store page for the package when the URI is empty, and then closes the activity.
 * The close button only closes it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class HouseAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars and lays content out behind them;
        // SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until the user swipes.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        this.setContentView(this.getResources().getIdentifier("house_ads_interstitial_layout","layout",this.getPackageName()));

        RelativeLayout mainLayout = this.findViewById(this.getResources().getIdentifier("houseAds_interstitial_parent","id",this.getPackageName()));
        // The parent's background must be an AnimationDrawable, because any other drawable makes
        // this cast throw. Frames fade in over 2.5 s and out over 5 s.
        AnimationDrawable anim = (AnimationDrawable)mainLayout.getBackground();
        anim.setEnterFadeDuration(2500);
        anim.setExitFadeDuration(5000);
        anim.start();

        Intent intent = this.getIntent();
        final String app_package = intent.getStringExtra("app_package");
        final String app_uri     = intent.getStringExtra("app_uri");

        ImageButton mCloseButton = this.findViewById(this.getResources().getIdentifier("houseAds_interstitial_button_close","id",this.getPackageName()));
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseAdsActivity.this.finish();
            }
        });

        TextView mName = this.findViewById(this.getResources().getIdentifier("houseAds_interstitial_app_name","id",this.getPackageName()));
        mName.setText(intent.getStringExtra("app_name"));

        TextView mDesc = this.findViewById(this.getResources().getIdentifier("houseAds_interstitial_app_desc","id",this.getPackageName()));
        mDesc.setText(intent.getStringExtra("app_desc"));

        Button mInstallButton = this.findViewById(this.getResources().getIdentifier("houseAds_interstitial_button_install","id",this.getPackageName()));
        mInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(app_package, app_uri);
            }
        });

        ImageView mIcon = this.findViewById(this.getResources().getIdentifier("houseAds_interstitial_icon","id",this.getPackageName()));
        // Glide loads the icon and image URLs asynchronously into their views, tied to this
        // activity's lifecycle.
        Glide.with(this).load(intent.getStringExtra("app_icon")).into(mIcon);

        ImageView mImage = this.findViewById(this.getResources().getIdentifier("houseAds_interstitial_image","id",this.getPackageName()));
        Glide.with(this).load(intent.getStringExtra("app_image")).into(mImage);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(app_package, app_uri);
            }
        });
    }

    private void openStore(String packageName, String appUri) {
        // The click event is sent before either branch, so it is counted even if no app handles
        // the intent.
        Analytics.sendEvent("house_inter_click");
        if (!appUri.isEmpty()) //open site
        {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(browser);
        }
        else //open store
        {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(marketIntent);
            }
            catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
        // Finish runs on both paths, so the ad closes whether or not a store opened.
        this.finish();
    }

    /**
     * Left empty without calling super, so the back key does not dismiss the ad; only the close
     * button or a store click does.
     */
    @Override
    public void onBackPressed() {

    }
}
