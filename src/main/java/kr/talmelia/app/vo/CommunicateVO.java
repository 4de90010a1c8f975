/*
 * Carries what one server request needs: an Android Context, a session key, the server URL, a
 * subtype number and the form parameters as Apache HTTP name-value pairs.
 */
package kr.talmelia.app.vo;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class CommunicateVO {
	public Context context = null;
	public int nSubType = 0;
	public String server_url = "";
	public String sessionkey = "";
    /**
     * Stored as the reference passed in, so later edits to the caller's list show through here.
     */
    public List<NameValuePair> nameValuePairs = null;

	public CommunicateVO(Context context, String sessionkey, String server_url, int nSubType, List<NameValuePair> nameValuePairs) {
		this.context = context;
		this.sessionkey = sessionkey;
		this.server_url = server_url;
		this.nSubType = nSubType;
		this.nameValuePairs = nameValuePairs;
	}
}
