// Stand-in for the JPush SDK's JPushInterface: the push service; records the alias and tags and answers the callback at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static volatile String lastAlias;
	public static volatile Set<String> lastTags;

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		lastAlias = alias;
		lastTags = tags;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
