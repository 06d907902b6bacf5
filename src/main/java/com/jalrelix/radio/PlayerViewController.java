package com.jalrelix.radio;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalrelix.main.R;

/**
 * Controls the player page: each icon opens the station's page set in ParamGeralMemory, and an
 * icon whose page is empty is hidden.
 */
public class PlayerViewController {

	private Main main;
	private View view;

	public PlayerViewController(Main main, View view) {
		this.main = main;
		this.view = view;
	}

	/**
	 * Reads ParamGeralMemory now; pages changed later are not picked up.
	 */
	public void bind() {
		ParamGeralMemory param = ParamGeralMemory.getInstance();
		bindPage(R.id.playerSiteIcon, param.web);
		bindPage(R.id.playerFacebookIcon, param.facebookPage);
		bindPage(R.id.playerInstagramIcon, param.instagramPage);
		bindPage(R.id.playerTwitterIcon, param.twitterPage);
		bindPage(R.id.playerYoutubeIcon, param.youtubePage);
	}

	private void bindPage(int iconId, final String page) {
		View icon = view.findViewById(iconId);
		// A null or empty page hides the icon with GONE, so it takes no space and gets no
		// listener.
		if (TextUtils.isEmpty(page)) {
			icon.setVisibility(View.GONE);
			return;
		}
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the page with whatever app handles the URI, started from Main.
				main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
			}
		});
	}
}
