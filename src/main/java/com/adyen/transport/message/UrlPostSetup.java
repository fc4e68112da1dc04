/*
 * Opens a URL post. The URL, the expected content length and any extra parameters travel as one
 * form-encoded string of name=value pairs joined by '&'. The reserved keys #url and #cl carry the
 * URL and the length, and parseContent strips them out so getParams returns only the extra
 * parameters. encodeParams is also used by PostResponseStart for its headers.
 */
package com.adyen.transport.message;

import com.adyen.util.Text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlPostSetup extends AbstractMessage {

	private String url 					= null;
	private Map<String, String> params 	= null;
	/**
	 * -1 means no length was given; it stays -1 when a received setup has no #cl entry.
	 */
	private int contentLength			= -1;
	
	public UrlPostSetup(String url, Map<String, String> params, int contentLength) {
		super(MessageType.urlPostSetup, true);
		
		this.url 				= url;
		this.params 			= params;
		this.contentLength		= contentLength;
	}
	
	public UrlPostSetup(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}

	@Override
	protected byte[] serializeContent() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("#url", this.url);
		map.put("#cl", String.valueOf(this.contentLength));
		
		if (this.params != null) {
			// Caller parameters are added after the reserved keys, so a parameter named #url or
			// #cl replaces them.
			map.putAll(this.params);
		}
		
		return encodeParams(map);
	}

	@Override
	protected void parseContent(byte[] in) throws ParseException {

		Map<String, String> map = decodeParams(in);
		this.params = new HashMap<String, String>(map);
		
		// A setup without #url is rejected, while #cl is optional.
		if (!this.params.containsKey("#url")) {
			throw new ParseException("No url provided", 0);
		}
		
		this.url = this.params.remove("#url");
		
		if (this.params.containsKey("#cl")) {
			try {
				this.contentLength = Integer.parseInt(this.params.remove("#cl"));
				
			} catch (NumberFormatException e) {
				throw new ParseException("Failed to parse ContentLength " + e.getMessage(), 0);
			}
		}
	}

	/**
	 * Only values are URL-encoded; keys are written as they are, and null values become empty. For
	 * example a #cl of 42 yields "#cl=42". Pairs follow the map's iteration order, which a HashMap
	 * does not fix. A null map returns null.
	 */
	public static final byte[] encodeParams(Map<String, String> parameters) {
        if (parameters == null) {
            return null;
        }
        try {
            List<String> list = new ArrayList<String>();
            for (Map.Entry<String, String> element : parameters.entrySet()) {
                String value = element.getValue();
                if (value == null) {
                    value = "";
                }

                value = URLEncoder.encode(value, "UTF8");
                list.add(element.getKey() + "=" + value);
            }

            return Text.join(list, "&").getBytes("UTF8");

        } catch (java.io.UnsupportedEncodingException errorEncode) {
            return null;
        }
    }

    public static final  Map<String, String> decodeParams(byte[] encodedData) throws ParseException {

		String data = null;
        
        try {
            data = new String(encodedData, "UTF8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new ParseException("UTF8 is not installed", 0);
        }
        
        return Text.parseNameValuePairs(data, "&", true);
    }

	public String getUrl() {
		return this.url;
	}
	
	public Map<String, String> getParams() {
		return this.params;
	}
	
	public int getContentLength() {
		return this.contentLength;
	}
}
