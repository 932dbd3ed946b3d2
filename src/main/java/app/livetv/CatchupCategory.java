/*
 * A serializable holder for one catch-up category. name holds the panel's category id,
 * categoryName holds the display name, and channels collects the channels found for it; the static
 * cache maps ids to categories across screens.
 */
package app.livetv;

import models.CatchupChannel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public final class CatchupCategory implements Serializable {
	public String name;
	public String url;
	public String categoryName;
	/**
	 * Static, so one map is shared by all entries and is not written when an entry is serialized.
	 */
	public static HashMap cache = new HashMap();
	public int index;
	
	public Vector <CatchupChannel> channels = new Vector <CatchupChannel> ();
	
	public CatchupCategory(){}
	
	public CatchupCategory(String url, String name, int index){
		this.name = name;
		this.url = url;
		this.index = index;
	}
	
}
