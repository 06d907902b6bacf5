/*
 * Holds the app's station settings and play counter in one lazily created, process-wide instance.
 * getInstance builds it on first call without locking, and the static field keeps values only for
 * the life of the process.
 */
package com.jalrelix.radio;

public class ParamGeralMemory{
	private static ParamGeralMemory paramGeralMemory= null;

	/**
	 * Defaults are zero or empty until set.
	 */
	public Integer appId = 0;
	public String radioURL = "";
	public String instagramPage = "";
	public String web = "";
	public Integer imageId= 0;
	public String facebookPage = "";
	public String twitterPage = "";
	public String youtubePage = "";
	public Integer wCityId = 0;
	public Integer playCount = 0;

	public static ParamGeralMemory getInstance(){
		if(paramGeralMemory == null)
			paramGeralMemory = new ParamGeralMemory();
		return paramGeralMemory;
	}

}
