/*
 * Fetches a URL with a plain GET and returns the text between <wr_content> and </wr_content> on
 * the first line that contains wr_content.
 */
package com.brirenix;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentFetcher {
	/**
	 * Returns an empty string when no line matches, and null on any exception, including a
	 * matching line with no closing tag, which makes substring throw.
	 */
	public String fetchContent(String urlString) {
		HttpURLConnection con=null;
		InputStream is=null;
		
		try {
			con = (HttpURLConnection) new URL(urlString).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setDoOutput(false);
			con.connect();
			
			String data = "";
			is = con.getInputStream();
			BufferedReader rd=new BufferedReader(new InputStreamReader(is));
			
			String line = null;
			// readLine strips line breaks, so both tags must sit on the same line for the content
			// to be found.
			while( (line=rd.readLine()) != null) {
				if(line.contains("wr_content")) {
					int cIndex = line.indexOf("<wr_content>");
					data = line.substring(cIndex+"<wr_content>".length(),line.indexOf("</wr_content>"));
					break;
					
				}
			}
			is.close();
			con.disconnect();
			return data;
			
		}catch(Throwable t) {
			t.printStackTrace();
			return null;
			
		}finally{
			// Runs on every path. Errors here, including a null stream or connection left by an
			// early failure, are swallowed so the return value stands.
			try{is.close();}catch(Throwable ignore){}
			try{con.disconnect();}catch(Throwable ignore){}
		}
	}
}
