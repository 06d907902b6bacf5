/*
 * Same launcher shape as the first station's MainActivity but for app id 2. It writes this
 * station's stream address, web page, logo, four social pages and wCityId into the
 * ParamGeralMemory instance and then starts Main.
 */
package com.jalrelix.main.two;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrelix.main.R;
import com.jalrelix.radio.Main;
import com.jalrelix.radio.ParamGeralMemory;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ParamGeralMemory.getInstance().radioURL = "http://player.station-two.example:9148/radio.mp3?type=http&nocache=302069";
        ParamGeralMemory.getInstance().web = "https://station-two.example/";
        ParamGeralMemory.getInstance().appId = 2;
        // The logo id comes from the imported com.jalrelix.main R class, the same class the first
        // station's activity uses from its own package.
        ParamGeralMemory.getInstance().imageId = R.drawable.twologo50;
        ParamGeralMemory.getInstance().facebookPage = "https://www.facebook.com/stationtwo";
        ParamGeralMemory.getInstance().instagramPage = "https://www.instagram.com/stationtwo/";
        ParamGeralMemory.getInstance().twitterPage = "https://twitter.com/stationtwo";
        ParamGeralMemory.getInstance().youtubePage = "https://www.youtube.com/stationtwo";
        ParamGeralMemory.getInstance().wCityId = 0;

        // The settings are written before startActivity, so they are already in place by the time
        // Main is created.
        Intent intent = new Intent(this, Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
