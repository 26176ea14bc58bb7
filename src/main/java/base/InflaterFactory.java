/*
 * The LayoutInflater factory a BaseDialogActivity installs before super.onCreate. Installing it
 * keeps AppCompat from installing its own, so kind 0 hands every view to the activity's
 * AppCompat delegate, which inflates the AppCompat versions of the framework widgets as its own
 * factory would.
 */
package base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class InflaterFactory implements LayoutInflater.Factory2 {

	public final int kind;

	public final BaseDialogActivity activity;

	public InflaterFactory(int kind, BaseDialogActivity activity) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return this.activity.getDelegate().createView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return onCreateView(null, name, context, attrs);
	}
}
