/*
 * Fills the object returned by ParamGeralMemory.getInstance() with this station's settings (stream
 * address, web page, app id 1, logo drawable, social pages and wCityId) and then starts Main,
 * without setting any layout of its own.
 */
package com.jalrelix.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrelix.radio.Main;
import com.jalrelix.radio.ParamGeralMemory;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ParamGeralMemory.getInstance().radioURL = "http://sc.radio-one.example:13386/;";
        ParamGeralMemory.getInstance().web = "http://www.radio-one.example/";
        ParamGeralMemory.getInstance().appId = 1;
        ParamGeralMemory.getInstance().imageId = R.drawable.onelogo50;
        ParamGeralMemory.getInstance().facebookPage = "https://www.facebook.com/radioone";
        ParamGeralMemory.getInstance().instagramPage = "https://www.instagram.com/radioone/";
        ParamGeralMemory.getInstance().twitterPage = "https://twitter.com/radioone";
        ParamGeralMemory.getInstance().youtubePage = "";
        ParamGeralMemory.getInstance().wCityId = 0;

        Intent intent = new Intent(this, Main.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they clear any existing
        // task that Main would join before Main is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
