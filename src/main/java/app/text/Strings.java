/*
 * Static string helpers. The concat methods join their arguments with + and return a new string.
 * The builder methods append to the caller's StringBuilder, which stays changed, and return its
 * whole content rather than only the appended part. newBuilder returns a fresh builder that starts
 * with the prefix, ready for more appends. appendLabel writes a RecyclerView's text form along
 * with its adapter, layout manager and context.
 */
package app.text;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class Strings {
	public static String appendLabel(
					RecyclerView recyclerView,
					StringBuilder builder
	) {
		builder.append(" " + recyclerView.toString() + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
		return builder.toString();
	}

	public static String concatInt(String prefix, int value) {
		return prefix + value;
	}

	public static String concatLong(String prefix, long value) {
		return prefix + value;
	}

	public static String concat(String a, String b) {
		return a + b;
	}

	public static String concatThree(String a, String b, String c) {
		return a + b + c;
	}

	public static String appendBoth(StringBuilder builder, String a, String b) {
		builder.append(a);
		builder.append(b);
		return builder.toString();
	}

	public static String appendPosition(
					XmlPullParser xmlParser,
					StringBuilder builder,
					String suffix
	) {
		builder.append(xmlParser.getPositionDescription());
		builder.append(suffix);
		return builder.toString();
	}

	public static StringBuilder newBuilder(String prefix) {
		return new StringBuilder().append(prefix);
	}
}
